package com.nd.device.imei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.nd.device.imei";
  public static final String BUILD_TYPE = "debug";
  // Fields from default config.
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
