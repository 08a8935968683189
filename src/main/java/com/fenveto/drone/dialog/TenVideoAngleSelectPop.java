/*
 * Turns a radio selection into an angle setting. onCheckedChanged finds the checked button's
 * position among the group's children and passes angleForIndex of that position to the
 * application's uavParaManager. The view fields are filled by TenVideoAngleSelectPop$$ViewBinder.
 */
package com.fenveto.drone.dialog;

import android.support.annotation.IdRes;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.utils.LogUtils;

public class TenVideoAngleSelectPop implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.ll_angle_select)
    LinearLayout llAngleSelect;

    @Bind(R.id.rg_angle)
    RadioGroup rgAngle;

    @Bind(R.id.angle1)
    RadioButton angle1;

    @Bind(R.id.angle2)
    RadioButton angle2;

    @Bind(R.id.angle3)
    RadioButton angle3;

    @Bind(R.id.angle4)
    RadioButton angle4;

    @Bind(R.id.angle5)
    RadioButton angle5;

    @Bind(R.id.angle6)
    RadioButton angle6;

    private MyApplication application;

    // Maps the index of the checked radio button to an angle in degrees
    private float angleForIndex(int index) {
        // The angle rises in steps of 22.5 from -22.5 at index 0 to 90 at index 5. For example,
        // index 3 gives 45. Any other index falls to 0.
        switch (index) {
            case 0:
                return -22.5f;
            case 1:
                return 0f;
            case 2:
                return 22.5f;
            case 3:
                return 45f;
            case 4:
                return 67.5f;
            case 5:
                return 90f;
            default:
                return 0f;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        byte angle;
        // The application is fetched from the group's context on every change.
        application = (MyApplication) group.getContext().getApplicationContext();
        // The index is the child position in the group, so adding a child before the buttons would
        // shift every angle.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (checkedId == group.getChildAt(i).getId()) {
                // angle is the 1-based position and is used only for the log. For the third child
                // it logs 3, while setAngle receives 22.5.
                angle = (byte) (i + 1);
                LogUtils.log("角度 " + angle);
                application.uavParaManager.setAngle(angleForIndex(i));
            }
        }
    }
}
