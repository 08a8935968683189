/*
 * Base fragment that inflates the layout named by getLayoutResId, keeps its host activity while
 * attached and drives an optional no-network banner found by the id noNetView. Between onResume
 * and onPause it registers a receiver for connectivity broadcasts. The receiver reads the active
 * network from the ConnectivityManager cached at registration. It shows the banner when no network
 * is available, hides it once one is connected, and leaves it alone while a network is still
 * connecting. The banner's retry button calls onReLoadClick, and its close button hides it.
 */
package com.fenveto.drone.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenveto.drone.R;

/**
 * 基础 fragment 抽象类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView from getContext, so it is null until the view is first created.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * 当前fragment对应的 activity
     */
    protected BaseFragmentActivity mActivity;

    private final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    protected BaseFragmentActivity getHoldingActivity() {
        return mActivity;
    }

    /**
     * 当前fragment布局对应的layout的id
     * @return
     */
    protected abstract int getLayoutResId();

    protected boolean showloading = true;

    private Button btn_retry = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseFragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BaseFragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        int layoutId = getLayoutResId();
        // 0 is rejected because it is not a valid layout resource id; subclasses must return a
        // real layout.
        if (layoutId == 0) {
            throw new IllegalArgumentException("getLayoutResId() returned 0, which is not allowed.");
        }
        mContext = getContext();
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner is optional. findViewById leaves the field null when the layout has no
        // noNetView, and every banner method checks for null.
        if (mNoNetWorkView == null) {
            mNoNetWorkView = view.findViewById(R.id.noNetView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped along with the view, so a recreated view looks up its own banner and the old one
        // is not kept.
        mNoNetWorkView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    /*********************************************   网络监听相关 ***********************************************************/

    private ConnectivityManager mConnectivityManager;
    private NetChangeReceiver mNetReceiver;
    private View mNoNetWorkView;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unRegisterNetChange in onPause, so broadcasts reach the fragment only while
        // it is resumed.
        registerNetChange(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterNetChange(getContext());
    }

    /**
     * 点击重新加载的时候
     */
    protected void onReLoadClick() {

    }

    private class NoNetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.btn_retry) {
                onReLoadClick();

            } else if (id == R.id.noNetView) {

            } else if (id == R.id.iv_close) {
                if (mNoNetWorkView != null) {
                    mNoNetWorkView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setNoNetWorkViewStatus(boolean visible) {

        if (mNoNetWorkView != null) {
            // The retry (if the banner has one) and close listeners are set again on every call.
            // Closing only hides the banner until a later status change shows it again.
            View retry = mNoNetWorkView.findViewById(R.id.btn_retry);
            if (retry != null) {
                retry.setOnClickListener(new NoNetClickListener());
            }
            // The banner layout must contain iv_close, since this lookup is used without a null
            // check.
            mNoNetWorkView.findViewById(R.id.iv_close).setOnClickListener(new NoNetClickListener());
        }

        if (mNoNetWorkView != null) {
            int status = visible ? View.VISIBLE : View.GONE;
            // Example: visible=false maps to GONE, and a banner that is already GONE is left
            // untouched.
            if (mNoNetWorkView.getVisibility() != status) {
                mNoNetWorkView.setVisibility(status);
            }
        }

    }

    /**
     * 网络状态变化监听
     *
     * @param connected
     */
    protected void netChangeNotify(boolean connected) {

    }

    /**
     * 注册网络状态
     *
     * @param context
     */
    public void registerNetChange(Context context) {

        // The receiver and the manager are created once and reused; a new IntentFilter is built
        // for each registration.
        if (mNetReceiver == null) {
            mNetReceiver = new NetChangeReceiver();
        }

        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetReceiver, filter);
    }


    public void unRegisterNetChange(Context context) {
        // Unregisters only when a receiver exists, which is always the case after any
        // registerNetChange call.
        if (mNetReceiver != null) {
            context.unregisterReceiver(mNetReceiver);
        }
    }


    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听网络变化
            String action = intent.getAction();
            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            // mConnectivityManager is set during registration, so it is available whenever this
            // receiver runs. A null active network counts as no connection.
            NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // 网络可用但尚未连接时不处理
                if (!activeNetInfo.isConnected()) {
                    return;
                }
                setNoNetWorkViewStatus(false);

            } else {
                // 连接失败
                setNoNetWorkViewStatus(true);
            }
        }

    }


}
