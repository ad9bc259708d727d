/*
 * Implements a horizontal colour picker: a gradient track over colorArray and a round thumb whose
 * position, a fraction from 0 to 1, picks a colour blended between neighbouring stops. Touch
 * events and setProgress change that fraction. notifyColorChanged then turns the current colour
 * into a hex string for the listener and redraws. The shader is built lazily on first draw from
 * the measured size, and it is cleared when the colours change so that it is rebuilt on the next
 * draw.
 */
package com.kc.wifi.superflash.view

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.kc.wifi.superflash.R

class GradientColorSeekBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(
  context, attrs, defStyleAttr
) {
  private var progress = 0F
  private var shader: LinearGradient? = null
  var listener: OnSelectColorListener? = null

  /**
   * The list starts and ends on red, so both ends of the bar give the same colour.
   */
  private var colors = intArrayOf(
    Color.RED, Color.YELLOW, Color.GREEN,
    Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
  )
  /**
   * Stops are evenly spaced: with seven colours each step is 1/6, giving 0, 0.167, 0.333 and so on
   * up to 1.
   */
  private var positions = FloatArray(colors.size) { it * (1F / (colors.size - 1)) }

  var lastRawX = 0F
  private var barHeight = 20
  private var thumbColor = Color.BLACK
  private var thumbWidth = 50

  var colorArray: IntArray
    get() = this.colors
    set(colors) {
      this.colors = colors
      this.positions = FloatArray(colors.size) { it * (1F / (colors.size - 1)) }
      this.shader = null
      invalidate()
    }

  val selectColor: Int
    get() = this.getCurrentColor()

  private val trackRect = RectF()
  private var cornerRadius = 0F

  private val paint = Paint()

  init {
    paint.isAntiAlias = true
    paint.isDither = true

    context.obtainStyledAttributes(attrs, R.styleable.GradientColorSeekBar).apply {
      this@GradientColorSeekBar.thumbColor = getColor(R.styleable.GradientColorSeekBar_gcsb_thumbColor, Color.BLACK)
      this@GradientColorSeekBar.thumbWidth = getDimensionPixelSize(R.styleable.GradientColorSeekBar_gcsb_thumbWidth, 50)
      this@GradientColorSeekBar.barHeight = getDimensionPixelSize(R.styleable.GradientColorSeekBar_gcsb_barHeight, 20)
      this@GradientColorSeekBar.cornerRadius = getDimension(R.styleable.GradientColorSeekBar_gcsb_cornerRadius, 0F)
    }.recycle()
  }

  private fun getLinearGradient(): LinearGradient {
    if (this.shader == null) {
      this.updateShader()
    }

    return this.shader!!
  }

  /**
   * Scans down from the highest stop to find the first stop at or below progress, then blends it
   * with the next stop. With seven colours, 0.25 picks stop 1 at 0.167, and the fraction (0.25 −
   * 0.167)/0.167 = 0.5 lands halfway between yellow and green. A negative progress matches no stop
   * and yields 0.
   */
  fun getCurrentColor(): Int {
    if (this.progress == 0F) {
      return colors.first()
    }

    if (this.progress >= 1F) {
      return colors.last()
    }

    var startColor = 0
    var endColor = 0
    var fraction = 0F

    for (i in positions.size - 1 downTo 0) {
      if (this.progress >= positions[i]) {
        startColor = this.colors[i]
        endColor = this.colors[i + 1]
        fraction =
          (this.progress - positions[i]) / (positions[i + 1] - positions[i])
        break
      }
    }

    return ArgbEvaluator().evaluate(fraction, startColor, endColor) as Int
  }

  fun drawThumb(canvas: Canvas) {
    // Resetting clears the gradient shader set in onDraw, so the thumb is drawn in a solid colour.
    this.paint.reset()
    this.paint.color = this.thumbColor
    val centerY = (this.height / 2).toFloat()
    val thumbRadius = (this.thumbWidth / 2).toFloat()
    // The centre travels from thumbRadius to width − thumbRadius. With width 550 and thumbWidth
    // 50, progress 0.5 gives 25 + 500 × 0.5 = 275.
    val centerX = thumbRadius + (this.width - this.thumbWidth).toFloat() * this.progress
    canvas.drawCircle(centerX, centerY, thumbRadius, this.paint)
  }

  fun updateShader() {
    positions = FloatArray(this.colors.size)

    for (i in this.colors.indices) {
      positions[i] = i * (1F / (this.colors.size - 1))
    }

    // The gradient runs diagonally from the top-left corner to the bottom-right corner of the size
    // measured when it is built.
    shader = LinearGradient(
      0F, 0F, this.measuredWidth.toFloat(), this.measuredHeight.toFloat(),
      this.colors, positions, Shader.TileMode.CLAMP
    )
  }

  fun notifyColorChanged() {
    val color = this.getCurrentColor()
    // Each channel becomes two lowercase hex digits, zero-padded, so red 10 gives "0a". Alpha and
    // a leading # are omitted.
    val sb = StringBuffer()
    val hex = java.lang.Integer.toHexString(Color.red(color))
    sb.append(if (hex.length < 2) "0$hex" else hex)
      .append(if (Integer.toHexString(Color.green(color)).length < 2) "0${
          Integer.toHexString(
            Color.green(
              color
            )
          )
      }" else Integer.toHexString(Color.green(color))).append(
        if (Integer.toHexString(Color.blue(color)).length < 2) "0${
            Integer.toHexString(
              Color.blue(
                color
              )
            )
        }" else Integer.toHexString(Color.blue(color))
      )

    if (this.listener != null) {
      val colorText = sb.toString()
      this.listener!!.onSelectColorChanged(this, colorText)
    }
    this.invalidate()
  }

  protected override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    this.paint.shader = this.getLinearGradient()
    // The track is inset by half the thumb width on each side, so its ends match the range of the
    // thumb centre.
    trackRect.set((this.thumbWidth / 2).toFloat(), (this.height / 2 - this.barHeight / 2).toFloat(), this.width.toFloat() - this.thumbWidth / 2, (this.height / 2 + this.barHeight / 2).toFloat())
    canvas.drawRoundRect(
      trackRect,
      this.cornerRadius,
      this.cornerRadius,
      this.paint
    )
    this.drawThumb(canvas)
  }

  protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // For an AT_MOST height, the view requests thumbWidth as its height so the round thumb fits.
    if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
      super.onMeasure(
        widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
          this.thumbWidth,
          View.MeasureSpec.getMode(heightMeasureSpec)
        )
      )
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    when (event?.action) {
      MotionEvent.ACTION_MOVE -> {
        val beforeProgressMove = this.progress
        // A move shifts progress by the finger's screen-space delta over the thumb's travel width,
        // so dragging follows the finger instead of jumping. The result is then clamped to 0..1.
        this.progress += (event!!.rawX - this.lastRawX) / (this.width - this.thumbWidth).toFloat()
        if (this.progress < 0F) {
          this.progress = 0F
        }

        if (this.progress > 1F) {
          this.progress = 1F
        }

        if (beforeProgressMove != this.progress) {
          notifyColorChanged()
        }

        this.lastRawX = event.rawX
      }
      MotionEvent.ACTION_DOWN -> {
        this.lastRawX = event!!.rawX
        val beforeProgress = this.progress
        // A press jumps the thumb to the touch point: x 150 on a 550px view with a 50px thumb
        // gives (150 − 25)/500 = 0.25.
        this.progress = ((event.x - this.thumbWidth / 2) / (this.width - this.thumbWidth).toFloat()).coerceIn(0F, 1F)
        if (beforeProgress != this.progress) {
          notifyColorChanged()
        }
      }
    }
    // Returning true for every event keeps the rest of the gesture coming to this view.
    return true
  }

  fun setOnselectColorListener(lis: OnSelectColorListener) {
    this.listener = lis
  }

  /**
   * Nothing is clamped here, and the listener is notified even when the value is unchanged.
   */
  fun setProgress(progress: Float) {
    this.progress = progress
    notifyColorChanged()
  }

  interface OnSelectColorListener {
    fun onSelectColorChanged(view: View?, color: String?)
  }
}
