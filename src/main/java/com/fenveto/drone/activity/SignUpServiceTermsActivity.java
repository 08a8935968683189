/*
 * Shows the service terms in a scrolling web view during sign-up and records the user's answer.
 * onCreate binds the views, registers this activity as click listener for the agree and disagree
 * rows, then calls setupWebView. setupWebView loads the English terms page, hides the progress bar
 * when loading finishes, and shows the agree/disagree bar only once the page is scrolled to the
 * bottom. A click posts an event code on the default EventBus and closes the screen, and on agree
 * it opens the phone number step first.
 */
package com.fenveto.drone.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.widgets.ScrollWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 用户注册 --->>> 条款页面
 */
public class SignUpServiceTermsActivity extends BaseActivity implements View.OnClickListener {

    //服务条款内容的webview
    @Bind(R.id.webview)
    ScrollWebView webView;
    //加载提示进度条
    @Bind(R.id.progress)
    ProgressBar mProgress;
    //不同意服务条款
    @Bind(R.id.rl_disagree)
    RelativeLayout rl_disagree;
    //同意服务条款
    @Bind(R.id.rl_agree)
    RelativeLayout rl_agree;
    //同意,不同意布局
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Read when a page finishes: while false the web view is enabled and shown, otherwise it is
     * kept hidden.
     */
    private boolean pageHidden = false;

    private void setupWebView() {
        //获取头部URL链接
        String url = EndpointUrls.staticRootUrl + "html/serviceclause/en.html";

        // Mixed-content mode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            // https 页面不加载 http 资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // A failed load is stopped and the failed page is replaced by a blank one.
                view.stopLoading();
                view.loadUrl("about:blank");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //当前加载页面完成,隐藏loading页面
                mProgress.setVisibility(View.GONE);

                // The progress bar is hidden whichever branch runs, so it never stays up after a
                // page finishes.
                if (!pageHidden) {
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });

        webView.loadUrl(url);

        // The bottom bar is hidden at the top and shown at the bottom, so the choice only appears
        // after the reader scrolls through the terms. Scrolling in between leaves it as it was.
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollToTop(int newX, int newY, int deltaX, int deltaY) {
                //隐藏同意服务条款底部布局
                ll_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToBottom(int newX, int newY, int deltaX, int deltaY) {
                //显示同意服务条款底部布局
                ll_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolling(int newX, int newY, int deltaX, int deltaY) {

            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    /**
     * 控件点击事件
     * @param view 点击的控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_agree://同意
                // Posts the agree code on the default bus, then opens the phone number step and
                // finishes, so this screen is not left in the back stack.
                EventBus.getDefault().post(new EventCenter<>(320));

                jumpTo(SignUpPhoneNumberActivity.class);
                finish();
                break;

            case R.id.rl_disagree://不同意
                // Disagree posts its own code and only finishes, with no next step opened.
                EventBus.getDefault().post(new EventCenter<>(321));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_terms);
        // Binding must come before the listener setup and setupWebView, because both use the bound
        // fields.
        ButterKnife.bind(this);

        //注册监听事件
        rl_disagree.setOnClickListener(this);
        rl_agree.setOnClickListener(this);

        //配置webView
        setupWebView();
    }
}
