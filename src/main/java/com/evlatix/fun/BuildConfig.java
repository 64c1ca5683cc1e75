package com.evlatix.fun;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
