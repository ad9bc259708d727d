/*
 * Configures and starts one HTTP GET download through a fluent chain: getInstance makes a fresh
 * manager, setUrl, setTag and setFilePath fill its RequestParams, and setCallback stores the
 * callback and immediately calls execute. execute builds an OkHttp client whose interceptor wraps
 * the response body for progress reporting. It posts onStart to the main thread, records the call
 * in the static tasks map under its tag, and enqueues it with a ResponseCallback that writes the
 * file. cancel looks up that same map, so the key used to start a download is the key needed to
 * stop it.
 */
package app.http.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    public static final String TAG = "assert";

    public static String getTag() {
        return TAG;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Handler on the main looper; start, success, failure and cancel callbacks are posted through
     * it, so listeners run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void prepareFile(String path){
        createFile(path);
    }

    /**
     * Cancels the call stored under tag and drops its entry; an empty map, an unknown tag or a
     * null call does nothing, and any exception is swallowed. The cancelled call then ends in
     * ResponseCallback, where FailureNotifier reports onCancel once call.isCanceled() is true.
     */
    public static void cancel(Object tag){
        try{
            if(tasks!=null&&tasks.size()>0){
                if(tasks.containsKey(tag)){
                    Call call=tasks.get(tag);
                    if(call!=null){
                        if(!call.isCanceled()){
                            call.cancel();
                        }
                        tasks.remove(tag);
                    }
                }
            }
        }catch (Exception we){

        }

    }

    public static void createFile(String filePath) {
        // The directory is everything up to and including the last '/', e.g. "/sdcard/a/b.apk"
        // gives "/sdcard/a/"; with no '/', lastIndexOf returns -1 and the prefix is empty.
        File dir = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1));
        File file = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static OkHttpClient.Builder newClientBuilder() {
        // certificate and host name checks use the platform defaults
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three limits are 30 seconds; OkHttp applies the read timeout to each read, so a long
        // download keeps going while bytes keep arriving.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        return builder;
    }




    /**
     * Calls keyed by tag, or by URL when no tag is set; a second download under the same key
     * replaces the map entry, so cancel by that key reaches only the latest call.
     */
    public static HashMap<Object, Call> tasks = new HashMap<>();
    public RequestParams request;
    public DownloadCallback defaultCallback = new DownloadCallback() {
        @Override
        public void onProgress(long progress,long total, boolean done) {

        }

        @Override
        public void onSuccess(String path) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(String errorMsg) {

        }
    };

    public DownloadManager() {
        request = new RequestParams();
    }
    public static DownloadManager instance = null;

    /**
     * Builds a new manager on every call and also stores it in the static field, so each download
     * gets its own RequestParams.
     */
    public static DownloadManager getInstance() {
        instance = new DownloadManager();
        return instance;
    }



    public DownloadManager setUrl(String url) {
        request.setUrl(url);
        return this;
    }



    /**
     * Substitutes the no-op default for a null callback and starts the download at once, so this
     * must be the last call in the chain, after URL, tag and file path.
     */
    public void setCallback(DownloadCallback callback) {
        if (callback == null) {
            callback = defaultCallback;
        }
        request.setCallback(callback);
        execute();
    }

    public final void execute() {
        if (request == null) {
            throw new NullPointerException("OkhttpRequestModel初始化失败");
        }
        final String url = request.getUrl();
        Object tag = request.getTag();
        // Without an explicit tag the URL becomes the key in tasks, so cancel(url) stops this
        // download.
        if (tag == null) {
            tag = url;
        }
        final Map<String, String> heads = request.getHeaders();
        final String filePath=request.getFilePath();

        final DownloadCallback callback = request.getCallback();
        OkHttpClient.Builder builder = newClientBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Headers are added only for a non-empty map; addHeader keeps repeated names rather than
        // replacing them.
        if (heads != null && heads.size() > 0) {
            Set<String> keys = heads.keySet();
            for (String key : keys) {
                requestBuilder.addHeader(key, heads.get(key));
            }
        }
        // Swapping in a ProgressResponseBody makes every read ResponseCallback performs on the
        // body pass through ProgressSource and emit onProgress.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), callback))
                        .build();
            }
        });

        // onStart is posted before the call is enqueued, and all callbacks go through the main
        // looper, so it runs ahead of any progress or result callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        OkHttpClient client = builder.build();
        requestBuilder.get();
        Request request = requestBuilder.build();
        Call downloadCall = client.newCall(request);
        // The call is registered before enqueue, so cancel can find it as soon as execute returns.
        tasks.put(tag, downloadCall);
        downloadCall.enqueue(new ResponseCallback(this, callback, filePath));
    }

    public DownloadManager setTag(Object tag) {
        request.setTag(tag);
        return this;
    }

    public DownloadManager setFilePath(String filePath) {
        request.setFilePath(filePath);
        return this;
    }
}
