/*
 * This fragment lets the user pick a device model by swiping a two-page pager, then opens the
 * camera screen for that model. The public static deviceType records the choice: page changes
 * write it, and the action button and help link read it. Event 229 from the EventBus moves to a
 * page, updates the device and opens the camera after short delays. onViewCreated registers with
 * EventBus, binds the views and then builds the pager. onDestroyView undoes both, resets
 * deviceType to 1 and, one second later, resets shared drone counters.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.DevViewPagerAdapter;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.indicator.CircleIndicator;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.CameraNavigator;
import com.fenveto.drone.utils.CaptureFileUtils;
import com.fenveto.drone.utils.LanguageHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.WarningUtil;
import com.fenveto.drone.widgets.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.util.HandlerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LsDevChooseFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the selected device code: page 0 sets 1 and page 1 sets 3, while updateDeviceType can
     * also set 2. It is static, so it survives the fragment and is reset to 1 on view creation and
     * destruction.
     */
    public static int deviceType = 1;
    @Bind(R.id.ls_icon_zennevio)
    ImageView icon_zennevio;
    @Bind(R.id.ls_img_devicetype)
    ImageView img_devicetype;
    @Bind(R.id.ls_tv_help)
    TextView tv_help;
    @Bind(R.id.ls_tv_tips)
    TextView ls_tv_tips;

    @Bind(R.id.viewPager)
    NoScrollViewPager viewPager;
    private DevViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private CircleIndicator circleIndicator;

    @Bind(R.id.ls_rl_parent)
    RelativeLayout rl_parent;
    private int screenWidth;

    /**
     * These three flags pair event code 2 with a later event code 8. Code 2 acts only while
     * awaitingStart is set, code 8 only while readyForNext is set, and each flips the flags so the
     * other can act next. Starting with both true, the first 2 or 8 to arrive is accepted.
     */
    private boolean awaitingStart = true;
    private boolean readyForNext = true;
    private boolean pendingReturn = false;

    @OnClick(R.id.ls_tv_help)
    public void onClick() {
        // Maps deviceType 1, 2 or 3 to the same handbook type. Any other value, such as 4, returns
        // without opening anything.
        int type = 1;
        if (deviceType == 1) {
            type = 1;
        } else if (deviceType == 2) {
            type = 2;
        } else if (deviceType == 3) {
            type = 3;
        } else {
            return;
        }
        showHandbook(type);
    }

    private void showHandbook(int type) {
        LanguageHelper.getInstance().getLanguageCode();

        String url;
        // Only type 1 gets the first handbook page; types 2 and 3 both open the second.
        if (type == 1) {
            url = "file:///android_asset/handbook/html/handbook/dbus1.html";
        } else {
            url = "file:///android_asset/handbook/html/handbook/dbus2.html";
        }

        WebViewActivity.startWebViewWithFlag(getActivity(), url, true, 1);
    }

    @Override
    public void onClick(View view) {
        // The camera mode is deviceType minus one: 1→0, 2→1, 3→2, 4→3. Any other deviceType opens
        // nothing, though the analytics event and the warning reset still happen first.
        switch (view.getId()) {
            case R.id.ls_btn_action:
                UmengAnalytics.onEvent("28Fromdevicetodobby");
                WarningUtil.getInstance().reset();
                if (deviceType == 2) {
                    CameraNavigator.openCamera(getActivity(), 1);
                } else if (deviceType == 1) {
                    CameraNavigator.openCamera(getActivity(), 0);
                } else if (deviceType == 3) {
                    CameraNavigator.openCamera(getActivity(), 2);
                } else if (deviceType == 4) {
                    CameraNavigator.openCamera(getActivity(), 3);
                }
                break;
        }
    }


    public void setupView(View view) {
        screenWidth = UiUtils.getScreenDpHeight(getActivity());

        TextView btn = (TextView) view.findViewById(R.id.ls_btn_action);
        // The fragment itself handles the action button through onClick(View); that button is
        // found by id rather than bound.
        btn.setOnClickListener(this);
        setupViewPager(view);

    }

    public void setupViewPager(View view) {
        circleIndicator = (CircleIndicator) view.findViewById(R.id.circleIndicator);
        viewPager.setNoScroll(false);
        // pageViews must be filled before setCount reads its size, which is 2 here.
        initPageViews();
        circleIndicator.setCount(pageViews.size());
        pagerAdapter = new DevViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Page 0 selects device 1 and page 1 selects device 3. Each resets that device's camera
        // config, swaps the name image and shows the help and tips views.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                circleIndicator.setPosition(position);
                switch (position) {
                    case 0:
                        CameraNavigator.resetDbus1Config();

                        img_devicetype.setBackgroundResource(R.mipmap.take_mingzi);
                        deviceType = 1;

                        tv_help.setVisibility(View.VISIBLE);
                        ls_tv_tips.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        CameraNavigator.resetDbus2Config();

                        img_devicetype.setBackgroundResource(R.mipmap.mark_mingz);

                        deviceType = 3;

                        tv_help.setVisibility(View.VISIBLE);
                        ls_tv_tips.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the fractional offset lets the indicator dot slide during a drag; for
                // example, halfway from page 0 to page 1 gives position 0 and offset 0.5.
                circleIndicator.setOffset(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initPageViews() {
        // The list is rebuilt on every call. Its order, take then mark, fixes which page index
        // maps to which device in the page listener.
        pageViews = new ArrayList<>();
        View tuneView = View.inflate(getActivity(), R.layout.viewpager_take_sub, null);
        // These two pages are inflated but not shown.
        View.inflate(getActivity(), R.layout.viewpager_hesper_sub, null);
        View.inflate(getActivity(), R.layout.viewpager_sport_sub, null);
        View markView = View.inflate(getActivity(), R.layout.viewpager_mark_sub, null);
        pageViews.add(tuneView);
        pageViews.add(markView);
    }

    /**
     * 重置无人机配置
     */
    private void resetDroneState() {
        CaptureFileUtils.scanNewFile();
        // Zeroes the static statistics and config counters and empties the last error string, so
        // the next session does not inherit them.
        FlightStatistics.lastSaveTime = 0;
        FlightStatistics.droneFtpVersion = 0;
        DroneConfig.lastError = "";
        DroneConfig.frameCount = 0;
    }

    /**
     * This works like the page listener's mapping but also accepts 2; any other type changes
     * nothing. Unlike the listener, it leaves the help and tips visibility as it is.
     */
    private void updateDeviceType(int type) {
        if (type == 2) {
            CameraNavigator.resetHesperConfig();
            img_devicetype.setBackgroundResource(R.mipmap.hesper_mingzi);
            deviceType = 2;
        } else if (type == 1) {
            CameraNavigator.resetDbus1Config();

            img_devicetype.setBackgroundResource(R.mipmap.take_mingzi);
            deviceType = 1;
        } else if (type == 3) {
            CameraNavigator.resetDbus2Config();

            img_devicetype.setBackgroundResource(R.mipmap.mark_mingz);
            deviceType = 3;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_use_landscape, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the delayed 229 callbacks check for a null
        // view before touching them.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

        deviceType = 1;
        // The reset runs one second later on the handler, after the view is gone; it touches only
        // static fields and the capture-file scan.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetDroneState();
            }
        }, 1000L);
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            case 2:
                if (awaitingStart) {
                    awaitingStart = false;
                    readyForNext = true;
                    pendingReturn = true;
                }
                break;
            case 8:
                if (readyForNext) {
                    readyForNext = false;
                    awaitingStart = true;
                    // When an 8 completes a pair opened by a 2, pendingReturn is cleared. The
                    // inner break leaves the switch exactly as the outer one would.
                    if (pendingReturn) {
                        pendingReturn = false;
                        break;
                    }
                }
                break;
            case 229://开始飞行
                // The event data must be an Integer page index; null fails on unboxing and any
                // other type fails on the cast.
                final int index = (Integer) eventCenter.getData();
                // Switching the page fires onPageSelected first. For index 1, that sets deviceType
                // to 3, and 400 ms later updateDeviceType(2) changes it to 2.
                viewPager.setCurrentItem(index);
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // img_devicetype is null once the view has been unbound, so the device
                        // update is skipped after onDestroyView.
                        if (img_devicetype == null) {
                            return;
                        }
                        // Index n maps to updateDeviceType(n + 1): 0→1, 1→2, 2→3.
                        if (index == 0) {
                            updateDeviceType(1);
                        } else if (index == 1) {
                            updateDeviceType(2);
                        } else if (index == 2) {
                            updateDeviceType(3);
                        }
                    }
                }, 400L);
                // The camera opens at 800 ms, after the 400 ms device update, with the index
                // itself as the camera mode. It is skipped if the fragment has lost its view or
                // activity by then.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null || getActivity() == null) {
                            return;
                        }
                        CameraNavigator.openCamera(getActivity(), index);
                        LogUtils.debug("LsDevChooseFragment", "onEventMainThread: Start Drone : index = " + index);
                    }
                }, 800L);
                break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Binding must come before setupView, which dereferences viewPager, img_devicetype,
        // tv_help and ls_tv_tips.
        ButterKnife.bind(this, view);

        // Resetting to 1 matches page 0, which a freshly set-up pager shows first.
        deviceType = 1;
        setupView(view);
    }
}
