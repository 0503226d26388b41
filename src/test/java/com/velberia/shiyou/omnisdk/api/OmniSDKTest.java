/*
 * Robolectric tests for the v2 OmniSDK facade running on the application declared in the manifest,
 * the mi channel and loopback.OmniServer. setUp starts the server, clears the MiCommplatform paid
 * flag, registers init, account and pay notifiers and calls onCreate. Each notifier callback
 * appends a token ending in ";" to one shared string. Tests start an action and then call await,
 * which runs the main looper until the expected token shows up. tearDown logs out and destroys in
 * reverse order, so singleton state does not carry into the next test.
 */
package com.velberia.shiyou.omnisdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtetra.buglyinit2.BuglyInitApplication;
import com.reyun.tracking.sdk.Tracking;
import com.velberia.shiyou.omnisdk.api.callback.AccountNotifier;
import com.velberia.shiyou.omnisdk.api.callback.InitNotifier;
import com.velberia.shiyou.omnisdk.api.callback.PayNotifier;
import com.velberia.shiyou.omnisdk.api.entity.Order;
import com.velberia.shiyou.omnisdk.api.entity.Product;
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo;
import com.velberia.shiyou.omnisdk.api.entity.SkuType;
import com.velberia.shiyou.omnisdk.api.entity.UserInfo;
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils;
import com.velberia.shiyou.omnisdk.channel.mi.OmniChannel;
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager;
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode;
import com.velberia.shiyou.omnisdk.core.config.SDKInfo;
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

/**
 * OmniSDK's jobs as the app drives them: BuglyInitApplication from the manifest, then the facade
 * with the mi channel stand-in and the loopback OmniServer.
 */
