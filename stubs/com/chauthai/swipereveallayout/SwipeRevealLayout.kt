// Stand-in for chthai64's SwipeRevealLayout (com.chauthai.swipereveallayout, not on Maven Central): a row of two children,
// the main (second) child slides left to reveal the secondary (first) child behind it; close(animation) is what the app calls.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.max

class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /** horizontal offset of the main child: 0 = closed, -secondary width = open */
    private var mainOffset = 0

    private val secondaryView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else null
    private val revealWidth: Int get() = secondaryView?.measuredWidth ?: 0

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child === mainView

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(paddingLeft - revealWidth, paddingLeft)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            mainOffset = left - paddingLeft
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = if (xvel != 0f) xvel < 0 else mainOffset < -revealWidth / 2
            if (dragHelper.settleCapturedViewAt(if (open) paddingLeft - revealWidth else paddingLeft, releasedChild.top)) {
                ViewCompat.postOnAnimation(this@SwipeRevealLayout, settle)
            }
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_DRAGGING) parent?.requestDisallowInterceptTouchEvent(true)
        }
    })

    /** Moves the main child one animation step further while the drag helper settles it. */
    private val settle: Runnable = object : Runnable {
        override fun run() {
            if (dragHelper.continueSettling(false)) ViewCompat.postOnAnimation(this@SwipeRevealLayout, this)
        }
    }

    /** Slides the main child back over the secondary one. */
    fun close(animation: Boolean) {
        val main = mainView ?: return
        if (animation && main.left != paddingLeft && dragHelper.smoothSlideViewTo(main, paddingLeft, main.top)) {
            ViewCompat.postOnAnimation(this, settle)
        } else {
            dragHelper.abort()
            mainOffset = 0
            requestLayout()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = max(width, child.measuredWidth)
            height = max(height, child.measuredHeight)
        }
        val measuredW = resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec)
        val measuredH = resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(measuredW, measuredH)
        // match_parent children take the row's final size
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams
            if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                val w = if (lp.width == LayoutParams.MATCH_PARENT) measuredW - paddingLeft - paddingRight else child.measuredWidth
                val h = if (lp.height == LayoutParams.MATCH_PARENT) measuredH - paddingTop - paddingBottom else child.measuredHeight
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        secondaryView?.let {
            val right = r - l - paddingRight
            it.layout(right - it.measuredWidth, paddingTop, right, paddingTop + it.measuredHeight)
        }
        mainView?.let {
            mainOffset = mainOffset.coerceIn(-revealWidth, 0)
            val left = paddingLeft + mainOffset
            it.layout(left, paddingTop, left + it.measuredWidth, paddingTop + it.measuredHeight)
        }
    }
}
