package com.gallelor.wayroo;

/**
 * Build constants of the app module (package com.gallelor.wayroo), written by hand since there is
 * no Gradle build. This is the non-production "staging" flavour: AppConfiguration.isProduction is
 * false, so EndpointManager reads endpoint overrides from preferences.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.gallelor.wayroo";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "staging";
}
