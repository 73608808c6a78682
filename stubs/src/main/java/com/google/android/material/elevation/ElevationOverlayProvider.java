// Stand-in for material's elevation overlay: whether it is enabled.
package com.google.android.material.elevation;

public class ElevationOverlayProvider {
    public final boolean elevationOverlayEnabled;

    public ElevationOverlayProvider(boolean enabled) {
        this.elevationOverlayEnabled = enabled;
    }
}
