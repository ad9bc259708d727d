// Stand-in for the Anko-style TextColorHelper (not served): setColor sets a view's background colour from a colour resource.
package ext.view.color

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object TextColorHelper {
    @JvmStatic
    fun setColor(view: View, @ColorRes colorResId: Int) {
        view.setBackgroundColor(ContextCompat.getColor(view.context, colorResId))
    }
}
