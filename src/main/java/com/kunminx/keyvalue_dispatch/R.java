package com.kunminx.keyvalue_dispatch;

public final class R {

    private R() {
    }
}
