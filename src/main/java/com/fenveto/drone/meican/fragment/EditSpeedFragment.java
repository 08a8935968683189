/*
 * Offers a nine-step speed slider and a reverse toggle for the edited clip, and passes each change
 * straight to the host activity. The slider starts at step 4, which is normal speed, and the
 * toggle starts off. isBackward is the only state kept here.
 */
package com.fenveto.drone.meican.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.meican.VideoEditMainActivity;
import com.fenveto.drone.meican.widgets.CustomSeekBar;
import com.fenveto.drone.utils.LogUtils;

public class EditSpeedFragment extends Fragment {
    VideoEditMainActivity mAct;
    boolean isBackward;
    CustomSeekBar seekBar;
    TextView run_backward;
    private void initView(View v) {
        seekBar = (CustomSeekBar) v.findViewById(R.id.change_speed);
        // Step 4 maps to speed 1 in the switch below, so the slider opens at normal speed without
        // any call to the activity.
        seekBar.setProgress(4);
        seekBar.setResponseOnTouch(new CustomSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int id) {
                LogUtils.log("seekBar", "progress=" + id);
                double speed = 1;
                // Steps 0 to 3 slow playback down, from 1/8 to 1/2, and steps 5 to 8 speed it up,
                // from 1.5 to 4. Any id outside 0 to 8 keeps the default of 1.
                switch (id) {
                    case 0:
                        speed = 1.0 / 8.0;
                        break;
                    case 1:
                        speed = 1.0 / 6.0;
                        break;
                    case 2:
                        speed = 1.0 / 4.0;
                        break;
                    case 3:
                        speed = 1.0 / 2.0;
                        break;
                    case 4:
                        speed = 1;
                        break;
                    case 5:
                        speed = 1.5;
                        break;
                    case 6:
                        speed = 2;
                        break;
                    case 7:
                        speed = 3;
                        break;
                    case 8:
                        speed = 4;
                        break;
                }
                mAct.setVideoSpeed(speed);
            }
        });
        run_backward = (TextView) v.findViewById(R.id.run_backward);
        run_backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and restyles the label: blue text and blue background
                // when reverse is on, white text and the plain background when it is off.
                isBackward = !isBackward;
                run_backward.setTextColor(isBackward ? Color.parseColor("#37b7f1") : 0xffffffff);
                run_backward.setBackgroundResource(isBackward ? R.drawable.speed_shape_blue : R.drawable.speed_shape);
                mAct.setRunBackward(isBackward);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mAct = (VideoEditMainActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_edit_speed, null);
        initView(v);
        return v;
    }

}
