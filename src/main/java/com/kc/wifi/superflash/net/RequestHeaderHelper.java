package com.kc.wifi.superflash.net;

import default_.strictfp_;

import java.util.Map;
import java.util.Objects;

public class RequestHeaderHelper {

    /**
     * 获取请求header
     *
     * @param request 请求
     * @return 请求builder
     */
    public static strictfp_.abstract_ getCommonHeaders(strictfp_ request, Map<String, Object> headMap) {
        if (request == null) {
            return null;
        }
        strictfp_.abstract_ builder = request.default__4();
        if (headMap != null && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                builder.catch__4(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }
        builder.const__4(request.continue__4(), request.abstract__4());
        return builder;

    }

}
