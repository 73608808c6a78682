// Stand-in for the Capacitor splash screen plugin's settings type.
package com.capacitorjs.plugins.splashscreen;

public class SplashScreenSettings {
}
