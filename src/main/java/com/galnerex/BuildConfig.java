package com.galnerex;

import java.util.Date;

public final class BuildConfig {
   public static final Date BUILD_TIME = new Date(1695902784703L);
   public static final String FLAVOR = "galnerexPlayStore";
   public static final String VERSION_NAME = "1.0";
}
