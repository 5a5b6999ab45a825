package com.duolingo.open.rtlviewpager;

public final class R {

    private R() {
    }
}
