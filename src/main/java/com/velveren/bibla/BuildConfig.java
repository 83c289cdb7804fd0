package com.velveren.bibla;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velveren.biblashqip";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavor";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1";
  // Fields from product flavor: flavor
  public static final String SEARCH_AUTHORITY = "com.velveren.bible.shqip";
}
