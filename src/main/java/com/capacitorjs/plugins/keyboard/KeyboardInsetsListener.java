/*
 * Bridges two callbacks to one stored object. d writes proxyRetention under the key
 * proxy_retention through an editor obtained for that object as a Context, and applies the edit. j
 * passes the view and insets to Keyboard.a with the object cast to Keyboard. Each instance
 * therefore suits only the callback that matches its object.
 */
package com.capacitorjs.plugins.keyboard;

import android.content.Context;
import android.view.View;

import androidx.core.view.h2_2;
import androidx.core.view.w_2;

import x3.e_2;

import z1.y_2;

public final class KeyboardInsetsListener
implements w_2,
e_2 {
    public final Object context;
    public final boolean proxyRetention;

    public KeyboardInsetsListener(Object object, boolean bl) {
        this.context = object;
        this.proxyRetention = bl;
    }

    @Override
    public void d(Object object) {
        y_2.r((Context)this.context).edit().putBoolean("proxy_retention", this.proxyRetention).apply();
    }

    @Override
    public h2_2 j(View view, h2_2 insets) {
        return Keyboard.a((Keyboard)this.context, this.proxyRetention, view, insets);
    }
}
