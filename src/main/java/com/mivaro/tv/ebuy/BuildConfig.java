package com.mivaro.tv.ebuy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
