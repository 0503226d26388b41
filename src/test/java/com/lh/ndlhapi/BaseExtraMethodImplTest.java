/*
 * Drives NdlhAPI.ExtraMethod by action name and argument list on a Robolectric activity, clicks
 * through the com.lh.ui dialogs those calls open, and checks the Bundles the SDK hands back, which
 * the results list collects in the order they arrive. Tests that need answers from a server start
 * the loopback servers on localhost. They poll with waitFor, which sleeps and also advances the
 * main looper so that replies posted there get delivered. login swaps in an initialised, logged-in
 * XiGuActivity, so later calls run under that game session. settle runs the delayed tasks that a
 * test leaves behind.
 */
package com.lh.ndlhapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.cn.NdlhAPI;
import com.lh.ui.NdlhUi;
import com.lh.ui.r.Res;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game's ExtraMethod calls that open com.lh.ui's screens, from the call to the result. */
@RunWith(RobolectricTestRunner.class)
public class BaseExtraMethodImplTest {
    /**
     * The activity that every call runs against; login replaces it with the game's activity.
     */
    private Activity activity;
    /**
     * Every Bundle passed to the callback, in arrival order, so tests index into it
     * (results.get(1) is the second answer) and a call that answers twice or not at all shifts
     * every later index; JUnit builds a new test instance per method, so it starts empty in each
     * test.
     */
    private final List<Bundle> results = new ArrayList<>();

    @Before
    public void init() {
        // setup() takes the activity through create, start and resume before any dialog is
        // attached to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The UI library gets this activity before any call opens one of its screens.
        NdlhUi.init(activity, "");
    }

    @After
    public void settle() {
        // idleFor moves the clock on and runs tasks posted with delays of up to two seconds, which
        // a plain idle() would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // e.g. the SDK's 1 s login debounce
    }

    /**
     * Wraps the arguments in the ArrayList that ExtraMethod takes and registers results::add as
     * the callback; the idle() afterwards runs whatever the call posted to the main looper, so a
     * dialog shown that way is up when call returns, while network answers still need waitFor.
     */
    private void call(String name, Object... params) {
        // No arguments give an empty, non-null list, unlike the direct call with null further
        // down.
        ArrayList<Object> list = new ArrayList<>(java.util.Arrays.asList(params));
        NdlhAPI.ExtraMethod(activity, name, list, results::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row afresh from the adapter with no view to recycle, so the text reflects the
     * adapter's data at this moment rather than a row view made earlier.
     */
    private static String toggleText(Dialog dialog, int row) {
        ListView list = dialog.findViewById(Res.id.nd_list_permission);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(Res.id.nd_btn_toggle_permission)).getText().toString();
    }

    @Test
    public void privacySettingsListPermissionsAndRefreshAfterTheAppSettings() {
        call("OPEN_PRIVACY_SETTINGS");
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("隐私设置", ((TextView) settings.findViewById(Res.id.nd_tv_dialog_title)).getText().toString());
        settings.findViewById(Res.id.nd_btn_open_privacy_permisson).performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        ListView list = permissions.findViewById(Res.id.nd_list_permission);
        // Two permission rows; row 1 is the one that changes once READ_PHONE_STATE is granted
        // below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("去设置", toggleText(permissions, 1));

        // The row's button starts the app-details settings screen for a result; only the result
        // with request code 999 refreshes the list, as the two onActivityResult calls below check.
        list.getAdapter().getView(1, null, list).findViewById(Res.id.nd_btn_toggle_permission).performClick();
        Intent settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsIntent.getAction());
        // Granting before the result stands for the user switching the permission on in the system
        // settings.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NdlhUi.onActivityResult(activity, 998, Activity.RESULT_OK, null); // another screen's result: no refresh
        assertEquals("去设置", toggleText(permissions, 1));
        NdlhUi.onActivityResult(activity, 999, Activity.RESULT_OK, null);
        assertEquals("已开启", toggleText(permissions, 1));

        // Back closes the permission list, then the settings dialog beneath it; the assert needs
        // both dismissed.
        permissions.findViewById(Res.id.nd_btn_dialog_title_back).performClick();
        settings.findViewById(Res.id.nd_btn_dialog_title_back).performClick();
        assertTrue(!permissions.isShowing() && !settings.isShowing());
    }

