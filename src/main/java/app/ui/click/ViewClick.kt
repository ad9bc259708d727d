/*
 * Click-listener helpers that hand the clicked view back as its own subtype.
 */
package app.ui.click

import android.view.View

inline fun <T : View> T.setOnClick(crossinline block: (T) -> Unit) = setOnClickListener { block(it as T) }

/**
 * Without JvmName this would share a JVM signature with the extension above.
 */
@JvmName("setOnClickOf")
inline fun <T : View> setOnClick(view: T, crossinline block: (T) -> Unit) = view.setOnClick(block)
