package app.http.download;

/**
 * Main-thread runnable that calls onSuccess once ResponseCallback has flushed the downloaded file.
 */
public class SuccessNotifier implements Runnable {
    public final ResponseCallback callback;
    public SuccessNotifier(final ResponseCallback callback){
        this.callback=callback;
    }
    @Override
    public void run() {
        callback.callback.onSuccess("");
    }
}
