package com.ralvotec.pg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralvotec.pg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 126;
  public static final String VERSION_NAME = "6.1.20240625";
  public static final Integer BUILD_TIME = 20240625;
  public static final String BASE_URL = "https://app.vendor-one.example/api/pg/Android/";
  public static final String URL_DELETE_ACC = "https://app.vendor-one.example/profile/delete-account/";
}
