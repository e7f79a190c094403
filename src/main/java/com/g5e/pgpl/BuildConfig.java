package com.g5e.pgpl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String LIBRARY_PACKAGE_NAME = "com.g5e.pgpl";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_DATE = "Nov 17 2025 07:34:35";
}
