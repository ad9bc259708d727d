// Stand-in for kotlin-android-extensions' synthetic views of layout activity_safe_speed_cs
package kotlinx.android.synthetic.main.activity_safe_speed_cs

import android.app.Activity
import android.widget.TextView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.view.NumberAnimTextView

/**
 * No caching; a missing view throws, unlike the plugin.
 */
val Activity.tv_per: NumberAnimTextView get() = findViewById(R.id.tv_per)
val Activity.tv_battery_text2: TextView get() = findViewById(R.id.tv_battery_text2)
