/*
 * Tests the WiFi tab of MainActivity, its detail and connect screens, and the WifiScanner and
 * WifiConfigManager helpers against Robolectric's WiFi shadows. DeviceWifiManager replaces the
 * shadow's signal-level method with Android's own code. The Device object sets up the device each
 * test runs on: nearby scan results, the current connection and its broadcasts, location state and
 * permission grants. Each test resets Device first because the app keeps scanner and config state
 * in singletons that outlive a single test; startWifiTab, follow and texts are shared with the
 * other tests in this package.
 */
@file:Suppress("ACCIDENTAL_OVERRIDE")

package com.kc.wifi.superflash.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AgreementPrefs
import app.wifi.manage.LocationSettingsDialog
import app.wifi.manage.WifiCipherType
import app.wifi.manage.WifiConfigManager
import app.wifi.manage.WifiScanner
import com.kc.wifi.superflash.AppTest
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.clickText
import com.kc.wifi.superflash.dialog.WiFiConnectDialogCS
import com.kc.wifi.superflash.idle
import com.kc.wifi.superflash.latestToast
import com.kc.wifi.superflash.screenRoots
import com.kc.wifi.superflash.shownDialogs
import com.kc.wifi.superflash.ui.MainActivity
import com.kc.wifi.superflash.visibleTexts
import com.kc.wifi.superflash.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowWifiManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.InetAddress

/** Robolectric's WifiManager with Android's own signal-level arithmetic (the default shadow returns one fixed level). */
@Implements(WifiManager::class)
class DeviceWifiManager : ShadowWifiManager() {
    companion object {
        @JvmStatic
        @Implementation
        fun calculateSignalLevel(rssi: Int, numLevels: Int): Int = Shadow.directlyOn(
            WifiManager::class.java, "calculateSignalLevel",
            ClassParameter.from(Int::class.javaPrimitiveType, rssi), ClassParameter.from(Int::class.javaPrimitiveType, numLevels)
        )
    }
}

/** The device the WiFi tab runs on: Robolectric's WiFi, connectivity, location and permission shadows. */
object Device {
    /**
     * Read on every access, so it follows the application of the current test.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** A new test is a new process: the app's singletons get this test's WifiManager. */
    fun reset() {
        // The scanner keeps its manager and list between tests; clearing them stops a previous
        // test's WifiManager or networks from leaking into this one.
        WifiScanner.wifiManager = null
        WifiScanner.wifiList.clear()
        // WifiConfigManager holds its WifiManager in a private field, so the field is replaced by
        // reflection.
        ReflectionHelpers.setField(WifiConfigManager.getManager(), "wifiManager", wifi)
        AgreementPrefs.setAgreementStatus(true)
        // Location starts on; tests that need it off call locationOn(false) after reset.
        locationOn(true)
    }

    fun locationOn(on: Boolean) = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(on)

    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    fun scan(ssid: String, rssi: Int, caps: String = "[WPA2-PSK-CCMP][ESS]"): ScanResult =
        ShadowScanResult.newInstance(ssid, "02:00:00:00:00:" + (-rssi), caps, rssi, 2437)

    /**
     * Replaces the whole set of nearby results that later scans return.
     */
    fun nearby(vararg results: ScanResult) = shadowOf(wifi).setScanResults(results.toList())

    /** The connection Android reports (null: none), then its broadcast when [broadcast]. */
    fun connectedTo(ssid: String?, broadcast: Boolean = false) {
        val info = ShadowWifiInfo.newInstance()
        // With a null ssid the WifiInfo keeps its defaults, so no network is reported as
        // connected.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid)
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
            // The detail screen of the connected network shows this link speed as "72Mbps", along
            // with this address.
            shadowOf(info).setLinkSpeed(72)
            shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"))
        }
        shadowOf(wifi).setConnectionInfo(info)
        val state = if (ssid != null) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // The connected flag follows ssid, so NetworkInfo and WifiInfo agree.
        val network = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, ssid != null)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network)
        if (broadcast) {
            // The broadcast carries the same NetworkInfo that ConnectivityManager now reports, and
            // idle() lets the receivers run.
            app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network))
            idle()
        }
    }

    /** The system permission dialog: the user allows what the app asked for; Android hands the result back. */
    fun allowRequestedPermissions(activity: Activity) {
        // Fails if the activity has requested no permission; only the last request is answered.
        val request = checkNotNull(shadowOf(activity).lastRequestedPermission) { "no permission request" }
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An IntArray of zeros means every permission was granted, since PERMISSION_GRANTED is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
    }
}

