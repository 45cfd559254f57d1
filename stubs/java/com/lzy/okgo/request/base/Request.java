// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): collects params and runs the call
// on OkHttp's worker, delivering results on the main thread. Only the members this app calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Setters fill fields that a subclass's generateRequest reads when execute builds the call. A
 * network failure gives code -1; a conversion that throws gives an error carrying the HTTP status,
 * and the raw response is closed either way before delivery.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> files = new LinkedHashMap<>();
    protected boolean isMultipart;
    protected JSONObject json;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upJson(JSONObject json) {
        this.json = json;
        return (R) this;
    }

    /** The OkHttp request this request stands for. */
    protected abstract okhttp3.Request generateRequest();

    /** onStart here; the call on OkHttp's worker; onSuccess/onError then onFinish on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        OkGo.getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(-1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    response = Response.success(raw.code(), callback.convertResponse(raw));
                } catch (Throwable t) {
                    response = Response.error(raw.code(), t);
                } finally {
                    raw.close();
                }
                deliver(callback, response);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
