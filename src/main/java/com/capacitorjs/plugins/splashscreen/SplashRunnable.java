/*
 * Defers one of four splash calls until run. Kinds 0, 1 and 2 call SplashScreen.j, a and f, with
 * target as the SplashScreen and argument as k_2. Any other kind calls SplashScreen$2.a with
 * SplashScreenSettings. The objects passed in must match the kind, or run throws
 * ClassCastException.
 */
package com.capacitorjs.plugins.splashscreen;

import h.k_2;

public final class SplashRunnable
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SplashRunnable(int n, Object object, Object object2) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                SplashScreen.f((SplashScreen)this.target, (k_2)this.argument);
                return;
            }
            case 1: {
                SplashScreen.a((SplashScreen)this.target, (k_2)this.argument);
                return;
            }
            case 0: {
                SplashScreen.j((SplashScreen)this.target, (k_2)this.argument);
                return;
            }
        }
        SplashScreen$2.a((SplashScreen$2)this.target, (SplashScreenSettings)this.argument);
    }
}
