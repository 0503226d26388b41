/*
 * Robolectric tests for the account plugin's restore step, which cancels a pending account
 * deletion through loopback.OmniServer. deletingUser logs in for real, marks the server-issued
 * user with state 1 and caches it in AccountApi. The view model then sends the cancel request. Two
 * tests read the code in getCancelAccountCloseResult, and one follows AccountApiRestoreCallback
 * through to the result callback and the cached user. await polls a Supplier until it returns
 * non-null, running the main looper while it waits.
 */
package com.velberia.shiyou.omnisdk.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.entity.UserInfo;
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils;
import com.velberia.shiyou.omnisdk.plugin.account.model.RestoreAccountEntryModel;
import com.velberia.shiyou.omnisdk.plugin.account.vm.RestoreAccountEntryViewModel;
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Pair;
import kotlinx.coroutines.CoroutineScopeKt;

/** The restore (cancel deletion) step: the account plugin asks loopback.OmniServer and hands its answer back. */
@RunWith(RobolectricTestRunner.class)
public class AccountRestoreTest {
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // The server must run before onCreate, since both the login and the restore request go to
        // it.
        loopback.OmniServer.start();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        OmniSDK.getInstance().onCreate(activity, null);
    }

    @After
    public void tearDown() {
        OmniSDK.getInstance().logout(activity);
        OmniSDK.getInstance().onDestroy(activity);
        controller.pause().stop().destroy();
    }

    /**
     * null means not ready yet; after 10 s the last value, possibly null, is returned and the
     * caller's assertion fails.
     */
    private <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    /** A user the server issued, as the plugin keeps it, waiting for its deletion. */
    private UserInfo deletingUser() throws InterruptedException {
        OmniSDK.getInstance().login(activity, new java.util.HashMap<>());
        // Waits until the SDK's user info parses to a user, which happens once login has finished.
        UserInfo user = await(() -> OmniUtils.parseUserInfo(OmniSDK.getInstance().getUserInfo()));
        assertNotNull(user);
        // The user is cached with state 1 so the restore step has a pending deletion to cancel.
        user.setState(1);
        AccountApi.getInstance().setCacheLoggedInUser(user);
        return user;
    }

    @Test
    public void restorePageCancelsTheDeletionOnTheServer() throws Exception {
        deletingUser();
        // The factory supplies the model and scope, so the view model comes out as the app would
        // build it.
        RestoreAccountEntryViewModel vm = new ViewModelFactory(CoroutineScopeKt.MainScope()).create(RestoreAccountEntryViewModel.class);
        vm.onCancelDeleteAccountClose();
        // Code 0 in the result pair means the server accepted the cancel.
        assertEquals(Integer.valueOf(0), await(() -> vm.getCancelAccountCloseResult().getValue()).getFirst());
    }

    @Test
    public void restoredUserIsSavedAndHandedToTheStepsCallback() throws Exception {
        UserInfo user = deletingUser();
        AtomicReference<Object> told = new AtomicReference<>();
        AccountApi api = AccountApi.getInstance();
        // Each callback stores something different, so await stops at the first outcome and the
        // assertion can tell which one it was.
        api.setResultCallback(new AccountApiCallback<UserInfo>() {
            public void onSuccess(UserInfo result) { told.set(result); }
            public void onCancel() { told.set("cancel"); }
            public void onError(Pair<Integer, String> sdkError, Pair<Integer, String> channelError) { told.set(sdkError); }
        });
        new RestoreAccountEntryViewModel(new RestoreAccountEntryModel(), CoroutineScopeKt.MainScope(),
                new AccountApiRestoreCallback(user, api)).onCancelDeleteAccountClose();
        // The callback receives the very user object that was cached.
        assertEquals(user, await(told::get));
        // A successful restore resets the state from 1 to 0 and caches the user again.
        assertEquals(0, user.getState());
        assertEquals(user, api.getCacheLoggedInUser());
    }

    @Test
    public void serverRefusesAUserItDidNotIssue() throws Exception {
        // The token "unknown-token" was never issued by the server, so the cancel request is
        // refused.
        AccountApi.getInstance().setCacheLoggedInUser(new UserInfo("18_mi0", "", 0, "unknown-token", "", "", "", 1));
        RestoreAccountEntryViewModel vm = new ViewModelFactory(CoroutineScopeKt.MainScope()).create(RestoreAccountEntryViewModel.class);
        vm.onCancelDeleteAccountClose();
        // The server answers code 3001 for a user it does not know.
        assertEquals(Integer.valueOf(3001), await(() -> vm.getCancelAccountCloseResult().getValue()).getFirst());
    }
}
