/*
 * Drives the app from the command line. start() splits -Dstart on whitespace, boots the process
 * (loopback servers, the manifest's content providers, then an activity), and hands each remaining
 * token to click, callStatic or a reflective call of a public one-String method on the activity.
 * After start-up and after every call, settle() idles the main looper for a fixed wall-clock time
 * while printShown() reports newly shown dialogs and toasts, reading their texts through
 * collect(). The fields printed and lastToast carry over between settle() rounds, so each dialog,
 * and each change of toast text, is printed once.
 */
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
 * manifest's Application, its content providers and the launcher, the started intent is followed to the next activity (or
 * the activity named first in -Dstart is started), the loopback stand-in servers start, then each "method[:argument]" of -Dstart is
 * called on the activity the way Unity's scripts call it, idling the main looper until callbacks
 * settle. UnitySendMessage calls print themselves; shown dialogs and toasts are printed here.
 * Asserts nothing; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Dialogs already reported, kept across every settle() so a dialog still showing after several
     * calls is printed only once.
     */
    private final Set<Dialog> printed = new HashSet<>();
    /**
     * Text of the toast printed last; a toast is printed only when its text differs from this, so
     * one toast seen over many rounds prints once.
     */
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        // Tokens of -Dstart, e.g. "com.example.GameActivity login click:ok" gives three; with no
        // -Dstart the only token is empty and nothing is called.
        String[] calls = System.getProperty("start", "").trim().split("\\s+");
        // Started before anything of the app is created, so whatever the providers or the first
        // activity do at start-up finds the servers already up.
        loopback.Loopback.startAll();
        // Android creates the manifest's content providers with the app process; Robolectric leaves them to us.
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_PROVIDERS is what fills packageInfo.providers, and GET_META_DATA fills each
        // provider's metaData, which create(provider) hands to the provider along with its
        // authority.
        for (android.content.pm.ProviderInfo provider : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
        int first = 0;
        Activity activity;
        // A first token with a dot and no colon names an activity class, e.g.
        // "com.example.GameActivity"; it is started directly and first = 1 keeps the loop from
        // calling it. Any other first token, such as "login" or "pkg.Api.init:1", is a call, and
        // the launcher path runs.
        if (calls.length > 0 && calls[0].contains(".") && !calls[0].contains(":")) {
            activity = Robolectric.buildActivity(Class.forName(calls[0]).asSubclass(Activity.class)).setup().get();
            first = 1;
        } else {
            Activity launcher = Robolectric.buildActivity(LoadActivity.class).setup().get();
            // The intent LoadActivity fired during setup; its target is resolved through the
            // manifest to a class, and that activity is built with the same intent so its
            // getIntent() sees the extras.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("START " + launcher.getClass().getName() + " -> " + next);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            Class<? extends Activity> target = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(target, next).setup().get();
        }
        System.out.println("ACTIVITY " + activity.getClass().getName());
        // Lets start-up callbacks and dialogs run and print before the first call.
        settle();
        for (int i = first; i < calls.length; i++) {
            if (calls[i].isEmpty()) {
                continue;
            }
            // Only the first colon splits: "pay:6" gives pay("6"), "a:b:c" gives a("b:c"),
            // "logout" gives logout("").
            int colon = calls[i].indexOf(':');
            String method = colon < 0 ? calls[i] : calls[i].substring(0, colon);
            String argument = colon < 0 ? "" : calls[i].substring(colon + 1);
            // Matched by prefix on the name after the last dot, so "setPaid:true" and
            // "x.Api.setPaid:true" are both skipped.
            if (method.substring(method.lastIndexOf('.') + 1).startsWith("setPaid")) {
                System.out.println("REFUSED " + method + "(" + argument + "): a start never makes a billing stand-in answer paid");
                continue;
            }
            System.out.println("CALL " + method + "(" + argument + ")");
            try {
                // Tested before the dot rule; a token with a dot after its first character is a
                // static call, one without a dot an instance method of the activity.
                if (method.equals("click")) {
                    click(argument);
                } else if (method.indexOf('.') > 0) {
                    callStatic(activity, method, argument);
                } else {
                    // Needs a public method taking one String; getMethod's NoSuchMethodException
                    // is not caught here and ends start().
                    activity.getClass().getMethod(method, String.class).invoke(activity, argument);
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println("THROWN " + e.getCause());
            }
            settle();
        }
    }

    /**
     * "pkg.Class.method:a,b" calls a public static method as the game's scripts do: a Context
     * parameter gets the activity, an interface parameter a proxy that prints each callback, and the
     * others take the arguments in turn (text, int, enum constant name, Uri, a list as a|b|c).
     */
    private static void callStatic(Activity activity, String target, String argument) throws Exception {
        int dot = target.lastIndexOf('.');
        // An empty argument means no values at all; limit -1 keeps empty fields, so "a,," gives
        // three values, the last two empty.
        String[] args = argument.isEmpty() ? new String[0] : argument.split(",", -1);
        // getMethods lists public methods, inherited ones included; each static one of that name
        // is tried, and the first whose parameters take the arguments exactly is called.
        for (java.lang.reflect.Method m : Class.forName(target.substring(0, dot)).getMethods()) {
            if (!m.getName().equals(target.substring(dot + 1)) || !java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object[] values = new Object[m.getParameterCount()];
            int next = 0;
            try {
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // Checked first, so any parameter the activity fits, Context or an interface
                    // it implements, gets the activity rather than a proxy.
                    if (type.isInstance(activity)) {
                        values[i] = activity;
                    } else if (type.isInterface()) {
                        // The handler returns null for every callback, so each call on the proxy
                        // only prints its name and arguments.
                        values[i] = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, callback, a) -> {
                            System.out.println("CALLBACK " + type.getSimpleName() + "." + callback.getName()
                                    + "(" + (a == null ? "" : java.util.Arrays.toString(a)) + ")");
                            return null;
                        });
                    } else {
                        // Running out of arguments (ArrayIndexOutOfBoundsException) or text
                        // convert can't read throws a RuntimeException, and the catch moves on to
                        // the next method of that name.
                        values[i] = convert(type, args[next++]);
                    }
                }
            } catch (RuntimeException e) {
                continue;
            }
            // Every argument must be used: for "Api.pay:5", pay(Context,int) gets [activity, 5]
            // with next = 1 = args.length, while pay(int,int) fails on the missing second value.
            if (next == args.length) {
                // Static, so no receiver; whatever the method throws reaches start() wrapped in an
                // InvocationTargetException.
                Object result = m.invoke(null, values);
                if (m.getReturnType() != void.class) {
                    System.out.println("RETURN " + result);
                }
                return;
            }
        }
        // Reached when no public static method of that name took the arguments.
        System.out.println("NO METHOD " + target + "(" + argument + ")");
    }

    /** "click:<view id name>" presses that view on the newest shown dialog, as the player would. */
    private static void click(String idName) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the list from its end so the newest dialog that has the view is the one clicked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // getIdentifier gives 0 for a name the app's resources don't define, and then no
            // lookup is made.
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            // isShowing skips dialogs in the list that are no longer on screen.
            View view = dialog.isShowing() && id != 0 ? dialog.findViewById(id) : null;
            if (view != null) {
                view.performClick();
                return;
            }
        }
        System.out.println("NO VIEW " + idName);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, String value) {
        // Only these exact types are read: boolean is true only for "true" in any case (a Boolean
        // parameter is not covered), int throws NumberFormatException on non-numbers, an enum
        // needs the exact constant name, and ArrayList splits on '|' keeping empty parts ("a||b"
        // gives three items), with empty text giving an empty list; any other type throws, so that
        // overload is skipped.
        if (type == String.class) {
            return value;
        } else if (type == boolean.class) {
            return Boolean.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, value);
        } else if (type == android.net.Uri.class) {
            return android.net.Uri.parse(value);
        } else if (type == java.util.ArrayList.class) {
            return new java.util.ArrayList<Object>(value.isEmpty() ? java.util.List.of() : java.util.Arrays.asList(value.split("\\|", -1)));
        }
        throw new IllegalArgumentException(type.getName());
    }

    private void settle() throws InterruptedException {
        // Always runs the full start.wait time (3000 ms by default), pending work or not, in
        // rounds of 50 ms of looper time plus 50 ms of real sleep.
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            // idleFor also moves the looper clock ahead, so messages posted with a delay of up to
            // 50 ms run this round.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            printShown();
            // Real time for background threads to finish and post their results to the main
            // looper.
            Thread.sleep(50);
        }
    }

    private void printShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add is false for a dialog seen before; a dialog without a window is still added, so
            // it is never reported.
            if (printed.add(dialog) && dialog.getWindow() != null) {
                StringBuilder texts = new StringBuilder();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("DIALOG " + dialog.getClass().getName() + texts);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            StringBuilder texts = new StringBuilder(); // a toast in its own layout
            collect(ShadowToast.getLatestToast().getView(), texts);
            // substring(3) drops the " | " that collect puts before the first text: " | Saved |
            // OK" becomes "Saved | OK".
            toast = texts.length() > 0 ? texts.substring(3) : null;
        }
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("TOAST " + toast);
        }
    }

    /**
     * Depth-first over the view tree, appending " | " and the text of each visible TextView
     * (buttons included) that has text; only the view's own visibility is checked.
     */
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
