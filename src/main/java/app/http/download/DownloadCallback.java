/*
 * Abstract listener for one download's lifecycle; DownloadManager and its notifiers call these
 * methods on the main thread.
 */
package app.http.download;

public abstract class DownloadCallback {
    public abstract void onProgress(long progress,long total, boolean done);
    public abstract void onSuccess(String path);

    public abstract void onCancel();
    public abstract void onStart();
    public abstract void onFailure(String errorMessage);

}
