/*
 * Single-method callback that hands listeners a nullable status string when the connection
 * changes.
 */
package app.wifi.manage

fun interface ConnectChangeListener {
    fun connectChange(status: String?) //wifi连接状态发生改变
}
