package com.google.android.exoplayer2.extractor;

public final class R {

    private R() {
    }
}
