/*
 * Shows a company web page inside the app. onCreate picks the home address from the language code,
 * sets up the WebView for wide, zoomed-out pages with JavaScript, loads the page, then installs a
 * client that opens every followed link in the same view. The back key steps back through the page
 * history before default handling, and the back button closes the top activity through the shared
 * stack.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.LanguageHelper;

/**
 * @desc 官网
 */
public class ZOWebsiteActivity extends BaseActivity {

    @Bind(R.id.back) ImageView back;
    @Bind(R.id.webView) WebView webView;

    /**
     * Set to homeUrl in onCreate, then to each link the client loads.
     */
    private String lastUrl = "";
    private String homeUrl;
    private WebView browserView;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @OnClick(R.id.back)
    public void back() {
        ActivityStack.getInstance().finishTopActivity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zerotech_website);
        ButterKnife.bind(this);

        String language = LanguageHelper.getInstance().getLanguageCode();
        if ("zh".equals(language)) {
            homeUrl= "http://company-home.example/";
        } else {
            homeUrl= "http://company-home.example/";
        }
        lastUrl = homeUrl;

        // The same view as the bound webView field, looked up again by id.
        browserView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = browserView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        loadUrl(homeUrl);
        setupWebViewClient();
    }

    private void loadUrl(String url) {
        browserView.loadUrl(url);
    }

    private void setupWebViewClient() {
        browserView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches load the requested address in this view, because url equals
                // lastUrl in the first one. Returning true tells the WebView the load was handled
                // here.
                if (url.equals(lastUrl)) {
                    loadUrl(lastUrl);
                } else {
                    loadUrl(url);
                }
                lastUrl = url;
                // Return true if this WebViewClient has manually loaded the
                // URL.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the page has history; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Left empty, matching isEventBusEnabled returning false.
     */
    @Override
    protected void handleEvent(EventCenter center) {

    }
}