/**
 * idle(600) lets delayed work from the tab's start run before a test reads the screen.
 */
fun startWifiTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(600) }

/** Follows the activity [from] started, as Android brings it up. */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    // Takes the intent off the queue, so each started activity is followed once; a null intent
    // fails the class-name check.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

/**
 * Flattens the visible texts of every root that screenRoots returns for the activity into one
 * list.
 */
fun texts(activity: Activity) = screenRoots(activity).flatMap { visibleTexts(it) }

@Config(shadows = [DeviceWifiManager::class], qualifiers = "h1000dp")
class WifiTabTest : AppTest() {
    private val wifi get() = Device.wifi

    @Before
    fun device() = Device.reset()

    private fun rows(activity: Activity): List<View> {
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_wifi_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun names(activity: Activity) = rows(activity).map { it.text(R.id.item_ssid) }

    /** The picture a row asked for: a resource set directly, or the one it asked Glide to load. */
    private fun icon(row: View): Int {
        val image = row.findViewById<ImageView>(R.id.iv_wifi)
        // Glide keeps its request in this view tag, and the request's model is the resource id
        // passed to load, read by reflection; without a request the drawable's source resource is
        // used, or 0 when there is no drawable.
        val request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        return if (request != null) ReflectionHelpers.getField(request, "model") else image.drawable?.let { shadowOf(it).createdFromResId } ?: 0
    }

    /** A finger pulls the list down and lets go. */
    private fun pullDown(activity: Activity) {
        val layout = activity.findViewById<View>(R.id.refreshLayout)
        val start = SystemClock.uptimeMillis()
        // Every event shares the same down time and stays at x = 100; only y changes.
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 20f)
        // Twenty moves of 30 px, 16 ms apart, drag from y 20 to y 620 before the finger lifts.
        for (step in 1..20) { idle(16); touch(MotionEvent.ACTION_MOVE, 20f + 30 * step) }
        touch(MotionEvent.ACTION_UP, 620f)
        // Two seconds let the refresh and rescan finish before the list is read.
        idle(2000)
    }

