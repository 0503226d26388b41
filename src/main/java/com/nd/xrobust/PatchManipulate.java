package com.nd.xrobust;

import android.content.Context;

import java.util.List;

/**
 * Where PatchExecutor gets its patches from and how it checks them.
 */
public abstract class PatchManipulate {
    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean ensurePatchExist(Patch patch);

    protected abstract boolean verifyPatch(Context context, Patch patch);
}
