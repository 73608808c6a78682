/*
 * Defers a splash call that also carries an animated flag and a listener. Kind 1 calls
 * SplashScreen.g with target as SplashScreen and argument as k_2. Every other kind calls
 * SplashScreen$3.a with argument as SplashScreenSettings, so the objects passed in must suit the
 * kind.
 */
package com.capacitorjs.plugins.splashscreen;

import h.k_2;

public final class SplashTask
implements Runnable {
    public final boolean animated;
    public final int kind;
    public final Object target;
    public final Object argument;
    public final SplashListener listener;

    public SplashTask(Object object, Object object2, boolean bl, SplashListener splashListener, int n) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
        this.animated = bl;
        this.listener = splashListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                SplashScreen.g((SplashScreen)this.target, (k_2)this.argument, this.animated, this.listener);
                return;
            }
        }
        SplashScreen$3.a((SplashScreen$3)this.target, (SplashScreenSettings)this.argument, this.animated, this.listener);
    }
}
