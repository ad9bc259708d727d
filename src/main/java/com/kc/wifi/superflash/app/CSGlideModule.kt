/*
 * Sets Glide's app-wide defaults. applyOptions picks a bitmap decode format from the device's
 * memory class and passes it to applyFormatOptions, which sets that format, locks the options and
 * installs them as the builder's default request options. Glide modules declared in the manifest
 * are not scanned.
 */
package com.kc.wifi.superflash.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@com.bumptech.glide.annotation.GlideModule
class CSGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Low-RAM devices get RGB_565, two bytes per pixel instead of four, so a 1000x1000 image
        // needs about 2 MB rather than 4 MB.
        applyFormatOptions(requestOptions,
            if (activityManager.isLowRamDevice) {
                DecodeFormat.PREFER_RGB_565
            } else {
                DecodeFormat.PREFER_ARGB_8888
            },
            builder)
    }

    @SuppressLint("CheckResult")
    fun applyFormatOptions(
        requestOptions: RequestOptions,
        decodeFormat: DecodeFormat,
        builder: GlideBuilder,
    ) {
        requestOptions.format(decodeFormat)
        requestOptions.lock()
        builder.setDefaultRequestOptions(requestOptions)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
