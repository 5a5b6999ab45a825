package com.google.android.exoplayer2.database;

public final class R {

    private R() {
    }
}
