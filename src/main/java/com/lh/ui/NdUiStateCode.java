/*
 * Integer result codes for UI flows: -1 cancel, 0 fail, 1 success, and 2 to 4 for phone verify,
 * unbind and bind success.
 */
package com.lh.ui;

public interface NdUiStateCode {

    public static final int CANCEL = -1; // 取消

    public static final int FAIL = 0; // 失败

    public static final int SUCCESS = 1; // 成功
    
    public static final int PHONE_VERIFY_SUCCESS=2;
    
    public static final int PHONE_UN_BIND_SUCCESS=3;
    
    public static final int PHONE_BIND_SUCCESS=4;

}
