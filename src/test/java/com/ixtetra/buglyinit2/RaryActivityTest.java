/*
 * Runs RaryActivity under Robolectric and checks its messages to SplayGameSDKCallbackWrapper in
 * Unity, along with its log lines. The tags checked are AppsFlyer, zsdk, splay track event: and
 * RaryActivity. Each test calls the game-facing methods with JSON strings and idles the main
 * looper for three seconds where the flow is asynchronous. setUp clears SENT and logs the Library
 * out, and tearDown resets its paid flag, because Library state outlives a single test. The last
 * test installs a SecurityManager so that System.exit can be observed.
 */
package com.ixtetra.buglyinit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mapstik.zsdk.Library;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaryActivityTest {
    /**
     * The roleId 255 and serverId 7 show up in the AppsFlyer checks, as create_character 255 7.
     */
    private static final String ROLE = "{\"roleId\":\"255\",\"roleName\":\"r\",\"roleLevel\":\"3\",\"serverId\":\"7\","
            + "\"serverName\":\"S7\"}";
    private RaryActivity activity;

    @Before
    public void setUp() {
        UnityPlayer.SENT.clear();
        // Without this, a session saved by an earlier test would answer the first login, as
        // loginSignsInThenReplaysTheSavedSession shows.
        Library.getInstance().logout();
        activity = Robolectric.buildActivity(RaryActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Library.getInstance().setPaid(false);
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private List<String> sent() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.SENT) {
            assertEquals("SplayGameSDKCallbackWrapper", message[0]);
            methods.add(message[1]);
        }
        return methods;
    }

    private JSONObject message(int index) throws Exception {
        // Payload of the message at index, counting from the first one sent since setUp.
        return new JSONObject(UnityPlayer.SENT.get(index)[2]);
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void protocolThenInitReportsSuccessAndPermissions() throws Exception {
        activity.showProtocolDialog("");
        settle();
        // Message 1 is init with code 200; message 2 maps each permission to its grant result,
        // here -1 for WRITE_EXTERNAL_STORAGE.
        assertEquals(Arrays.asList("onProtocolDialogAgree", "onInitSuccess", "onRequestPermissionsResult"), sent());
        assertEquals(200, message(1).getInt("code"));
        assertEquals(-1, message(2).getInt("android.permission.WRITE_EXTERNAL_STORAGE"));
        // Init also logs these three AppsFlyer events, in this order.
        assertEquals(Arrays.asList("download_resource_started", "download_resource_finished", "finish_tutorial"),
                logs("AppsFlyer"));
    }

    @Test
    public void loginSignsInThenReplaysTheSavedSession() throws Exception {
        activity.login("");
        settle();
        activity.login("");
        settle();
        assertEquals(Arrays.asList("onLoginSuccess", "onLoginSuccess"), sent());
        assertTrue(message(0).getString("accountId").startsWith("og__"));
        // The second login replays the saved session: its message is identical to the first.
        assertEquals(message(0).toString(), message(1).toString());
    }

    @Test
    public void logoutSignsInAgain() throws Exception {
        activity.login("");
        settle();
        activity.logout("");
        settle();
        assertEquals(Arrays.asList("onLoginSuccess", "onLogoutFinish", "onLoginSuccess"), sent());
        // Logging out and signing in again yields a new access token.
        assertNotEquals(message(0).getString("accessToken"), message(2).getString("accessToken"));
    }

    @Test
    public void payStartsThePaymentWhichAnswersUnpaidUntilPaid() {
        activity.login("");
        activity.pay("{\"productId\":\"p1\",\"customInfo\":\"gold\"}");
        settle();
        // Unpaid shows up as an activity log of the form onError: code; unpaid; this test checks
        // no Unity message.
        assertTrue(logs("RaryActivity").contains("onError: " + Library.ERROR_UNPAID + "; unpaid"));

        Library.getInstance().setPaid(true);
        // customInfo can be left out; the second payment omits it.
        activity.pay("{\"productId\":\"p1\"}");
        settle();
        assertTrue(logs("RaryActivity").contains("onPaySuccessful"));
    }

    @Test
    public void isUpdateReportsTheUpdatedAccount() throws Exception {
        activity.login("");
        activity.IsUpdate("");
        settle();
        assertEquals(Arrays.asList("onLoginSuccess", "onUpdateAccount"), sent());
        // The update message carries isUpdate true after the login message.
        assertTrue(message(1).getBoolean("isUpdate"));
    }

    @Test
    public void roleAndEventReportsReachTheSdk() {
        // There is no settle in this test, so these reports log synchronously.
        activity.onCreateRole(ROLE);
        activity.onEnterGame(ROLE);
        activity.onRoleLevelup(ROLE);
        activity.onEvent("{\"eventId\":500}");
        // Entering the game adds no AppsFlyer entry, level-up logs reach_level with the level, and
        // onEvent logs the id with the parsed map.
        assertEquals(Arrays.asList("create_character 255 7", "reach_level 255 7 3", "500 {eventId=500}"),
                logs("AppsFlyer"));
        assertTrue(logs("zsdk").contains("user config 7 S7 FF r"));
        assertTrue(logs("splay track event:").contains("vtc_complete_create_role"));
    }

    @Test
    public void deniedPhoneStateExits() {
        SecurityManager previous = System.getSecurityManager();
        // Permits everything except System.exit, which it turns into a SecurityException carrying
        // the status, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A denied storage permission and a granted phone-state permission must not exit; only
            // READ_PHONE_STATE denied with -1 leads to exit with status 0.
            activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{-1});
            activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
            activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{-1});
            // Reached only if none of the three results tried to exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit-blocking one from affecting
            // other tests.
            System.setSecurityManager(previous);
        }
    }
}
