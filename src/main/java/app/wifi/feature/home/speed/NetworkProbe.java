/*
 * Measures latency as the quickest of several TCP connects to the speed test server's host and
 * port, sending no data; measure blocks the calling thread while the connects run.
 */
package app.wifi.feature.home.speed;

import com.kc.wifi.superflash.net.ApiConstantsKt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * 网络延迟：到测速服务器建立 TCP 连接的往返时间
 */
public class NetworkProbe {
    private static final int ATTEMPTS = 3;
    private static final int TIMEOUT_MS = 3000;

    /**
     * 连 ATTEMPTS 次取最短的一次，单位毫秒（不足 1 毫秒记 1）；连不上时返回 -1
     */
    public static int measure() {
        try {
            URL url = new URL(ApiConstantsKt.getHost(ApiConstantsKt.SPEED_TEST_URL));
            // A URL without an explicit port reports -1, so the scheme's default is used, such as
            // 443 for https.
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(url.getHost()), port);
            long best = Long.MAX_VALUE;
            for (int i = 0; i < ATTEMPTS; i++) {
                try (Socket socket = new Socket()) {
                    long start = System.nanoTime();
                    socket.connect(address, TIMEOUT_MS);
                    best = Math.min(best, System.nanoTime() - start);
                } catch (IOException e) {
                    // this attempt did not connect: the others still count
                }
            }
            // Rounds up to whole milliseconds: 12,300,000 ns gives 13 and 400,000 ns gives 1; if
            // every attempt failed, best is untouched and -1 is returned.
            return best == Long.MAX_VALUE ? -1 : (int) ((best + 999_999) / 1_000_000);
        } catch (IOException e) {
            // A malformed URL or a host that can't be resolved also yields -1.
            return -1;
        }
    }
}
