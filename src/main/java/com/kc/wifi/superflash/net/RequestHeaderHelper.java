/*
 * Copies a request into a builder with the headers from a map added, for the caller to build and
 * send.
 */
package com.kc.wifi.superflash.net;

import okhttp3.Request;

import java.util.Map;
import java.util.Objects;

public class RequestHeaderHelper {

    /**
     * 获取请求header
     *
     * @param request 请求
     * @return 请求builder
     */
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {
        if (request == null) {
            return null;
        }
        Request.Builder builder = request.newBuilder();
        if (headMap != null && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                // addHeader appends, so a name already on the request gets a second value; a null
                // or empty map adds nothing, and a null value makes requireNonNull throw.
                builder.addHeader(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }
        builder.method(request.method(), request.body());
        return builder;

    }

}
