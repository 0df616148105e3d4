package com.lormetro.themortalinstruments1st;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
