/*
 * Shows a user's profile screen, either the signed-in user's own or someone else's, chosen by
 * comparing the "uid" intent extra with the stored user id. onCreate first builds a sorted country
 * table, then requests the profile from the server, wires the clicks and the app-bar listener, and
 * builds a tabbed pager of list fragments. Own profiles get four pages keyed by list_type, and
 * other profiles get three keyed by uid. The follow button sends a follow or unfollow request and
 * flips followState once the request succeeds. It then posts an event with code 303 on EventBus.
 * Collapsing the app bar fades the toolbar title out and back in.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.OtherPersonCenterFragmentAdapter;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.CountrySortModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FocusBean;
import com.fenveto.drone.bean.FocusEventBean;
import com.fenveto.drone.bean.InfoDetailBean;
import com.fenveto.drone.fragment.CollectedFragment;
import com.fenveto.drone.fragment.FollowedFragment;
import com.fenveto.drone.fragment.MyFansFragment;
import com.fenveto.drone.fragment.MyPersonDataFragment;
import com.fenveto.drone.fragment.WorksFragment;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.CharacterParser;
import com.fenveto.drone.utils.CountrySearcher;
import com.fenveto.drone.utils.CountrySortComparator;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.TabLayoutUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 他人个人中心详情
 */
public class HiGreatOtherListActivity extends BaseFragmentActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * The chosen value decides whether the follow button is shown and whether the pages receive a
     * list_type or the uid as their argument.
     */
    public enum ProfileType {
        MYSELF,//自己的资料
        OTHER//别人的资料
    }

    @Bind(R.id.main_abl_app_bar)
    AppBarLayout mAblBar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.main_tv_toolbar_title)
    TextView title;
    @Bind(R.id.other_person_bg)
    NetworkImageView other_person_bg;
    @Bind(R.id.txt_username)
    TextView txt_username;
    @Bind(R.id.txt_cityname)
    TextView txt_cityname;
    @Bind(R.id.btn_attention_or_cancel)
    TextView btn_follow;

    @Bind(R.id.tab_layout)
    TabLayout tab_layout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.iv_navigation_left)
    ImageView img_back;
    /**
     * Pager pages in tab order: works, followed and fans, then the collected page only when it was
     * created.
     */
    private List<Fragment> fragments;
    private Fragment currentFragment = null;
    private WorksFragment worksFragment;
    private FollowedFragment followedFragment;//我的关注
    private MyFansFragment fansFragment;//我的粉丝
    private CollectedFragment collectedFragment;//收藏夹
    /**
     * Starts as MYSELF, but onCreate always overwrites it before any other method reads it.
     */
    public ProfileType profileType = ProfileType.MYSELF;
    private String userId;
    /**
     * 关注状态 0未关注 1已关注
     */
    private int followState;
    /**
     * 汉字转换成拼音的类(自定义)
     */
    private CharacterParser pinyinHelper;
    /**
     * 根据拼音来排列国家列表的类(自定义)
     */
    private CountrySortComparator countryComparator;
    /**
     * 根据拼音或者区号找城市
     */
    private CountrySearcher cityFinder;
    /**
     * 分类后的国家列表
     */
    private List<CountrySortModel> countryList;

    private OtherPersonCenterFragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyUsLocale(getApplicationContext());
        setContentView(R.layout.higreat_other_list);
        // Binding must come before bindListeners and setupFragments, because both dereference the
        // bound view fields.
        ButterKnife.bind(this);
        ActivityStack.getInstance().pushActivity(this);
        // These helpers must exist before loadCountryList runs, since it fills countryList with
        // pinyinHelper and cityFinder and sorts it with countryComparator.
        countryList = new ArrayList<>();
        countryComparator = new CountrySortComparator();
        cityFinder = new CountrySearcher();
        pinyinHelper = new CharacterParser();
        //通过区号找城市名的国家信息
        loadCountryList();
        // If there is no intent, userId stays null, and the check below then picks OTHER.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("uid");
        }
        // For example, a uid of "42" with a signed-in id of "42" gives MYSELF. A null, empty or
        // different uid gives OTHER.
        if (!TextUtils.isEmpty(userId) && userId.equals(UserConfig.getUserId())) {
            profileType = ProfileType.MYSELF;
        } else {
            profileType = ProfileType.OTHER;
        }
        // The request is asynchronous, and its callback calls showCityName, which searches the
        // country list loaded above.
        loadUserInfo();
        bindListeners();
        setupFragments();

    }

    private void bindListeners() {
        img_back.setOnClickListener(this);
        mAblBar.addOnOffsetChangedListener(this);
        btn_follow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the follow button have this activity as their click listener.
        switch (view.getId()) {
            case R.id.iv_navigation_left:
                finish();
                break;
            case R.id.btn_attention_or_cancel:
                //如果已经关注,则此按钮为取消关注.如果取消关注,则按钮为关注
                toggleFollow((followState == 0) ? 1 : 0);
                break;

        }
    }

    /**
     * 关注或取消关注
     *
     * @param focusType 0 取关 1 关注
     */
    private void toggleFollow(final int focusType) {
        // The target is userId, and the flag is sent as the string "0" or "1". On success the
        // callback restyles the button and only then flips followState. On failure it shows the
        // server message and leaves the state unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("follow_id", userId);
        params.put("flag", focusType + "");
        HttpManager.followUser(android.R.attr.tag, params, new HttpManager.ResponseCallback() {
            /**
             * 关注成功,修改文字,并修改对应背景
             */
            public void handleFocusResult(FocusBean focusBean) {
                // These branches read followState before it is flipped below. A state of 0 (just
                // followed) gives the cancel-follow text and background with no icon. A state of 1
                // (just unfollowed) gives the follow text and background with the plus icon on the
                // left.
                btn_follow.setText(UiUtils.getStringById(followState == 0 ? R.string.select_cancel_follow : R.string.select_follow));
                if (followState == 0) {
                    btn_follow.setBackgroundResource(R.mipmap.btn_cancel_attention);
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    btn_follow.setBackgroundResource(R.mipmap.btn_attention);
                    Drawable jiahao = getResources().getDrawable(R.mipmap.icon_attention_jiahao);
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(jiahao, null, null, null);
                }
                //关注成功,修改isfocus
                followState = followState == 0 ? 1 : 0;
                FocusEventBean bean = new FocusEventBean();
                bean.setFollow_state(followState + "");
                bean.setUid(userId);
                // The event carries the new state as a string together with the uid, so
                // subscribers to code 303 get the state after the change.
                EventBus.getDefault().post(new EventCenter<>(303, bean));

            }

            @Override
            public void onFailure(String message) {
                UiUtils.showToast(message);
            }

            @Override
            public void onSuccess(Object response) {
                handleFocusResult((FocusBean) response);
            }
        });
    }


    /**
     * 设置Fragment
     */
    private void setupFragments() {
        // The avatar view is drawn as a circle, and the placeholder image shows until loadUserInfo
        // supplies an avatar URL.
        other_person_bg.setCircle(true);
        other_person_bg.setPlaceholderResource(R.drawable.head_big_icon);
        // Only the own-profile branch creates the collected page, so another user's profile has
        // three pages.
        if (profileType == ProfileType.MYSELF) {
            btn_follow.setVisibility(View.GONE);
            //如果是自己,则视频,我的关注,我的粉丝,收藏夹的列表都切换为自己的
            if (worksFragment == null) {
                worksFragment = new WorksFragment();
                Bundle b = new Bundle();
                b.putInt("list_type", 1);
                worksFragment.setArguments(b);
            }
            if (followedFragment == null) {
                followedFragment = new FollowedFragment();
                Bundle b = new Bundle();
                b.putInt("list_type", 2);
                followedFragment.setArguments(b);
            }
            if (fansFragment == null) {
                fansFragment = new MyFansFragment();
                Bundle b = new Bundle();
                b.putInt("list_type", 3);
                fansFragment.setArguments(b);
            }
            if (collectedFragment == null) {
                collectedFragment = new CollectedFragment();
                Bundle b = new Bundle();
                b.putInt("list_type", 4);
                collectedFragment.setArguments(b);
            }

        } else {
            if (worksFragment == null) {
                worksFragment = new WorksFragment();
                Bundle b = new Bundle();
                b.putString("uid", userId);
                worksFragment.setArguments(b);
            }
            if (followedFragment == null) {
                followedFragment = new FollowedFragment();
                Bundle b = new Bundle();
                b.putString("uid", userId);
                followedFragment.setArguments(b);
            }
            if (fansFragment == null) {
                fansFragment = new MyFansFragment();
                Bundle b = new Bundle();
                b.putString("uid", userId);
                fansFragment.setArguments(b);
            }
        }
        fragments = new ArrayList<>();
        fragments.add(worksFragment);
        fragments.add(followedFragment);
        fragments.add(fansFragment);
        // The collected page is non-null only if the own-profile branch created it, and it is
        // always added last, at index 3.
        if (collectedFragment != null) {
            fragments.add(collectedFragment);
        }
        pagerAdapter = new OtherPersonCenterFragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every page's fragment alive while the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        tab_layout.setupWithViewPager(viewpager);
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 turn off the collected page's select state when that page
                // exists. Position 3 can only be reached when the page exists, so that case calls
                // it directly.
                switch (tab.getPosition()) {
                    case 0:
                        if (collectedFragment != null)
                            collectedFragment.setSelectState(false);
                        break;
                    case 1:
                        if (collectedFragment != null)
                            collectedFragment.setSelectState(false);
                        break;
                    case 2:
                        if (collectedFragment != null)
                            collectedFragment.setSelectState(false);
                        break;
                    case 3:
                        collectedFragment.setSelectState(true);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 初始化城市信息
     */
    private void showCityName(String mobile) {
        /*如果根据区号没有获取到城市 固定城市为中国*/
        ArrayList<CountrySortModel> searchResult;
        // The lookup uses the profile's address field. If it is null or matches nothing, the
        // search is repeated with "86", and the first match's country name is shown. For example,
        // a null address always falls back to the "86" search.
        if (mobile == null || (searchResult = (ArrayList<CountrySortModel>) cityFinder.searchCountries(mobile, countryList)).size() <= 0) {
            searchResult = (ArrayList<CountrySortModel>) cityFinder.searchCountries("86", countryList);
        }
        CountrySortModel cityName = searchResult.get(0);
        txt_cityname.setText(cityName.countryName);
    }

    /**
     * 根据用户id获取资料
     */
    private void loadUserInfo() {
        // The request asks for the profile of userId. On success it fills the title, name, city
        // and avatar and sets up the follow button. On failure it shows the server message.
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        HttpManager.getUserInfoDetail(android.R.attr.tag, params, new HttpManager.ResponseCallback() {
            /**
             * 处理服务器返回的用户资料
             */
            public void handleUserInfo(InfoDetailBean userBean) {
                // When data is null, nothing is updated and the views keep their layout defaults.
                if (userBean.getData() != null) {
                    title.setText(userBean.getData().getNname());
                    showCityName(userBean.getData().getAddress());
                    txt_username.setText(userBean.getData().getNname());
                    other_person_bg.loadImage(userBean.getData().getAvatar());
                    if (profileType == ProfileType.MYSELF) {
                        // The button is also hidden in setupFragments, so for the own profile it
                        // stays hidden whatever the response contains.
                        btn_follow.setVisibility(View.GONE);
                    } else {
                        btn_follow.setVisibility(View.VISIBLE);
                        // Only this response sets followState, so a tap before it arrives treats
                        // the user as not followed and sends flag 1.
                        followState = userBean.getData().getIsfocus();
                        if (userBean.getData().getIsfocus() == 0) {
                            btn_follow.setText(getString(R.string.follow));
                            btn_follow.setBackgroundResource(R.mipmap.btn_attention);
                            Drawable jiahao = getResources().getDrawable(R.mipmap.icon_attention_jiahao);
                            btn_follow.setCompoundDrawablesWithIntrinsicBounds(jiahao, null, null, null);
                        } else {
                            btn_follow.setText(getString(R.string.unfollow));
                            btn_follow.setBackgroundResource(R.mipmap.btn_cancel_attention);
                            btn_follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                UiUtils.showToast(message);
            }

            @Override
            public void onSuccess(Object response) {
                handleUserInfo((InfoDetailBean) response);
            }
        });
    }

    //加载国家表
    private void loadCountryList() {
        // Each entry is split on a literal '+', giving the name before it and the code after it;
        // for example, "Name+86" gives the name "Name" and the code "86". The sort letter comes
        // from the pinyin and falls back to the raw name when that returns null. The finished list
        // is sorted once with the comparator.
        String[] rawCountryList = getResources().getStringArray(R.array.country_code_list);
        for (String country : rawCountryList) {
            String[] info = country.split("\\+");
            String countryName = info[0];
            String countryCode = info[1];
            String pinyin = pinyinHelper.toPinyin(countryName);
            CountrySortModel sortModel = new CountrySortModel(countryName, countryCode, pinyin);
            String sortLetter = cityFinder.getSortLetter(pinyin);
            if (sortLetter == null) {
                sortLetter = cityFinder.getSortLetter(countryName);
            }
            sortModel.sortLetters = sortLetter;
            countryList.add(sortModel);
        }
        Collections.sort(countryList, countryComparator);
    }

    /**
     * 根据区号查找城市
     */
    public String getCityName(String zone) {
        ArrayList<CountrySortModel> result;
        /*如果根据区号没有获取到城市 固定城市为中国*/
        if (zone == null || (result = (ArrayList<CountrySortModel>) cityFinder.searchCountries(zone, countryList)).size() <= 0) {
            result = (ArrayList<CountrySortModel>) cityFinder.searchCountries("86", countryList);
        }
        return result.get(0).countryName;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 100 to 102 are forwarded to the current page; hosted fragments get every result via super.
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
                if (currentFragment instanceof MyPersonDataFragment) {
                    ((MyPersonDataFragment) currentFragment).getResultData(requestCode, resultCode, data);
                }
                break;
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // With a scroll range H, dist is H/2 in integer division, and i is the offset, which is 0
        // or negative. For H=200: offset 0 gives alpha 0, offset 1 gives 0.99, offset 50 gives
        // 0.5, offset 100 gives 0 and offset 200 gives 1. So the title is hidden when fully
        // expanded, fades out toward the midpoint, and fades back in until the bar is fully
        // collapsed.
        int toolbarHeight = appBarLayout.getTotalScrollRange();
        int dist = toolbarHeight / 2;
        int verticalOffset = Math.abs(i);
        if (i == 0) {
            // 完全展开状态
            title.setAlpha(0f);
        } else if (verticalOffset < toolbarHeight / 2) {
            // 由完全展开进入半展开状态的中间状态
            float alpha = 1 - ((float) verticalOffset / dist);
            title.setAlpha(alpha);

        } else {
            // 由半展开进入完全折叠状态
            float alpha = ((float) (verticalOffset - dist) / dist);
            title.setAlpha(alpha);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared player's state is checked for the values 1, 2 and 3, and in any of them the
        // player's start button is clicked when this screen pauses.
        if (MyApplication.getInstance().videoPlayer != null && (MyApplication.getInstance().videoPlayer.currentState == 2
                || MyApplication.getInstance().videoPlayer.currentState == 1
                || MyApplication.getInstance().videoPlayer.currentState == 3)) {
            MyApplication.getInstance().videoPlayer.startButton.performClick();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the margin change to a later run of the UI thread's message queue, after
        // the tabs created by setupFragments in onCreate exist.
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabMargins(tab_layout, 10, 10, false);
            }
        });
    }
}
