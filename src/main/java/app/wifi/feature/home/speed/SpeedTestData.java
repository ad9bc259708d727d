package app.wifi.feature.home.speed;

/**
 * 测速过程的一次结果：stage 2 测延迟中，3 延迟（speed = 毫秒），4 开始下载，
 * 5 当前下载速度（speed = KB/s），6 下载结束的平均速度（speed = KB/s）
 */
public class SpeedTestData {
    private int stage;
    private int speed;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
