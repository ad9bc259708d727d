/*
 * Draws a battery-style gauge: a background image, a vertically graded fill whose width follows a
 * percentage, and a translucent overlay over the empty remainder. setProgress stores a clamped
 * percentage and invalidates. onMeasure caches the view size, and onDraw rebuilds the rectangle,
 * gradient and both paths from that size and percentage on every pass.
 */
package com.kc.wifi.superflash.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.kc.wifi.superflash.R

class BatteryPower3View @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(
  context, attrs, defStyleAttr
) {
  var cornerRadius: Float
  var padding: Float
  var unitWidth: Float = 0f
  lateinit var bitmap: Bitmap
  lateinit var batteryRect: RectF
  var fillWidth: Float = 0f
  var fillHeight: Float = 0f
  val fillPaint: Paint
  val outlinePaint: Paint
  private var height = 0f
  private var width = 0f
  private var progress = 50
  /**
   * Adds 0.5 as a rounding bias but returns the unrounded float, so 12dp at density 2 gives 24.5.
   */
  fun dpToPx(context: Context, f: Float): Float {
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, f, context.resources
        .displayMetrics
    ) +
      0.5f
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // The image is drawn unscaled at the origin and first, so the fill and overlay paint over it.
    canvas.drawBitmap(bitmap, 0f, 0f, fillPaint)
    // The right edge is inset by cornerRadius rather than padding, so the bar stops short of the
    // right side by the corner size.
    batteryRect = RectF(
      padding, padding, width - cornerRadius, height - padding
    )
    fillPaint.shader = LinearGradient(
      padding, padding, padding, (height - padding), Color.parseColor("#FDFEFF"), Color.parseColor("#A4D4FF"),
      Shader.TileMode.MIRROR
    )
    fillWidth = batteryRect.right - batteryRect.left
    fillHeight = batteryRect.bottom - batteryRect.top
    
    // One unit is one percent of the bar width, so progress * unitWidth is the filled length: a
    // 200px bar at 45 fills 90px.
    unitWidth = fillWidth / 100
    var horizontalRadius = cornerRadius
    var verticalRadius = cornerRadius
    if (horizontalRadius < 0) {
      horizontalRadius = 0f
    }
    if (verticalRadius < 0) {
      verticalRadius = 0f
    }

    // Radii are kept between zero and half the side, so straightWidth and straightHeight are never
    // negative.
    if (horizontalRadius > fillWidth / 2) {
      horizontalRadius = fillWidth / 2
    }
    if (verticalRadius > fillHeight / 2) {
      verticalRadius = fillHeight / 2
    }

    val straightWidth = fillWidth - 2 * horizontalRadius
    val straightHeight = fillHeight - 2 * verticalRadius

    val fillPath: Path = Path()
    fillPath.moveTo(batteryRect.left + verticalRadius, batteryRect.top)
    fillPath.rQuadTo(-horizontalRadius, 0f, -horizontalRadius, verticalRadius)
    fillPath.rLineTo(0F, straightHeight)
    fillPath.rQuadTo(0f, verticalRadius, horizontalRadius, verticalRadius)
    // Below 100 the fill has rounded left corners and a flat right edge at the progress point.
    // Only at exactly 100 does it trace a full rounded rectangle.
    if (progress != 100) {
      fillPath.rLineTo(progress * unitWidth - horizontalRadius, 0f)
      fillPath.rLineTo(0F, -fillHeight)
      fillPath.rLineTo(-(progress * unitWidth - horizontalRadius), 0f)
    } else if (progress == 100) {
      fillPath.rLineTo(straightWidth, 0f)
      fillPath.rQuadTo(horizontalRadius, 0f, horizontalRadius, -verticalRadius)
      fillPath.rLineTo(0F, -straightHeight)
      fillPath.rQuadTo(0f, -verticalRadius, -horizontalRadius, -verticalRadius)
      fillPath.rLineTo(-straightWidth, 0f)
    }
    fillPath.close()
    canvas.drawPath(fillPath, fillPaint)

    // The overlay spans from the progress point to the right end, with right corners rounded by
    // the unclamped cornerRadius.
    val path: Path = Path()
    path.moveTo(batteryRect.left + (progress) * unitWidth, batteryRect.top)
    path.rLineTo(0F, fillHeight)
    path.rLineTo((100 - progress) * unitWidth - cornerRadius, 0f)
    path.rQuadTo(cornerRadius, 0f, cornerRadius, -cornerRadius)

    path.rLineTo(0F, -(fillHeight - 2 * cornerRadius))
    path.rQuadTo(0f, -cornerRadius, -cornerRadius, -cornerRadius)
    path.rLineTo(-((100 - progress) * unitWidth - cornerRadius), 0f)
    path.close()
    canvas.drawPath(path, outlinePaint)

  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // onDraw reads only these cached sizes, so it depends on a measure pass having run first.
    height = measuredHeight.toFloat()
    width = measuredWidth.toFloat()
  }

  fun setProgress(progress: Int) {
    // Values under 10 become 10 and 91–99 become 90, so neither the fill nor the overlay is
    // narrower than ten units. 100 and above pass through unchanged.
    if (progress < 10) {
      this.progress = 10;
    } else if (progress in 91..99) {
      this.progress = 90
    } else {
      this.progress = progress
    }
    invalidate()
  }

  init {
    cornerRadius = dpToPx(context, 12f)
    padding = dpToPx(context, 4f)
    fillPaint = Paint()
    fillPaint.color = Color.parseColor("#FF00ff")
    fillPaint.style = Paint.Style.FILL
    fillPaint.isAntiAlias = true
    outlinePaint = Paint()
    outlinePaint.color = Color.parseColor("#44FFFFFF")
    outlinePaint.style = Paint.Style.FILL
    outlinePaint.isAntiAlias = true
    bitmap = BitmapFactory.decodeResource(
      context.resources, R.mipmap.ic_battery_bg3
    )
  }
}
