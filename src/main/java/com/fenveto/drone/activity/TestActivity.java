/*
 * Shows the activity_test layout and nothing more.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenveto.drone.R;

public class TestActivity extends MyBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }
}
