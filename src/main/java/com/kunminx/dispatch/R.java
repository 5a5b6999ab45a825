package com.kunminx.dispatch;

public final class R {

    private R() {
    }
}
