package com.lh.cn.sdk.patch;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchedClassInfo;
import com.nd.xrobust.PatchesInfo;

import java.util.Collections;
import java.util.List;

/**
 * A patch's classes for the "Ndlh" module as the tests' patch names them (the JVM loads them from
 * the class path, not from the dex): ConfigUtils.getMetaData (method 1379) answers "patched:" + name.
 */
public class PatchesInfoImpl implements PatchesInfo {
    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        return Collections.singletonList(new PatchedClassInfo("com.lh.ui.utils.ConfigUtils",
                "com.lh.cn.sdk.patch.PatchesInfoImpl$ConfigUtilsPatch"));
    }

    public static class ConfigUtilsPatch implements ChangeQuickRedirect {
        @Override
        public boolean isSupported(int methodNumber, Object[] args) {
            return methodNumber == 1379;
        }

        @Override
        public Object accessDispatch(int methodNumber, Object current, Object[] args) {
            return "patched:" + args[1];
        }
    }
}
