/*
 * Response body wrapper that keeps the original's length and type but feeds its bytes through a
 * ProgressSource. That source reports progress to the listener through the main-thread handler
 * field. DownloadManager's interceptor installs the wrapper, and ResponseCallback reads from it.
 */
package app.http.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody responseBody;
    public final DownloadCallback listener;
    public BufferedSource cachedSource;
    public Handler mainHandler=new Handler(Looper.getMainLooper());
    public ProgressResponseBody(ResponseBody responseBody, DownloadCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override

    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one stream
        // and one byte count.
        if (cachedSource == null) {

            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }

        return cachedSource;
    }

    public final Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }

}
