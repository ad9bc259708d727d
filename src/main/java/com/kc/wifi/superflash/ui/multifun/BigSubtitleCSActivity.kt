/*
 * Displays a large line of text in landscape and lets the user restyle it. A tap on the settings
 * icon reads flash_tv's current text and opens SubtitltSettDialog with that text. The dialog's
 * sure callback then writes text, size, colour and type back onto the same view.
 */
package com.kc.wifi.superflash.ui.multifun

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.view.FlashTextView

import org.jetbrains.anko.textColor

class BigSubtitleCSActivity :AppCompatActivity() {


    fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val iv_sett = findViewById<ImageView>(R.id.iv_sett)
        // The handler is registered through RxUtils.doubleClick instead of setOnClickListener.
        // flash_tv is looked up on every click, so the dialog always opens with the text currently
        // shown.
        RxUtils.doubleClick(iv_sett, object :RxUtils.OnEvent {
            override fun onEventClick() {
                val flashTextView = findViewById<FlashTextView>(R.id.flash_tv)
                var currentText = flashTextView.getText().toString()
                val dialog = SubtitltSettDialog(this@BigSubtitleCSActivity, currentText)
                dialog!!.setOnSelectButtonListener(object : SubtitltSettDialog.OnSelectButtonListener {
                    override fun sure(text: String, type: Int, size: Int, color: String) {
                        // A null or empty text leaves the shown text as it is, while size, colour
                        // and type are still applied.
                        if (!text.isNullOrEmpty()) {
                            findViewById<FlashTextView>(R.id.flash_tv).setText(text)
                        }
                        findViewById<FlashTextView>(R.id.flash_tv).setTextSize(size.toFloat())
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so color must be in a form such as "#FF0000".
                        findViewById<FlashTextView>(R.id.flash_tv).textColor = Color.parseColor(color)
                        findViewById<FlashTextView>(R.id.flash_tv).setTypee(type)
                    }
                })
                dialog!!.show()
            }
        })


    }



    fun setLayoutId(): Int {
        return R.layout.cs_activity_big_subtitle
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } catch (e:Exception) {

        }
        initView(savedInstanceState)
        initData()

    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    fun initData() {}

}
