// Stand-in for the Capacitor browser plugin's Browser: only its event listener type.
package com.capacitorjs.plugins.browser;

public class Browser {
    public interface BrowserEventListener {
        void onBrowserEvent(int event);
    }
}
