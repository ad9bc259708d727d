/*
 * Shows a progress dialog whose message and cancelability are set by the show overload before the
 * fragment is added under the tag progress.
 */
package com.kc.wifi.superflash.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 加载中弹窗
 */
class ProgressDialogFragment : DialogFragment() {
    @StringRes
    private var messageId = 0

    fun show(fragmentManager: FragmentManager, @StringRes messageId: Int, cancelable: Boolean) {
        this.messageId = messageId
        isCancelable = cancelable
        show(fragmentManager, "progress")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext()).apply {
        // A messageId of 0 leaves the dialog without a message.
        if (messageId != 0) setMessage(getString(messageId))
    }

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }
}
