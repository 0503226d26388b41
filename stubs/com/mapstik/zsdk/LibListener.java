// Stand-in for the channel SDK com.mapstik.zsdk, which no registry serves: the game's SDK callbacks.
package com.mapstik.zsdk;

import com.mapstik.zsdk.model.v2.UserInfoV2Model;

public interface LibListener {
    void onLoginSuccessful(String accountID, String accessToken, UserInfoV2Model user);

    void onPaySuccessful(String billNo, String extraInfo, String product_id, String productName, String date,
                         String price, String srcPrice, String comtry, String token, String exReceipt,
                         String message, String receipt, boolean isFirstPay);

    void onUpdateInfoUserSuccessful(UserInfoV2Model user);

    void onError(int errorCode, String error);
}
