/*
 * Parses an OkHttp response body into a JsonBean on OkHttp's thread and, when ret is 200, calls
 * onSuccess on the main thread. Failures at the network level and in parsing are only logged, so
 * subclasses hear nothing when a request does not succeed.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * convertResponse runs on OkHttp's thread; onSuccess then runs on the main thread when ret is 200.
 */
public abstract class HttpCallback implements Callback {
    /**
     * Bound to the main looper, so onSuccess always runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * Reads the whole body once as text; a missing "ret" key throws, while a missing "data" leaves
     * code 0, msg null and info empty. For example, data {"code":3,"msg":"m","info":[{"a":1}]}
     * gives code 3, msg "m" and info ["{\"a\":1}"].
     */
    public JsonBean convertResponse(Response response) throws Throwable {
        JSONObject body = new JSONObject(response.body().string());
        JsonBean bean = new JsonBean();
        bean.ret = body.getInt("ret");
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            bean.code = data.optInt("code");
            bean.msg = data.optString("msg");
            JSONArray info = data.optJSONArray("info");
            if (info != null) {
                bean.info = new String[info.length()];
                for (int i = 0; i < info.length(); i++) {
                    // Each item becomes its text form: an object gives its JSON text, which
                    // callers can parse again, and a plain string gives the string itself.
                    bean.info[i] = info.get(i).toString();
                }
            }
        }
        return bean;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            final JsonBean bean = convertResponse(response);
            // Any ret other than 200 (for example 500) is dropped without a log, and onSuccess is
            // not called.
            if (bean != null && bean.ret == 200) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown by onSuccess happens later on the main thread,
                        // outside this try block.
                        onSuccess(bean.code, bean.msg, bean.info);
                    }
                });
            }
        } catch (Throwable e) {
            // Catches parse errors and non-JSON bodies; the request URL is logged with the error,
            // and onSuccess is not called.
            Log.e("HttpCallback", call.request().url() + "", e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Also reached when a call is cancelled, as MainHttpUtil.cancel does.
        Log.e("HttpCallback", call.request().url() + "", e);
    }
}
