// Starts this machine's stand-ins for the servers the app calls and points the app's hosts at them through the
// -Dhost.<n> setting that getHost() in net/ApiConstants.kt reads. Used by the README's start command and the tests.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

object StandIns {
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        BackendServer.start()
        FortuneServer.start()
        SpeedTestServer.start()
    }

    /** A data file of the stand-ins, beside this file. */
    internal fun dataFile(name: String) = java.io.File("stubs/standin/$name")

    /** A server on a free port of this machine; returns its base URL after pointing host [hostType] at it. */
    internal fun serve(hostType: Int, setup: (HttpServer) -> Unit): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        setup(server)
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        System.setProperty("host.$hostType", url)
        return url
    }
}
