package com.ixtetra.moyu2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xsj.fbmy2.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 626;
  public static final String VERSION_NAME = "2.6.3";
}
