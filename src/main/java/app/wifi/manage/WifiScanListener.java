/*
 * Receives Wi-Fi and GPS state changes, new scan lists, and denials of GPS or location permission.
 */
package app.wifi.manage;

import com.kc.wifi.superflash.wificore.WifiInfo;

import java.util.List;

public interface WifiScanListener {
    void onWifiStateChange(boolean enabled);
    void onWiFiListChange(List<WifiInfo> infos);

    void onGpsPermissionDeny();

    void onLocationPermissionDeny();

    void onGpsStateChange(boolean open);

}
