// Stand-in for the channel SDK com.brsdk.android, which no registry serves: a short toast on the app.
package com.brsdk.android.utils;

import android.app.ActivityThread;
import android.widget.Toast;

public class BRUtils {
    public static void shortToast(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
