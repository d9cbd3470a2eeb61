// Stand-in for the app's API server (not available here): one user's coins, love vouchers, logs,
// yinpiao records and WeChat binding, read from a seed file and kept in memory. Every answer is the
// envelope {"ret":200,"msg":"","data":...} computed from that state.
// Run: java -cp <classes and Gson> com.pelbelia.stub.ApiServer stubs/seed.json [port, default 8088]
package com.pelbelia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApiServer implements HttpHandler {
    private static final int COINS_PER_LOVE = 10000;
    private final JsonObject state;

    private ApiServer(String seed) {
        state = JsonParser.parseString(seed).getAsJsonObject();
    }

    public static HttpServer start(String seed, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ApiServer(seed));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        HttpServer server = start(seed, args.length > 1 ? Integer.parseInt(args[1]) : 8088);
        System.out.println("API server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonElement data;
        synchronized (state) {
            data = answer(path.substring(path.lastIndexOf('/') + 1), query);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ret", data == null ? 404 : 200);
        envelope.addProperty("msg", data == null ? "unknown call " + path : "");
        envelope.add("data", data);
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String call, Map<String, String> query) {
        String openId = state.get("openId").getAsString();
        switch (call) {
            case "getMySyAll":
                JsonObject all = new JsonObject();
                all.add("usableLoves", state.get("usableLoves"));
                all.add("starlight", state.get("starlight"));
                all.add("source_log", state.get("source_log"));
                return all;
            case "loveshistory":
                return result(0, "", state.getAsJsonArray("flowing"));
            case "scoretoloves":
                return scoreToLoves(query.get("money"));
            case "queryBindWx":
                JsonObject bind = new JsonObject();
                bind.addProperty("is_bind", !openId.isEmpty());
                return bind;
            case "removeBindWx":
                if (openId.isEmpty()) return result(1001, "未绑定微信", new JsonArray());
                state.addProperty("openId", "");
                return result(0, "解绑成功", new JsonArray());
            case "goTx":
                String code = query.get("openId");
                if (code == null || code.isEmpty()) return result(1001, "请先授权微信", new JsonArray());
                if (query.getOrDefault("id", "").isEmpty()) return result(1002, "提现金额有误", new JsonArray());
                state.getAsJsonArray("withdrawals").add(record("提现", query.get("id")));
                state.addProperty("openId", code);
                return result(0, "提现申请已提交", new JsonArray());
            case "yinpiaoList":
                JsonArray list = new JsonArray();
                for (JsonElement item : state.getAsJsonArray("yinpiao")) {
                    if (item.getAsJsonObject().get("type").getAsString().equals(query.get("type"))) list.add(item);
                }
                return result(0, "", list);
            default:
                return null;
        }
    }

    private JsonObject scoreToLoves(String money) {
        long coins;
        try {
            coins = Long.parseLong(money);
        } catch (NumberFormatException e) {
            coins = 0;
        }
        if (coins <= 0) return result(1001, "兑换金额有误", new JsonArray());
        long starlight = state.get("starlight").getAsLong();
        if (coins > starlight) return result(1002, "金币不足，无法兑换", new JsonArray());
        double loves = (double) coins / COINS_PER_LOVE;
        state.addProperty("starlight", starlight - coins);
        state.addProperty("usableLoves", state.get("usableLoves").getAsDouble() + loves);
        JsonArray flowing = new JsonArray();
        flowing.add(record("兑换爱心购物券" + loves + "元", "-" + coins));
        flowing.addAll(state.getAsJsonArray("flowing"));
        state.add("flowing", flowing);
        JsonArray info = new JsonArray();
        JsonObject ok = new JsonObject();
        ok.addProperty("result", 1);
        info.add(ok);
        return result(0, "兑换成功", info);
    }

    private static JsonObject record(String title, String num) {
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("num", num);
        record.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return record;
    }

    private static JsonObject result(int code, String msg, JsonArray info) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        data.add("info", info);
        return data;
    }
}
