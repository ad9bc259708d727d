package com.kc.wifi.superflash.net;

import default_.private_;
import default_.switch_;
import default_.synchronized_;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements private_ {
    public static String TAG = "okhttp";
    public Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> maps) {
        headMap = maps;
    }

    @Override
    public switch_ intercept(private_.abstract_ chain) throws IOException {
        switch_ response = chain.assert__3(RequestHeaderHelper.getCommonHeaders(chain.abstract__4(), headMap).assert__3());
        String random_action = "";
        if (response != null) {
            synchronized_ body = response.abstract__4();
            if (body != null) {
                String response_body = body.string();
                random_action = response_body;
                try {
                    new JSONObject(response_body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        switch_.abstract_ responseBuilder = response.h();
        responseBuilder.assert__3(synchronized_.create(null, random_action));
        return responseBuilder.break__3();
    }
}
