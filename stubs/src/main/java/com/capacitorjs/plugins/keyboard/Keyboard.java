// Stand-in for the Capacitor keyboard plugin: reports the keyboard height read from window insets.
package com.capacitorjs.plugins.keyboard;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.h2_2;

public class Keyboard {
    public int height;
    public boolean resize;

    public static h2_2 a(Keyboard keyboard, boolean resize, View view, h2_2 insets) {
        keyboard.resize = resize;
        keyboard.height = insets.a.getInsets(WindowInsets.Type.ime()).bottom;
        return insets;
    }
}
