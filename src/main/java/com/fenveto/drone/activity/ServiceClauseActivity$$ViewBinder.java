/*
 * Connects ServiceClauseActivity to its layout. bind stores the required back icon and WebView in
 * the target's fields and routes debounced clicks on the icon to back. unbind clears both fields.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class ServiceClauseActivity$$ViewBinder<T extends ServiceClauseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_service_clause_back, "field 'ivServiceClauseBack' and method 'back'");
    target.ivServiceClauseBack = finder.castView(view, R.id.iv_service_clause_back, "field 'ivServiceClauseBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.back();
      }
    });
    // Required lookup: binding fails with this description if the layout has no webView id.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.ivServiceClauseBack = null;
    target.webView = null;
  }
}
