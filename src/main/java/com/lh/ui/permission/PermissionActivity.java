/*
 * Runs a runtime-permission request for a caller, then runs the caller's Runnable and finishes.
 * launch stores the Runnable in a static field and starts the activity with these extras: the
 * permission list, the launcher's system UI flags and an optional cancel flag. onCreate passes the
 * list to checkPermissions, which asks PermissionHelper only for the permissions not yet granted.
 * onRequestPermissionsResult then does one of three things: runs callback(), shows a retry dialog
 * for denied necessary permissions, or sends the user to the app settings screen, which
 * onActivityResult rechecks on return. The launcher's full-screen state is mirrored onto this
 * window and onto each dialog.
 */
package com.lh.ui.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing PermissionHelper's callback interface lets the pre-M path deliver results here. The
 * method's signature also matches Activity's own onRequestPermissionsResult, so results from both
 * paths reach one method.
 */
public class PermissionActivity extends Activity implements PermissionHelper.OnRequestPermissionsResultCallback {

    /**
     * Passed to every PatchProxy.proxy call in this class; whenever that call reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code for the runtime request; onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    private static final int SDK_PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Request code for the app settings screen; when it comes back, onActivityResult rechecks the
     * whole original list.
     */
    private static final int REQUEST_PERMISSION_SETTING = 124;

    /**
     * Kept static because a Runnable cannot travel in the Intent. Each launch overwrites it, so
     * only the latest caller's Runnable is run. It is cleared in onDestroy of the activity that
     * took it.
     */
    private static Runnable callback;

    /**
     * The Runnable in the static field when this instance was created. onDestroy clears the static
     * field only if it still holds this one, so a Runnable stored by a newer launch survives this
     * activity's teardown.
     */
    private Runnable ownCallback;

    /**
     * System UI visibility flags of the launching activity, or 0 when the launcher was not an
     * Activity or the extra was absent; 0 turns off the flag mirroring in hideSystemUi and
     * showPermissionDialog.
     */
    private int activityUiOptions;

    /**
     * The full list from the Intent, kept so a return from settings can recheck all of it.
     */
    private ArrayList<NdPermission> requestPermissions;

    /**
     * Permissions not granted in the latest checkPermissions pass, keyed by permission name;
     * onRequestPermissionsResult uses it to map returned names back to their NdPermission.
     */
    private Map<String, NdPermission> permissionMap;

    /**
     * When true, dialogs get a Cancel button that runs the callback even though permissions remain
     * missing.
     */
    private boolean showCancel;

