/*
 * Unity player subclass whose only change is to skip registering the phone-call listener when the
 * device runs API level 31 or higher.
 */
package com.ixtetra.buglyinit2;

import android.content.Context;
import android.util.Log;

public class CUnityPlayer extends com.unity3d.player.UnityPlayer {
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_PHONE_STATE"};

    public CUnityPlayer(Context context) {
        super(context);
    }

    @Override
    protected void addPhoneCallListener() {
        Log.d("zwwx","version:"+android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            return;
        }

        super.addPhoneCallListener();
    }



}
