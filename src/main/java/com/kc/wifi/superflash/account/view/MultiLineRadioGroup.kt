/*
 * Keeps at most one RadioButton checked among the direct children of a GridLayout, so the choices
 * can be spread over several rows and columns. A hierarchy listener set in the constructor gives
 * each added RadioButton an id if it has none and attaches one shared checked-change listener to
 * it. When a button becomes checked, that listener unchecks the button recorded in mCheckedId,
 * records the new id and tells the group listener. The suppressListener flag stops the unchecking
 * step from re-entering the same handler.
 */
package com.kc.wifi.superflash.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton

/**
 * 支持换行
 */
class MultiLineRadioGroup : GridLayout {

    /**
     * Id of the checked button, or View.NO_ID while none is checked; assigning it directly skips
     * the group listener.
     */
    var mCheckedId = View.NO_ID

    private var groupCheckedListener: OnGroupCheckedChangeListener? = null

    private val checkedChangeListener = CheckedChangeListener()

    private val hierarchyListener = HierarchyChangeDelegate()

    /**
     * True only while the group itself unchecks the previous button, so the resulting callback
     * from that button is ignored.
     */
    private var suppressListener = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Calls super because this class does not override setOnHierarchyChangeListener, and the
        // group's own id and listener setup depends on this delegate staying in place.
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // A button that is already checked when added becomes the selection, and the older one is
        // unchecked; this runs before super.addView, so the new button has no listener yet.
        if (child is RadioButton && child.isChecked) {
            //在此屏蔽重复点击问题
            suppressListener = true
            if (mCheckedId != View.NO_ID) {
                setChildChecked(mCheckedId, false)
            }
            suppressListener = false
            setCheckedId(child.id)
        }
        super.addView(child, index, params)
    }

    /**
     * Does nothing if no view has this id or if the view is not a RadioButton.
     */
    fun setChildChecked(viewId: Int, checked: Boolean) {
        findViewById<View>(viewId)?.let {
            if (it is RadioButton) {
                it.isChecked = checked
            }
        }
    }

    private fun setCheckedId(id: Int) {
        mCheckedId = id
        groupCheckedListener?.onCheckedIdChanged(this, mCheckedId)
    }

    fun setOnCheckedChangeListener(listener: OnGroupCheckedChangeListener) {
        groupCheckedListener = listener
    }

    inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {

        /**
         * Example: A (id 1) is checked and B (id 2) is tapped; B's callback sets the flag,
         * unchecks A, whose own callback returns early, then records 2 and notifies the listener.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (suppressListener) {
                return
            }

            suppressListener = true

            if (mCheckedId != View.NO_ID) {
                setChildChecked(mCheckedId, false)
            }

            suppressListener = false

            setCheckedId(buttonView.id)
        }

    }

    inner class HierarchyChangeDelegate : OnHierarchyChangeListener {
        var delegate: OnHierarchyChangeListener? = null
        override fun onChildViewAdded(parent: View, child: View) {
            // Only direct children are handled; any other added view is just forwarded to
            // delegate.
            if (parent == this@MultiLineRadioGroup && child is RadioButton) {
                run {
                    // 添加一个id用于单选判断
                    if (child.id == View.NO_ID) {
                        // Without an id, buttons could not be told apart through mCheckedId and
                        // findViewById.
                        child.id = View.generateViewId()
                    }
                    child.setOnCheckedChangeListener(checkedChangeListener)
                }
            }
            delegate?.onChildViewAdded(parent, child)
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@MultiLineRadioGroup && child is RadioButton) {
                // mCheckedId is not reset here, so it can still hold a removed id; setChildChecked
                // then finds nothing and does nothing.
                child.setOnCheckedChangeListener(null)
            }
            delegate?.onChildViewRemoved(parent, child)
        }

    }

    fun interface OnGroupCheckedChangeListener {
        /**
         * @param group     这个 [MultiLineRadioGroup] .
         * @param checkedId 被选Button的id
         */
        fun onCheckedIdChanged(group: MultiLineRadioGroup, checkedId: Int)
    }

}
