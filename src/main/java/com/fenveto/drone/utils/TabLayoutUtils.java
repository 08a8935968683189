/*
 * Uses reflection on a support-library TabLayout to restyle its tab views. It reads the private
 * slidingTabIndicator LinearLayout, converts the left and right margins from dp to pixels, then
 * gives every current tab zero padding, an equal width share and those margins.
 */
package com.fenveto.drone.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    // 通过反射取得 TabLayout 内部的 slidingTabIndicator，为每个 tab 设置左右边距
    public static void setTabMargins(TabLayout mTabLayout, int left, int right, boolean disposable){
        // getDeclaredField searches only this exact class, so a TabLayout subclass won't find
        // "slidingTabIndicator"; pass a plain TabLayout.
        Class<?> tabLayout = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int dp_l = left;
        int dp_r = right;
        // Uses system display metrics; e.g. 8 dp on a density-2.0 screen becomes 16 px, truncated
        // by the int cast.
        int left_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_l, Resources.getSystem().getDisplayMetrics());
        int right_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp_r, Resources.getSystem().getDisplayMetrics());

        // Affects only tabs that exist now; tabs added later keep their default layout.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width equally among tabs, and the margins
            // are taken from each share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left_dp;
            params.rightMargin = right_dp;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
