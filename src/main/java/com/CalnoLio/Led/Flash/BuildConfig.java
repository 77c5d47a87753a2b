package com.CalnoLio.Led.Flash;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
