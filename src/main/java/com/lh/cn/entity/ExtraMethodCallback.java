/*
 * Declares one callback, onResult, that is handed a Bundle.
 */
package com.lh.cn.entity;

import android.os.Bundle;

public interface ExtraMethodCallback {
    void onResult(Bundle bundle);
}
