// Stand-in for the speed-test host (net/ApiConstants.kt), which cannot be had here: a small HTTP server on this machine.
package standin

object SpeedTestServer {
    fun start() {
    }
}
