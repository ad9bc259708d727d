/*
 * Rotates a compass image to follow the device heading from the orientation sensor. initView gets
 * the SensorManager, onResume registers for every orientation sensor and onPause unregisters, so
 * readings arrive only while the screen is resumed. Each reading is normalised and skipped if it
 * is under one degree from the last heading. Otherwise it is sorted into one of eight sectors and
 * animated by the shortest turn.
 */
package com.kc.wifi.superflash.ui.multifun

import android.animation.ObjectAnimator
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.ui.base.BaseCSActivity
import com.kc.wifi.superflash.util.StatusBarUtil

import kotlin.math.abs

class CompassCSActivity : BaseCSActivity(), SensorEventListener {

    /**
     * Assigned in initView. onResume and onPause dereference it with !!, so both rely on initView
     * having run first.
     */
    var sensorManager: SensorManager? = null
    /**
     * Heading in degrees that the image was last animated to. It starts at 0, so a first reading
     * within one degree of 0 is skipped.
     */
    var currentAzimuth = 0f


    override fun setLayoutId(): Int {
        return R.layout.cs_activity_compass
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        //沉浸式代码实现
        StatusBarUtil.darkMode(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })


        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }


    public override fun onPause() {
        super.onPause()
        sensorManager!!.unregisterListener(this)
    }

    public override fun onResume() {
        super.onResume()
        val sensorList = sensorManager!!.getSensorList(Sensor.TYPE_ORIENTATION)
        for (sensor in sensorList) {
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST)
        }
    }


    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event!!.sensor
        if (sensor.type == Sensor.TYPE_ORIENTATION) {
            val azimuth = event.values[0]
            // Maps the reading into the 0 to 360 range, so -10 becomes 350 and 370 becomes 10.
            val formattedAzimuth = (azimuth + 360) % 360
            if (abs(currentAzimuth - formattedAzimuth) < 1) {
                return
            }
            //按方位角分为八个方向，北方跨越 0 度
            when {
                // Sector 1 is north, from 345 through 15 inclusive. The rest run clockwise in
                // alternating 60 and 30 degree bands, so 90 gives 3 and 200 gives 6. The sector
                // number is used only in the log line.
                !(formattedAzimuth <= 15) && !(formattedAzimuth >= 345) -> {
                    if (15 < formattedAzimuth && formattedAzimuth < 75) {
                        showLocationWithSensor(2, formattedAzimuth)
                    } else if (75 <= formattedAzimuth && formattedAzimuth <= 105) {
                        showLocationWithSensor(3, formattedAzimuth)
                    } else if (105 < formattedAzimuth && formattedAzimuth < 165) {
                        showLocationWithSensor(4, formattedAzimuth)
                    } else if (165 <= formattedAzimuth && formattedAzimuth <= 195) {
                        showLocationWithSensor(5, formattedAzimuth)
                    } else if (195 < formattedAzimuth && formattedAzimuth < 255) {
                        showLocationWithSensor(6, formattedAzimuth)
                    } else if (255 <= formattedAzimuth && formattedAzimuth <= 285) {
                        showLocationWithSensor(7, formattedAzimuth)
                    } else if (285 < formattedAzimuth && formattedAzimuth < 345) {
                        showLocationWithSensor(8, formattedAzimuth)
                    }
                }
                else -> {
                    showLocationWithSensor(1, formattedAzimuth)
                }
            }
            return
        }
    }

    fun showLocationWithSensor(type: Int, azimuth: Float) {
        Log.e("123:", "type=$type : azimuth=$azimuth")
        val oldAzimuth = currentAzimuth
        currentAzimuth = azimuth
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_bmap), "rotation", -oldAzimuth, -oldAzimuth - ((currentAzimuth - oldAzimuth + 540) % 360 - 180))
        animator.duration = 1000
        animator.start()
    }

    override fun onAccuracyChanged(p0: Sensor?, p1: Int) {

    }

    override fun initData() {

    }


}