    /** Idles the main looper until the loopback server's answer has come back. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms sleep plus 50 ms of looper time, about 15 s: the sleep gives
        // background network threads time, and idleFor runs what they post to the main looper
        // along with any delayed tasks such as countdown ticks.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** NdToast's text, shown in its own layout. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // getLatestToast is null before any toast, so the helper returns null then; the message is
        // read from the toast's own view by its id.
        return toast == null ? null : ((TextView) toast.getView().findViewById(Res.id.nd_tv_toast_message)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void bindThirdPhoneThenQueryAndChangeIt() throws Exception {
        loopback.LhServer.start();
        NdlhUi.setServerApiHost("", "http://localhost:18102"); // the channel config's unisdk_jsdk_host, as SDK init passes it
        // These static fields are the session that the bind requests carry; nanoTime gives each
        // run a distinct account id.
        NdlhAPICreatorbase.s_platfomrId = "1215";
        NdlhAPICreatorbase.s_appId = "1001";
        NdlhAPICreatorbase.s_accountid = "u" + System.nanoTime();
        NdlhAPICreatorbase.s_sessionId = "session";
        NdlhAPICreatorbase.s_accountname = "player";

        call("OPEN_BIND_THIRD_PHONE_DIALOG", "", "");
        // The bind dialog may show after call has returned, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("绑定手机", ((TextView) bind.findViewById(Res.id.nd_tv_dialog_title)).getText().toString());
        // Ten digits: the format toast is checked with no wait, so the number is checked on the
        // click itself.
        type(bind, Res.id.nd_et_mobile_no, "1380013800");
        bind.findViewById(Res.id.nd_btn_send).performClick();
        assertEquals("手机号码格式不正确", toast());
        type(bind, Res.id.nd_et_mobile_no, "13800138000");
        bind.findViewById(Res.id.nd_btn_send).performClick();
        // The wait needs both the code the loopback server recorded for this number and the "sent"
        // toast.
        waitFor(() -> loopback.LhUiServer.sentCode("13800138000") != null && "验证码已发送".equals(toast()));
        Button send = bind.findViewById(Res.id.nd_btn_send);
        // The send button is disabled with a countdown; 59 is also accepted because waitFor's 50
        // ms looper steps may already have run one tick.
        assertTrue(!send.isEnabled() && send.getText().toString().matches("(60|59)秒后重发"));
        type(bind, Res.id.nd_et_verify_code, loopback.LhUiServer.sentCode("13800138000"));
        bind.findViewById(Res.id.nd_btn_confirm).performClick();
        // A correct code gives one Bundle with code 1 and closes the dialog.
        waitFor(() -> results.size() == 1);
        assertEquals(1, results.get(0).getInt("code"));
        assertTrue(!bind.isShowing());

        call("GET_HAS_BIND_THIRD_PHONE_INFO");
        waitFor(() -> results.size() == 2);
        // The second answer carries the bound number under "data".
        assertEquals("13800138000", results.get(1).getString("data"));

        call("OPEN_HAS_BIND_THIRD_PHONE_INFO", "", "");
        // Waits for a showing dialog other than the bind one, which is still the latest until the
        // info dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != bind && ShadowDialog.getLatestDialog().isShowing());
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("13800138000", ((TextView) info.findViewById(Res.id.nd_et_mobile_no)).getText().toString());
        // Yes opens the unbind dialog at once; it sends to the bound number, so nothing is typed
        // before Send.
        info.findViewById(Res.id.nd_ui_tv_confirm_yes).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        unbind.findViewById(Res.id.nd_btn_send).performClick();
        waitFor(() -> loopback.LhUiServer.sentCode("13800138000") != null);
        type(unbind, Res.id.nd_et_verify_code, loopback.LhUiServer.sentCode("13800138000"));
        unbind.findViewById(Res.id.nd_btn_confirm).performClick();
        waitFor(() -> results.size() == 3);
        // Unbinding answers code 5 as the third Bundle, and afterwards a dialog other than bind is
        // showing.
        assertEquals(5, results.get(2).getInt("code"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != bind);
    }

    @Test
    public void verifyDialogAskedForAgainShowsTheNewNumberAndTips() {
        // instance is asked for twice while the first dialog is still showing; the one returned
        // the second time must show the second call's number and tips, and its reward layout must
        // be visible.
        com.lh.ui.mvp.view.NdBindPhoneVerifyDialog first = com.lh.ui.mvp.view.NdBindPhoneVerifyDialog.instance(activity, null, "13800138000", "奖励一", "", 1, false);
        first.show();
        com.lh.ui.mvp.view.NdBindPhoneVerifyDialog again = com.lh.ui.mvp.view.NdBindPhoneVerifyDialog.instance(activity, null, "13900139000", "奖励二", "", 0, false);
        again.show();
        assertEquals("13900139000", again.getMobileNo());
        assertEquals("奖励二", ((TextView) again.findViewById(Res.id.nd_reward_tips)).getText().toString());
        assertEquals(android.view.View.VISIBLE, again.findViewById(Res.id.nd_reward_layout).getVisibility());
        again.closeDialog();
    }

    @Test
    public void alertAndSecuredPreferences() {
        // One argument, the alert text; confirming it gives exactly one answer.
        call("OPEN_ALERT_DIALOG", "网络异常，请稍后再试");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("网络异常，请稍后再试", ((TextView) alert.findViewById(Res.id.nd_tv_alert_content)).getText().toString());
        alert.findViewById(Res.id.nd_btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());

        call("SHARE_PREFERENCE_SECURED_PUT", "game_setting", "PREF_KEY_HAS_SHOW_PROTOCOL", true);
        // With three arguments the GET adds nothing, so results still holds only the alert's
        // answer.
        call("SHARE_PREFERENCE_SECURED_GET", "game_setting", "PREF_KEY_HAS_SHOW_PROTOCOL", false); // no encrypt flag: no answer
        assertEquals(1, results.size());
        // With a fourth argument the GET answers, and "val" is the true stored by the PUT, not the
        // false passed as the third argument.
        call("SHARE_PREFERENCE_SECURED_GET", "game_setting", "PREF_KEY_HAS_SHOW_PROTOCOL", false, false);
        assertTrue(results.get(1).getBoolean("val"));
    }

    /** The game's SDK init and QQ login on XiGuActivity against the loopback servers; calls then go to the game. */
    private void login() throws Exception {
        loopback.LhServer.start();
        loopback.OmniServer.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // SENT is static, so messages left by an earlier test would satisfy the anyMatch waits
        // below at once.
        com.unity3d.player.UnityPlayer.SENT.clear();
        com.ixtetra.buglyinit2.XiGuActivity game = Robolectric.buildActivity(com.ixtetra.buglyinit2.XiGuActivity.class).setup().get();
        game.initXiGuSDK("");
        // The second element of each sent message is matched against the callback name.
        waitFor(() -> com.unity3d.player.UnityPlayer.SENT.stream().anyMatch(m -> m[1].equals("onInitSuccess")));
        game.login("QQ");
        waitFor(() -> com.unity3d.player.UnityPlayer.SENT.stream().anyMatch(m -> m[1].equals("onLoginSuccess")));
        // From here on, call and ExtraMethod run against the logged-in game activity.
        activity = game;
    }

