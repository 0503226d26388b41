package com.nd.xrobust;

import java.util.List;

/**
 * What a patch's PatchesInfoImpl implements: the classes it patches.
 */
public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
