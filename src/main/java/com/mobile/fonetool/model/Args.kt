package com.mobile.fonetool.model

class Args {

    /**
     * A const value is inlined into each caller at compile time, so changing it requires
     * recompiling those callers.
     */
    companion object {
        // Key of the port argument
        const val PORT = "port"
    }
}
