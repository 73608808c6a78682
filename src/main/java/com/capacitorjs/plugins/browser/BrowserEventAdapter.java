/*
 * Forwards two callback interfaces to one stored target. onBrowserEvent casts it to BrowserPlugin
 * and e casts it to BrowserControllerActivity, so an instance works only through the interface
 * that matches its target.
 */
package com.capacitorjs.plugins.browser;

import e.a_2;

public final class BrowserEventAdapter
implements Browser.BrowserEventListener,
e.b_2 {
    public final Object target;

    public BrowserEventAdapter(Object object) {
        this.target = object;
    }

    @Override
    public void e(Object object) {
        BrowserControllerActivity.f((BrowserControllerActivity)this.target, (a_2)object);
    }

    @Override
    public void onBrowserEvent(int n) {
        ((BrowserPlugin)this.target).onBrowserEvent(n);
    }
}
