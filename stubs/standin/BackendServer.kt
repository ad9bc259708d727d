// Stand-in for the app's backend (newUrl in net/ApiConstants.kt), which cannot be had here: a small HTTP server on this machine.
package standin

object BackendServer {
    fun start() {
    }
}
