/*
 * Base fragment that lazily inflates two ViewStub overlays from the root view. One is a loading,
 * empty or failure layout whose text and background each load method sets before showing it. The
 * other is a no-network layout whose retry text checks connectivity and then calls loadAgain,
 * which subclasses override. The inflated views are cached in fields and cleared in onDestroyView,
 * so the next view inflates its own.
 */
package com.fenveto.drone.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;

public abstract class MyBaseFragment extends BaseFragment {

    private View layout_no_network;
    private View layout_load_failure;
    private NetworkImageView iv_load_again;
    protected TextView tv_load_again;
    protected TextView tv_load_again2;

    /**
     * ViewStub.inflate removes the stub from the hierarchy, so a second lookup by id would return
     * null; the null checks make inflation happen once per view.
     */
    private void initLoadingPage(View rootView) {

        if (layout_load_failure == null) {
            layout_load_failure = ((ViewStub) rootView.findViewById(R.id.layout_load_failure)).inflate();
            iv_load_again = (NetworkImageView) layout_load_failure.findViewById(R.id.iv_load_again);
            iv_load_again.loadImageRes(R.drawable.load_failed_image_bg);
        }
        if (tv_load_again == null) {
            tv_load_again = (TextView) layout_load_failure.findViewById(R.id.tv_load_again);
        }
    }

    private void initNoNetPage(View rootView) {
        if (layout_no_network == null) {
            layout_no_network = ((ViewStub) rootView.findViewById(R.id.layout_no_net)).inflate();
            tv_load_again2 = (TextView) layout_no_network.findViewById(R.id.tv_load_again);
            // While offline, the click only shows a toast, so loadAgain runs only with a network
            // available.
            tv_load_again2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        UiUtils.showToast(UiUtils.getStringById(R.string.str_no_internet));
                        return;
                    }
                    loadAgain();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These views belong to the destroyed hierarchy; clearing them makes the next view inflate
        // its own stubs.
        layout_load_failure = null;
        layout_no_network = null;
        tv_load_again = null;
    }

    public void hideLoadResultPage() {
        if (layout_load_failure != null) {
            layout_load_failure.setVisibility(View.GONE);
        }
    }

    /**
     * No-op by default; subclasses override it to restart their request.
     */
    public void loadAgain() {

    }

    /**
     * Hides both overlays and is safe to call before either has been inflated.
     */
    public void loadAgainComplete() {
        if (layout_load_failure != null) {
            layout_load_failure.setVisibility(View.GONE);
        }
        if (layout_no_network != null) {
            layout_no_network.setVisibility(View.GONE);
        }
    }

    public void loadEmptyPage(View rootView) {
        initLoadingPage(rootView);
        tv_load_again.setText(UiUtils.getStringById(R.string.str_load_empty));
        tv_load_again.setBackground(null);
        layout_load_failure.setVisibility(View.VISIBLE);
    }

    /**
     * A load failure is always shown as the no-network page.
     */
    public void loadFailurePage(View rootView) {
        netWorkErrorPage(rootView);
    }

    public void loadFriendsNoProduction(View rootView) {
        initLoadingPage(rootView);
        tv_load_again.setText(UiUtils.getStringById(R.string.friend_no_productions));
        tv_load_again.setTextColor(getResources().getColor(R.color.color_zero_msg_info_gray));
        tv_load_again.setBackground(null);
        layout_load_failure.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the empty and no-data pages, which clear the background, this one gives the text the
     * shaped drawable background.
     */
    public void loadLoadingPage(View rootView) {
        initLoadingPage(rootView);
        tv_load_again.setText(UiUtils.getStringById(R.string.str_loading));
        tv_load_again.setBackground(getResources().getDrawable(R.drawable.load_again_text_shape));
        layout_load_failure.setVisibility(View.VISIBLE);
    }

    public void loadNoFollowerPage(View rootView) {
        initLoadingPage(rootView);
        tv_load_again.setText(UiUtils.getStringById(R.string.followed_tips_no_followers));
        tv_load_again.setBackground(null);
        tv_load_again.setTextColor(getResources().getColor(R.color.color_zero_msg_info_gray));
        layout_load_failure.setVisibility(View.VISIBLE);
    }

    public void netWorkErrorPage(View rootView) {
        initNoNetPage(rootView);
        layout_no_network.setVisibility(View.VISIBLE);
    }

}
