/*
 * Wraps runtime permission checks and requests so callers can use them below API 23 too.
 * checkSelfPermission asks the Context about the current process.
 * shouldShowRequestPermissionRationale and requestPermissions use the Activity API on M and later.
 * Below M, requestPermissions posts a task to the main looper that reads each permission's
 * install-time state from PackageManager and passes the results to the Activity through
 * OnRequestPermissionsResultCallback. Callers therefore handle results in one place either way.
 */
package com.lh.ui.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class PermissionHelper {

    /**
     * Passed to each PatchProxy.proxy call; when that reports isSupported, a boolean method
     * returns result.result instead of computing its own answer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("NewApi")
    public static boolean checkSelfPermission(Context context, String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true,
                1287, new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // A null name throws IllegalArgumentException before reaching the Context.
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }

        // Checks against this process's pid and uid, so the answer is for the calling app itself.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("NewApi")
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, permission}, null, changeQuickRedirect, true,
                1288, new Class[]{Activity.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);

        }
        // Below M there is no rationale to show, so false is returned, which sends every pre-M
        // denial to PermissionActivity's settings branch.
        return false;
    }

    @SuppressLint("NewApi")
    public static void requestPermissions(final Activity activity, final String[] permissions,
                                  final int requestCode){
        if (PatchProxy.proxy(new Object[]{activity, permissions, new Integer(requestCode)}, null, changeQuickRedirect,
                true, 1289, new Class[]{Activity.class, String[].class, int.class}, void.class).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }else if (activity instanceof OnRequestPermissionsResultCallback){
            // Posting delays delivery until after the caller returns, the same as when the system
            // delivers results.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1290, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    try {
                        int[] grantResults = new int[permissions.length];

                        PackageManager packageManager = activity.getPackageManager();
                        String packageName = activity.getPackageName();

                        final int permissionCount = permissions.length;
                        for (int i = 0; i < permissionCount; i++) {
                            // Each entry is PERMISSION_GRANTED or PERMISSION_DENIED, the same
                            // shape as the result array on M and later.
                            grantResults[i] = packageManager.checkPermission(
                                    permissions[i], packageName);
                            }
                        ((OnRequestPermissionsResultCallback) activity).
                                onRequestPermissionsResult(requestCode, permissions, grantResults);
                    } catch (Exception ex) {
                        // Any Exception, including one thrown by the Activity's result handler, is
                        // printed and swallowed.
                        ex.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Lets the pre-M path call the Activity with the same arguments the M-and-later path delivers.
     */
    public static interface OnRequestPermissionsResultCallback {
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults);
    }

}
