/*
 * Shows the caption editing panel and passes a tap on its add-text control to the host activity,
 * which creates the new caption. The host is cast and cached in onCreate, before any view exists.
 */
package com.fenveto.drone.meican.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.meican.VideoEditMainActivity;

public class EditCaptionFragment extends Fragment {
    VideoEditMainActivity mAct;

    private void initView(View view) {
        view.findViewById(R.id.tv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.addNewCaption();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        mAct = (VideoEditMainActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_caption, null);
        initView(v);
        return v;
    }
}
