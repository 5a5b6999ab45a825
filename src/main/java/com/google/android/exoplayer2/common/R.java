package com.google.android.exoplayer2.common;

public final class R {

    private R() {
    }
}
