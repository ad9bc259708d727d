package app.agreement;

/**
 * 运行时配置：当前WiFi名、最近一次测速、个性化推荐开关
 */
public class CSSourceConfig {
    public static final CSSourceConfig instance = new CSSourceConfig();

    private String wifiName = "";
    private float speed;
    private boolean enabled = true;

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
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
