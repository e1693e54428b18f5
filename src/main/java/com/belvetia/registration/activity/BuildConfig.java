package com.belvetia.registration.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
