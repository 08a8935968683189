/*
 * Binds the back icon, title text, title bar, web view and retry panel of WebViewActivity by id,
 * and sends clicks on back to setBack and on the retry panel to setNetworkErrorRetry. Every lookup
 * is required, so the layout must contain all five ids. unbind nulls the same five fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.ProgressWebView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back field is tied to id webview_back, matching the field's own @Bind in the activity.
    view = finder.findRequiredView(source, R.id.webview_back, "field 'back' and method 'setBack'");
    target.back = finder.castView(view, R.id.webview_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBack();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The view is cast to the declared type of titleLayout, which is a LinearLayout in the
    // activity.
    view = finder.findRequiredView(source, R.id.rl_title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.rl_title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // The retry panel is both stored and made clickable; its clicks are debounced in the same way
    // as the back icon's.
    view = finder.findRequiredView(source, R.id.network_error_retry, "field 'networkErrorRetry' and method 'setNetworkErrorRetry'");
    target.networkErrorRetry = finder.castView(view, R.id.network_error_retry, "field 'networkErrorRetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setNetworkErrorRetry();
      }
    });
  }

  /**
   * Only the fields are cleared; listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.titleLayout = null;
    target.webView = null;
    target.networkErrorRetry = null;
  }
}
