/*
 * Application subclass that only passes onCreate through to SolosSuperApplication, adding no
 * behavior.
 */
package com.ixtetra.buglyinit2;

import solos.supersolos.android.sdk.application.SolosSuperApplication;

public class BoRanApplication extends SolosSuperApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
