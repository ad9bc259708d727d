// Stand-in for kotlin-android-extensions' synthetic views of layout activity_net_speed_cs
package kotlinx.android.synthetic.main.activity_net_speed_cs

import android.app.Activity
import android.widget.TextView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.view.NumberAnimTextView
import com.kc.wifi.superflash.view.SpeedDashboardView

/**
 * Unlike the plugin's synthetic properties, no view cache; non-null types throw on missing views.
 */
val Activity.tv_nds: NumberAnimTextView get() = findViewById(R.id.tv_nds)
val Activity.tv_up_speed: NumberAnimTextView get() = findViewById(R.id.tv_up_speed)
val Activity.tv_down_speed: NumberAnimTextView get() = findViewById(R.id.tv_down_speed)
val Activity.tv_speed: TextView get() = findViewById(R.id.tv_speed)
val Activity.speedTestView: SpeedDashboardView get() = findViewById(R.id.speedTestView)
