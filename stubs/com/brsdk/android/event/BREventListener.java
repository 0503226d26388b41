// Stand-in for the channel SDK com.brsdk.android, which no registry serves: the game's SDK callbacks.
package com.brsdk.android.event;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;

public interface BREventListener {
    void onProtocolEnd(BRSdkState state);

    void onInitFinished(BRSdkState state);

    void onLoginFinished(BRSdkState state, BRSdkUser user);

    void onPayFinished(BRSdkState state, BRSdkPay info);

    void onUpRoleFinished(BRSdkState state, BRSdkRole info);

    void onLogoutFinished(BRSdkState state);

    void onExitFinished(BRSdkState state);
}
