package com.danikula.videocache;

public final class R {

    private R() {
    }
}
