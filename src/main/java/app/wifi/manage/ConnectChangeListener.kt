package app.wifi.manage

fun interface ConnectChangeListener {
    fun connectChange(ssid: String?) //wifi连接状态发生改变
}
