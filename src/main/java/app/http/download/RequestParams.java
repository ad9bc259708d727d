/*
 * Mutable holder for one download's settings, filled by DownloadManager's fluent setters and read
 * once in execute. Headers have no setter and are applied only if the public field is assigned a
 * non-empty map; a null tag makes execute key the call by its URL.
 */
package app.http.download;

import java.util.Map;

public class RequestParams {
     public String url;
     public DownloadCallback callback;
     public Map<String, String> headers;
     public Object tag;
     public String filePath;

    public RequestParams() {
    }

    public String getFilePath() {
        return filePath;
    }



    public DownloadCallback getCallback() {
        return callback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }



    public void setUrl(String url) {
        this.url = url;
    }


    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }



    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
