/*
 * Shows one of several list pages in a screen with a shared title bar, picking the page from the
 * "page_jump" intent extra. onCreate sets the title, builds the matching fragment, swaps it into
 * R.id.content and then wires the title bar. Activity results with codes 100–105 are passed on to
 * the personal-data fragment. The back arrow and the hardware back key both call the optional
 * listener's onLeftItemClick before finishing.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.fragment.MyFansFragment;
import com.fenveto.drone.fragment.MyPersonDataFragment;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

public class MyZeroOtherListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvTitle;
    private Fragment currentFragment = null;
    /**
     * Public hook assigned from outside; it stays null unless set, so every call site checks it
     * first.
     */
    public TitleBarClickListener listener;

    public interface TitleBarClickListener {
        /**
         * 左侧按钮点击
         */
        public void onLeftItemClick();


        /**
         * 右侧按钮点击
         */
        public void onRightItemClick();
    }

    /**
     * Routes the back arrow and the title to onClick and hides the right-hand text view.
     */
    private void setupTitleBar(String title, String rightText) {
        findViewById(R.id.iv_left).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setOnClickListener(this);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.log("CountryActivity", "requestCode:" + requestCode + "resultCode == " + resultCode);
        // Codes 100–105 are cast to MyPersonDataFragment, the fragment created for page 14, and
        // handed to its getResultData; any other code is ignored.
        switch (requestCode) {
            // 交给个人资料页处理的请求码
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:

                ((MyPersonDataFragment) currentFragment).getResultData(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (listener != null) {
                    listener.onLeftItemClick();
                }
                // The listener is notified before finish so it runs while the activity is still
                // alive.
                finish();
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onRightItemClick();

                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyUsLocale(this.getApplicationContext());
        setContentView(R.layout.myzero_other_list);
        String title = "";
        String rightText = null;
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 11, so the fans list opens.
            int pageJump = intent.getIntExtra("page_jump", 11);//得到数据
            switch (pageJump) {
                case 11:
                    //粉丝
                    title = UiUtils.getStringById(R.string.myzero_module_navigation_title_myfans);
                    currentFragment = new MyFansFragment();
                    break;
                case 14:
                    //我的数据
                    title = UiUtils.getStringById(R.string.myzero_module_navigation_title_mydata);
                    rightText = UiUtils.getStringById(R.string.myzero_module_navigation_mydata_rightTxt);
                    currentFragment = MyPersonDataFragment.newInstance();
                    break;
                // Page 15 only sets a title and creates no fragment, so the transaction below is
                // skipped and the content area stays empty.
                case 15:
                    //其他人房间 uid
                    title = UiUtils.getStringById(com.fenveto.drone.R.string.myzero_module_navigation_title_other_room);
                    String uid = getIntent().getStringExtra("uid");

                    break;
            }

            // An unknown page value also leaves currentFragment null, and nothing is attached.
            if (currentFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(com.fenveto.drone.R.id.content, currentFragment).commit();
            }
        }

        // Runs even with a null intent, and then the title is the empty string set above.
        setupTitleBar(title, rightText);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press, so holding the key does not notify
        // the listener again; other keys return false, which reports them as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            //监听到返回按钮点击事件
            if (listener != null) {
                listener.onLeftItemClick();
            }
            finish();

            return true;
        }
        return false;
    }
}
