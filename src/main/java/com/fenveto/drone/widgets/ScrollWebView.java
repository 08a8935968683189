/*
 * Reports scrolling as one of three states: at the bottom, at the top, or in between. Each scroll
 * change is classified against the scaled content height and sent to the single registered
 * listener.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    public OnScrollChangeListener scrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写onScrollChanged方法，来判断滚动的位置
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bottom test comes first and allows a 5-pixel tolerance. For example, content height
        // 1000 at scale 1.5 gives 1500; a view height of 800 at scrollY 697 sums to 1497, a gap of
        // 3, so it counts as the bottom. Because of this order, a page whose scaled content
        // roughly fits the view reports the bottom even at scrollY 0.
        super.onScrollChanged(l, t, oldl, oldt);
        //乘scale：webview有缩放时内容高度需按缩放比例换算
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) <= 5) {
            //处于底部
            scrollListener.onScrollToBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            //处于顶部
            scrollListener.onScrollToTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrolling(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangeListener {

        void onScrollToTop(int l, int t, int oldl, int oldt);

        void onScrollToBottom(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);

    }
}
