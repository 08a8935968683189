/*
 * Web view that shows its own thin horizontal progress bar at the top of the visible page. The
 * constructor adds the bar as a child view, then configures the settings and installs an internal
 * chrome client that drives the bar from load progress. Clients passed to setWebChromeClient are
 * only stored, and the internal client forwards just received titles to them. Scroll changes move
 * the bar by the scroll offset so it stays at the top of the viewport.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.fenveto.drone.R;

/**
 * 网页加载进度
 */
public class ProgressWebView extends WebView {

    /**
     * 顶部加载进度条
     */
    private ProgressBar progressBar;

    /**
     * 网页加载过程中状态改变监听器
     */
    private WebChromeClient chromeClient;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal style is what lets setProgress show a determinate 0–100 fill instead of a
        // spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 px tall, placed at (0, 0); onScrollChanged later rewrites x and y.
        AbsoluteLayout.LayoutParams layoutParams =
                new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.MATCH_PARENT, // X方向上占据所有空间
                        10, // 高度
                        0, // X坐标
                        0); // Y坐标
        progressBar.setLayoutParams(layoutParams);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.webview_progress_bar));

        addView(progressBar);
        // The bar already exists at this point, which matters because the chrome client installed
        // inside configureWebView dereferences progressBar in its callbacks.
        configureWebView();
    }

    /**
     * 配置网页内容加载
     */
    private void configureWebView() {
        WebSettings settings = this.getSettings();
        // 支持JS
        settings.setJavaScriptEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启DOM storage API功能
        settings.setDomStorageEnabled(true);
        // 开启database storage 功能
        settings.setDatabaseEnabled(true);
        // 开启appcache storage 功能
        settings.setAppCacheEnabled(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 是否保存密码
        settings.setSavePassword(true);
        // 不支持缩放
        settings.setSupportZoom(false);
        // 不显示缩放控件
        settings.setBuiltInZoomControls(false);
        // 去除滚动条
        setHorizontalScrollBarEnabled(false);
        // webView的主窗口
        super.setWebChromeClient(new ProgressChromeClient());
        // 支持自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // From KitKat on, images load with the page; on older versions automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条跟随滚动位置
        AbsoluteLayout.LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        // Offsetting by the scroll position pins the bar to the top of the visible area rather
        // than the top of the content.
        params.x = l;
        params.y = t;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The client is stored rather than installed, so ProgressChromeClient keeps receiving
        // progress; only title callbacks reach the stored client.
        chromeClient = client;
    }

    /**
     * 网页内容加载进度
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new load after a
            // finished one brings the bar back.
            if(newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if(progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Forwarded only when a client was given through setWebChromeClient.
            if(chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }
    }

}
