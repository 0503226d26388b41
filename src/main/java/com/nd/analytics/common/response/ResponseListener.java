/*
 * Callback contract that receives either a status pair or an error code with its exception.
 */
package com.nd.analytics.common.response;

public interface ResponseListener {

    void onError(int errCode, Exception e);

    void onResult(String state, String error);

}
