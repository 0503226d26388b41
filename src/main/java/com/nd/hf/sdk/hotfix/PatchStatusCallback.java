/*
 * Receives the reply to a patch status report and forwards the outcome to
 * HotfixManager.logPatchStatusResult, along with the status and batch id captured at request time.
 */
package com.nd.hf.sdk.hotfix;

import com.nd.hf.sdk.utils.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class PatchStatusCallback extends StringCallback {

    final HotfixManager manager;
    final int patchStatus;
    final String batchUnionId;

    PatchStatusCallback(final HotfixManager manager,final int patchStatus,final String batchUnionId) {
        this.manager = manager;
        this.patchStatus=patchStatus;
        this.batchUnionId = batchUnionId;
    }

    /**
     * Any delivered response counts as success. The body is not inspected, only passed along as
     * the event message.
     */
    @Override
    public void onResponse(String response, int id) {
        Logger.debug(HotfixManager.TAG, "sendPatchStatus response:" + response);
        manager.logPatchStatusResult(true, patchStatus, batchUnionId, response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // e may be null, so its message falls back to the empty string in both the log and the
        // event.
        Logger.error(HotfixManager.TAG, "sendPatchStatus fail e:" + (e != null ? e.getMessage() : ""));
        manager.logPatchStatusResult(false, patchStatus, batchUnionId,
                e != null ? e.getMessage() : "");
    }

}
