/*
 * Reacts to a radio-group choice of photo delay by writing the chosen delay into shared
 * configuration and updating an indicator image. Fields are filled by view binding, and the
 * constructor only keeps the indicator. onCheckedChanged has an effect only once this object is
 * registered as the group's change listener. The position of the checked button, not its id, picks
 * the delay through applyDelay, and that position is also stored as the media count.
 */
package com.fenveto.drone.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;

public class DelayPhotoSelectPop implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.timeoff)
    RadioButton timeoff;
    @Bind(R.id.time2)
    RadioButton time2;
    @Bind(R.id.time3)
    RadioButton time3;
    @Bind(R.id.time4)
    RadioButton time4;
    @Bind(R.id.time5)
    RadioButton time5;
    @Bind(R.id.rg_delaytime)
    RadioGroup rgDelaytime;
    @Bind(R.id.ll_angle_select)
    LinearLayout llAngleSelect;

    private ImageView delayIndicator;

    public DelayPhotoSelectPop(ImageView delayIndicator) {
        this.delayIndicator = delayIndicator;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The checked id is matched against each child's id to find its position. Index 0 is the
        // first child, so checking the third child yields 2.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (checkedId == group.getChildAt(i).getId()) {
                applyDelay(i);
                DroneConfig.mediaCount = i;
                LogUtils.log("延时时间 " + i);
            }
        }

    }

    /**
     * Maps a child index to a delay value and an image level: 1 gives 3 and level 2, 2 gives 5 and
     * level 3, 3 gives 10 and level 4, and 4 gives 20 and level 5. Any other index, including 0,
     * gives 0 and level 1.
     */
    private void applyDelay(int time) {
        switch (time) {
            case 1:
                DroneConfig.photoDelay = 3;
                delayIndicator.setImageLevel(2);
                break;
            case 2:
                DroneConfig.photoDelay = 5;
                delayIndicator.setImageLevel(3);
                break;
            case 3:
                DroneConfig.photoDelay = 10;
                delayIndicator.setImageLevel(4);
                break;
            case 4:
                DroneConfig.photoDelay = 20;
                delayIndicator.setImageLevel(5);
                break;
            default:
                DroneConfig.photoDelay = 0;
                delayIndicator.setImageLevel(1);
                break;
        }
    }
}