    /**
     * 启动权限申请
     */
    public static void launch(Context context, ArrayList<NdPermission> permissions, Runnable callback) {
        // This overload never sets show_cancel, so onCreate reads it as false and dialogs have no
        // Cancel button.
        if (PatchProxy.proxy(new Object[]{context, permissions, callback}, null, changeQuickRedirect, true, 1266,
                new Class[]{Context.class, ArrayList.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        // Stored before startActivity, so the value is in place when onCreate copies it into
        // ownCallback.
        PermissionActivity.callback = callback;

        Intent intent = new Intent(context, PermissionActivity.class);
        // getSystemUiVisibility exists only from API 11, and only an Activity context has a window
        // to read the flags from.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 11) {
            intent.putExtra("ui_options", ((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        }
        // The list travels as a Serializable extra, and onCreate casts it back to
        // ArrayList<NdPermission>.
        intent.putExtra("request_permissions", permissions);
        context.startActivity(intent);
    }

    /**
     * Same as the other launch, but also passes show_cancel so dialogs can offer a Cancel button.
     */
    public static void launch(Context context, ArrayList<NdPermission> permissions, boolean showCancel, Runnable callback) {
        if (PatchProxy.proxy(new Object[]{context, permissions, new Byte(showCancel ? (byte) 1 : (byte) 0), callback}, null,
                changeQuickRedirect, true, 1267,
                new Class[]{Context.class, ArrayList.class, boolean.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        PermissionActivity.callback = callback;

        Intent intent = new Intent(context, PermissionActivity.class);
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 11) {
            intent.putExtra("ui_options", ((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        }
        intent.putExtra("request_permissions", permissions);
        intent.putExtra("show_cancel", showCancel);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1268,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();

        // A non-null state means the system recreated this activity rather than launch starting
        // it, and it finishes without requesting anything.
        if (savedInstanceState == null) {
            ownCallback = callback;
            if (intent == null) {
                finish();
                return;
            }

            activityUiOptions = intent.getIntExtra("ui_options", 0);

            requestPermissions = (ArrayList<NdPermission>) intent.getSerializableExtra("request_permissions");

            showCancel = intent.getBooleanExtra("show_cancel", false);
            // An absent or empty list finishes without ever running the callback.
            if (requestPermissions == null || requestPermissions.isEmpty()) {
                finish();
                return;
            }

            checkPermissions(requestPermissions);


        } else {
            Log.e("chy-tag", "应用重启");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();

        if (callback == ownCallback) {
            callback = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 1270, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        // Reapplied on each resume, including returns from the system permission prompt and from
        // the settings screen.
        hideSystemUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 1272, new Class[]{int.class, int.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        // resultCode is not consulted; the grant state is read afresh by checkPermissions instead.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            checkPermissions(requestPermissions);
        }
    }

    /**
     * Collects every listed permission not currently granted and requests them all in one call, or
     * runs the callback when none is missing. Example: with [CAMERA, STORAGE] and CAMERA already
     * granted, only STORAGE goes into the map and the request.
     */
    private void checkPermissions(List<NdPermission> ndPermissions) {
        if (PatchProxy.proxy(new Object[]{ndPermissions}, this, changeQuickRedirect, false, 1273,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        if (ndPermissions == null) {
            finish();
            return;
        }

        // The map is reused and cleared, so it reflects only the latest pass, and that is the set
        // onRequestPermissionsResult looks names up in.
        if (permissionMap == null) {
            permissionMap = new HashMap<>();
        } else {
            permissionMap.clear();
        }

        //权限判断默认全部必须
        for (NdPermission ndPermission : ndPermissions) {
            if (!PermissionHelper.checkSelfPermission(this, ndPermission.permission)) {
                // A name listed twice becomes one key, and the later NdPermission with that name
                // replaces the earlier one.
                permissionMap.put(ndPermission.permission, ndPermission);
            }
        }

        // The necessary flag plays no part here; it only decides, in onRequestPermissionsResult,
        // which denials block the callback.
        if (permissionMap.isEmpty()) {
            callback();
        } else {
            PermissionHelper.requestPermissions(this, permissionMap.keySet().toArray(new String[0]), SDK_PERMISSIONS_REQUEST_CODE);

        }

    }

    /**
     * Checks each still-denied permission, keeping only those marked necessary. A permission goes
     * to the retry list if its rationale should be shown; otherwise it goes to the settings list,
     * which covers permanent denials and every pre-M denial. Retry wins over settings, and if both
     * lists are empty the callback runs even when optional permissions were denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this,
                changeQuickRedirect, false, 1274, new Class[]{int.class, String[].class, int[].class},
                void.class).isSupported) {
            return;
        }

        // 此处permissions和grantResults不全面，只有需要权限的集合，自主权限的不包含在内
        if (requestCode == SDK_PERMISSIONS_REQUEST_CODE) {
            List<NdPermission> settingsPermissionList = new ArrayList<>();
            List<NdPermission> dinedPermissionList = new ArrayList<>();

            for (String permission : permissions) {
                // Grant state is read again instead of taken from grantResults, so a permission
                // granted by any route counts as granted.
                if (!PermissionHelper.checkSelfPermission(this, permission)) {
                    // A name missing from permissionMap yields null and is skipped in both
                    // branches.
                    NdPermission ndPermission = permissionMap.get(permission);
                    if (PermissionHelper.shouldShowRequestPermissionRationale(this, permission)) {
                        if(ndPermission != null && ndPermission.necessary){
                            dinedPermissionList.add(ndPermission);
                        }
                    } else {
                        if(ndPermission != null && ndPermission.necessary){
                            settingsPermissionList.add(ndPermission);
                        }
                    }
                }
            }
            if (dinedPermissionList.size() > 0) {
                // Only non-empty descriptions are joined, one per line. Example: descriptions A
                // and B give a two-line message, and with none the message is empty.
                StringBuilder builder = new StringBuilder();
                for (NdPermission dinedPermission : dinedPermissionList) {
                    if(!TextUtils.isEmpty(dinedPermission.description)) {
                        builder.append(dinedPermission.description).append("\n");
                    }
                }
                // 去掉末尾的分隔符
                String message = builder.length() > 0 ? builder.subSequence(0, builder.length() - 1).toString() : "";
                showPermissionDialog(message, "确定", new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        // Rechecks only the denied necessary permissions; checkPermissions
                        // rebuilds permissionMap from this shorter list, so the next result lookup
                        // sees only these.
                        checkPermissions(dinedPermissionList);
                    }
                });
            } else if (settingsPermissionList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (NdPermission settingsPermission : settingsPermissionList) {
                    if(!TextUtils.isEmpty(settingsPermission.group)){
                        builder.append(settingsPermission.group).append(",");
                    }
                }
                // Group names are comma-joined and the last comma cut, so groups X and Y give X,Y;
                // with no groups an empty string fills the %s slot.
                CharSequence groups = builder.length() > 0 ? builder.subSequence(0, builder.length() - 1) : "";
                showPermissionDialog(String.format("请在打开的窗口的权限中开启%s权限，以正常使用本应用", groups), "去设置", new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        Intent intent = new Intent();
                        // API 9 and later open this app's own details page through a package URI;
                        // older versions get the general application settings list.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else {
                            intent.setAction("android.settings.APPLICATION_SETTINGS");
                        }
                        // Coming back from settings lands in onActivityResult, which rechecks the
                        // full original list, not just the settings list.
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

                    }
                });
            } else {
                callback();
            }
        }
    }

    private void showPermissionDialog(String msg, String positiveBtnTxt, final Runnable positionAction) {
        if (PatchProxy.proxy(new Object[]{msg, positiveBtnTxt, positionAction}, this, changeQuickRedirect, false, 1275,
                new Class[]{String.class, String.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        // The dialog cannot be cancelled by touching outside it or by Back, so the user leaves it
        // only through its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(msg)
                .setCancelable(false);

        if(showCancel){
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
                            1282, new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // Runs the callback and finishes even though necessary permissions are still
                    // denied.
                    callback();
                }
            });
        }

        final AlertDialog dialog = builder.setPositiveButton(positiveBtnTxt, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1283,
                        new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                    return;
                }
                positionAction.run();

            }
        }).show();


        // The dialog has its own window, so the launcher's flags are copied onto it and restored
        // whenever the system changes them, keeping the bars hidden while the dialog is up.
        if (activityUiOptions != 0 && Build.VERSION.SDK_INT >= 11) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(activityUiOptions);
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 1284,
                            new Class[]{int.class}, void.class).isSupported) {
                        return;
                    }
                    dialog.getWindow().getDecorView().setSystemUiVisibility(activityUiOptions);
                }
            });
        }

    }

    /**
     * Runs the static Runnable, not ownCallback, on the UI thread and then always finishes; an
     * Exception from running it is only printed, so finish still happens.
     */
    private void callback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], void.class).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1285, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                try {
                    callback.run();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // 禁止back...
    }

    /**
     * Rebuilds flags from the launcher's flags instead of copying them, keeping only whether each
     * bar was hidden. Example: FULLSCREEN alone gives FULLSCREEN plus LAYOUT_FULLSCREEN, and on
     * API 19+ both IMMERSIVE flags are added too.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void hideSystemUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], void.class).isSupported) {
            return;
        }
        // The visibility flags used below need API 16.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }

        int options = activityUiOptions;
        // With no launcher flags the window is left as the system draws it.
        if (options == 0) {
            return;
        }

        boolean hideStatusBar = (options & View.SYSTEM_UI_FLAG_FULLSCREEN) > 0;
        // Either navigation flag from the launcher counts as a hidden navigation bar.
        boolean hideNavBar = (options & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) > 0 || (options & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) > 0;

        options = (hideStatusBar ? (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) : 0);
        options |= (hideNavBar ? (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) : 0);

        if(hideStatusBar || hideNavBar){
            if (Build.VERSION.SDK_INT >= 19) {
                options |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            options &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        final Window window = getWindow();
        if (window == null) {
            return;
        }

        if (hideNavBar && Build.VERSION.SDK_INT >= 19 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //导航栏隐藏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        window.getDecorView().setSystemUiVisibility(options);

        final int finalOptions = options;
        // Reapplies the computed flags whenever the system changes visibility, such as after a
        // swipe reveals the bars.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 1286,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                window.getDecorView().setSystemUiVisibility(finalOptions);
            }
        });

    }
}
