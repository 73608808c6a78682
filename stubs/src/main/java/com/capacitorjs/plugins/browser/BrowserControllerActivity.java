// Stand-in for the Capacitor browser plugin's controller activity: a result finishes it.
package com.capacitorjs.plugins.browser;

import android.app.Activity;

import e.a_2;

public class BrowserControllerActivity extends Activity {
    public static void f(BrowserControllerActivity activity, a_2 result) {
        activity.finish();
    }
}
