/*
 * Text view that animates by reposting one runnable on itself: for scrolling it shifts the content
 * each frame, and for blinking it toggles alpha every half second. setTypee cancels any pending
 * tick and resets alpha, scroll, line mode and gravity before starting the chosen effect.
 */
package com.kc.wifi.superflash.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 大屏字幕：0 静止，1 滚动（从右向左循环），2 闪烁
 */
class FlashTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var type = 0
    private var offset = 0f
    private var lastTick = 0L

    private val ticker = object : Runnable {
        override fun run() {
            when (type) {
                1 -> {
                    val now = SystemClock.uptimeMillis()
                    // Uses elapsed time so the speed holds when frames are late: at density 3, 16
                    // ms moves 150 × 3 × 16 / 1000 = 7.2 px.
                    offset += SCROLL_DP_PER_SECOND * resources.displayMetrics.density * (now - lastTick) / 1000
                    lastTick = now
                    // Once offset passes the text's width the text has fully left on the left, so
                    // offset jumps to -width and the text re-enters from the right edge.
                    if (offset > paint.measureText(text.toString())) offset = -width.toFloat()
                    scrollTo(offset.toInt(), 0)
                    postDelayed(this, FRAME_MS)
                }
                2 -> {
                    alpha = if (alpha == 0f) 1f else 0f
                    postDelayed(this, BLINK_MS)
                }
            }
        }
    }

    fun setTypee(type: Int) {
        this.type = type
        removeCallbacks(ticker)
        alpha = 1f
        scrollTo(0, 0)
        setSingleLine(type == 1)
        gravity = if (type == 1) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
        when (type) {
            1 -> {
                offset = -width.toFloat()
                lastTick = SystemClock.uptimeMillis()
                post(ticker)
            }
            2 -> postDelayed(ticker, BLINK_MS)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_MS = 16L
        private const val BLINK_MS = 500L
        private const val SCROLL_DP_PER_SECOND = 150f
    }
}
