// Stand-in for Anko's Context helpers (org.jetbrains.anko:anko-commons, not served).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/**
 * Getter returns currentTextColor; Anko's own getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
