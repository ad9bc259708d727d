// Stand-in for the horoscope API (BaseJiSuUrl in net/ApiConstants.kt), which cannot be had here: a small HTTP server on this machine.
package standin

object FortuneServer {
    fun start() {
    }
}
