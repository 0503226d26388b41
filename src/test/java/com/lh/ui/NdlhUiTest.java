/*
 * Tests NdlhUi's binding screens, each on a fresh Robolectric activity: the native bind form that
 * registers with the loopback server, the web bind page whose JS bridge is called by reflection,
 * and PermissionActivity's request, refusal and grant. Each bind test passes a listener that
 * records "name=id" and ends by pressing the negative button of the AlertDialog that appears after
 * registering. It then checks that exactly one binding was delivered and that the screen closed.
 * waitFor polls with sleeps and looper time, because server replies arrive on the main looper.
 */
package com.lh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lh.ui.net.Constant;
import com.lh.ui.net.ConstantParam;
import com.lh.ui.r.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** NdlhUi's account binding over the binary register protocol, answered by the loopback server. */
@RunWith(RobolectricTestRunner.class)
public class NdlhUiTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms sleep plus 50 ms of looper time, about 5 s.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void bindDialogRegistersTheAccountAfterTheVerifyCode() throws Exception {
        loopback.LhUiServer.start();
        // API_URL is pointed at the loopback server before init, so the form's requests reach it;
        // the static value stays set for any later test in the same JVM.
        Constant.API_URL = loopback.LhUiServer.API_URL;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NdlhUi.init(activity, "");
        List<String> bound = new ArrayList<>();
        // The modulo gives a suffix from 0 to 99999, e.g. a nanoTime of 1234567890123 gives
        // "player90123", so names differ between runs.
        String account = "player" + System.nanoTime() % 100000;

        NdlhUi.showBindDialog(activity, (name, id) -> bound.add(name + "=" + id));
        Dialog form = ShadowDialog.getLatestDialog();
        // The verify-code image shows once the form has fetched it, and from then on the server
        // holds a code for this session.
        waitFor(() -> form.findViewById(Res.id.nd_my_iv_bind_account_verify_code).getVisibility() == View.VISIBLE);
        type(form, Res.id.nd_my_et_bind_account_input_account, account);
        type(form, Res.id.nd_my_et_bind_account_input_password, "secret12");
        // A confirm password that differs is reported on the click itself, as the toast is read
        // with no wait.
        type(form, Res.id.nd_my_et_bind_account_input_confirm_password, "secret13");
        type(form, Res.id.nd_my_et_bind_account_input_name, "张三");
        type(form, Res.id.nd_my_et_bind_account_input_id_no, "110101199003077777");
        // The loopback server hands back the code it issued for the session in
        // ConstantParam.session_id.
        type(form, Res.id.nd_my_et_bind_account_input_verify_code, loopback.LhUiServer.verifyCode(ConstantParam.session_id));
        form.findViewById(Res.id.nd_my_btn_bind_account_action).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(form, Res.id.nd_my_et_bind_account_input_confirm_password, "secret12");
        form.findViewById(Res.id.nd_my_btn_bind_account_action).performClick();
        // The AlertDialog appears only after registration has succeeded; its negative button is
        // what delivers the binding to the listener.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bound.size());
        // The id after "=" must be all digits.
        assertTrue(bound.get(0).matches(account + "=\\d+"));
        assertTrue(!form.isShowing());
    }

    @Test
    public void xgAccountPageRegistersThroughItsJsBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NdlhUi.init(activity, "");
        List<String> bound = new ArrayList<>();
        NdlhUi.showBindXGDialog(activity, "reg1", "1001", "u1", "mi", (name, id) -> bound.add(name + "=" + id));
        Dialog xg = ShadowDialog.getLatestDialog();
        android.webkit.WebView page = xg.findViewById(Res.id.nd_dialog_webview);
        // The dialog fills in the device id itself, so the test reads it back from the loaded URL
        // to rebuild the signed string.
        String url = shadowOf(page).getLastLoadedUrl();
        String device = android.net.Uri.parse(url).getQueryParameter("deviceId");
        String signed = "regChannel=reg1&appId=1001&accountId=u1&channel=mi&deviceId=" + device + "&key=YOUR_SIGN_KEY";
        // The sign is the lowercase MD5 of the query fields in this order followed by the key.
        assertEquals(com.lh.ui.net.util.CipherUtil.md5Encrypt(signed).toLowerCase(), android.net.Uri.parse(url).getQueryParameter("sign"));

        // The page's bridge object is found by the name the script uses and called by reflection.
        Object bridge = shadowOf(page).getJavascriptInterface("xgsjmyNative");
        java.lang.reflect.Method onRegister = bridge.getClass().getMethod("onRegister", String.class);
        // Truncated JSON gives a parse-failure toast and no binding.
        onRegister.invoke(bridge, "{\"code\":200,\"data\":");
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        // A valid answer carries the MD5 of accountId and accountName with the key, computed the
        // same way as the URL's sign.
        String sign = com.lh.ui.net.util.CipherUtil.md5Encrypt("accountId=9001&accountName=hero&key=YOUR_SIGN_KEY").toLowerCase();
        Thread webViewThread = new Thread(() -> { // the WebView calls its bridge on a thread of its own
            try {
                onRegister.invoke(bridge, "{\"code\":200,\"data\":{\"accountId\":\"9001\",\"accountName\":\"hero\",\"sign\":\"" + sign + "\"}}");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        webViewThread.start();
        // join waits for the bridge call, and the idle then runs what it posted to the main
        // looper, which is where the save dialog appears.
        webViewThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("hero=9001"), bound);
        // The bridge's close dismisses the whole dialog.
        bridge.getClass().getMethod("close").invoke(bridge);
        assertTrue(!xg.isShowing());
    }

    @Test
    public void permissionActivityAsksThenRunsTheCallerOnceGranted() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        ArrayList<com.lh.ui.permission.NdPermission> wanted = new ArrayList<>();
        wanted.add(new com.lh.ui.permission.NdPermission(android.Manifest.permission.READ_PHONE_STATE, "电话", "识别设备", true));
        // launch starts PermissionActivity with an Intent, and the callback runs only once
        // everything asked for is granted.
        com.lh.ui.permission.PermissionActivity.launch(caller, wanted, () -> ran.add("done"));
        android.content.Intent next = shadowOf(caller).getNextStartedActivity();
        assertNotNull(caller.getPackageManager().resolveActivity(next, 0)); // declared in the manifest
        // Building the screen from that Intent makes setup() ask for the permissions.
        com.lh.ui.permission.PermissionActivity screen = Robolectric.buildActivity(com.lh.ui.permission.PermissionActivity.class, next).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, asked[0]);

        // The denied result makes the screen offer the system settings, naming the permission's
        // label in the message, and the callback does not run.
        screen.onRequestPermissionsResult(123, asked, new int[]{-1}); // refused: only the settings can grant it now
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(settings).getMessage().toString().contains("电话"));
        assertTrue(ran.isEmpty());

        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // 0 is PERMISSION_GRANTED; once the permission is really granted, the callback runs
        // exactly once and the screen finishes.
        screen.onRequestPermissionsResult(123, asked, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("done"), ran);
        assertTrue(screen.isFinishing());
    }
}
