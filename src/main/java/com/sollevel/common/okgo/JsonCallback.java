/*
 * OkGo callback base that turns a response into T by handing it to JsonConvert. The target type
 * comes from the type field, the clazz field, or the subclass's generic argument, in that order.
 * Errors are logged according to the kind of exception.
 */
package com.sollevel.common.okgo;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

/**
 * 描述：json的回调，用于解析响应
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        // The type field caches the resolved Type, so reflection runs only for the first response;
        // a set clazz is used directly and is never cached.
        if (type == null) {
            if (clazz == null) {
                // 如果没有指定Json的解析类型，则获取继承父类(选中类型)的的Type参数,解决泛型丢失问题
                Type genType = getClass().getGenericSuperclass();
                // This needs a subclass with a concrete argument: new
                // JsonCallback<ResponseBean<User>>() {} yields ResponseBean<User>, while a raw
                // subclass makes the cast fail.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
        }
        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        if (response.getException() instanceof SocketTimeoutException){
            Log.d("JsonCallback", "请求超时");
        }else if (response.getException() instanceof SocketException){
            Log.d("JsonCallback", "服务器异常");
        }else if (response.getException() instanceof MyException){
            MyException myException = (MyException) response.getException();
            int errorCode = myException.getErrorBean().code;

        }

    }
}
