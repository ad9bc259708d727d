// Stand-in for the speed-test host (net/ApiConstants.kt), which cannot be had here: a small HTTP server on this machine.
package standin

import com.kc.wifi.superflash.net.SPEED_TEST_URL
import java.util.concurrent.Executors

/**
 * GET speedtest/download?size=N answers N bytes, streamed as fast as this machine moves them, so the speed the app
 * shows is what its own download measured (SpeedMonitor). The ping (NetworkProbe) only connects to this server's port.
 */
object SpeedTestServer {
    fun start() {
        StandIns.serve(SPEED_TEST_URL) { server ->
            server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            server.createContext("/speedtest/download") { exchange ->
                try {
                    val size = Regex("(?:^|&)size=(\\d+)").find(exchange.requestURI.rawQuery ?: "")?.groupValues?.get(1)?.toLong()
                    if (size == null) {
                        exchange.sendResponseHeaders(400, -1)
                    } else {
                        exchange.sendResponseHeaders(200, if (size == 0L) -1 else size)
                        val chunk = ByteArray(64 * 1024)
                        var left = size
                        while (left > 0) {
                            val n = minOf(left, chunk.size.toLong()).toInt()
                            exchange.responseBody.write(chunk, 0, n)
                            left -= n
                        }
                    }
                } finally {
                    exchange.close()
                }
            }
        }
    }
}
