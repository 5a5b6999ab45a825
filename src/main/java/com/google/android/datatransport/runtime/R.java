package com.google.android.datatransport.runtime;

public final class R {

    private R() {
    }
}