@RunWith(RobolectricTestRunner.class)
public class OmniSDKTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Tokens accumulate in order of arrival, e.g. "init;login;", and assertions search or match
     * within this string.
     */
    private final AtomicReference<String> events = new AtomicReference<>("");

    @Before
    public void setUp() {
        // The server must be running before onCreate, since init and every later login and pay go
        // through it.
        loopback.OmniServer.start();
        // Each test starts unpaid; only the pay test switches payment on.
        MiCommplatform.setPaidForTest(false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        OmniSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                add("init");
            }

            @Override
            public void onFailure(String errorMessage) {
                add("initFailed:" + errorMessage);
            }
        });
        OmniSDK.getInstance().setAccountNotifier(new AccountNotifier() {
            @Override
            public void onLoginSuccess() {
                add("login");
            }

            @Override
            public void onBindSuccess() {
                add("bind");
            }

            @Override
            public void onLogoutSuccess() {
                add("logout");
            }

            @Override
            public void onFailure(Type type, Pair<Integer, String> sdk, Pair<Integer, String> channel) {
                // Only the type and the SDK-side code are kept, e.g. "accountFailed:LOGIN:1002".
                add("accountFailed:" + type + ":" + sdk.getFirst());
            }

            @Override
            public void onKickedOut(boolean isForce) {
                add("kicked");
            }
        });
        OmniSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(Pair<Integer, String> result, Order order) {
                add("paid:" + order.getOrderId());
            }

            @Override
            public void onFailure(Pair<Integer, String> sdk, Pair<Integer, String> channel, Order order) {
                // A missing channel pair or order is written as "null", so a failure before any
                // order exists can still be matched.
                add("payFailed:" + sdk.getFirst() + ":" + (channel == null ? null : channel.getFirst()) + ":" + (order == null ? null : order.getOrderId()));
            }
        });
        // onCreate comes after the notifiers are set, so the init outcome has a notifier to reach.
        OmniSDK.getInstance().onCreate(activity, null);
    }

    @After
    public void tearDown() {
        // Logout runs even when the test never logged in, so the shared account state is reset
        // between tests.
        OmniSDK.getInstance().logout(activity);
        OmniSDK.getInstance().onDestroy(activity);
        controller.pause().stop().destroy();
    }

    /**
     * AtomicReference alone does not make get-then-set atomic; synchronized keeps concurrent add
     * calls from losing a token.
     */
    private synchronized void add(String event) {
        events.set(events.get() + event + ";");
    }

    /** Idles the main looper until the events hold the text, for at most 10 s. */
    private String await(String text) throws InterruptedException {
        // On timeout the loop just stops and the current string comes back, so the caller's
        // assertion fails and shows what did arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!events.get().contains(text) && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main thread; the short sleep gives work off the
            // main thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events.get();
    }

    private Product product(String productId, double amount) {
        // The amount fills both price arguments, and the tenth argument gets a new value on every
        // call, so two pays in one test differ there.
        return new Product(SkuType.INAPP, productId, "60 stones", "stones", amount, amount, "CNY",
                "1", "role1", "T" + System.nanoTime(), "", "{}", "1", "Hero", "10", "0");
    }

    @Test
    public void applicationInitialisesSdkFromProjectConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BuglyInitApplication);
        // The application's WorkManager configuration must come with an executor.
        assertNotNull(((BuglyInitApplication) RuntimeEnvironment.getApplication()).getWorkManagerConfiguration().getExecutor());
        assertTrue(ChannelManager.Companion.getInstance().getChannel() instanceof OmniChannel);
        // Exactly two plugins are loaded, keyed "reyun" and "sentry".
        assertEquals(new HashSet<>(Arrays.asList("reyun", "sentry")), PluginManager.Companion.getInstance().getAllPlugin().keySet());
        assertEquals("18", OmniSDK.getInstance().getChannelId());
        // The init token arrives asynchronously after onCreate, so it is awaited.
        assertTrue(await("init;").contains("init;"));
    }

    @Test
    public void loginGivesTheChannelAccountVerifiedByTheServer() throws Exception {
        OmniSDK.getInstance().login(activity, new HashMap<>());
        // Passing the event string as the message shows every token if login never arrives.
        assertTrue(await("login;"), events.get().contains("login;"));
        UserInfo user = OmniUtils.fromJson(OmniSDK.getInstance().getUserInfo(), UserInfo.class);
        // The server-issued user id starts with the channel id 18 followed by "mi".
        assertTrue(user.getCpUid().startsWith("18_mi"));
        assertFalse(user.getTokenId().isEmpty());
    }

    @Test
    public void loginFailsWhenTheServerRejectsTheSign() throws Exception {
        String key = SDKInfo.INSTANCE.getOmniAppKey();
        // SDKInfo.INSTANCE is shared by every test, so the key is saved first and restored in
        // finally, even when an assertion fails.
        SDKInfo.INSTANCE.setOmniAppKey("wrong");
        try {
            OmniSDK.getInstance().login(activity, new HashMap<>());
            // A request signed with the wrong key fails login with SDK code 1002.
            assertTrue(await("accountFailed").contains("accountFailed:LOGIN:1002"));
            // After a failed login the SDK holds no user, so getUserInfo gives an empty string.
            assertEquals("", OmniSDK.getInstance().getUserInfo());
        } finally {
            SDKInfo.INSTANCE.setOmniAppKey(key);
        }
    }

    @Test
    public void payCreatesTheOrderAndEndsUnpaidUnlessPaid() throws Exception {
        OmniSDK.getInstance().login(activity, new HashMap<>());
        await("login;");
        OmniSDK.getInstance().pay(activity, product("p60", 6.0));
        String unpaid = await("payFailed");
        // Without payment the order is created (its id is OMNI plus digits) but ends as the
        // pay-failed code with channel code -1.
        assertTrue(unpaid, unpaid.matches(".*payFailed:" + OmniResponseCode.INSTANCE.getPayFailed().getFirst() + ":-1:OMNI\\d+;.*"));

        // Once the flag is set, the second pay in the same session succeeds with a new OMNI order
        // id.
        MiCommplatform.setPaidForTest(true);
        OmniSDK.getInstance().pay(activity, product("p60", 6.0));
        assertTrue(await("paid:").matches(".*paid:OMNI\\d+;.*"));
    }

    @Test
    public void payWithoutLoginGetsNoOrder() throws Exception {
        OmniSDK.getInstance().pay(activity, product("p60", 6.0));
        // Without a login the server refuses to create an order: channel code 3001 and no order.
        assertTrue(await("payFailed").contains("payFailed:" + OmniResponseCode.INSTANCE.getPayCreateOrderFailed().getFirst() + ":3001:null"));
    }

    @Test
    public void roleEventsReachTheDataPlugin() {
        RoleInfo role = new RoleInfo();
        role.setUid("18_mi42");
        role.setRoleId("r1");
        OmniSDK.getInstance().onCreateRole(role);
        // Role creation reaches Tracking right away, so no await is needed.
        assertTrue(Tracking.getEvents().contains("register:18_mi42"));
    }

    @Test
    public void exitGoesThroughTheChannel() throws Exception {
        OmniSDK.getInstance().onExit(activity, isSDK -> add("exit:" + isSDK), false);
        // The channel reports the exit with false.
        assertTrue(await("exit:").contains("exit:false"));
    }
}
