// Stand-in for an Anko-like text-colour helper (ext.view.text, not served): sets a TextView's colour from a colour resource.
package ext.view.text

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object TextColorHelper {
    @JvmStatic
    fun setTextColor(textView: TextView, @ColorRes colorRes: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, colorRes))
    }
}
