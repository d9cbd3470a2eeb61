/*
 * Runs the screens under Robolectric against a local API server started from stubs/seed.json,
 * pointing MainHttpUtil at it per test. Because replies come back on OkHttp's thread and onSuccess
 * is posted to the main looper, tests poll with waitFor, which also idles that looper. Server
 * state persists within a test, so repeated actions see earlier changes.
 */
package com.pelbelia.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.activity.*;
import com.pelbelia.main.adapter.MySyAdapter2;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.wxapi.WXEntryActivity;
import com.pelbelia.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private HttpServer server;

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time so
     * posted onSuccess calls run; it fails if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The replace needs the seed to contain exactly "openId": "" with that spacing; otherwise the
     * openId stays empty.
     */
    private void startServer(String openId) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        server = ApiServer.start(seed.replace("\"openId\": \"\"", "\"openId\": \"" + openId + "\""), 0);
        // Uses the port the server actually bound, so each test talks to its own server.
        MainHttpUtil.sUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Null when a test did not start a server.
        if (server != null) server.stop(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * -1 means no adapter yet, which differs from an empty list at 0.
     */
    private static int rows(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Builds and runs, up to resume, the activity named by the next started intent, passing that
     * intent on; it throws if nothing was started.
     */
    private static Activity started(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void httpCallbackReadsTheEnvelopeOnlyWhenRetIs200() throws Exception {
        List<String> got = new ArrayList<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                got.add(code + msg + String.join(",", info));
            }
        };
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        // The ret 500 body must give nothing, and the ret 200 body must give one call.
        for (String body : new String[]{"{\"ret\":500,\"data\":{\"code\":0}}",
                "{\"ret\":200,\"data\":{\"code\":3,\"msg\":\"m\",\"info\":[{\"a\":1},{\"b\":2}]}}"}) {
            // Calls onResponse directly on the test thread, so no network is used.
            callback.onResponse(new OkHttpClient().newCall(request), new Response.Builder().request(request)
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, body)).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // code 3, msg "m" and each info object's JSON text joined by commas.
        assertEquals("[3m{\"a\":1},{\"b\":2}]", got.toString());
    }

    @Test
    public void earningsScreenLoadsTabsDialogAndOpensExchange() throws Exception {
        startServer("");
        // Only created, not started, so clicking exchange must start nothing before data has
        // loaded.
        ActivityController<MySyActivity> controller = Robolectric.buildActivity(MySyActivity.class).create();
        MySyActivity activity = controller.get();
        View list = activity.findViewById(R.id.jlList);
        activity.findViewById(R.id.goTxBut).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Starting and resuming triggers the fetch that fills the list.
        controller.start().resume().visible();
        waitFor(() -> rows(list) == 2);
        // Values come from the seed data served by the local server.
        assertEquals("12.0 1200000", text(activity, R.id.dqXgNum) + " " + text(activity, R.id.xgPrice));
        assertTrue(text(activity, R.id.dhBlText).contains("10000金币=1元"));
        // Switching to the second tab shows the other list, which has one row.
        activity.findViewById(R.id.layout2).performClick();
        waitFor(() -> rows(list) == 1);
        activity.findViewById(R.id.sySmBut).performClick();
        // The info dialog must close on its button.
        ShadowDialog.getLatestDialog().findViewById(R.id.knowBut).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.goTxBut).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTxDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The exchange screen receives the total and the rate as extras.
        assertEquals(1200000d, intent.getDoubleExtra("allMoney", 0), 0);
        assertEquals("12.0", intent.getStringExtra("ke"));
        // After an exchange the refetch on resume shows the new flow row.
        new URL(MainHttpUtil.sUrl + "scoretoloves?money=10000").openStream().close();
        controller.pause().resume();
        waitFor(() -> rows(list) == 2);
        // The back button must finish the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the exchange screen with fixed extras. layout gives the list real size, so view
     * holders exist before a tile is clicked; a tile of -1 chooses none.
     */
    private static MyTxDetailActivity exchangeScreen(int tile) {
        Intent intent = new Intent().putExtra("allMoney", 1200000d).putExtra("ke", "12.0");
        MyTxDetailActivity activity = Robolectric.buildActivity(MyTxDetailActivity.class, intent).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.txList);
        tiles.layout(0, 0, 1000, 1000);
        if (tile >= 0) tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        return activity;
    }

    @Test
    public void exchangeOpensSuccessThenFailWhenCoinsRunOut() throws Exception {
        startServer("");
        MyTxDetailActivity activity = exchangeScreen(-1);
        assertEquals("1200000.0 12.0", text(activity, R.id.userAllXgPrice) + " " + text(activity, R.id.dqXgNum));
        // The seed offers four tiles.
        assertEquals(4, rows(activity.findViewById(R.id.txList)));
        activity.findViewById(R.id.sySmBut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.knowBut).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The exchange button stays hidden until a tile is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.txBut).getVisibility());
        // The same server is used twice: the first exchange of tile 3 succeeds, and the second
        // runs out of coins and opens the failure screen.
        for (Class<?> result : new Class<?>[]{MyTxSuccessActivity.class, MyTxFailActivity.class}) {
            MyTxDetailActivity screen = exchangeScreen(3);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.txBut).getVisibility());
            screen.findViewById(R.id.txBut).performClick();
            waitFor(screen::isFinishing);
            Activity next = started(screen);
            assertEquals(result, next.getClass());
            // The failure screen shows the server's message as its "msg" extra.
            if (result == MyTxFailActivity.class) assertEquals("金币不足，无法兑换", text(next, R.id.tv_msg));
        }
    }

    @Test
    public void boundWeChatShowsUnbindWhichHidesIt() throws Exception {
        startServer("openid-1");
        MyTxDetailActivity activity = exchangeScreen(-1);
        // The unbind button appears once the bind query answers with the seeded openId.
        waitFor(() -> activity.findViewById(R.id.unBindBut).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.unBindBut).performClick();
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful unbind the button becomes invisible, not gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.unBindBut).getVisibility());
    }

    @Test
    public void weChatCodeWithdrawsTheChosenTile() throws Exception {
        startServer("");
        // state is left null, so WXEntryActivity takes the non-shop branch; errCode is left at its
        // default of 0, which the test relies on matching ERR_OK.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        exchangeScreen(-1);
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // With no tile chosen, the code only produces a prompt toast.
        assertEquals("请先选择提现金额!", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        MyTxDetailActivity activity = exchangeScreen(0);
        // Opening a new screen shows no toast, because LiveDataBus does not replay the earlier
        // code to a new observer.
        assertEquals(shown, ShadowToast.shownToastCount());
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // With tile 0 chosen, the code leads to a withdrawal, and the screen finishes.
        waitFor(activity::isFinishing);
        assertEquals("已提交!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yinpiaoPagesListTheirTypeAndSwapTabs() throws Exception {
        startServer("");
        MyYinpiaoActivity activity = Robolectric.buildActivity(MyYinpiaoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        // Both pages must exist and each must show its one record, fetched with its own type.
        waitFor(() -> pager.getChildCount() == 2 && rows(pager.getChildAt(0)) == 1 && rows(pager.getChildAt(1)) == 1);
        for (int page = 0; page < 2; page++) {
            MySyAdapter2 adapter = (MySyAdapter2) ((RecyclerView) pager.getChildAt(page)).getAdapter();
            // Each page's title shows that its records match its type.
            assertEquals(page == 0 ? "直播收到音票" : "音票兑换", adapter.getData().get(0).getTitle());
        }
        TextView tab1 = activity.findViewById(R.id.tab1);
        pager.setCurrentItem(1);
        // Moving to page 1 greys the first tab and shows the second tab's underline.
        assertEquals(Color.parseColor("#999999"), tab1.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.botView2).getVisibility());
        tab1.performClick();
        // Clicking a tab selects its page.
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.goTxBut).performClick();
        // The exchange button opens the yinpiao exchange screen.
        assertEquals(YinpiaoDuihuanActivity.class, started(activity).getClass());
        activity.findViewById(R.id.btn_back).performClick();
        // Back finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
