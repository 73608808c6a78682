// Stand-in for the splash screen's show task: shows the splash with the given settings.
package com.capacitorjs.plugins.splashscreen;

public class SplashScreen$2 {
    public final SplashScreen splash;

    public SplashScreen$2(SplashScreen splash) {
        this.splash = splash;
    }

    public static void a(SplashScreen$2 task, SplashScreenSettings settings) {
        task.splash.settings = settings;
        task.splash.visible = true;
    }
}
