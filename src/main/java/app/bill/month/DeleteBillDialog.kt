/*
 * Asks the user to confirm deleting a bill, using the shared common dialog shell with this layout,
 * a 0.8 width scale and no enter or exit animation. Cancel only closes the dialog. Delete first
 * calls the caller-set listener and then closes, so the caller must set onDeleteClickListener
 * before the dialog is shown.
 */
package app.bill.month

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.dialog.CSCommonDialog

class DeleteBillDialog(activity: Activity) : CSCommonDialog(activity) {
    /**
     * If this listener is left null, tapping delete simply closes the dialog.
     */
    var onDeleteClickListener: OnDeleteClickListener? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_bill
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The callback runs before dismiss, so the caller acts while the dialog is still
                // showing.
                onDeleteClickListener?.delete()
                dismiss()
            }
        })
    }

    interface OnDeleteClickListener {
        fun delete()
    }
}
