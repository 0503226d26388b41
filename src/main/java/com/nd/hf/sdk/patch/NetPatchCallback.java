/*
 * Reports the result of loading a freshly downloaded server patch. The JSON extra is marked isNet
 * true, and either outcome is dispatched as an event. A success also reports status 1 with the
 * patch's batchUnionId through HotfixManager. Unlike LocalPatchCallback, a failure leaves the
 * stored patch_info as the download left it.
 */
package com.nd.hf.sdk.patch;

import com.nd.hf.sdk.callback.EventDispatcher;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.hotfix.HotfixManager;
import com.nd.hf.sdk.utils.PatchUtils;
import com.nd.xrobust.Patch;
import com.nd.xrobust.RobustCallBack;

import java.util.List;

import org.json.JSONObject;

class NetPatchCallback implements RobustCallBack {

    private final PatchInfo patchInfo;
    private final PatchManager patchManager;

    NetPatchCallback(PatchManager patchManager,PatchInfo patchInfo) {
        this.patchManager = patchManager;
        this.patchInfo = patchInfo;
    }

    @Override
    public void onFinish(int mode, boolean b, List<Patch> list) {

        JSONObject ext = new JSONObject();
        try {
            ext.put("isNet", true);
            ext.put("failPatch", PatchUtils.joinPatchNames(list));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (b) {
            // Status 1 here, compared with 2 sent by RollbackCallback after a successful rollback.
            new HotfixManager().reportPatchStatus(1, patchInfo.batchUnionId);
            EventDispatcher.dispatch("热修复", "unisdk_HF_load_patch_success", "热修复补丁加载完成", ext.toString());
        } else {
            EventDispatcher.dispatch("热修复", "unisdk_HF_load_patch_fail", "热修复补丁加载失败", ext.toString());
        }
    }

    @Override
    public void exceptionNotify(Throwable throwable, String s) {

    }

    @Override
    public void logNotify(String s, String s1) {

    }
}
