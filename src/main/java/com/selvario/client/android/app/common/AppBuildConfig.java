package com.selvario.client.android.app.common;

/**
 * Build configuration values of the common library, read by reflection through BuildConfigInfo
 * when the application registers no BuildInfo of its own.
 */
public final class AppBuildConfig {
  /**
   * Field names are looked up by reflection, so renaming one hides its value from BuildConfigInfo.
   */
  public static final String APPLICATION_ID = "com.selvario.client.android.app.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG = false;
}
