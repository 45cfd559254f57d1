/*
 * Static helpers that start OkGo requests: GET and form POST with string parameters, a multipart
 * file upload, a POST with a JSON body, and a bitmap GET. Each one passes the tag and the callback
 * straight to OkGo, which delivers the result through that callback. The JSON variants rely on
 * JsonCallback to parse the response body.
 */
package com.sollevel.common.net;

import android.graphics.Bitmap;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.sollevel.common.okgo.JsonCallback;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class OkUtil {

    public static <T> void getRequets(String url, Object tag, Map<String, String> params, JsonCallback<T> callback) {
        Log.d("OkGoUtil", "method get");
        // The string parameters are sent as the query string.
        OkGo.<T>get(url).tag(tag).params(params).execute(callback);
    }

    public static <T> void postRequest(String url, Object tag, Map<String, String> params, JsonCallback<T> callback) {
        Log.d("OkGoUtil", "method post");
        OkGo.<T>post(url).tag(tag).params(params).execute(callback);
    }

    public static void uploadFile(String url, Object tag, String pk, File file, Map<String, String> params, StringCallback callback) {
        // The file goes under the part name pk, next to the plain parameters, and
        // isMultipart(true) forces a multipart body.
        OkGo.<String>post(url).tag(tag) .params(pk,file).params(params).isMultipart(true).execute(callback);
    }

    public static <T> void postRequestJson(String url, Object tag, JSONObject jsb, JsonCallback<T> callback) {
        Log.d("OkGoUtil", "method post");
        OkGo.<T>post(url).tag(tag).upJson(jsb).execute(callback);
    }
    //请求图片 子线程请求
    public static void bitmapQingQiu(String path, BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.<Bitmap>get(path).execute(callback);

            }
        }).start();
    }


}
