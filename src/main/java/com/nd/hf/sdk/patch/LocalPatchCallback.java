/*
 * Reports the result of loading the already-downloaded patch at startup. It builds a JSON extra
 * marked isNet false and dispatches a success or failure event. On failure it also blanks the
 * stored patch_info.
 */
package com.nd.hf.sdk.patch;

import android.content.Context;

import com.nd.hf.sdk.callback.EventDispatcher;
import com.nd.hf.sdk.utils.PatchUtils;
import com.nd.hf.sdk.utils.SharePreferenceHelper;
import com.nd.xrobust.Patch;
import com.nd.xrobust.RobustCallBack;

import java.util.List;

import org.json.JSONObject;

class LocalPatchCallback implements RobustCallBack {

    private final Context context;
    private final PatchManager manager;

    LocalPatchCallback(PatchManager patchManager, Context context) {
        this.manager = patchManager;
        this.context = context;
    }

    @Override
    public void onFinish(int mode, boolean b, List<Patch> list) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("isNet", false);
            // failPatch carries whatever PatchUtils.joinPatchNames builds from the list, and it is
            // sent on success as well as failure.
            ext.put("failPatch", PatchUtils.joinPatchNames(list));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the failure path touches storage: blanking patch_info removes the record that
        // PatchManager.loadLocalPatch reads on the next start.
        if (b) {
            EventDispatcher.dispatch("热修复", "unisdk_HF_load_patch_success", "热修复补丁加载完成", ext.toString());
        } else {
            SharePreferenceHelper.putEncryptedString(context, "patch_info", "");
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
