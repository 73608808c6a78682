// Stand-in for material's MaterialShapeDrawable: applies its state's elevation.
package com.google.android.material.shape;

import com.google.android.material.elevation.ElevationOverlayProvider;

public class MaterialShapeDrawable {
    public final MaterialShapeDrawableState drawableState = new MaterialShapeDrawableState();
    public float appliedElevation;

    public void updateZ() {
        appliedElevation = drawableState.parentAbsoluteElevation;
    }

    /** The drawable's state: its elevation overlay and parent elevation. */
    public static class MaterialShapeDrawableState {
        public ElevationOverlayProvider elevationOverlayProvider;
        public float parentAbsoluteElevation;
    }
}
