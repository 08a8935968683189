/*
 * Base activity that adds a shared status overlay for loading, empty and failed states. The
 * overlay is inflated lazily from a ViewStub the first time a show method runs; each state then
 * sets its own text and background and makes the overlay visible. Only the failed state adds a
 * retry listener, which checks the network and then calls the onReload hook that subclasses
 * override. Each instance is registered with ActivityStack for its lifetime, and the US locale is
 * applied on both create and resume.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.widgets.NetworkImageView;

/**
 * FileName : MyBaseActivity
 * Description : 带加载中/空/加载失败状态视图的基类
 */

public class MyBaseActivity extends BaseFragmentActivity {

    private View loadFailureView;
    private NetworkImageView reloadImage;
    protected TextView reloadText;

    /**
     * A ViewStub can be inflated only once, and doing so removes it from the layout, so the null
     * check ensures the stub is inflated on the first call only. Later calls reuse the stored
     * view.
     */
    private void initStatusViews() {
        if (loadFailureView == null) {
            loadFailureView = ((ViewStub) findViewById(R.id.layout_load_failure)).inflate();
            reloadImage = (NetworkImageView) loadFailureView.findViewById(R.id.iv_load_again);
            reloadImage.setErrorRes(R.drawable.load_failed_image_bg);
        }
        // The text view is looked up inside the inflated overlay, so this needs loadFailureView to
        // have been set just above.
        if (reloadText == null)
            reloadText = (TextView) loadFailureView.findViewById(R.id.tv_load_again);
    }

    /**
     * Empty by default; subclasses override it to retry, and it runs only after the failed-state
     * retry passes its network check.
     */
    public void onReload() {
    }

    public void showEmpty() {
        initStatusViews();
        reloadText.setText(UiUtils.getStringById(R.string.str_load_empty));
        // The empty state has no button background, unlike the loading and failed states.
        reloadText.setBackground(null);
        loadFailureView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        initStatusViews();
        reloadText.setText(UiUtils.getStringById(R.string.str_loading));
        reloadText.setBackground(getResources().getDrawable(R.drawable.load_again_text_shape));
        loadFailureView.setVisibility(View.VISIBLE);
    }

    public void showLoadFailed() {
        initStatusViews();
        reloadText.setText(UiUtils.getStringById(R.string.str_load_again));
        reloadText.setBackground(getResources().getDrawable(R.drawable.load_again_text_shape));
        // Only the failed state sets a click listener on the text.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, a toast is shown and onReload is skipped.
                if (!NetworkUtils3.isNetworkConnected()) {
                    UiUtils.showToast(UiUtils.getStringById(R.string.str_no_internet));
                    return;
                }
                onReload();
            }
        });
        loadFailureView.setVisibility(View.VISIBLE);
    }

    public void hideStatusView() {
        // Safe to call before any state was shown, because the overlay is only touched once it has
        // been inflated.
        if (loadFailureView != null)
            loadFailureView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate and removed in onDestroy, so the stack holds this activity
        // for its whole lifetime.
        ActivityStack.getInstance().pushActivity(this);
        LocaleHelper.applyUsLocale(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again on every resume as well as in onCreate.
        LocaleHelper.applyUsLocale(this);
    }
}
