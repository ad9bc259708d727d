// Stand-in for Android-PickerView's OnTimeSelectListener (com.contrarywind:Android-PickerView is not served).
package app.widget.picker.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View)
}
