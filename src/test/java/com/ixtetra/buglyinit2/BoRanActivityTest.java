/*
 * Runs BoRanActivity under Robolectric and checks the Unity messages it sends and the log lines it
 * writes. Each test calls the game-facing methods with JSON strings, then lets the main looper run
 * queued and delayed work. It then reads UnityPlayer.SENT, the ordered messages as object, method
 * and payload, and ShadowLog entries for the tags BRSdk and zwwx br. setUp empties SENT before
 * building a fresh activity, and tearDown resets the SDK's paid flag so one test's payment can't
 * change another's.
 */
package com.ixtetra.buglyinit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoRanActivityTest {
    /**
     * Role JSON with every value as a string; tests add an eventId by replacing the opening brace,
     * giving {"eventId":503,"roleId":"9",...}.
     */
    private static final String ROLE = "{\"roleId\":\"9\",\"roleName\":\"r\",\"roleLevel\":\"3\",\"serverId\":\"7\","
            + "\"roleVipLevel\":\"1\",\"roleCreateTime\":\"100\",\"zoneId\":\"2\",\"zoneName\":\"z\"}";
    private BoRanActivity activity;

    @Before
    public void setUp() {
        // SENT is static, so it has to be cleared here or messages from earlier tests would be
        // counted.
        UnityPlayer.SENT.clear();
        activity = Robolectric.buildActivity(BoRanActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BRSdkApi.getInstance().setPaid(false);
    }

    private void settle() {
        // Advances the paused main looper by two seconds of virtual time, running everything
        // posted or delayed within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> sent() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.SENT) {
            // Every message must target BoRanSDKCallbackWrapper; any other object fails the test
            // right here.
            assertEquals("BoRanSDKCallbackWrapper", message[0]);
            methods.add(message[1]);
        }
        return methods;
    }

    private JSONObject last() throws Exception {
        // Payload of the newest message; it throws when nothing has been sent.
        return new JSONObject(UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1)[2]);
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void signIn() {
        // Agreeing to the protocol runs init and login too, as protocolInitsThenLogsIn shows.
        // Clearing afterwards leaves only the messages of the step under test.
        activity.showProtocolDialog("");
        settle();
        UnityPlayer.SENT.clear();
    }

    @Test
    public void protocolInitsThenLogsIn() throws Exception {
        activity.showProtocolDialog("");
        settle();
        assertEquals(Arrays.asList("onProtocolDialogAgree", "onInitSuccess", "onLoginSuccess"), sent());
        JSONObject login = last();
        assertEquals(1, login.getInt("code"));
        assertTrue(login.getString("accountId").startsWith("br__"));
        assertEquals(login.getString("accessToken"), login.getString("accessTokenSecret"));
    }

    @Test
    public void failedLoginReportsWithoutAccount() throws Exception {
        // The next login answers error, so init still succeeds but the login message carries code
        // -1 and no accountId.
        BRSdkApi.getInstance().answerNextLogin(BRSdkState.Code.error);
        activity.initBoRanSDK("");
        settle();
        assertEquals(Arrays.asList("onInitSuccess", "onLoginFail"), sent());
        assertEquals(-1, last().getInt("code"));
        assertFalse(last().has("accountId"));
    }

    @Test
    public void logoutOpensLoginAgain() {
        signIn();
        activity.logout("");
        settle();
        // After logout the activity starts a login by itself, so a login success follows the
        // logout message.
        assertEquals(Arrays.asList("onLogoutFinish", "onLoginSuccess"), sent());
    }

    @Test
    public void payBuildsTheOrderAndAnswersUnpaidUntilPaid() throws Exception {
        signIn();
        // payAmount and serverId are numbers here. The pay log shows them as productPrice=6 and
        // serverName=s_7, with customInfo and productId joined as extInfo=abc|p1.
        String order = "{\"uid\":\"9\",\"productId\":\"p1\",\"payAmount\":6,\"serverId\":7,\"customInfo\":\"abc\"}";
        activity.pay(order);
        settle();
        // While paid is false, the SDK's unpaid answer reaches Unity as onPayFail with msg unpaid.
        assertEquals("onPayFail", sent().get(0));
        assertEquals("unpaid", last().getString("msg"));
        String pay = logs("BRSdk").get(0);
        assertTrue(pay, pay.contains("productId=p1") && pay.contains("productPrice=6")
                && pay.contains("serverName=s_7") && pay.contains("extInfo=abc|p1"));

        BRSdkApi.getInstance().setPaid(true);
        activity.pay(order);
        settle();
        assertEquals(Arrays.asList("onPayFail", "onPaySuccess"), sent());
    }

    @Test
    public void rolesAreReportedWithTheirEventOnceLoggedIn() {
        signIn();
        activity.onCreateRole(ROLE);
        settle();
        // A role reported right after sign-in writes no upload line; uploads appear only from the
        // onEvent call below onward.
        assertTrue(logs("zwwx br").isEmpty());

        activity.onEvent(ROLE.replace("{", "{\"eventId\":503,"));
        activity.onCreateRole(ROLE);
        activity.onEnterGame(ROLE);
        activity.onRoleLevelup(ROLE);
        activity.onRoleExitGame(ROLE);
        settle();
        List<String> events = new ArrayList<>();
        for (String line : logs("zwwx br")) {
            assertTrue(line, line.startsWith("upload role success:") && line.contains("serverName=s_7"));
            // Keeps the word after event= in each upload line, so a line containing event=create
            // yields create.
            events.add(line.replaceAll(".*event=(\\w+).*", "$1"));
        }
        // onEvent with id 503 uploads as other, followed by one upload per role call in call
        // order.
        assertEquals(Arrays.asList("other", "create", "online", "levelUp", "offline"), events);
    }

    @Test
    public void numbersFromTheGameAreTakenLikeText() {
        signIn();
        // productId, roleLevel, serverId and other fields arrive as JSON numbers; they are still
        // accepted, giving productId=60 in the pay log and a levelUp upload.
        activity.pay("{\"uid\":\"9\",\"productId\":60,\"payAmount\":6,\"serverId\":7}");
        activity.onEvent(ROLE.replace("{", "{\"eventId\":503,"));
        activity.onRoleLevelup("{\"roleId\":\"9\",\"roleName\":\"r\",\"roleLevel\":4,\"serverId\":7,\"roleCreateTime\":100,\"zoneId\":2}");
        settle();
        assertTrue(logs("BRSdk").toString(), logs("BRSdk").get(0).contains("productId=60"));
        List<String> roles = logs("zwwx br");
        assertTrue(roles.toString(), roles.get(roles.size() - 1).contains("event=levelUp"));
    }

    @Test
    public void exitGoesToTheSdk() {
        activity.exit("");
        settle();
        // Exit produces exactly one BRSdk log entry, exit, and nothing else.
        assertEquals(Arrays.asList("exit"), logs("BRSdk"));
    }
}
