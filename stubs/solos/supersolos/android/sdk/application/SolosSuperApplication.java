// Stand-in for the channel SDK's Application (solos.supersolos), which no registry serves: a plain
// Application that the channel's Application classes extend.
package solos.supersolos.android.sdk.application;

import android.app.Application;

public class SolosSuperApplication extends Application {
}
