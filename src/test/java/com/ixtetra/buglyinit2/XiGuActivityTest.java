/*
 * Drives XiGuActivity's game-facing calls (consent, init, login, logout, pay, role and event
 * reports, exit) and checks what reaches the game as UnityPlayer.SENT entries, plus what is
 * written to the log. Each test gets fresh loopback servers and store flags from setUp, and most
 * start with init, which login builds on. Since the calls finish asynchronously, await, click and
 * the polling loops advance the paused main looper in 100 ms steps for up to 15 s of wall time.
 * tearDown stops the login heartbeat and drains pending posts.
 */
package com.ixtetra.buglyinit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lh.cn.NdlhAPI;
import com.lh.ui.analy.AnalyticsHelper;
import com.reyun.tracking.sdk.Tracking;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import loopback.LhServer;

/**
 * The game's SDK calls as Unity's scripts make them on XiGuActivity, through NdlhAPI, the union SDK
 * (com.lh.ndlhapi), OmniSDK's mi channel and the loopback servers, back to UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class XiGuActivityTest {
    /**
     * Every value is text; roleReportsReachOmniSdkAndTheServer later expects this serverId "7" on
     * the server.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\",\"serverId\":\"7\","
            + "\"serverName\":\"s7\",\"roleCreateTime\":\"1700000000\",\"zoneId\":\"2\",\"zoneName\":\"z2\"}";
    /**
     * The numbers test edits this by exact text replacement, so the productId entry must stay
     * written exactly as it is.
     */
    private static final String PAY = "{\"payAmount\":\"600\",\"productQuantity\":\"1\",\"productId\":\"gem60\","
            + "\"productName\":\"gems\",\"productDesc\":\"60 gems\",\"serverId\":\"7\",\"roleId\":\"r1\",\"customInfo\":\"c1\"}";
    private XiGuActivity activity;

    @Before
    public void setUp() {
        // The server and store flags are static and outlive a test instance, so each test resets
        // whatever an earlier test set.
        LhServer.start();
        loopback.OmniServer.start();
        LhServer.setRealNameRefused(false);
        MiCommplatform.setPaidForTest(false);
        // SENT is static; without clearing it, an earlier test's messages could satisfy await.
        UnityPlayer.SENT.clear();
        activity = Robolectric.buildActivity(XiGuActivity.class).setup().get();
    }

    /** The login's analytics heartbeat would outlive the test. */
    @After
    public void tearDown() {
        AnalyticsHelper.stopHeartImm(activity);
        LhServer.setRealNameRefused(false);
        MiCommplatform.setPaidForTest(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Runs the main looper until the game got the message, for at most 15 s, confirming any
     * permission list on the way as the player would; returns the message's body.
     */
    private String await(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Walks a copy, because messages may be added while it loops.
            for (String[] sent : new ArrayList<>(UnityPlayer.SENT)) {
                // Each entry is object, method and body; the first match wins, so an older message
                // with the same method also counts.
                if (sent[1].equals(method)) {
                    return sent[2];
                }
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The permission list can show at any point during a flow, so it is confirmed here
                // as the player would.
                if (dialog.isShowing() && dialog.getClass().getSimpleName().equals("NdPermissionListDialog")) {
                    dialog.findViewById(id("nd_btn_confirm")).performClick();
                }
            }
            // Advances the looper's clock by 100 ms; the short real sleep lets other threads, such
            // as the loopback requests, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The failure message lists the method names that did arrive.
        throw new AssertionError(method + " never came; sent: " + sent());
    }

    private List<String> sent() {
        List<String> methods = new ArrayList<>();
        for (String[] message : new ArrayList<>(UnityPlayer.SENT)) {
            // Every message must target XiGuSDKCallbackWrapper, so any caller of sent() also
            // checks that.
            assertEquals("XiGuSDKCallbackWrapper", message[0]);
            methods.add(message[1]);
        }
        return methods;
    }

    /** OnExtraData as XiGuActivity logs it: "code=<id>-msg=<data>". */
    private List<String> extraData() {
        List<String> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("->OnExtraData的回调")) {
            data.add(item.msg);
        }
        return data;
    }

    /** Clicks the view with that id name on the shown dialog of that class. */
    private Dialog click(String dialogClass, String idName) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getClass().getSimpleName().equals(dialogClass)) {
                    // Only the first matching dialog is clicked; it is returned so the caller can
                    // read its text.
                    dialog.findViewById(id(idName)).performClick();
                    return dialog;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("no " + dialogClass);
    }

    private int id(String name) {
        // A name that is not a resource gives 0, and findViewById then finds no view.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void grantPermissions() {
        // Granting these up front keeps the system permission request out of the way of the flows
        // under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    private void init() throws InterruptedException {
        grantPermissions();
        activity.initXiGuSDK("");
        await("onInitSuccess");
    }

    private JSONObject login() throws Exception {
        init();
        activity.login("QQ");
        return new JSONObject(await("onLoginSuccess"));
    }

    @Test
    public void consentIsAskedOnceThenInitialises() throws Exception {
        grantPermissions();
        activity.showProtocolDialog("");
        // The first call shows the agreement, and confirming it goes on to init.
        Dialog dialog = click("NdProcotolDialog", "nd_btn_confirm_yes");
        assertTrue(((TextView) dialog.findViewById(id("nd_tv_confirm_content"))).getText().toString().startsWith("欢迎来到游戏"));
        await("onInitSuccess");
        UnityPlayer.SENT.clear();
        // Counts the dialogs shown so far, so the loop below checks only the dialogs that appear
        // after this point.
        int shown = ShadowDialog.getShownDialogs().size();

        activity.showProtocolDialog("");
        // Once agreed, a second call answers "true" without showing the agreement again.
        assertEquals("true", await("onProtocolDialogAgree"));
        await("onInitSuccess");
        for (Dialog later : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertTrue(later.getClass().getName(), !later.getClass().getSimpleName().equals("NdProcotolDialog"));
        }
    }

    @Test
    public void initAsksForThePermissionsThenSucceeds() throws Exception {
        // No permissions are granted here, so init shows the permission list first.
        activity.initXiGuSDK("");
        Dialog dialog = click("NdPermissionListDialog", "nd_btn_confirm");
        assertTrue(((TextView) dialog.findViewById(id("nd_tv_confirm_content"))).getText().toString().contains("存储"));
        JSONObject result = new JSONObject(await("onInitSuccess"));
        // In these callbacks code 1 is success and code 0 is failure, as the other tests also
        // assert.
        assertEquals(1, result.getInt("code"));
        assertEquals("1215 1001 18", result.getString("msg"));
    }

    @Test
    public void loginGivesTheAccountTheServerVerified() throws Exception {
        JSONObject result = login();
        assertTrue(result.getString("accountId"), result.getString("accountId").startsWith("jf__18_mi"));
        assertTrue(result.getString("accessToken").length() > 0);
        // The login writes extra data with id 1000 and body 4.
        assertTrue(extraData().toString(), extraData().contains("code=1000-msg=4"));
    }

    @Test
    public void refusedRealNameFailsTheLoginWithAnAlert() throws Exception {
        // With real-name checks refused, the login must fail and show an alert rather than report
        // success.
        LhServer.setRealNameRefused(true);
        init();
        activity.login("WeiXin");
        JSONObject result = new JSONObject(await("onLoginFail"));
        assertEquals(0, result.getInt("code"));
        Dialog alert = click("NdAlertDialog", "nd_btn_confirm");
        assertTrue(((TextView) alert.findViewById(id("nd_tv_alert_content"))).getText().toString().contains("实名认证"));
        assertTrue(!sent().contains("onLoginSuccess"));
    }

    @Test
    public void logoutFinishes() throws Exception {
        login();
        activity.logout("");
        assertEquals(1, new JSONObject(await("onLogoutFinish")).getInt("code"));
    }

    @Test
    public void payEndsUnpaidUnlessTheStoreSaysPaid() throws Exception {
        login();
        activity.pay(PAY);
        // The store stays unpaid by default, so the first pay fails with code 0; the second pay
        // succeeds only after setPaidForTest(true).
        assertEquals(0, new JSONObject(await("onPayFail")).getInt("code"));

        MiCommplatform.setPaidForTest(true);
        activity.pay(PAY);
        assertEquals(1, new JSONObject(await("onPaySuccess")).getInt("code"));
    }

    @Test
    public void payBeforeLoginFailsOnceWithoutAnOrder() throws Exception {
        init();
        // Logging out right after init leaves no account to create an order for.
        NdlhAPI.Logout();
        await("onLogoutFinish");
        UnityPlayer.SENT.clear();
        activity.pay(PAY);
        assertEquals("GetOrder failed!", new JSONObject(await("onPayFail")).getString("msg"));
        // Runs 3 s of looper time, 1 s of real time, then 1 s more, so a late second callback
        // would still land before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one message, a single onPayFail, may have reached the game.
        assertEquals("[onPayFail]", sent().toString());
    }

    @Test
    public void productListComesBackAsExtraData() throws Exception {
        init();
        NdlhAPI.GetProductList();
        long end = System.currentTimeMillis() + 15000;
        // Polls the log until extra data with id 6000 shows, for at most 15 s.
        while (extraData().stream().noneMatch(d -> d.startsWith("code=6000")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String list = extraData().stream().filter(d -> d.startsWith("code=6000")).findFirst().orElse("");
        // Drops the 14-character prefix "code=6000-msg=" and parses the rest as JSON; its first
        // product must be gem60.
        assertTrue(list, new JSONObject(list.substring("code=6000-msg=".length())).getJSONArray("ProductList")
                .getJSONObject(0).getString("ProductId").equals("gem60"));
    }

    @Test
    public void roleReportsReachOmniSdkAndTheServer() throws Exception {
        // Strips "jf__", so an accountId such as "jf__18_mi…" becomes "18_mi…", the key the server
        // and tracking use.
        String account = login().getString("accountId").substring("jf__".length());
        activity.onCreateRole(ROLE);
        activity.onEnterGame(ROLE);
        long end = System.currentTimeMillis() + 15000;
        // Waits until the server has recorded a login for the account and tracking has its
        // register event.
        while ((!LhServer.LOGINS.containsKey(account) || !Tracking.getEvents().contains("register:" + account))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(Tracking.getEvents().toString(), Tracking.getEvents().contains("register:" + account));
        // Reads the server's last entry for the account, which should carry ROLE's serverId "7".
        assertEquals("7", LhServer.LOGINS.get(account).getJSONObject(LhServer.LOGINS.get(account).length() - 1).getString("serverId"));
    }

    @Test
    public void numbersFromTheGameAreTakenLikeTextAndEachFieldKeepsItsOwnValue() throws Exception {
        init();
        // The replacement turns productId into the number 60 and adds productUnitPrice 6 and
        // totalAmount 600 as numbers.
        activity.pay(PAY.replace("\"productId\":\"gem60\"", "\"productId\":60,\"productUnitPrice\":6,\"totalAmount\":600"));
        String payInfo = ShadowLog.getLogsForTag("我的PayInfo").get(0).msg;
        // The pay info logs these values back as text: "60" and "6".
        assertTrue(payInfo, payInfo.contains("\"productId\":\"60\"") && payInfo.contains("\"productUnitPrice\":\"6\""));

        activity.onEnterGame("{\"roleId\":\"r1\",\"roleLevel\":3,\"serverId\":7,\"roleCreateTime\":1700000000,\"zoneId\":2}");
        String role = ShadowLog.getLogsForTag("->直接上报的数据").get(0).msg;
        // The role report keeps its numbers as numbers, unlike the pay info.
        assertTrue(role, role.contains("\"roleLevel\":3") && role.contains("\"serverId\":7"));

        activity.onEvent("{\"eventId\":\"e1\",\"eventDesc\":\"desc\",\"eventBody\":\"body\"}");
        assertTrue(ShadowLog.getLogsForTag("->自定义事件-上报的数据").get(0).msg.contains("\"eventBody\":\"body\""));
        // No account is logged in, so the pay started above ends in onPayFail, which is awaited
        // here.
        await("onPayFail");
    }

    @Test
    public void exitGoesThroughTheChannel() throws Exception {
        init();
        activity.exit("");
        // With the channel's exit, doExit reports code 1.
        assertEquals(1, new JSONObject(await("doExit")).getInt("code"));
    }

    @Test
    public void unionTokenComesBackAsExtraData() throws Exception {
        String token = login().getString("accessToken");
        NdlhAPI.SendMessage("MSG_ID_GET_UNION_TOKEN", "{}");
        long end = System.currentTimeMillis() + 15000;
        while (extraData().stream().noneMatch(d -> d.startsWith("code=1137")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The union token sent back must equal the accessToken that the login returned.
        assertTrue(extraData().toString(), extraData().contains("code=1137-msg={\"unionToken\":\"" + token + "\",\"code\":1,\"msg\":\"\"}"));
    }
}
