package com.nd.lh.thinkingdatsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.nd.lh.thinkingdatsdk";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
