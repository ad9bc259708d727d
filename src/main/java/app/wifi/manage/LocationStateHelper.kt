/*
 * Reports whether the system location setting is on, using the application context and
 * LocationManagerCompat so the same check works across API levels.
 */
package app.wifi.manage

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.kc.wifi.superflash.app.CSMyApplication

/**
 * 系统定位服务的开关状态（Android 8 起扫描WiFi需要打开定位）
 */
object LocationStateHelper {

    fun isLocationEnabled(): Boolean {
        val lm = CSMyApplication.CONTEXT.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(lm)
    }
}
