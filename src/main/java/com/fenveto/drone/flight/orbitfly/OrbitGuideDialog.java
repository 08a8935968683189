/*
 * Builds and shows a four-page swipeable guide in a dialog, with a row of four page dots and one
 * button, all through a single shared instance. show rebuilds every page on each call, wires the
 * pager and the button, and stores the button and dots in fields. onPageChanged and highlightDot
 * update those fields later as the user swipes. The button's text changes on the last page, and
 * pressing it closes the dialog and posts event 138 with true. A repeated show first dismisses the
 * dialog left from the previous call.
 */
package com.fenveto.drone.flight.orbitfly;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.MyViewPagerAdapter;
import com.fenveto.drone.base.BaseCameraActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrbitGuideDialog {
    /**
     * Created lazily by getInstance; every caller shares it, so only one guide dialog is held at a
     * time.
     */
    private static OrbitGuideDialog instance;
    /**
     * Null until the first show and replaced on each later show.
     */
    private Dialog dialog;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static OrbitGuideDialog getInstance() {
        if (instance == null) {
            instance = new OrbitGuideDialog();
        }
        return instance;
    }

    /**
     * The dots and button are assigned in show, and they must be set before any page change
     * reaches onPageChanged.
     */
    private ImageView dot1, dot2, dot3, dot4;
    private TextView guideButton;

    /**
     * Position 3, the last of the four pages, turns the button into the start prompt, and
     * positions 0 to 2 show the skip text. For example, swiping from page 3 back to page 2
     * switches the text back to skip.
     */
    private void onPageChanged(int position) {
        guideButton.setText(UiUtils.getStringById(position == 3 ? R.string.compass_start_info : R.string.skip));
        highlightDot(position);

    }

    /**
     * The arguments map in order to dot1 through dot4.
     */
    private void setDotImages(int res1, int res2, int res3, int res4) {
        dot1.setImageResource(res1);
        dot2.setImageResource(res2);
        dot3.setImageResource(res3);
        dot4.setImageResource(res4);
    }

    /**
     * Positions 0 to 3 each give exactly one dot the blue image, and any other position leaves the
     * dots as they were.
     */
    private void highlightDot(int position) {
        switch (position) {
            case 0:
                setDotImages(R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot);
                break;
            case 1:
                setDotImages(R.mipmap.orbit_white_dot, R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot);
                break;
            case 2:
                setDotImages(R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot);
                break;
            case 3:
                setDotImages(R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_blue_dot);
                break;
        }
    }

    /**
     * The locale call comes ahead of every UiUtils.getStringById lookup in this method.
     */
    public void show(final BaseCameraActivity activity) {
        LocaleHelper.applyUsLocale(activity);
        // Dismisses and drops the dialog from an earlier show, so two guides are never stacked.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.my_dialog);
        dialog.setContentView(R.layout.viewpager_orbit_guide);
        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewpager);
        guideButton = (TextView) dialog.findViewById(R.id.tv_orbit_guide_btn);
        dot1 = (ImageView) dialog.findViewById(R.id.iv_orbit_guide_dot1);
        dot2 = (ImageView) dialog.findViewById(R.id.iv_orbit_guide_dot2);
        dot3 = (ImageView) dialog.findViewById(R.id.iv_orbit_guide_dot3);
        dot4 = (ImageView) dialog.findViewById(R.id.iv_orbit_guide_dot4);


        // Each page inflates the same page layout separately, so the four pages are distinct view
        // trees that are reached by the same ids.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView1 = inflater.inflate(R.layout.view_orbit_guide1, null);
        NetworkImageView imageView1 = (NetworkImageView) contentView1.findViewById(R.id.iv_orbit_guide1);
        TextView titleTextView1 = (TextView) contentView1.findViewById(R.id.tv_title);
        TextView contentTextView1 = (TextView) contentView1.findViewById(R.id.tv_content);
        // The first page varies. With storage ready it uses the orbit_guide1_1 image and text;
        // otherwise it uses orbit_guide1, unless lastStatus is DbUS2 or HESPER, each of which has
        // its own image.
        if (DroneConfig.isStorageReady) {
            imageView1.loadImageRes(R.mipmap.orbit_guide1_1);
            contentTextView1.setText(UiUtils.getStringById(R.string.orbit_guide1_1_content));
        } else {
            int resId = R.mipmap.orbit_guide1;
            if("DbUS2".equals(DroneConfig.lastStatus)){
                resId = R.mipmap.orbit_guide_mark;
            }else if("HESPER".equals(DroneConfig.lastStatus)){
                resId = R.mipmap.orbit_guide_hesper;
            }

            imageView1.loadImageRes(resId);
            contentTextView1.setText(UiUtils.getStringById(R.string.orbit_guide1_content));
        }
        // This runs after both branches, so for lastStatus DbUS2 the content text is always
        // orbit_guide1_2_content. For example, storage ready with DbUS2 gives the orbit_guide1_1
        // image with the 1_2 text.
        if (DroneConfig.lastStatus.equals("DbUS2")) {
            contentTextView1.setText(UiUtils.getStringById(R.string.orbit_guide1_2_content));
        }
        titleTextView1.setText(UiUtils.getStringById(R.string.orbit_guide1_title));


        View contentView2 = inflater.inflate(R.layout.view_orbit_guide1, null);
        NetworkImageView imageView2 = (NetworkImageView) contentView2.findViewById(R.id.iv_orbit_guide1);
        imageView2.loadImageRes(R.mipmap.orbit_guide2);
        TextView titleTextView2 = (TextView) contentView2.findViewById(R.id.tv_title);
        titleTextView2.setText(UiUtils.getStringById(R.string.orbit_guide2_title));
        TextView contentTextView2 = (TextView) contentView2.findViewById(R.id.tv_content);
        contentTextView2.setText(UiUtils.getStringById(R.string.orbit_guide2_content));

        View contentView3 = inflater.inflate(R.layout.view_orbit_guide1, null);
        NetworkImageView imageView3 = (NetworkImageView) contentView3.findViewById(R.id.iv_orbit_guide1);
        imageView3.loadImageRes(R.mipmap.orbit_guide3);
        TextView titleTextView3 = (TextView) contentView3.findViewById(R.id.tv_title);
        titleTextView3.setText(UiUtils.getStringById(R.string.orbit_guide3_title));
        TextView contentTextView3 = (TextView) contentView3.findViewById(R.id.tv_content);
        contentTextView3.setText(UiUtils.getStringById(R.string.orbit_guide3_content));

        View contentView4 = inflater.inflate(R.layout.view_orbit_guide1, null);
        NetworkImageView imageView4 = (NetworkImageView) contentView4.findViewById(R.id.iv_orbit_guide1);
        imageView4.loadImageRes(R.mipmap.orbit_guide4);
        TextView titleTextView4 = (TextView) contentView4.findViewById(R.id.tv_title);
        titleTextView4.setText(UiUtils.getStringById(R.string.orbit_guide4_title));
        TextView contentTextView4 = (TextView) contentView4.findViewById(R.id.tv_content);
        contentTextView4.setText(UiUtils.getStringById(R.string.orbit_guide4_content));

        // The list order fixes the page positions 0 to 3, which onPageChanged and highlightDot
        // rely on.
        List<View> viewList = new ArrayList<>();
        viewList.add(contentView1);
        viewList.add(contentView2);
        viewList.add(contentView3);
        viewList.add(contentView4);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The page listener is attached only below, so the first dot is highlighted here directly.
        setDotImages(R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot, R.mipmap.orbit_white_dot);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // The button text and dots follow the selected page.
                onPageChanged(position);

            }
        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog held in the field at click time, then posts event 138 carrying
                // true.
                dialog.dismiss();
                EventBus.getDefault().post(new EventCenter<Boolean>(138, true));
            }
        });
        dialog.show();
    }

    /**
     * Returns null before the first show.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
