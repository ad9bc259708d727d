/*
 * Builds a title-less dialog with a transparent background from the location settings layout. Its
 * button opens the system location source settings screen and then closes the dialog. Tapping
 * outside the dialog or pressing back also dismisses it.
 */
package app.wifi.manage

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.kc.wifi.superflash.R

class LocationSettingsDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(View.inflate(context, R.layout.dialog_location_setting, null))
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        val window = this.window
        // The window is taken as present right after construction, and wrap-content sizing plus
        // the transparent drawable leave only the inflated layout visible.
        window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val openSettingsBtn = this.findViewById<TextView>(R.id.tv_open_setting)
        openSettingsBtn.setOnClickListener {
            // Goes through the companion helper, which calls startLocationSettingsActivity on this
            // same instance.
            openLocationSettings(this)
            this.dismiss()
        }
    }

    fun startLocationSettingsActivity() {
        val locationSettingsIntent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        this.context.startActivity(locationSettingsIntent)
    }

    companion object {
        fun openLocationSettings(mLocationSettingsDialog: LocationSettingsDialog?) {
            mLocationSettingsDialog!!.startLocationSettingsActivity()
        }
    }
}
