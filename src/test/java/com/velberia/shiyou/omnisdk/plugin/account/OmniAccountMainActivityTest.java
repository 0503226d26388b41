/*
 * Robolectric tests that start OmniAccountMainActivity with the intents its callers build and
 * check which navigation graph its NavHostFragment shows. opened runs the activity through setup,
 * hands it back through a one-element array and returns the host's NavController. graph looks up
 * the id of a graph resource by name. One test follows bindAccountCenter's intent to the bind
 * graph; the other opens the restore graph from an action extra and checks that an unknown action
 * finishes the activity.
 */
package com.velberia.shiyou.omnisdk.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screen as its calls open it: each action shows its navigation graph. */
@RunWith(RobolectricTestRunner.class)
public class OmniAccountMainActivityTest {

    /**
     * The one-element array lets the caller get the activity back as well as the returned
     * controller.
     */
    private NavController opened(Intent intent, OmniAccountMainActivity[] out) {
        OmniAccountMainActivity activity = Robolectric.buildActivity(OmniAccountMainActivity.class, intent).setup().get();
        out[0] = activity;
        // Resources.getIdentifier returns 0 when the name is missing, so a missing host makes
        // findFragmentById return null and the cast and call fail the test.
        int hostId = activity.getResources().getIdentifier("omni_account_nav_host_fragment", "id", activity.getPackageName());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(hostId);
        return host.getNavController();
    }

    private int graph(Activity activity, String name) {
        // Navigation graphs carry an id resource under their own name, which is what
        // NavController's graph id is compared with.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void theAccountCentreOpensTheBindGraph() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AccountApiOpenAccountCenterKt.bindAccountCenter(game);
        // bindAccountCenter only starts an activity; Robolectric records the intent, which is then
        // replayed into a real activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(OmniAccountMainActivity.class.getName(), intent.getComponent().getClassName());

        OmniAccountMainActivity[] activity = new OmniAccountMainActivity[1];
        NavController nav = opened(intent, activity);
        assertEquals(graph(activity[0], "omni_bind_nav_graph"), nav.getGraph().getId());
        // The default -1 makes a missing bindType argument fail; the bind start destination must
        // receive 0.
        assertEquals(0, nav.getBackStackEntry(nav.getGraph().getStartDestinationId()).getArguments().getInt("bindType", -1));
    }

    @Test
    public void cancelDeleteOpensTheRestoreGraphAndAnUnknownActionCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OmniAccountMainActivity[] activity = new OmniAccountMainActivity[1];
        Intent restore = new Intent(game, OmniAccountMainActivity.class).putExtra("action", ACTION.CANCEL_DELETE_ACCOUNT);
        assertEquals(graph(game, "omni_restore_account_nav_graph"), opened(restore, activity).getGraph().getId());

        Intent unknown = new Intent(game, OmniAccountMainActivity.class).putExtra("action", "nothing");
        // The array slot is overwritten, so activity[0] now holds the activity started with the
        // unknown action.
        opened(unknown, activity);
        assertTrue(activity[0].isFinishing());
    }
}
