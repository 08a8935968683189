/*
 * Shows the service terms as a bundled HTML page in a WebView, choosing the Chinese or English
 * asset from the current language code. onCreate binds the views, sets up the WebView for wide,
 * zoomable pages and loads the page. The back icon finishes the top activity of ActivityStack.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.LanguageHelper;

public class ServiceClauseActivity extends BaseActivity {

    @Bind(R.id.iv_service_clause_back)
    ImageView ivServiceClauseBack;
    @Bind(R.id.webView)
    WebView webView;
    WebSettings webSettings;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    @OnClick(R.id.iv_service_clause_back)
    public void back(){
       ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_clause);
        ButterKnife.bind(this);
        //1、初始化  webSettings
        webSettings=webView.getSettings();
        //2、设置适应Html5 页面的方式
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //显示webView缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //文字缩放为300%
        webSettings.setTextZoom(300);
        // Only the exact code "zh" selects index.html; any other value gets the English
        // indexen.html.
        if ("zh".equals(LanguageHelper.getInstance().getLanguageCode())) {
            //3、加载html和css
            webView.loadUrl("file:///android_asset/serviceClause/index.html");
        }else {
            webView.loadUrl("file:///android_asset/serviceClause/indexen.html");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // webSettings is not a bound field, so unbind leaves it in place and the zoom controls can
        // still be switched off here.
        if (webSettings!=null){
            //关闭webView缩放按钮
            webSettings.setBuiltInZoomControls(false);
        }
    }
}
