/*
 * Lets the user pick aerial videos, aerial pictures and phone-gallery items from three pager tabs,
 * collects the picks into a horizontal strip of thumbnails, and hands the chosen paths to the edit
 * screen. The selection map is shared through public getters. Its changes are announced with event
 * code 98, and the activity then either adds a thumbnail or removes one depending on whether the
 * key is still in the map. Three lists move together by index: selectedKeys, editFilePaths and the
 * strip's child views. Views must be bound before the pager is built, and the event bus is
 * registered in init and released in onDestroy.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.adapter.BaseFragmentAdapter;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.fragment.gallery.DroneLocalPicFragment;
import com.fenveto.drone.fragment.gallery.DroneLocalVideoFragment;
import com.fenveto.drone.fragment.gallery.PhoneLocalGalleryFragment;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.meican.VideoEditMainActivity;
import com.fenveto.drone.meican.utils.PixelUtil;
import com.fenveto.drone.utils.DisplayUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地资源选择
 */

public class LocalGalleryActivity extends BaseFragmentActivity {
    @Bind(R.id.horizontal_scrollview)
    HorizontalScrollView horizontal_scrollview;
    @Bind(R.id.ll_select_project)
    LinearLayout ll_select_project;//编辑项目
    @Bind(R.id.select_edit_file)
    LinearLayout select_edit_file;//编辑项目
    @Bind(R.id.tv_select_count)
    TextView tv_select_count;//设置编辑数量
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.local_video_line)
    View video_line;
    @Bind(R.id.local_img_line)
    View img_line;
    @Bind(R.id.local_gallery_line)
    View gallery_line;

    /**
     * Maps a thumbnail key to its file path. Insertion order is kept, but the strip's order comes
     * from selectedKeys instead.
     */
    private LinkedHashMap<String, String> selectedFiles = new LinkedHashMap();//选中文件
    String[] tabTitles = new String[]{"航拍视频", "航拍图片", "本地"};
    /**
     * Holds display text for video durations, under the same keys as selectedFiles.
     */
    private LinkedHashMap<String, String> durations = new LinkedHashMap();//存储当前视频时长

    //主题要使用的Fragment
    private ArrayList<Fragment> fragments;
    private DroneLocalVideoFragment videoFragment;
    private DroneLocalPicFragment picFragment;

    private PhoneLocalGalleryFragment galleryFragment;

    private Handler handler = new Handler();

    /**
     * Pager index of the visible tab: 0 aerial video, 1 aerial picture, 2 phone gallery, matching
     * the fragment order in initViewPager.
     */
    private int currentTab = 0;
    /**
     * Paths in the order they were picked, which is the order handed to the edit screen.
     */
    private ArrayList<String> editFilePaths = new ArrayList<>();//获取值，传递给编辑中心

    /**
     * 添加文件到选择栏
     *
     */
    private void addSelectedItem(String key) {
        // The key must already be in selectedFiles; its path is appended and the key is recorded
        // at the same index as the new strip child.
        LogUtils.d("TAG", "添加");

        View mView = LayoutInflater.from(this).inflate(R.layout.item_select_edit_project, null);

        NetworkImageView imageview = (NetworkImageView) mView.findViewById(R.id.select_img);
        View delete = mView.findViewById(R.id.delete_bottom);
        TextView duration_text = (TextView) mView.findViewById(R.id.duration_text);//显示时长

        editFilePaths.add(selectedFiles.get(key));
        selectedKeys.add(key);
        // Only paths ending in ".mp4" show a duration label; every other file hides it with GONE,
        // so it takes no space.
        if (selectedFiles.get(key).endsWith(".mp4")) {
            duration_text.setText(durations.get(key));
            duration_text.setVisibility(View.VISIBLE);
        } else {
            duration_text.setVisibility(View.GONE);
        }
        imageview.loadImage(key);
        // The tag carries the key so the delete handler can find this entry's index when it runs
        // later.
        delete.setTag(key);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deleteKey = (String) v.getTag();//获取key

                // Deleting from the thumbnail's own button updates selectedFiles directly. The
                // fragments are then notified so their checked marks clear; no event 98 is
                // involved on this path.
                int location = selectedKeys.indexOf(deleteKey);
                selectedFiles.remove(deleteKey);
                durations.remove(deleteKey);
                notifyFragments();

                // The same index removes the strip child and the matching entries in both lists,
                // which keeps the three aligned.
                select_edit_file.removeViewAt(location);
                selectedKeys.remove(location);
                editFilePaths.remove(location);
                tv_select_count.setText(getString(R.string.videoedit_selected) + selectedFiles.size() + ")");//重新设置编辑数
                if (selectedFiles.size() == 0) {
                    ll_select_project.setVisibility(View.GONE);
                }
            }
        });

        // The label is the resource text followed by the count and ")"; with three selections it
        // ends in "3)".
        tv_select_count.setText(getString(R.string.videoedit_selected) + selectedFiles.size() + ")");//重新设置编辑数

        select_edit_file.addView(mView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first thumbnail gets a 15dp left inset; every item gets 5dp on the right. So
        // items after the first sit 5dp apart.
        if (selectedKeys.size() == 1) {
            params.setMargins(PixelUtil.dpToPx(this, 15), 0, PixelUtil.dpToPx(this, 5), 0);//设置间距
        } else {
            params.setMargins(0, 0, PixelUtil.dpToPx(this, 5), 0);//设置间距
        }
        mView.setLayoutParams(params);
        notifyFragments();
    }

    /**
     * Thumbnail keys in strip order; indexOf here gives the child index in select_edit_file.
     */
    ArrayList<String> selectedKeys = new ArrayList<>();

    /**
     * Runs only when the key is already gone from selectedFiles, so the count set below already
     * shows the reduced size. The map removal here is redundant, and the durations entry is the
     * one actually dropped.
     */
    private void removeSelectedItem(String key) {

        int location = selectedKeys.indexOf(key);
        selectedKeys.remove(location);
        editFilePaths.remove(location);
        tv_select_count.setText(getString(R.string.videoedit_selected) + selectedFiles.size() + ")");//重新设置编辑数
        selectedFiles.remove(key);
        durations.remove(key);
        select_edit_file.removeViewAt(location);
        notifyFragments();
        if (selectedFiles.size() == 0) {
            ll_select_project.setVisibility(View.GONE);
        }

    }




    /**
     * The add order of video, picture, gallery fixes the tab indexes used by currentTab and
     * tabTitles. An offscreen limit of 3 covers both other pages, so all three fragments stay
     * alive and can be notified.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        picFragment = new DroneLocalPicFragment();
        videoFragment = new DroneLocalVideoFragment();
        galleryFragment = new PhoneLocalGalleryFragment();

        fragments.add(videoFragment);
        fragments.add(picFragment);
        fragments.add(galleryFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // After a tab click, currentTab already equals the new position, so a page change
                // driven by a click skips a second line update. Only swipes reach updateTabLine
                // through here.
                if (currentTab != position) {
                    currentTab = position;
                    updateTabLine();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void updateTabLine() {
        gallery_line.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);
        video_line.setVisibility(View.GONE);
        // Any index other than 0 or 1 falls through to the gallery line.
        View target = gallery_line;
        if (currentTab == 0) {
            target = video_line;
        } else if (currentTab == 1) {
            target = img_line;
        }
        target.setVisibility(View.VISIBLE);

    }


    /**
     * 通知fragment更新 消除选择效果
     */
    private void notifyFragments() {
        // Stops at the first fragment that is still null, so later fragments are skipped. All
        // three are created together in initViewPager, though.
        if (videoFragment == null) {
            return;
        }
        videoFragment.notifyDataSetChanged();
        if (picFragment == null) {
            return;
        }
        picFragment.notifyDataSetChanged();
        if (galleryFragment == null) {
            return;
        }
        galleryFragment.notifyDataSetChanged();
    }

    protected void init() {
        // Fills the shared config from the screen info before the views are bound.
        DroneConfig.speedLevel = DisplayUtils.getScreenInfo(this);
        DroneConfig.pictureQuality = DisplayUtils.getScreenInfo(this, 1);
        // Binding must come before initViewPager, which uses mViewPager. The event bus is
        // registered last, so events never reach unbound views.
        ButterKnife.bind(this);

        initViewPager();
        EventBus.getDefault().register(this);
    }


    /**
     * Returns the live map rather than a copy. Because the field is initialised and never
     * reassigned, the null branch is never taken.
     */
    public LinkedHashMap<String, String> getSelectedFiles() {
        if (selectedFiles != null) {
            return selectedFiles;
        } else {
            return null;
        }

    }

    public LinkedHashMap<String, String> getDurations() {
        if (durations != null) {
            return durations;
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the request made from "next". On success, the returned intent is retargeted
        // to ReleaseActivity and reused with its extras. Its "path" extra is then inserted into
        // the gallery fragment.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            data.setClass(LocalGalleryActivity.this, ReleaseActivity.class);
            startActivity(data);
            if(galleryFragment!=null){
                LogUtils.d("TAG","编译完成 刷新本地图库");
                galleryFragment.insertFile(data.getStringExtra("path"),0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because binding looks views up in it.
        setContentView(R.layout.fragment_local_gallery);
        ActivityStack.getInstance().pushActivity(this);//将本页面加入到栈管理
        DroneConfig.isVibrate = false;
        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, and unregistering stops event 98 from touching them
        // afterwards.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 事件方法
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter center) {
        // Event codes used here: 450 closes the screen, 98 reports a selection toggle whose data
        // is the key, and 451 asks the gallery fragment to delete the path in data.
        if (center == null) {
            return;
        }
        int eventCode = center.getEventCode();
        Object data = center.getData();

        switch (eventCode) {
            case 450://关闭页面
                finish();
                break;
            case 98://选择编辑
                LogUtils.i("select_size", selectedFiles.size() + "大小");

                String url = "";
                // If the map is empty when code 98 arrives, the last item was deselected. The
                // strip and both lists are then cleared wholesale without calling
                // removeSelectedItem. Durations is not cleared on this path.
                if (selectedFiles.size() > 0) {//有选中文件时
                    ll_select_project.setVisibility(View.VISIBLE);
                    url = (String) data;
                    LogUtils.d("Tag", "url=" + url);
                    // Whoever posts code 98 must update selectedFiles first: a key still present
                    // means it was just added, and a missing key means it was just removed.
                    if (selectedFiles.containsKey(url)) {//添加缩略图
                        addSelectedItem(url);
                        // The scroll is posted so it runs after the new thumbnail has been laid
                        // out, which lets it reach the new right edge.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontal_scrollview.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            }
                        });
                    } else {
                        removeSelectedItem(url);//删除
                    }

                } else {
                    ll_select_project.setVisibility(View.GONE);
                    select_edit_file.removeAllViews();//清空视图
                    selectedKeys.clear();//清空键值
                    editFilePaths.clear();//清空本地选择文件
                }
                break;
            case 451://删除文件
                galleryFragment.deleteFile((String) data,0);
                break;

        }
    }


    @OnClick({R.id.tv_next, R.id.iv_back, R.id.rb_local_gallery, R.id.rb_local_img, R.id.rb_local_video})
    public void onTitleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next://下一步
                // An empty selection only shows a toast. Otherwise editFilePaths goes out in pick
                // order under the "editFilePath" extra, and the result returns with code 100.
                if (selectedFiles.size() == 0) {
                    UiUtils.showToast(getString(R.string.videoedit_tip1));
                } else {
                    Intent mIntent = new Intent(this, VideoEditMainActivity.class);
                    mIntent.putExtra("editFilePath", editFilePaths);
                    startActivityForResult(mIntent, 100);
                }
                break;
            case R.id.rb_local_video://航拍视频
                if (currentTab == 0) {//当前页不重读
                    return;
                }
                // currentTab is set before setCurrentItem, so onPageSelected sees no change and
                // does not update the line again. Passing false switches pages without the scroll
                // animation.
                currentTab = 0;
                updateTabLine();
                mViewPager.setCurrentItem(currentTab, false);
                break;
            case R.id.rb_local_img://航拍图片
                if (currentTab == 1) {//当前页不重读
                    return;
                }
                currentTab = 1;
                updateTabLine();
                mViewPager.setCurrentItem(currentTab, false);
                break;
            case R.id.rb_local_gallery://本地图库
                if (currentTab == 2) {//当前页不重读
                    return;
                }
                currentTab = 2;
                updateTabLine();
                mViewPager.setCurrentItem(currentTab, false);
                break;
        }

    }

}
