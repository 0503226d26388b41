/*
 * Asks the user to turn on notifications for the app, and after a refusal waits at least seven
 * days before asking again. checkNotification reads the last refusal time, in epoch seconds, from
 * SPSecuredUtils and stops if less than a week has passed. It then calls isNotificationEnabled,
 * which checks the app's overall importance on API 26+ and then the app-ops post-notification
 * mode. If notifications are off, it shows a dialog: the positive button opens the app's system
 * details page, and the negative button stores the current time, which restarts the seven-day
 * wait.
 */
package com.lh.ndlhapi;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {
    /**
     * Preference file name under which cancelTime is stored.
     */
    static final String TAG="NotificationUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true below API 19 without checking. On API 26+ it returns false if the app's
     * importance is 0 (IMPORTANCE_NONE). Otherwise it returns the result of the app-ops check, and
     * any reflection failure counts as disabled.
     */
    private static boolean isNotificationEnabled(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 406, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) return (Boolean) result.result;
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getImportance()==0)return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection; the field is
            // static, so the argument passed to get is ignored.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int) opPostNotificationValue.get(Integer.class);
            int code=(int)checkOpNoThrowMethod.invoke(appOpsManager,value,uid,pkg);
            // Any mode other than MODE_ALLOWED, such as ignored or default, counts as disabled.
            return code==AppOpsManager.MODE_ALLOWED;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void checkNotification(final Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 407, new Class[]{Context.class}, void.class).isSupported) return;
        // cancelTime holds the epoch seconds of the last refusal and defaults to 0, so on first
        // use dif equals the whole current epoch in seconds and the check goes on.
        int pretim=SPSecuredUtils.getInt(context,TAG, "cancelTime",0,true);
        int curtim=(int)(System.currentTimeMillis()/1000);
        int dif=curtim-pretim;
        // 3600*24*7 is 604800 seconds; a refusal three days ago gives a dif of about 259200, so
        // the method returns without prompting.
        if (dif<3600*24*7)return;
        if (isNotificationEnabled(context))return;
        AlertDialog dialog= new AlertDialog.Builder(context)
                .setPositiveButton("我要开启", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override//正面按钮的点击事件
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 409, new Class[]{DialogInterface.class, int.class}, void.class).isSupported) return;
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Together the two branches cover every API level, so the intent always
                        // gets an action; the older branch targets the settings app's details
                        // screen directly by class name.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        context.startActivity(intent);
                    }
                }).setNegativeButton("再说", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override//反面按钮的点击事件
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 408, new Class[]{DialogInterface.class, int.class}, void.class).isSupported) return;
                        // Stores the refusal time in the same seconds unit that checkNotification
                        // compares against.
                        int t=(int)(System.currentTimeMillis()/1000);
                        SPSecuredUtils.putInt(context,TAG, "cancelTime",t);
                    }
                }).create();
        dialog.setTitle("开启通知权限，接收最新游戏动态");
        dialog.show();
    }
}
