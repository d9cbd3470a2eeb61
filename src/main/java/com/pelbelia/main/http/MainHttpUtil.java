/*
 * Sends GET requests to sUrl, one path segment per endpoint with optional query pairs, through one
 * shared OkHttpClient. Each request carries a tag, so cancel can stop queued and running calls by
 * that tag.
 */
package com.pelbelia.main.http;

import com.pelbelia.common.http.HttpCallback;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MainHttpUtil {
    /**
     * The API server's address; by default the stub server of stubs/ on this machine.
     */
    public static String sUrl = "http://127.0.0.1:8088/";
    /**
     * A single client means one dispatcher, so cancel sees every call made here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * params are name/value pairs: goTx("o1", "7", cb) builds .../goTx?openId=o1&id=7. An odd
     * count throws ArrayIndexOutOfBoundsException at params[i + 1].
     */
    private static void get(String call, String tag, HttpCallback callback, String... params) {
        HttpUrl.Builder url = HttpUrl.get(sUrl).newBuilder().addPathSegment(call);
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        // enqueue returns at once; the callback runs later on OkHttp's thread.
        CLIENT.newCall(new Request.Builder().url(url.build()).tag(tag).build()).enqueue(callback);
    }

    public static void getMySyAll(HttpCallback callback) {
        get("getMySyAll", "mySyAll", callback);
    }

    public static void loveshistory(HttpCallback callback) {
        get("loveshistory", "loveshistory", callback);
    }

    public static void scoretoloves(String money, HttpCallback callback) {
        get("scoretoloves", "scoretoloves", callback, "money", money);
    }

    public static void queryBindWx(HttpCallback callback) {
        get("queryBindWx", "queryBindWx", callback);
    }

    public static void removeBindWx(HttpCallback callback) {
        get("removeBindWx", "removeBindWx", callback);
    }

    /**
     * Its tag "myTxGo" differs from its path, so cancel must be given "myTxGo".
     */
    public static void goTx(String openId, String id, HttpCallback callback) {
        get("goTx", "myTxGo", callback, "openId", openId, "id", id);
    }

    public static void getYinpiaoList(int type, HttpCallback callback) {
        get("yinpiaoList", "yinpiaoList", callback, "type", String.valueOf(type));
    }

    /**
     * Matches tags with tag.equals, so a null tag throws NullPointerException; each cancelled call
     * reaches its callback's onFailure.
     */
    public static void cancel(String tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
