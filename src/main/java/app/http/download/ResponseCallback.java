/*
 * OkHttp callback that runs on OkHttp's background thread. On a response it creates the target
 * file, copies the body into it in 2 KB chunks, and posts SuccessNotifier or ExceptionNotifier to
 * the main handler. On a transport failure it logs and posts FailureNotifier. Each notifier
 * reaches the caller's listener through the callback field.
 */
package app.http.download;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseCallback implements Callback {
    public final DownloadCallback callback;
    public final String filePath;

    public ResponseCallback(DownloadManager downloadManager, DownloadCallback callback, String filePath) {
        this.callback = callback;
        this.filePath=filePath;
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final byte[]buffer = new byte[2 * 1024];
        DownloadManager.prepareFile(filePath);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // A non-2xx status becomes an IOException, so the listener gets onFailure through
            // ExceptionNotifier, e.g. "java.io.IOException: HTTP 404".
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            in = response.body().byteStream();
            final File file=new File(filePath);
            out=new FileOutputStream(file);
            int n = 0;
            // Each read here pulls bytes through ProgressSource, so every chunk also posts an
            // onProgress update.
            while (-1 != (n = in.read(buffer))) {
                out.write(buffer, 0, n);
            }
            out.flush();
            // Success is posted only after the whole body is written and flushed.
            DownloadManager.getHandler().post(new SuccessNotifier(this));
        } catch (final Exception e) {
            DownloadManager.getHandler().post(new ExceptionNotifier(this,e));
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(DownloadManager.getTag(), "onFailure:" + e.toString());
        DownloadManager.getHandler().post(new FailureNotifier(this,call, e));
    }


}
