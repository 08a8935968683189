/*
 * Gives the WebView a page of fixed size, 3000 px high at scale 1, once any URL has been loaded,
 * so scrolling to the page's end can be tested.
 */
package com.fenveto.drone.activity;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView whose loaded page is laid out as the engine would lay out a long text: 3000 px high at
 * scale 1, so the page can be scrolled to its end. (Robolectric's WebView lays out nothing, its
 * content is 0 high.) Before a page is loaded the content is empty.
 */
@Implements(WebView.class)
public class TallPageShadow extends ShadowWebView {

    @Implementation
    protected int getContentHeight() {
        // getLastLoadedUrl is null until a load call; at scale 1 the 3000 content height is also
        // its height in pixels.
        return getLastLoadedUrl() == null ? 0 : 3000;
    }

    @Implementation
    protected float getScale() {
        return 1f;
    }
}
