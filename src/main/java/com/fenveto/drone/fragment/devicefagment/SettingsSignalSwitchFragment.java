/*
 * Shows which of two signal options is stored and handles the result of a change request delivered
 * through EventBus. onCreateView inflates and binds the layout, registers with EventBus and calls
 * initView, which reads "signal_value" from SpHelper with default 1 and shows the low panel for 1
 * or the high panel for 2. Event 44 shows a success or failure toast, and on failure flips the
 * stored value between 1 and 2. Panel visibility is set only at view creation, so a flipped value
 * is shown the next time the view is created.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsSignalSwitchFragment extends Fragment implements View.OnClickListener{
    @Bind(R.id.iv_signal_low)
    ImageView iv_signal_low;
    @Bind(R.id.rl_signal_low)
    RelativeLayout rlSignalLow;
    @Bind(R.id.iv_signal_high)
    ImageView iv_signal_high;
    @Bind(R.id.rl_signal_high)
    RelativeLayout rlSignalHigh;


    private int selectSignal;

    private MaterialDialog noteDialog,noteWifiHzDialog;
    private MyApplication application;

    private void initLocal() {
        selectSignal = (int) SpHelper.get(getActivity(), "signal_value", 1);
        // Values other than 1 and 2 leave both panels at their layout visibility.
        switch (selectSignal){
            case 1:
                rlSignalLow.setVisibility(View.VISIBLE);
                rlSignalHigh.setVisibility(View.GONE);
                break;
            case 2:
                rlSignalLow.setVisibility(View.GONE);
                rlSignalHigh.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        application = (MyApplication) getActivity().getApplication();
        initLocal();
    }

    @Override
    public void onClick(View v) {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //支持Fragment对应各种语言的
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.activity_singnal_new, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbinding, so no event handler runs once the bound views are cleared.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {

        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (eventCode) {
            case 44:
                // The payload must be a ResultModel; its result flag chooses the toast.
                ResultModel model= (ResultModel) data;
                if(model.result){
                    UiUtils.showToastById(R.string.setting_wifi_hz_ok);
                }else {
                    UiUtils.showToastById(R.string.setting_wifi_hz_erro);
                    // Flips the stored value: 1 becomes 2, and any other value becomes 1.
                    SpHelper.put(getActivity(), "signal_value", ((int) SpHelper.get(getActivity(), "signal_value", 1)) == 1?2:1);
                }
                break;
            case 126:
                byte y = (byte) data;
                int isupport5G = (y >> 4) & 1;
                break;
        }
    }

}
