// Stand-in for the Capacitor splash screen plugin's listener type.
package com.capacitorjs.plugins.splashscreen;

public interface SplashListener {
}