    /**
     * isShown is false when the view or any of its ancestors is not visible.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun scanListsEachNetworkOnceConnectedFirst() {
        Device.grantLocation()
        // Covers an open network, two scans named Home, a hidden network with an empty SSID and an
        // Office stronger than Home.
        Device.nearby(Device.scan("Cafe", -95, "[ESS]"), Device.scan("Home", -60), Device.scan("", -40), Device.scan("Office", -50), Device.scan("Home", -70))
        Device.connectedTo("Home")
        val activity = startWifiTab()

        val rows = rows(activity)
        // Home is first because it is connected, ahead of the stronger Office; the empty SSID and
        // the second Home are dropped.
        assertEquals(listOf("Home", "Office", "Cafe"), rows.map { it.text(R.id.item_ssid) })
        assertEquals(listOf("已连接", "连接", "连接"), rows.map { it.text(R.id.item_connect) })
        // The connected row has its own icon; Office at -50 dBm shows the full level and Cafe at
        // -95 the lowest.
        assertEquals(listOf(R.mipmap.ic_wifi_connected, R.mipmap.ic_wifi_level_max, R.mipmap.ic_wifi_level_min), rows.map { icon(it) })
        assertTrue(shown(activity, R.id.rl_wifi_connected))
        assertEquals("Home", activity.findViewById<TextView>(R.id.tv_wifi_name).text)
        // 88% is the percent for -60 dBm, the signal of the first Home scan.
        assertEquals("88%", activity.findViewById<TextView>(R.id.tv_wifi_strength).text)
        assertFalse(shown(activity, R.id.ll_wifi_no_loca) || shown(activity, R.id.ll_wifi_no_open))
    }

    @Test
    fun locationOffWithEmptyListAsksForLocationSettings() {
        Device.grantLocation()
        Device.locationOn(false)
        Device.nearby(Device.scan("Home", -60))
        val activity = startWifiTab()
        // With location off, the tab shows the location settings dialog and lists nothing, even
        // though a scan result is set.
        assertTrue(shownDialogs().single() is LocationSettingsDialog)
        assertEquals(emptyList<String>(), names(activity))

        clickText(activity, "去开启")
        // The dialog's button opens the system location settings and dismisses the dialog.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(shownDialogs().isEmpty())
        Device.locationOn(true)
        // Once location is back on, a pull-down rescans and the network appears.
        pullDown(activity)
        assertEquals(listOf("Home"), names(activity))
    }

    @Test
    fun pullAndRefreshIconRescanTheList() {
        Device.grantLocation()
        Device.nearby(Device.scan("Home", -60))
        val activity = startWifiTab()
        assertEquals(listOf("Home"), names(activity))

        Device.nearby(Device.scan("Home", -60), Device.scan("Office", -50))
        pullDown(activity)
        // Office at -50 dBm is stronger than Home at -60, so it is listed first.
        assertEquals(listOf("Office", "Home"), names(activity))

        Device.nearby(Device.scan("Cafe", -40))
        activity.findViewById<View>(R.id.iv_wifi_refresh).performClick()
        // The refresh icon rescans; 1.1 s are let pass before the list is read.
        idle(1100)
        assertEquals(listOf("Cafe"), names(activity))
    }

    @Test
    fun wifiOnThenLocationGrantBringTheList() {
        // Starting with WiFi off shows the prompt to turn WiFi on and no list.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED)
        Device.nearby(Device.scan("Home", -60), Device.scan("Office", -50))
        val activity = startWifiTab()
        assertTrue(shown(activity, R.id.ll_wifi_no_open) && shown(activity, R.id.rl_no_wifi))
        assertFalse(shown(activity, R.id.ll_wifi_list))

        activity.findViewById<View>(R.id.tv_wifi_open).performClick()
        assertTrue(wifi.isWifiEnabled)
        // The test sends the WiFi-enabled broadcast itself, and the tab reacts to it.
        Device.app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(600)
        // With WiFi on but no location permission, the tab asks for the permission instead of
        // listing networks.
        assertTrue(shown(activity, R.id.ll_wifi_no_loca))
        assertFalse(shown(activity, R.id.ll_wifi_list) || shown(activity, R.id.ll_wifi_no_open))

        clickText(activity, "开启定位权限")
        Device.allowRequestedPermissions(activity)
        idle(600)
        assertTrue(shown(activity, R.id.ll_wifi_list))
        assertFalse(shown(activity, R.id.ll_wifi_no_loca))
        assertEquals(listOf("Office", "Home"), names(activity))
    }

    @Test
    fun leavingRightAwayLeavesNoTaskThatCrashes() {
        Device.grantLocation()
        Device.nearby(Device.scan("Home", -60))
        // Kept as a controller so the activity can be driven through pause, stop and destroy.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tab = screen.get().supportFragmentManager.fragments.filterIsInstance<WifiCSFragment>().single()
        // Two quick back presses exit: the first shows the prompt and the second finishes the
        // activity.
        screen.get().onBackPressed()
        screen.get().onBackPressed()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // Work the tab scheduled at start runs after destruction; the test passes only if nothing
        // throws and the tab is no longer registered with EventBus.
        idle(600)
        assertFalse(EventBus.getDefault().isRegistered(tab))
    }

    @Test
    fun detailsOfARowAndOfTheConnectedCard() {
        Device.grantLocation()
        Device.nearby(Device.scan("Home", -60), Device.scan("Office", -50))
        Device.connectedTo("Home")
        val activity = startWifiTab()

        // Row 1 is Office, because the connected Home comes first.
        rows(activity)[1].performClick()
        val office = follow(activity, WifiDetailCSActivity::class.java)
        // Office at -50 dBm shows 99%; a network that is not connected shows no IP or speed rows.
        assertTrue(texts(office).containsAll(listOf("Office", "99%", "WPA/WPA2", "立即连接")))
        assertFalse(office.findViewById<View>(R.id.ll_wifi_ip).isShown || office.findViewById<View>(R.id.ll_wifi_speed).isShown)
        office.finish()

        // ll_xh on the connected card opens the detail of the connected network, which adds link
        // speed, address and a disconnect button.
        activity.findViewById<View>(R.id.ll_xh).performClick()
        val home = follow(activity, WifiDetailCSActivity::class.java)
        assertTrue(texts(home).containsAll(listOf("Home", "88%", "WPA/WPA2", "72Mbps", "192.168.1.23", "断开连接")))
    }

    @Test
    fun connectToNewAndSavedNetworksThenDisconnect() {
        Device.grantLocation()
        Device.nearby(Device.scan("Guest", -50), Device.scan("Office", -60))
        // Office is already saved, with its SSID quoted as WifiConfiguration stores it.
        val saved = WifiConfiguration().apply { SSID = "\"Office\"" }
        val officeId = wifi.addNetwork(saved)
        // With no connection, the tab shows its disconnected card.
        Device.connectedTo(null)
        val activity = startWifiTab()
        assertTrue(shown(activity, R.id.rl_wifi_disconnect))

        // Row 0 is Guest, the stronger network; it is not saved, so connecting asks for a
        // password.
        rows(activity)[0].performClick()
        var detail = follow(activity, WifiDetailCSActivity::class.java)
        clickText(detail, "立即连接")
        val dialog = shownDialogs().single() as WiFiConnectDialogCS
        dialog.findViewById<EditText>(R.id.et_a_pwd).setText("secret1")
        clickText(detail, "连接")
        // Seven characters are refused with a toast and the dialog stays open; eight are accepted.
        assertEquals("请至少输入8位有效密码", latestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_a_pwd).setText("secret12")
        clickText(detail, "连接")
        assertFalse(dialog.isShowing)
        assertTrue(texts(detail).contains("连接中..."))
        // The network enabled last is the new Guest configuration, with its SSID and password
        // quoted and WPA_PSK key management.
        val added = shadowOf(wifi).lastEnabledNetwork.first
        val config = shadowOf(wifi).getWifiConfiguration(added)
        assertEquals("\"Guest\"", config.SSID)
        assertEquals("\"secret12\"", config.preSharedKey)
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))

        // Success arrives only through the network-state broadcast, which shows a toast and closes
        // the detail screen.
        Device.connectedTo("Guest", broadcast = true)
        assertEquals("连接成功", latestToast())
        assertTrue(detail.isFinishing)
        idle(600)
        assertTrue(shown(activity, R.id.rl_wifi_connected))
        // Guest's 99% comes from its -50 dBm scan.
        assertEquals(listOf("Guest", "99%"), listOf(R.id.tv_wifi_name, R.id.tv_wifi_strength).map { activity.findViewById<TextView>(it).text })
        assertEquals(listOf("已连接", "连接"), rows(activity).map { it.text(R.id.item_connect) })

        rows(activity)[1].performClick()
        detail = follow(activity, WifiDetailCSActivity::class.java)
        clickText(detail, "立即连接")
        // A saved network connects without the password dialog, by enabling its existing id.
        assertTrue(shownDialogs().isEmpty())
        assertEquals(officeId, shadowOf(wifi).lastEnabledNetwork.first)
        Device.connectedTo("Office", broadcast = true)
        assertTrue(detail.isFinishing)
        idle(600)
        assertEquals(listOf("Office", "88%"), listOf(R.id.tv_wifi_name, R.id.tv_wifi_strength).map { activity.findViewById<TextView>(it).text })
        // The connected Office moves to the top, ahead of the stronger Guest.
        assertEquals(listOf("Office", "Guest"), names(activity))
        assertEquals(listOf("已连接", "连接"), rows(activity).map { it.text(R.id.item_connect) })

        activity.findViewById<View>(R.id.ll_xh).performClick()
        detail = follow(activity, WifiDetailCSActivity::class.java)
        // Disconnecting only points the user to the system WiFi settings; the screen closes once
        // the disconnect broadcast arrives.
        clickText(detail, "断开连接")
        clickText(detail, "去设置")
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(detail).nextStartedActivity.action)
        Device.connectedTo(null, broadcast = true)
        assertTrue(detail.isFinishing)
        idle(600)
        assertTrue(shown(activity, R.id.rl_wifi_disconnect))
        assertFalse(shown(activity, R.id.rl_wifi_connected))
        assertEquals(listOf("连接", "连接"), rows(activity).map { it.text(R.id.item_connect) })
    }

    @Test
    fun wrongPasswordForgetsTheNewNetwork() {
        Device.grantLocation()
        Device.nearby(Device.scan("Guest", -50))
        val activity = startWifiTab()
        rows(activity)[0].performClick()
        val detail = follow(activity, WifiDetailCSActivity::class.java)
        clickText(detail, "立即连接")
        shownDialogs().single().findViewById<EditText>(R.id.et_a_pwd).setText("wrongpass")
        clickText(detail, "连接")
        // The attempt adds one configured network before any answer arrives.
        assertEquals(1, wifi.configuredNetworks.size)

        // A DISCONNECTED supplicant state carrying an authentication error is read as a wrong
        // password; the cast selects the Parcelable overload of putExtra.
        Device.app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_NEW_STATE, SupplicantState.DISCONNECTED as android.os.Parcelable)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        idle()
        assertEquals("密码错误", latestToast())
        assertTrue(texts(detail).contains("立即连接"))
        // The failed network is removed, and the detail screen stays open for another try.
        assertEquals(0, wifi.configuredNetworks.size)
        assertFalse(detail.isFinishing)
    }

    @Test
    fun signalLevelAndPercentFollowAndroidsScale() {
        Device.grantLocation()
        // Six signals across Android's scale, strongest first, so the list keeps this order.
        Device.nearby(Device.scan("A", -40), Device.scan("B", -55), Device.scan("C", -60), Device.scan("D", -77), Device.scan("E", -90), Device.scan("F", -100))
        val activity = startWifiTab()
        val list = WifiScanner.wifiList
        // Levels come from Android's own arithmetic through DeviceWifiManager; the percent falls
        // from 99 to 0 between -40 and -100 dBm.
        assertEquals(listOf(4, 4, 3, 2, 0, 0), list.map { it.signalLevel })
        assertEquals(listOf(99, 99, 88, 50, 22, 0), list.map { it.signalPercent })
        val rows = rows(activity)
        // Each level has its own icon: 4 full, 3 mid, 2 low, 0 lowest; B is skipped because it
        // repeats A's level.
        assertEquals(listOf(R.mipmap.ic_wifi_level_max, R.mipmap.ic_wifi_level_mid, R.mipmap.ic_wifi_level_low, R.mipmap.ic_wifi_level_min),
            listOf(rows[0], rows[2], rows[3], rows[4]).map { icon(it) })
        // F at -100 dBm is also level 0 and shows the lowest icon.
        assertEquals(R.mipmap.ic_wifi_level_min, icon(rows[5]))
    }

    @Test
    fun securityTextFromCapabilities() {
        // The manager is set directly so the helpers can be called without starting the tab.
        WifiScanner.wifiManager = wifi
        WifiScanner.updateWifiList(listOf(Device.scan("A", -50, "[WPA2-PSK-CCMP][ESS]"), Device.scan("B", -51, "[WEP][ESS]"),
            Device.scan("C", -52, "[ESS]"), Device.scan("D", -53, "[RSN-SAE-CCMP][WPA-PSK-TKIP]")))
        val list = WifiScanner.wifiList
        // A WPA2 or RSN/WPA capability reads as WPA/WPA2 and WEP as WEP; a string with no security
        // flag reads as open.
        assertEquals(listOf("WPA/WPA2", "WEP", "开放WIFI", "WPA/WPA2"), list.map { it.encryptionType })
        assertEquals(listOf("需要密码的WIFI", "需要密码的WIFI", "无需密码的WIFI", "需要密码的WIFI"), list.map { it.securityText })
    }

    @Test
    fun duplicatesAndHiddenDroppedConnectedFirstThenStrongest() {
        WifiScanner.wifiManager = wifi
        val first = Device.scan("Home", -80)
        // The empty SSID is dropped, and for a repeated SSID the first scan is kept whatever its
        // strength: Home at -80 wins over Home at -40.
        val unique = WifiScanner.removeDuplicates(listOf(first, Device.scan("", -30), Device.scan("Office", -70), Device.scan("Home", -40)))
        assertEquals(listOf("Home", "Office"), unique.map { it.SSID })
        assertTrue(unique[0] === first)

        Device.connectedTo("Weak")
        WifiScanner.updateWifiList(listOf(Device.scan("Mid", -70), Device.scan("Weak", -90), Device.scan("Strong", -50)))
        // The connected network comes first even at -90; the rest are ordered strongest first.
        assertEquals(listOf("Weak", "Strong", "Mid"), WifiScanner.wifiList.map { it.ssid })
        assertEquals(listOf(true, false, false), WifiScanner.wifiList.map { it.isConnected })

        // Once the supplicant is only ASSOCIATING, Weak no longer counts as connected and falls
        // back into signal order.
        shadowOf(wifi.connectionInfo).setSupplicantState(SupplicantState.ASSOCIATING)
        WifiScanner.updateWifiList(listOf(Device.scan("Mid", -70), Device.scan("Weak", -90)))
        assertEquals(listOf("Mid", "Weak"), WifiScanner.wifiList.map { it.ssid })
        assertTrue(WifiScanner.wifiList.none { it.isConnected })
    }

    @Test
    fun cipherTypeOfANewNetwork() {
        val manager = WifiConfigManager.getManager()
        // A string with neither a WPA nor a WEP flag needs no password, even one that is not a
        // capability list at all.
        assertEquals(WifiCipherType.WIFI_CIPHER_WPA, manager.parseCipherType("[WPA2-PSK-CCMP][ESS]"))
        assertEquals(WifiCipherType.WIFI_CIPHER_WEP, manager.parseCipherType("[WEP][ESS]"))
        assertEquals(WifiCipherType.WIFI_CIPHER_NO_PASS, manager.parseCipherType("[ESS]"))
        assertEquals(WifiCipherType.WIFI_CIPHER_NO_PASS, manager.parseCipherType("02:00:00:00:00:50"))

        // A WEP key is stored quoted in slot 0, with key management NONE.
        manager.connect("Lab", "[WEP][ESS]", "abcdefgh")
        val wep = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).lastEnabledNetwork.first)
        assertEquals("\"abcdefgh\"", wep.wepKeys[0])
        assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))

        // An open network ignores the password passed in and stores no pre-shared key.
        manager.connect("Open", "[ESS]", "whatever")
        val open = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).lastEnabledNetwork.first)
        assertNull(open.preSharedKey)
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))

        // The password argument can be left out for an open network.
        manager.connect("Free", "[ESS]")
        val free = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).lastEnabledNetwork.first)
        assertEquals("\"Free\"", free.SSID)
        assertTrue(free.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
    }
}
