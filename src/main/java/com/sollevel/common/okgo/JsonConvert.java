/*
 * Turns an OkHttp response body into a T with Gson through Convert, using a Type kept from
 * construction so generic types survive erasure. convertResponse reads the body into a string and
 * closes the response before parsing. A body that fails to parse, or that parses to null, is
 * reread leniently by readLenient and thrown as MyException carrying its code, msg and raw data.
 */
package com.sollevel.common.okgo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把回复体解析成 T（Class 或 ParameterizedType 均可）
 */
public class JsonConvert<T> {

    private Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.type = clazz;
    }

    public T convertResponse(Response response) throws Throwable {
        String json;
        try {
            json = response.body().string();
        } finally {
            response.close();
        }
        T result;
        try {
            // Only JSON syntax, state and number errors are converted; other exceptions from
            // Convert propagate unchanged.
            result = Convert.fromJson(new JsonReader(new StringReader(json)), type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new MyException(readLenient(json));
        }
        if (result == null) {
            // 空回复
            throw new MyException(readLenient(json));
        }
        return result;
    }

    /**
     * 宽松读取：有 code/msg 就取出，data 保留为 JSON 文本
     */
    private static BaseResponseBean readLenient(String json) {
        BaseResponseBean bean = new BaseResponseBean();
        try {
            // Fields are read one by one: {"code":1,"msg":"x","data":[2]} gives code 1, msg x and
            // data "[2]". A body that is not an object, or a non-numeric code, stops reading and
            // keeps what was already set.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            if (object.has("code")) {
                bean.code = object.get("code").getAsInt();
            }
            JsonElement msg = object.get("msg");
            if (msg != null && !msg.isJsonNull()) {
                bean.msg = msg.getAsString();
            }
            JsonElement data = object.get("data");
            if (data != null && !data.isJsonNull()) {
                bean.data = data.toString();
            }
        } catch (RuntimeException e) {
            // 不是 JSON 对象：保留已读到的部分
        }
        return bean;
    }
}