    @Test
    public void bindNdAccountByPhoneAndOneTimeTokenAfterLogin() throws Exception {
        login();
        call("BIND_99_ACCOUNT");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.lh.ui.mvp.view.NdBindAccountByPhoneDialog);
        Dialog bind = ShadowDialog.getLatestDialog();
        // Sending with an empty number is refused with a toast checked without waiting.
        bind.findViewById(Res.id.nd_btn_send).performClick();
        assertEquals("请输入手机号码", toast());
        type(bind, Res.id.nd_et_mobile_no, "13900139000");
        bind.findViewById(Res.id.nd_btn_send).performClick();
        waitFor(() -> loopback.LhUiServer.sentCode("13900139000") != null);
        type(bind, Res.id.nd_et_verify_code, loopback.LhUiServer.sentCode("13900139000"));
        bind.findViewById(Res.id.nd_btn_confirm).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getInt("result"));
        // The number comes back masked: "13900139000" keeps its first 3 and last 2 digits with 6
        // stars between, "139******00".
        assertEquals("139******00", results.get(0).getString("number"));

        // Later answers are indexed from before, so the test does not depend on how many Bundles
        // the bind produced.
        int before = results.size();
        call("CHECK_BIND_99_ACCOUNT");
        waitFor(() -> results.size() == before + 1);
        assertTrue(results.get(before).getBoolean("hasBind"));

        // The refusal arrives during ExtraMethod itself, with no idle, as Bundle before+1.
        NdlhAPI.ExtraMethod(activity, "GET_ONETIME_TOKEN", null, results::add); // no params: refused at once
        assertEquals(-1, results.get(before + 1).getInt("result"));
        call("GET_ONETIME_TOKEN", "7", "s7", "r1", "u1", "sign1", "sign2", "hero");
        waitFor(() -> results.size() == before + 3);
        String token = results.get(before + 2).getString("oneTimeToken");
        // The loopback server maps each one-time token it issued to an account id, which must be
        // the logged-in account's.
        assertEquals(loopback.LhUiServer.ONE_TIME.get(token), NdlhAPICreatorbase.getAccountId());
    }

    @Test
    public void serverListAndActivityUrlAfterLogin() throws Exception {
        login();
        call("GET_SERVER_LIST", "7", "101,102", "");
        waitFor(() -> results.size() == 1);
        assertEquals(1, results.get(0).getInt("result"));
        // "data" is a JSON string; its list has two entries, one for each of the ids "101,102".
        assertEquals(2, new org.json.JSONObject(results.get(0).getString("data")).getJSONArray("list").length());

        call("GET_ACTIVITY_URL", "u1", "act9", "acc", "z1", "7", "s7", "r1", "hero", "sig1", "sig2");
        waitFor(() -> results.size() == 2);
        // The URL is built on the host passed to setServerApiHost plus /activity/ and the activity
        // id.
        assertEquals("http://localhost:18102/activity/act9", results.get(1).getString("url"));
        // A JWT has three dot-separated parts; the dot is escaped because split takes a regex.
        assertEquals(3, results.get(1).getString("jwtToken").split("\\.").length);
        call("GET_ACTIVITY_URL", "u1", ""); // no activity: the server's refusal reaches the game
        waitFor(() -> results.size() == 3);
        assertEquals(0, results.get(2).getInt("result"));
        assertEquals("活动不存在", results.get(2).getString("msg"));
    }
}
