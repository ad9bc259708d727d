/*
 * Runs one timed download on the thread that calls run, counting bytes in a Sampler that other
 * threads poll. run resets the sampler and starts its clock once the response stream is open. It
 * reads until the stream ends, the time limit passes or setRunning(false) arrives. In finally it
 * always stops the clock and disconnects.
 */
package app.wifi.feature.home.speed;

import com.kc.wifi.superflash.net.ApiConstantsKt;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载测速：从测速服务器下载（最多 DOWNLOAD_SIZE 字节、MAX_DURATION_MS 毫秒），
 * 运行期间由 getSampler() 读当前速度和平均速度（KB/s）
 */
public class SpeedMonitor implements Runnable {
    /** 测速服务器上的下载地址，服务器返回 size 个字节 */
    public static final String DOWNLOAD_PATH = "speedtest/download?size=";
    /**
     * Sent as a byte count in the query: 50 × 1024 × 1024 = 52428800.
     */
    public static final long DOWNLOAD_SIZE = 50L * 1024 * 1024;
    public static final long MAX_DURATION_MS = 10_000;
    private static final int TIMEOUT_MS = 5000;

    /**
     * Volatile so that a setRunning(false) from another thread is seen by the read loop.
     */
    private volatile boolean running;
    private final Sampler sampler = new Sampler();

    public void setRunning(boolean running) {
        this.running = running;
    }

    public Sampler getSampler() {
        return sampler;
    }

    @Override
    public void run() {
        running = true;
        sampler.reset();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ApiConstantsKt.getHost(ApiConstantsKt.SPEED_TEST_URL) + DOWNLOAD_PATH + DOWNLOAD_SIZE);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            // 按线路上的字节计速，不要压缩
            connection.setRequestProperty("Accept-Encoding", "identity");
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                // Started only after the stream opens, so connect time and server delay don't
                // lower the speed; a failed connection leaves the sampler unstarted and both
                // speeds at 0.
                sampler.start();
                long deadline = System.nanoTime() + MAX_DURATION_MS * 1_000_000L;
                int read;
                // The stop and time checks come before each read, so a blocked read can run past
                // the deadline by up to the 5-second read timeout.
                while (running && System.nanoTime() < deadline && (read = in.read(buffer)) != -1) {
                    sampler.add(read);
                }
            }
        } catch (IOException e) {
            // 下载中断：速度按已收到的字节计算
        } finally {
            sampler.stop();
            if (connection != null) {
                connection.disconnect();
            }
            running = false;
        }
    }

    /**
     * 下载字节计数；速度单位 KB/s（1 KB = 1024 字节）
     */
    public static class Sampler {
        private long bytes;
        private long startNanos;
        private long endNanos;
        private long lastBytes;
        /**
         * lastBytes and lastNanos mark where the previous getCurrentSpeed call left off; each call
         * moves them, so two callers polling the same sampler split the bytes between them.
         */
        private long lastNanos;

        synchronized void reset() {
            bytes = 0;
            startNanos = 0;
            endNanos = 0;
            lastBytes = 0;
            lastNanos = 0;
        }

        synchronized void start() {
            startNanos = System.nanoTime();
            lastNanos = startNanos;
        }

        synchronized void add(int count) {
            bytes += count;
        }

        synchronized void stop() {
            // A startNanos of 0 means start never ran, so endNanos stays 0 and the getters keep
            // reporting 0.
            if (startNanos != 0) {
                endNanos = System.nanoTime();
            }
        }

        /** 上次读取以来的下载速度 */
        public synchronized long getCurrentSpeed() {
            if (startNanos == 0) {
                return 0;
            }
            long now = endNanos != 0 ? endNanos : System.nanoTime();
            long speed = now > lastNanos ? kbPerSecond(bytes - lastBytes, now - lastNanos) : 0;
            lastBytes = bytes;
            lastNanos = now;
            return speed;
        }

        /** 从开始下载到现在（或下载结束）的平均速度 */
        public synchronized long getAverage() {
            if (startNanos == 0) {
                return 0;
            }
            long end = endNanos != 0 ? endNanos : System.nanoTime();
            return end > startNanos ? kbPerSecond(bytes, end - startNanos) : 0;
        }

        private static long kbPerSecond(long byteCount, long nanos) {
            // Example: 2,097,152 bytes over 500,000,000 ns gives 4096 KB/s; multiplying before
            // dividing keeps precision, and the product stays within long for counts below about
            // 9.2 billion bytes.
            return byteCount * 1_000_000_000L / 1024 / nanos;
        }
    }
}
