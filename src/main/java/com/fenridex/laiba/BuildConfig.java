package com.fenridex.laiba;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.fenridex.laiba";
    public static final String VERSION_NAME = "1.3.5";
    public static final int VERSION_CODE = 16;
}
