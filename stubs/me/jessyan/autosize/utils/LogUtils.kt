// Stand-in for AndroidAutoSize's LogUtils (me.jessyan:autosize, not on Maven Central): the one call the app makes, logging an error.
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    private const val TAG = "AndroidAutoSize"

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }
}
