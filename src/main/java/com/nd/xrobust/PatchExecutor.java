/*
 * As a Runnable it can be handed to a thread or executor: run fetches the list from the
 * PatchManipulate, checks and loads each patch in turn, and reports once through onFinish. Loading
 * writes each instrumented class's static redirect field, which PatchProxy.proxy reads on every
 * call, while the RobustCallBack gets exceptions and a log line per class.
 */
package com.nd.xrobust;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * Fetches the patches and loads each one: its PatchesInfoImpl names the instrumented classes, whose
 * static changeQuickRedirect fields get the patch's redirects (mode 1, the roll-back, clears them),
 * so that PatchProxy.proxy dispatches to them.
 */
public class PatchExecutor implements Runnable {
    /**
     * Any other mode value installs redirects; only this one clears them.
     */
    public static final int MODE_ROLLBACK = 1;

    protected Context context;
    protected PatchManipulate patchManipulate;
    protected int mode;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, int mode, RobustCallBack robustCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.mode = mode;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        List<Patch> failed = new ArrayList<>();
        boolean result = false;
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            // A null or empty list reports false with no failed patches.
            result = patches != null && !patches.isEmpty();
            if (patches != null) {
                for (Patch patch : patches) {
                    // Short-circuit: a patch that fails verification is neither checked for its
                    // file nor loaded, and it lands in failed once.
                    if (!patchManipulate.verifyPatch(context, patch) || !patchManipulate.ensurePatchExist(patch)
                            || !patch(patch)) {
                        failed.add(patch);
                        result = false;
                    }
                }
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:run");
            result = false;
        }
        // Reached once per run, whether or not something threw, with the failures gathered so far.
        robustCallBack.onFinish(mode, result, failed);
    }

    protected boolean patch(Patch patch) {
        try {
            // The parent is this class's loader, so instrumented class names resolve to the
            // classes the app already runs, and their static fields are the ones PatchProxy reads.
            ClassLoader loader = new DexClassLoader(patch.getTempPath(), context.getCacheDir().getAbsolutePath(),
                    null, PatchExecutor.class.getClassLoader());
            PatchesInfo patchesInfo = (PatchesInfo) loader.loadClass(patch.getPatchesInfoImplClassFullName())
                    .getDeclaredConstructor().newInstance();
            for (PatchedClassInfo info : patchesInfo.getPatchedClassesInfo()) {
                Field field = loader.loadClass(info.patchedClassName).getDeclaredField("changeQuickRedirect");
                field.setAccessible(true);
                // The field is static, hence the null receiver; each patch class needs a
                // no-argument constructor.
                field.set(null, mode == MODE_ROLLBACK ? null
                        : loader.loadClass(info.patchClassName).getDeclaredConstructor().newInstance());
                robustCallBack.logNotify((mode == MODE_ROLLBACK ? "unpatched " : "patched ") + info.patchedClassName,
                        "class:PatchExecutor method:patch");
            }
            return true;
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:patch " + patch.getName());
            return false;
        }
    }
}
