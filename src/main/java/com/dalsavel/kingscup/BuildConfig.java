package com.dalsavel.kingscup;

/** Automatic generated class do not modify. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
