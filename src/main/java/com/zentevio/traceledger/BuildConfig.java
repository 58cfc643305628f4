package com.zentevio.traceledger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** Whether this build is a Play Store build. */
  public static final boolean IS_PLAY_STORE_BUILD = false;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zentevio.traceledger";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.2.0";
}
