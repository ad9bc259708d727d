/*
 * OkHttp interceptor that adds the headers from headMap to each request through
 * RequestHeaderHelper. It reads the whole response body into a string and returns a copy of the
 * response with a new body built from that string.
 */
package com.kc.wifi.superflash.net;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements Interceptor {
    public static String TAG = "okhttp";
    public Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> maps) {
        headMap = maps;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(RequestHeaderHelper.getCommonHeaders(chain.request(), headMap).build());
        String bodyText = "";
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the body, which is why it is rebuilt below; a body that is not
                // JSON only prints a stack trace.
                String response_body = body.string();
                bodyText = response_body;
                try {
                    new JSONObject(response_body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Response.Builder responseBuilder = response.newBuilder();
        // The null media type leaves the new body without a content type; a response with no body
        // gets an empty string.
        responseBuilder.body(ResponseBody.create(null, bodyText));
        return responseBuilder.build();
    }
}
