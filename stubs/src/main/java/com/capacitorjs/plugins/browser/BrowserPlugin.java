// Stand-in for the Capacitor browser plugin: keeps the browser events delivered to it.
package com.capacitorjs.plugins.browser;

import java.util.ArrayList;
import java.util.List;

public class BrowserPlugin {
    public final List<Integer> events = new ArrayList<>();

    public void onBrowserEvent(int event) {
        events.add(event);
    }
}
