/*
 * Shared runtime settings reached through instance: the Wi-Fi name is kept only in memory, while
 * speed and the enabled switch go straight to the SPUtils store app_config on each get or set,
 * defaulting to 0 and true.
 */
package app.agreement;

import com.blankj.utilcode.util.SPUtils;

/**
 * 运行时配置：当前WiFi名，以及存在 app_config 里的最近一次测速、个性化推荐开关
 */
public class CSSourceConfig {
    public static final CSSourceConfig instance = new CSSourceConfig();

    /**
     * Not persisted; stays empty until setWifiName is called.
     */
    private String wifiName = "";

    public static CSSourceConfig getInstance() {
        return instance;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public float getSpeed() {
        return SPUtils.getInstance("app_config").getFloat("speed", 0f);
    }

    public void setSpeed(float speed) {
        SPUtils.getInstance("app_config").put("speed", speed);
    }

    public boolean isEnabled() {
        return SPUtils.getInstance("app_config").getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        SPUtils.getInstance("app_config").put("enabled", enabled);
    }
}
