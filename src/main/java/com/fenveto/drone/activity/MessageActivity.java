package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.fragment.MessageFragment;
import com.fenveto.drone.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * FileName : MessageActivity
 * Description : 信息列表
 */

public class MessageActivity extends BaseFragmentActivity {

    /**
     * Created once and then reused if showMessageFragment runs again.
     */
    private MessageFragment messageFragment;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.msg_content)
    FrameLayout msg_content;

    private void showMessageFragment() {
        tvTitle.setText(getString(R.string.title_message));
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        // Uses add, not replace, so each call puts another fragment into msg_content.
        getSupportFragmentManager().beginTransaction().add(R.id.msg_content, messageFragment).commit();
    }

    /**
     * Bound to the back arrow.
     */
    @OnClick(R.id.iv_left)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // The unread flag is written before event 452 is posted, so receivers are notified after
        // it is cleared.
        SpHelper.put(MessageActivity.this, "hasNoreadMessage", false);
        EventBus.getDefault().post(new EventCenter<>(452));
        // Runs after ButterKnife.bind, because it uses tvTitle.
        showMessageFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}
