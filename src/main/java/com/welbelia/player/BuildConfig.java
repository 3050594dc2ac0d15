package com.welbelia.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bas.levels";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleiapPlaygameNotrackNoobb";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "3.15";
  // Fields from product flavor: googleiap
  public static final String FLAVOR_iap = "googleiap";
  // Fields from product flavor: playgame
  public static final String FLAVOR_game = "playgame";
  // Fields from product flavor: notrack
  public static final String FLAVOR_analytics = "notrack";
  // Fields from product flavor: noobb
  public static final String FLAVOR_expansion = "noobb";
}
