/*
 * Shows a single message. onCreate binds the views, copies the title, avatar URL, content and time
 * strings from the intent extras, then calls showMessage to fill the screen. The back button only
 * finishes the activity.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.fragment.SkylineFragment;
import com.fenveto.drone.widgets.NetworkImageView;

/**
 * FileName : MessageDetailActivity
 * Description : 消息详情
 */

public class MessageDetailActivity extends BaseFragmentActivity {
    private String title;
    private String avatorUrl;
    private String content;
    private String time;

    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_logo)
    NetworkImageView iv_logo;
    @Bind(R.id.text_content)
    TextView text_content;
    @Bind(R.id.text_time)
    TextView text_time;

    @OnClick(R.id.iv_left)
    public void back() {
        finish();
    }

    /**
     * The title and content are set even when null, which leaves those views empty, while the
     * avatar and time are only applied when present.
     */
    private void showMessage() {
        tv_title.setText(title);
        if (avatorUrl != null) {
            iv_logo.loadImage(avatorUrl);
        }
        text_content.setText(content);
        if (time != null) {
            // The time extra must be a string of digits, because Long.parseLong throws
            // NumberFormatException otherwise. The parsed number goes to
            // SkylineFragment.getTimeTips for display.
            text_time.setText(SkylineFragment.getTimeTips(Long.parseLong(time)));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);

        // With no extras every field stays null, so the screen shows empty text and skips the
        // image and the time.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            avatorUrl = bundle.getString("avator");
            content = bundle.getString("content");
            time = bundle.getString("time");
        }
        showMessage();
    }

}
