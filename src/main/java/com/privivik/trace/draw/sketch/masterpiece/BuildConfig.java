package com.privivik.trace.draw.sketch.masterpiece;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.privivik.trace.draw.sketch.masterpiece";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "universal";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.20";
}
