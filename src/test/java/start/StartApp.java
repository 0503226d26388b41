package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lh.impl.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * The start command (README): does the host's part and no more. Android (Robolectric) creates the
 * manifest's Application and the launcher, the started intent is followed to the next activity (or
 * the activity named first in -Dstart is started), the loopback stand-in servers start, then each "method[:argument]" of -Dstart is
 * called on the activity the way Unity's scripts call it, idling the main looper until callbacks
 * settle. UnitySendMessage calls print themselves; shown dialogs and toasts are printed here.
 * Asserts nothing; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Set<Dialog> printed = new HashSet<>();
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        String[] calls = System.getProperty("start", "").trim().split("\\s+");
        loopback.Loopback.startAll();
        int first = 0;
        Activity activity;
        if (calls.length > 0 && calls[0].contains(".") && !calls[0].contains(":")) {
            activity = Robolectric.buildActivity(Class.forName(calls[0]).asSubclass(Activity.class)).setup().get();
            first = 1;
        } else {
            Activity launcher = Robolectric.buildActivity(LoadActivity.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("START " + launcher.getClass().getName() + " -> " + next);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            Class<? extends Activity> target = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(target, next).setup().get();
        }
        System.out.println("ACTIVITY " + activity.getClass().getName());
        settle();
        for (int i = first; i < calls.length; i++) {
            if (calls[i].isEmpty()) {
                continue;
            }
            int colon = calls[i].indexOf(':');
            String method = colon < 0 ? calls[i] : calls[i].substring(0, colon);
            String argument = colon < 0 ? "" : calls[i].substring(colon + 1);
            System.out.println("CALL " + method + "(" + argument + ")");
            try {
                activity.getClass().getMethod(method, String.class).invoke(activity, argument);
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println("THROWN " + e.getCause());
            }
            settle();
        }
    }

    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            printShown();
            Thread.sleep(50);
        }
    }

    private void printShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (printed.add(dialog) && dialog.getWindow() != null) {
                StringBuilder texts = new StringBuilder();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("DIALOG " + dialog.getClass().getName() + texts);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("TOAST " + toast);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
