package com.lh.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lh.cn.entity.UnionPayInfo;
import com.lh.ui.analy.AnalyticsHelper;
import com.reyun.tracking.sdk.Tracking;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel class's jobs through its own entry points, as the union SDK drives them: each
 * reaches OmniSDK, the mi channel stand-in and the loopback servers, and its result comes back
 * to the game's callback handler as "what:code".
 */
@RunWith(RobolectricTestRunner.class)
public class NdlhAPICreatorTest {
    private final StringBuilder results = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        loopback.OmniServer.start();
        loopback.LhServer.start();
        MiCommplatform.setPaidForTest(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler game = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (results) {
                    results.append(msg.what).append(':').append(msg.getData().getInt("ND_LH_API_CALLBACK_PARAM_CODE")).append(';');
                }
            }
        };
        NdlhAPICreator.onCreate(activity, null);
        assertTrue(NdlhAPICreator.InitAPI(activity, game));
        await("4:");
    }

    /** The login's analytics heartbeat would outlive the test. */
    @After
    public void tearDown() {
        AnalyticsHelper.stopHeartImm(activity);
    }

    private String await(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!results.toString().contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return results.toString();
    }

    @Test
    public void initReportsSuccess() throws Exception {
        assertTrue(results.toString(), results.toString().contains("4:1;"));
    }

    @Test
    public void loginGivesTheVerifiedOmniAccount() throws Exception {
        NdlhAPICreator.Login();
        assertTrue(await("1:"), results.toString().contains("1:1;"));
    }

    @Test
    public void payEndsUnpaidUnlessTheChannelPays() throws Exception {
        NdlhAPICreator.Login();
        await("1:");
        NdlhAPICreator.ChargeV3(product());
        assertTrue(await("2:"), results.toString().endsWith("2:0;"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the union SDK takes no second charge within 0.5 s

        MiCommplatform.setPaidForTest(true);
        NdlhAPICreator.ChargeV3(product());
        assertTrue(await("2:1;"), results.toString().contains("2:0;2:1;"));
    }

    private static UnionPayInfo product() {
        UnionPayInfo info = new UnionPayInfo();
        info.OutOrderCode = "G" + System.nanoTime();
        info.ServerId = 1;
        info.RoleId = "r1";
        info.Amount = 600;
        info.ProductId = "p60";
        info.ProductName = "60 stones";
        info.ProductDesc = "stones";
        info.Total = 1;
        info.CustomData = "";
        return info;
    }

    @Test
    public void roleReportReachesTheDataPlugin() throws Exception {
        int reported = Tracking.getEvents().size();
        NdlhAPICreator.onSendMessage(NdlhAPICreator.MSG_ID_CREATE_ROLE, "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tracking.getEvents().toString(), Tracking.getEvents().subList(reported, Tracking.getEvents().size())
                .stream().anyMatch(e -> e.startsWith("register:")));
    }

    @Test
    public void exitGoesThroughTheChannel() throws Exception {
        NdlhAPICreator.Exit();
        assertTrue(await("5:"), results.toString().contains("5:1;"));
    }
}
