package com.nd.xrobust;

import java.util.List;

public interface RobustCallBack {
    /**
     * @param mode    PatchExecutor's mode
     * @param result  true when patches were fetched and every one was applied
     * @param patches the patches that failed
     */
    void onFinish(int mode, boolean result, List<Patch> patches);

    void exceptionNotify(Throwable throwable, String where);

    void logNotify(String log, String where);
}
