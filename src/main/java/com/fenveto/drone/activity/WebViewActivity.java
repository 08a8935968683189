/*
 * A browser screen that loads a URL from its launch Intent into a ProgressWebView, with an
 * optional title bar and a retry panel for failed loads. The static starters put url, title, data,
 * showTitle and currentPageFlag into extras, and onCreate reads them back before setupWebView
 * installs the clients and starts loading. A shared loadError flag, set by onReceivedError or by
 * an error-like page title, makes onPageFinished replace the page with about:blank and show the
 * retry panel. It also makes back close the screen instead of stepping through history.
 * currentPageFlag 1 adds analytics page tracking, and 2 opens MainActivity on exit.
 */
package com.fenveto.drone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.widgets.ProgressWebView;

import java.io.Serializable;

import me.lxw.dtl.view.ViewInflater;

public class WebViewActivity extends BaseActivity {
    private String url;
    /**
     * Set true by either client and reset only in setNetworkErrorRetry; while it is true, setBack
     * finishes instead of going back.
     */
    private boolean loadError = false;

    private ValueCallback<Uri[]> filePathCallbackLollipop;
    private ValueCallback<Uri> filePathCallback;
    private Serializable data;
    private boolean showTitle;
    /**
     * Stays -1 when the extra is absent. A value of 1 turns on QuickGuidePage analytics and 2
     * opens MainActivity when the screen closes.
     */
    private int currentPageFlag = -1;

    /**
     * Does not itself check context, unlike the two wrappers below, which return early on null.
     */
    public static void startWebView(Context context, String url, String title, Serializable data, boolean showTitle, int currentPageFlag) {
        Intent int_webView = new Intent(context, WebViewActivity.class);
        int_webView.putExtra("url", url);
        int_webView.putExtra("title", title);
        int_webView.putExtra("data", data);
        int_webView.putExtra("showTitle", showTitle);
        int_webView.putExtra("currentPageFlag", currentPageFlag);
        context.startActivity(int_webView);
    }

    /**
     * Passes an empty title, so onCreate shows no title from the extra; the bar can still appear
     * once the page reports a title while showTitle is true.
     */
    public static void startWebViewSimple(Context context, String url, boolean showTitle) {
        if (context == null) return;
        startWebView(context, url, "", null, showTitle, -1);
    }

    public static void startWebViewWithFlag(Context context, String url, boolean showTitle, int currentPageFlag) {
        if (context == null) return;
        startWebView(context, url, "", null, showTitle, currentPageFlag);
    }

    @Bind(R.id.webview_back)
    ImageView back;


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl_title_layout)
    LinearLayout titleLayout;
    @Bind(R.id.webView)
    ProgressWebView webView;
    @Bind(R.id.network_error_retry)
    RelativeLayout networkErrorRetry;

    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, plain HTTP resources are blocked inside HTTPS pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The two callbacks cooperate: an error loads about:blank, and when that blank page
        // finishes, loadError is seen and the web view is hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("webview  onPageFinished  " + loadError);
                if (loadError) {
                    // Skipping the reload when already on about:blank stops each finished blank
                    // page from starting yet another about:blank load.
                    if (!"about:blank".equals(url)) {
                        view.loadUrl("about:blank");
                    }
                    view.setVisibility(View.GONE);
                    // networkErrorRetry is nulled by unbind in onDestroy, so a page that finishes
                    // after that returns here.
                    if (networkErrorRetry == null) {
                        return;
                    }
                    networkErrorRetry.setVisibility(View.VISIBLE);
                } else {
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the failing load and swaps in about:blank, so the error page itself is
                // never shown; the flag is acted on when the blank page finishes.
                view.stopLoading();
                view.loadUrl("about:blank");
                loadError = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.d("webview  title " + title);
                if (!TextUtils.isEmpty(title)) {
                    String tempTitle = title.toLowerCase();
                    // Matching runs on the lowercased title, so a title such as "404 Not Found" or
                    // "ERROR" sets loadError.
                    if (tempTitle.contains("error") || tempTitle.contains("404") || tempTitle.contains("webpage not available")) {
                        loadError = true;
                    }
                }
                // The reported title is shown even when it looks like an error, and only showTitle
                // decides this. The outer class is named because the parameter title hides the
                // field.
                if (showTitle) {
                    titleLayout.setVisibility(View.VISIBLE);
                    WebViewActivity.this.title.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ViewInflater.inflate(R.layout.activity_webview, null));
        ButterKnife.bind(this);
        currentPageFlag = getIntent().getIntExtra("currentPageFlag", -1);
        url = getIntent().getStringExtra("url");
        data = getIntent().getSerializableExtra("data");
        String mtitle = getIntent().getStringExtra("title");
        // Defaults to true when absent, but startWebView always writes this extra.
        showTitle = getIntent().getBooleanExtra("showTitle", true);
        // A non-empty title from the Intent shows the bar at once, whatever showTitle says.
        if (!TextUtils.isEmpty(mtitle)) {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(mtitle);
        }
        setupWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 answers the single-Uri callback and request 2 the array form, and each
        // callback is used once and then cleared. A cancelled result or one without an Intent
        // delivers null, not an empty array.
        if (requestCode == 1) {
            if (filePathCallback == null) return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 2) {
            if (filePathCallbackLollipop == null) return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            filePathCallbackLollipop.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallbackLollipop = null;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {

    }

    /**
     * The hardware back key follows the same history-or-close rule as the on-screen back icon.
     */
    @Override
    public void onBackPressed() {
        setBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Passing true also clears the disk cache, not only memory.
            webView.clearCache(true);
            webView.clearHistory();
            webView.stopLoading();
            webView.destroy();
            webView.onPause();
        }
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
        // Page end and pause are reported only for flag 1, which pairs them with the start and
        // resume calls in onResume.
        if (currentPageFlag == 1) {
            UmengAnalytics.onPageEnd("QuickGuidePage");
            UmengAnalytics.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
        if (currentPageFlag == 1) {
            UmengAnalytics.onPageStart("QuickGuidePage");
            UmengAnalytics.onResume(this);
        }
    }

    @OnClick(R.id.webview_back)
    public void setBack() {
        // After an error the history holds about:blank, so back skips navigation and closes the
        // screen instead.
        if (webView != null && !loadError && webView.canGoBack()) {
            webView.goBack();
        } else {
            // For flag 2 MainActivity is opened before this screen finishes; other flags just
            // finish.
            if (currentPageFlag == 2) {
                jumpTo(MainActivity.class);
            }
            finish();
        }
    }

    @OnClick(R.id.network_error_retry)
    public void setNetworkErrorRetry() {
        // setupWebView reinstalls both clients and starts loading url. The flag is then cleared
        // and the panel hidden, so the next onPageFinished shows the web view.
        setupWebView();
        loadError = false;
        networkErrorRetry.setVisibility(View.GONE);
        webView.loadUrl(url);
    }
}
