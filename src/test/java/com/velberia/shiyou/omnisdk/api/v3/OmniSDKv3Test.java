/*
 * Robolectric tests for the v3 API as a game calls it through OmniSDKv3.getInstance(), with one
 * OmniSDKListener given at start. Every listener method and per-call callback goes through add,
 * which appends "name:" followed by either the result's value or "fail <code>" to a shared
 * StringBuffer. Tests start an action and then await its name in that buffer. setUp starts the
 * loopback server, clears the paid flag, starts the SDK and calls onCreate; tearDown logs out and
 * destroys.
 */
package com.velberia.shiyou.omnisdk.api.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.reyun.tracking.sdk.Tracking;
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKProductType;
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKRoleInfo;
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKSocialSharePlatform;
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKCreateRoleEvent;
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOptions;
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKPurchaseOptions;
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKQuitOptions;
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKRequestPermissionsOptions;
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSocialShareOptions;
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult;
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The v3 API as a game calls it through OmniSDKv3.getInstance(): the same core, mi channel
 * stand-in and loopback OmniServer as the v2 facade; each outcome reaches the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OmniSDKv3Test {
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * StringBuffer synchronises each append, so entries from different threads do not interleave.
     */
    private final StringBuffer events = new StringBuffer();
    /**
     * getInstance is a singleton, so state left by one test reaches the next unless tearDown
     * clears it.
     */
    private final OmniSDKv3 sdk = OmniSDKv3.getInstance();

    private void add(String name, OmniSDKResult<?> result) {
        // A success prints the result object's toString, e.g.
        // "start:OmniSDKStartResult(appId=1001, ...);", and a failure prints its code, e.g.
        // "link:fail 1004;".
        events.append(name).append(':').append(result.isSuccess() ? result.get() : "fail " + result.error().getCode()).append(';');
    }

    @Before
    public void setUp() {
        loopback.OmniServer.start();
        MiCommplatform.setPaidForTest(false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The listener must be in the options before start, or the start result would have no
        // receiver.
        sdk.start(OmniSDKOptions.builder().listener(new OmniSDKListener() {
            public void onStart(OmniSDKResult r) { add("start", r); }
            public void onLogin(OmniSDKResult r) { add("login", r); }
            public void onPurchase(OmniSDKResult r) { add("purchase", r); }
            public void onLogout(OmniSDKResult r) { add("logout", r); }
            public void onKickedOut(OmniSDKResult r) { add("kicked", r); }
            public void onLinkAccount(OmniSDKResult r) { add("link", r); }
            public void onRestoreAccount(OmniSDKResult r) { add("restore", r); }
            public void onSwitchAccount(OmniSDKResult r) { add("switch", r); }
            public void onDeleteAccount(OmniSDKResult r) { add("delete", r); }
        }).build());
        sdk.onCreate(activity, null);
    }

    @After
    public void tearDown() {
        sdk.logout(activity);
        sdk.onDestroy(activity);
        controller.pause().stop().destroy();
    }

    /** Idles the main looper until the events hold the text, for at most 10 s. */
    private String await(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.toString().contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events.toString();
    }

    @Test
    public void startTellsTheListenerTheChannel() throws Exception {
        // The start result names app 1001 and channel 18.
        assertTrue(await("start:").contains("start:OmniSDKStartResult(appId=1001, channelId=18,"));
    }

    @Test
    public void loginGivesTheServersUserAsLoginInfo() throws Exception {
        sdk.login(activity, null);
        // The login info's user id comes from the server, so it begins "18_mi" like the v2 user's
        // cpUid.
        assertTrue(await("login:").contains("login:OmniSDKLoginResult(loginInfo=OmniSDKLoginInfo(userId=18_mi"));
        assertTrue(sdk.getLoginInfo().getUserId().startsWith("18_mi"));
        assertFalse(sdk.getLoginInfo().getToken().isEmpty());
    }

    @Test
    public void linkAndSwitchAreNotSupportedByTheChannel() throws Exception {
        sdk.linkAccount(activity, null);
        sdk.switchAccount(activity, null);
        String got = await("switch:");
        // The channel supports neither action, and both report code 1004.
        assertTrue(got, got.contains("link:fail 1004;") && got.contains("switch:fail 1004;"));
    }

    private OmniSDKPurchaseOptions.OmniSDKPurchaseOptionsBuilder purchase() {
        // A complete, valid set of purchase options; tests override single fields on the builder
        // it returns.
        return OmniSDKPurchaseOptions.builder().productId("p60").productType(OmniSDKProductType.INAPP)
                .productName("60 stones").productDesc("stones").productUnitPrice(6.0).purchaseAmount(6.0)
                .purchaseQuantity(1).purchaseCallbackUrl("http://localhost/notify").gameOrderId("G1")
                .gameRoleId("r1").gameRoleName("Hero").gameRoleLevel("10").gameServerId("1").currency("CNY");
    }

    @Test
    public void purchaseGetsTheServersOrderOncePaid() throws Exception {
        sdk.login(activity, null);
        await("login:");
        // Payment is switched on before the purchase, so the order completes.
        MiCommplatform.setPaidForTest(true);
        sdk.purchase(activity, purchase().build());
        // The result carries the server's OMNI order id next to the game's own order id G1.
        assertTrue(await("purchase:").matches(".*purchase:OmniSDKPurchaseResult\\(orderId=OMNI\\d+, gameOrderId=G1,.*"));
    }

    @Test
    public void purchaseWithInvalidOptionsFailsWithoutAnOrder() throws Exception {
        // An empty product id fails validation before any order is made.
        sdk.purchase(activity, purchase().productId("").build());
        // The check runs without await, so the failure is reported during the purchase call; start
        // entries are removed because start may or may not have arrived yet.
        assertEquals("purchase:fail 1003;", events.toString().replaceAll("start:[^;]*;", ""));
    }

    @Test
    public void createRoleIsTrackedByTheDataPlugin() {
        OmniSDKRoleInfo role = OmniSDKRoleInfo.builder().userId("18_mi7").roleId("r1").roleName("Hero")
                .roleLevel("1").serverId("1").serverName("s1").build();
        sdk.track(new OmniSDKCreateRoleEvent(role));
        // Tracking records the event with the role's user id, with no await.
        assertTrue(Tracking.getEvents().contains("register:18_mi7"));
    }

    @Test
    public void quitGoesThroughTheChannel() throws Exception {
        sdk.quit(activity, OmniSDKQuitOptions.builder().isCustomExitUi(false).build(), r -> add("quit", r));
        // The quit result echoes the isCustomExitUi value passed in.
        assertTrue(await("quit:").contains("quit:OmniSDKQuitResult(isCustomExitUi=false)"));
    }

    @Test
    public void permissionsAnswerGrantedAndDenied() throws Exception {
        // CAMERA is granted in advance and RECORD_AUDIO is not, so the result has one permission
        // in each list and allGranted is false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sdk.requestPermissions(activity, OmniSDKRequestPermissionsOptions.builder()
                .permissionsList(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)).build(),
                r -> add("permissions", r));
        assertTrue(await("permissions:").contains("permissions:OmniSDKRequestPermissionsResult(allGranted=false, "
                + "deniedList=[android.permission.RECORD_AUDIO], grantedList=[android.permission.CAMERA])"));
    }

    @Test
    public void shareWithoutASharePluginIsNotSupported() throws Exception {
        sdk.socialShare(activity, OmniSDKSocialShareOptions.builder().platform(OmniSDKSocialSharePlatform.SYSTEM)
                .title("t").description("d").linkUrl("http://localhost/").build(), r -> add("share", r));
        // No share plugin is present, so sharing reports code 1004.
        assertTrue(await("share:").contains("share:fail 1004;"));
    }
}
