// Stand-in for the splash screen's hide task: hides the splash with the given settings.
package com.capacitorjs.plugins.splashscreen;

public class SplashScreen$3 {
    public final SplashScreen splash;

    public SplashScreen$3(SplashScreen splash) {
        this.splash = splash;
    }

    public static void a(SplashScreen$3 task, SplashScreenSettings settings, boolean animated, SplashListener listener) {
        task.splash.settings = settings;
        task.splash.animated = animated;
        task.splash.listener = listener;
        task.splash.visible = false;
    }
}
