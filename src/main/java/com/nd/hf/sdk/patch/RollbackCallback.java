/*
 * Finishes a rollback run. When loading succeeds, it reports status 2 with the batchUnionId of the
 * rolled-back local patch and blanks patch_info so the next start loads no patch. A failed run
 * changes nothing.
 */
package com.nd.hf.sdk.patch;

import android.content.Context;

import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.hotfix.HotfixManager;
import com.nd.hf.sdk.utils.SharePreferenceHelper;
import com.nd.xrobust.Patch;
import com.nd.xrobust.RobustCallBack;

import java.util.List;

class RollbackCallback implements RobustCallBack {

    private final PatchInfo patchInfo;
    private final Context context;
    private final PatchManager patchManager;

    RollbackCallback(PatchManager patchManager,PatchInfo patchInfo, Context context) {
        this.patchManager = patchManager;
        this.patchInfo = patchInfo;
        this.context = context;
    }

    @Override
    public void onFinish(int mode, boolean b, List<Patch> list) {
        if (b) {
            new HotfixManager().reportPatchStatus(2, patchInfo.batchUnionId);
            SharePreferenceHelper.putEncryptedString(context, "patch_info", "");
        }
    }

    @Override
    public void exceptionNotify(Throwable throwable, String s) {
    }

    @Override
    public void logNotify(String s, String s1) {
    }
}
