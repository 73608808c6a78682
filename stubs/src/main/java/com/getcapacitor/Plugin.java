// Stand-in for Capacitor's Plugin: a plugin bound by the bridge to its activity.
package com.getcapacitor;

import android.content.Context;

public class Plugin {
    Context context;

    public Context getContext() {
        return context;
    }
}
