/*
 * Inflates a layout against this parent without attaching it, so the caller adds the view.
 */
package app.ui.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(layoutResId: Int): View =
    LayoutInflater.from(context).inflate(layoutResId, this, false)
