package app.wifi.manage;

import com.kc.wifi.superflash.wificore.WifiInfo;

import java.util.List;

public interface WifiScanListener {
    void onWifiStateChange(boolean isConnected);
    void onWiFiListChange(List<WifiInfo> infos);

    void onGpsPermissionDeny();

    void onLocationPermissionDeny();

    void onGpsStateChange(boolean open);

}
