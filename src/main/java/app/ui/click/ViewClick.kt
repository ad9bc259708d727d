package app.ui.click

import android.view.View

inline fun <T : View> T.click(crossinline block: (T) -> Unit) = setOnClickListener { block(it as T) }
