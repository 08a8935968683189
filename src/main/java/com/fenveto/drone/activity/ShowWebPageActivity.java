/*
 * Shows the page named by the "url" intent extra in a JavaScript-enabled WebView and keeps in-page
 * navigation inside it. onCreate loads the first page and then installs the WebViewClient, whose
 * shouldOverrideUrlLoading loads each requested link itself and records it in currentUrl. The back
 * key steps back through the WebView history before falling back to the default key handling.
 */
package com.fenveto.drone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenveto.drone.R;

public class ShowWebPageActivity extends Activity {

	private WebView webView;

	private String url;
	
	String currentUrl="";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键，返回web前一个状态
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 配置webview
	 */
	private void initWebViewClient(){
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				
				
				if(url.equals(currentUrl)){
					loadPage(currentUrl);
				}else{
					loadPage(url);
				}
				
				currentUrl=url;
				// Returning true tells the WebView that this method has handled the link, so the
				// page loads through loadPage rather than by default handling.
				return true;
				
				
			}
		});
	}

	private void loadPage(String url){
		webView.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_webpage_activity);

		
		url = getIntent().getStringExtra("url");
		currentUrl=url;

		System.out.println("url:" + url);

		webView = (WebView) findViewById(R.id.webView);
		
		//支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		

		loadPage(url);
		
		initWebViewClient();
	
	}

}
