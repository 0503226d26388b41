package com.lh.cn;

public final class R {
    private R() {}
}
