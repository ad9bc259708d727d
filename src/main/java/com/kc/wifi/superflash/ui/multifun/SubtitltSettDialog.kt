/*
 * Lets the user pick a subtitle's text, effect, size and color, then hands all four to the
 * listener when tv_sure is tapped. The text starts as the caller's current text, and the size is
 * the seek bar position plus a minimum. The color is whatever the gradient bar last reported,
 * starting as white. tv_cancel and tv_sure both dismiss the dialog; with no listener set, tv_sure
 * only dismisses.
 */
package com.kc.wifi.superflash.ui.multifun

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.view.GradientColorSeekBar

/**
 * 大屏字幕设置：文字、效果（0 静止，1 滚动，2 闪烁）、字号（sp）、颜色（#RRGGBB）
 **/
class SubtitltSettDialog(val activity: Activity, private val currentText: String) :
    Dialog(activity, R.style.AlertDialogStyle) {

    var listener: OnSelectButtonListener? = null
    private var color = "#FFFFFF"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_subtitle_sett)
        // The window takes 80 percent of the screen width and wraps its content in height.
        window!!.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.8f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val etText = findViewById<EditText>(R.id.et_subtitle)
        etText.setText(currentText)

        val tvSize = findViewById<TextView>(R.id.tv_size_value)
        val sbSize = findViewById<SeekBar>(R.id.sb_size)
        // The label shows the bar's starting position before any drag: progress 0 reads 20 and
        // progress 30 reads 50.
        tvSize.text = (sbSize.progress + MIN_SIZE).toString()
        sbSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tvSize.text = (progress + MIN_SIZE).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        val colorView = findViewById<View>(R.id.v_color)
        findViewById<GradientColorSeekBar>(R.id.color_bar).setOnselectColorListener(object :
            GradientColorSeekBar.OnSelectColorListener {
            override fun onSelectColorChanged(view: View?, color: String?) {
                // GradientColorSeekBar 给出 "rrggbb"，不带 '#'
                this@SubtitltSettDialog.color = "#$color"
                // Color.parseColor throws on a string it can't parse, so the bar has to report six
                // hex digits.
                colorView.setBackgroundColor(Color.parseColor(this@SubtitltSettDialog.color))
            }
        })

        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            // The effect codes match FlashTextView.setTypee; with no button checked the id is -1,
            // which falls back to 0.
            val type = when (findViewById<RadioGroup>(R.id.rg_type).checkedRadioButtonId) {
                R.id.rb_scroll -> 1
                R.id.rb_blink -> 2
                else -> 0
            }
            listener?.sure(etText.text.toString(), type, sbSize.progress + MIN_SIZE, color)
            dismiss()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(text: String, type: Int, size: Int, color: String)
    }

    companion object {
        /** 最小字号（sp），SeekBar 的 0 */
        private const val MIN_SIZE = 20
    }
}
