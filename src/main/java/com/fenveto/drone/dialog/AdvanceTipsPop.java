/*
 * Holds one TextView, tvTips, which ButterKnife fills from R.id.tv_tips.
 */
package com.fenveto.drone.dialog;

import android.widget.TextView;

import butterknife.Bind;

import com.fenveto.drone.R;

/**
 * 进阶模式提示气泡
 */
public class AdvanceTipsPop {
    @Bind(R.id.tv_tips)
    TextView tvTips;
}
