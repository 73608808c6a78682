/*
 * Holds a SplashScreen and a pending k_2 value so that a later result of type j can be handed to
 * SplashScreen.d together with both.
 */
package com.capacitorjs.plugins.splashscreen;

import h.k_2;

import n0.j;

public final class SplashResultHandler {
    public final k_2 pending;
    public final SplashScreen splashScreen;

    public SplashResultHandler(SplashScreen splashScreen, k_2 pending) {
        this.splashScreen = splashScreen;
        this.pending = pending;
    }

    public final void onSplashResult(j splashResult) {
        SplashScreen.d(this.splashScreen, splashResult, this.pending);
    }
}
