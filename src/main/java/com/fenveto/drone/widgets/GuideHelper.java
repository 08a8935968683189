/*
 * Lays a full-window image over the activity's decor view, steps through the given drawables on
 * each tap, and removes itself after the last. The view's tag holds the index of the page shown.
 */
package com.fenveto.drone.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The first-start guide of the camera screens: the given pictures shown full screen over the
 * screen one after the other, each tap showing the next, the last tap closing the guide.
 */
public class GuideHelper {

    public static void show(Activity activity, final int... pages) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView guide = new ImageView(activity);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        // At least one page is required; an empty array fails here.
        guide.setImageResource(pages[0]);
        guide.setTag(0);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = (Integer) guide.getTag() + 1;
                if (next < pages.length) {
                    guide.setTag(next);
                    guide.setImageResource(pages[next]);
                } else {
                    // Removing the view lets taps reach the screen below again; while the guide is
                    // shown, it is clickable and takes them.
                    root.removeView(guide);
                }
            }
        });
        root.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as show.
     */
    public static void showGuide(Activity activity, int... pages) {
        show(activity, pages);
    }
}
