package com.mobile.fonetool.ui.activity

/**
 * A stateless singleton, so every caller shares one instance.
 */
internal object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // The result is intentionally ignored
    }
}
