// Stand-in for the layout helper me.lxw.dtl.view.ViewInflater (library not served): inflates
// layouts with a context set once by init, and turns dp into pixels with that context's density.
package me.lxw.dtl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static View inflate(int layoutId, ViewGroup parent) {
        return inflate(layoutId, parent, parent != null);
    }

    public static View inflate(int layoutId, ViewGroup parent, boolean attachToParent) {
        Context ctx = parent != null ? parent.getContext() : context;
        return LayoutInflater.from(ctx).inflate(layoutId, parent, attachToParent);
    }

    public static int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
