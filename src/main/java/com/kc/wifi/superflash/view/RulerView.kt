/*
 * Draws an on-screen ruler: millimetre ticks run down the left edge from the top, with centimetre
 * numbers, and a red horizontal measuring line shows its distance from the top in millimetres. The
 * caller places the line and the reading's horizontal position with setCenter, and after that
 * touches move the line up and down. Both paths only change centerX or lineY and invalidate, and
 * onDraw rebuilds the whole picture from those fields and pxPerMm.
 */
package com.kc.wifi.superflash.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import java.util.Locale

/**
 * 屏幕尺子：左侧毫米/厘米刻度（xdpi / 25.4 像素每毫米），一条测量线，起始于屏幕中心，可上下拖动读数
 */
class RulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 每毫米的像素数 */
    private val pxPerMm = resources.displayMetrics.xdpi / 25.4f
    /**
     * Horizontal centre of the reading text; it stays 0 until setCenter is called.
     */
    private var centerX = 0f
    /**
     * Measuring line position in pixels from the view top, which onDraw turns into millimetres;
     * touch input keeps it within 0..height.
     */
    private var lineY = 0f

    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    /** 屏幕中心（像素）：测量线的起始位置与读数的横坐标 */
    fun setCenter(x: Float, y: Int) {
        centerX = x
        lineY = y.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var mm = 0
        // Ticks run from the top while they fit, e.g. pxPerMm 16 and height 800 draw mm 0 through
        // 50.
        while (mm * pxPerMm <= height) {
            val y = mm * pxPerMm
            // Every 10th mm gets a 6 mm tick and every 5th a 4 mm one, so with pxPerMm 16, mm 25
            // is 64 px long.
            val length = when {
                mm % 10 == 0 -> 6 * pxPerMm
                mm % 5 == 0 -> 4 * pxPerMm
                else -> 2.5f * pxPerMm
            }
            canvas.drawLine(0f, y, length, y, scalePaint)
            if (mm % 10 == 0) {
                // The label is in centimetres, placed 1 mm right of the tick; adding a third of
                // the text size lowers the baseline so the digits sit near the tick.
                canvas.drawText((mm / 10).toString(), length + pxPerMm, y + scalePaint.textSize / 3, scalePaint)
            }
            mm++
        }
        canvas.drawLine(0f, lineY, width.toFloat(), lineY, linePaint)
        // E.g. lineY 480 at pxPerMm 16 reads "30.0 mm".
        val reading = String.format(Locale.getDefault(), "%.1f mm", lineY / pxPerMm)
        canvas.drawText(reading, centerX, lineY - linePaint.textSize / 2, linePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                lineY = event.y.coerceIn(0f, height.toFloat())
                invalidate()
            }
        }
        // Returning true for every action keeps this view receiving the MOVE events of a drag that
        // started on it.
        return true
    }
}
