/*
 * Main-thread runnable that reports an exception thrown while writing a download: it logs the
 * message, calls onCancel when the message is exactly "Socket closed", and otherwise, including a
 * null message, calls onFailure with the exception's toString text.
 */
package app.http.download;

import android.util.Log;

public class ExceptionNotifier implements Runnable {
    public final Exception exception;
    public final ResponseCallback callback;
    public ExceptionNotifier(final ResponseCallback callback, final Exception e){
        this.callback=callback;
        this.exception=e;
    }
    @Override
    public void run() {
        Log.e(DownloadManager.getTag(), "onFailure:" + exception.getMessage());
        // a closed socket is reported as a cancellation
        if ("Socket closed".equals(exception.getMessage())) {
            callback.callback.onCancel();
        } else
            callback.callback.onFailure(exception.toString());
    }
}
