/*
 * Main-thread runnable that reports the running byte total and the content length, with done set
 * when its read returned -1. totalBytes is read when the runnable runs, so it may already include
 * later reads.
 */
package app.http.download;

public class ProgressUpdate implements Runnable {
    public final ProgressSource source;
    public final long bytesRead;
    public ProgressUpdate(final ProgressSource source, final long bytesRead) {
        this.source=source;
        this.bytesRead=bytesRead;
    }
    @Override
    public void run() {
     source.body.listener.onProgress(source.totalBytes, source.body.responseBody.contentLength(), bytesRead == -1);
    }
}
