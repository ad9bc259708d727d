/*
 * Main-thread runnable for OkHttp's transport failure: it calls onCancel when the call was
 * cancelled, for example through DownloadManager.cancel, and otherwise calls onFailure with the
 * exception's text.
 */
package app.http.download;

import okhttp3.Call;

import java.io.IOException;

public class FailureNotifier implements Runnable {
    public final ResponseCallback callback;
    public final Call call;
    public final  IOException e;
    public FailureNotifier(final ResponseCallback callback, final Call call, final IOException e){
        this.callback=callback;
        this.call=call;
        this.e=e;
    }
    @Override
    public void run() {
        if (call.isCanceled()) {
            callback.callback.onCancel();
        } else {
            callback.callback.onFailure(e.toString());
        }
    }
}
