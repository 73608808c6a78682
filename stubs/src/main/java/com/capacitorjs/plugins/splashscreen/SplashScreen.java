// Stand-in for the Capacitor splash screen plugin: whether the splash shows, and what it was given.
package com.capacitorjs.plugins.splashscreen;

import h.k_2;

import n0.j;

public class SplashScreen {
    public boolean visible;
    public k_2 pending;
    public j exitView;
    public SplashScreenSettings settings;
    public boolean animated;
    public SplashListener listener;

    /** Shows the splash for the pending value. */
    public static void j(SplashScreen splash, k_2 pending) {
        splash.pending = pending;
        splash.visible = true;
    }

    /** Hides the splash, keeping the pending value. */
    public static void a(SplashScreen splash, k_2 pending) {
        splash.pending = pending;
        splash.visible = false;
    }

    /** Hides the splash and drops the pending value when it is this one. */
    public static void f(SplashScreen splash, k_2 pending) {
        if (splash.pending == pending) {
            splash.pending = null;
        }
        splash.visible = false;
    }

    /** Shows the splash for the pending value, animated or not, for the listener. */
    public static void g(SplashScreen splash, k_2 pending, boolean animated, SplashListener listener) {
        splash.pending = pending;
        splash.animated = animated;
        splash.listener = listener;
        splash.visible = true;
    }

    /** The exit animation ran on the view: the splash is gone. */
    public static void d(SplashScreen splash, j exitView, k_2 pending) {
        splash.exitView = exitView;
        splash.pending = pending;
        splash.visible = false;
    }
}
