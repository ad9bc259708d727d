// Stand-in for kotlin-android-extensions' synthetic views of layout activity_wifi_detail_cs
package kotlinx.android.synthetic.main.activity_wifi_detail_cs

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.wifi.superflash.R

/**
 * Each access calls findViewById again, with no cache; a missing view throws, where the plugin's
 * platform-typed properties gave null.
 */
val Activity.rl_com_title: View get() = findViewById(R.id.rl_com_title)
val Activity.iv_com_back: ImageView get() = findViewById(R.id.iv_com_back)
val Activity.tv_connect_or_disconnect: TextView get() = findViewById(R.id.tv_connect_or_disconnect)
val Activity.tv_wifi_name: TextView get() = findViewById(R.id.tv_wifi_name)
val Activity.tv_wifi_strength: TextView get() = findViewById(R.id.tv_wifi_strength)
val Activity.tv_wifi_encryption_type: TextView get() = findViewById(R.id.tv_wifi_encryption_type)
val Activity.tv_wifi_most_speed: TextView get() = findViewById(R.id.tv_wifi_most_speed)
val Activity.tv_wifi_ip: TextView get() = findViewById(R.id.tv_wifi_ip)
val Activity.ll_wifi_ip: View get() = findViewById(R.id.ll_wifi_ip)
val Activity.ll_wifi_speed: View get() = findViewById(R.id.ll_wifi_speed)
