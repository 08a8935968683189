package com.fenveto.drone.video.hw;

import android.view.Surface;

/**
 * A renderer that lets the hardware codec draw straight into its surface.
 */
public interface IGLRenderer2 extends IGLRenderer {

    /** Null until the renderer's surface exists. */
    Surface getSurface();
}
