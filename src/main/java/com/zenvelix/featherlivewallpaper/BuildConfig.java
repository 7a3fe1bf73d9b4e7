package com.zenvelix.featherlivewallpaper;

public final class BuildConfig {

  public static final boolean DEBUG = false;

}
