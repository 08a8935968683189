/*
 * Base fragment for feed pages that show DiscoveryItemBean rows in a RecyclerView, with
 * pull-to-refresh, footer-driven paging, a login gate and auto-play of the first fully visible
 * video. Subclasses supply refreshData and loadMoreData and must call the three-argument
 * onViewCreated, which stores the page type, builds the list and only then starts the delayed
 * first load. mDiscoveryList is shared with the adapter, hasMoreData steers the footer, and
 * canPullRefresh follows the latest login check. EventBus registration made on view creation is
 * undone in onDestroy.
 */
package com.fenveto.drone.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.JCMediaPlayer.JCVideoPlayerStandard;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.adapter.DiscoveryListAdapter;
import com.fenveto.drone.bean.AppRecycleItemAnimator;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.PreferenceStore;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.ptr.CustomPtrFrameLayout;
import com.zennevio.common.ui.recycleview.EndlessRecyclerOnScrollListener;
import com.zennevio.common.ui.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.zennevio.common.ui.recycleview.LoadingFooter;
import com.zennevio.common.ui.recycleview.RecyclerViewUtils;
import com.zennevio.corelibrary.utils.ConnectionManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.util.HandlerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract  class PersonalCenterBaseFragment extends MyBaseFragment{


    /**
     * Set only in onViewCreated, so it stays null until then; setUserVisibleHint checks for that
     * before using it.
     */
    public View mRootView;

    public CustomPtrFrameLayout mPtrFrame;
    public RecyclerView recyclerView;
    public DiscoveryListAdapter mDiscoveryListAdapter;

    /**
     * The same reference is passed to the adapter constructor in initView; it is created there if
     * still null.
     */
    public List<DiscoveryItemBean> mDiscoveryList;

    /**
     * Read by onLoadNextPage: true shows the Loading footer and calls loadMoreData, false shows
     * the TheEnd footer.
     */
    public  boolean hasMoreData=true;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Inflated lazily from a ViewStub on the first login prompt; stays null for logged-in users,
     * which hideFollowedTips tolerates.
     */
    private View layout_followed_tips;
    private TextView tv_loginButton;

    private TextView tv_followed_tips;


    private PreferenceStore preferenceStore;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    public boolean isPullToRefreshing = false;
    public boolean isLoadingMore = false;


    /**
     * Overwritten by each checkLoginStatueOnlyInPageFollowed call and read by the pull-to-refresh
     * handler, so a logged-out user cannot pull down.
     */
    private boolean canPullRefresh=true;
    /**
     * Gates the event 306 refresh, so only a page with this flag set reacts to it.
     */
    public boolean isSelected=true;
    /**
     * Types 4 and 5 get no pull-to-refresh frame, and type 4 skips auto-play when scrolling stops.
     */
    protected int current_type=0;

    boolean hasNet = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Steps run in order: register, store the type, build views, check login, then show the
     * loading page and call initData after 200 ms. A logged-out user stops at the login check, so
     * no loading page appears and no data is requested.
     */
    public void onViewCreated(View view, Bundle savedInstanceState,int current_type) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so it is skipped when the
        // view is recreated. It is paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must precede initView, which passes the type to the adapter and uses it to decide
        // whether mPtrFrame is wired up.
        this.current_type=current_type;
        mRootView=view;
        initView(view);

        boolean isAllow=checkLoginStatueOnlyInPageFollowed(mRootView);
        if(!isAllow){
            return;
        }

        loadLoadingPage(mRootView);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },200);
    }


    private void hideFollowedTips(){
        if(layout_followed_tips!=null){
            layout_followed_tips.setVisibility(View.GONE);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check keeps later calls reusing the first
     * inflated layout and its two text views.
     */
    private void initFollowedTipsPage(View view){
        if(layout_followed_tips==null){
            ViewStub stub=(ViewStub) view.findViewById(R.id.layout_need_login);
            layout_followed_tips=stub.inflate();
            tv_loginButton=(TextView) layout_followed_tips.findViewById(R.id.tv_login_register);
            tv_followed_tips=(TextView) layout_followed_tips.findViewById(R.id.tv_followed_tips);
        }
    }


    private void initView(View view) {
        if (mDiscoveryList == null) {
            mDiscoveryList = new ArrayList<>();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mDiscoveryListAdapter = new DiscoveryListAdapter(getContext(),this, mDiscoveryList,current_type);
        // Runs when the adapter reports no data, triggering a refresh that asks for auto-play.
        mDiscoveryListAdapter.setOnDataEmptyListener(new DiscoveryListAdapter.OnDataEmptyListener() {
            @Override
            public void onDataEmpty() {
                refreshData(true);
            }
        });


        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new AppRecycleItemAnimator());
        // Wrapping the adapter lets RecyclerViewUtils attach the loading footer whose state the
        // scroll listener sets and reads.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDiscoveryListAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // When a row leaves the window and its player is in state 1, 2 or 3, every video
                // is released through the static releaseAllVideos.
                JCVideoPlayer videoPlayer=(JCVideoPlayer)view.findViewById(R.id.videoplayer);

                if (videoPlayer!=null&&(videoPlayer.currentState == 2 ||
                        videoPlayer.currentState == 1||
                        videoPlayer.currentState == 3)) {
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        });

        // For types 4 and 5 mPtrFrame is never assigned and stays null.
        if (current_type!=5&&current_type!=4){
            mPtrFrame = (CustomPtrFrameLayout) view.findViewById(R.id.refresh_view);
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the login gate allows it and the list is already
                    // scrolled to its top.
                    return canPullRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
                }


                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // After 100 ms the frame's canRefresh is checked again before
                    // refreshData(false) runs.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPtrFrame.canRefresh()) {
                                refreshData(false);
                            }
                        }
                    }, 100);
                }

                public void onRefreshPrepare() {

                }
            });
        }
    }


    /**
     * Items already held in the list are pushed to the adapter first, so they stay on screen while
     * the loading page and refreshData(false) fetch new data.
     */
    public void initData() {
        if (mDiscoveryList!=null&&mDiscoveryList.size()>0){
            mDiscoveryListAdapter.setItems(mDiscoveryList);
        }
        if(mDiscoveryList==null){
            mDiscoveryList=new ArrayList<>();
        }
        loadLoadingPage(mRootView);
        refreshData(false);
    }
    /**
     * Also cancels outstanding HTTP requests tagged with this fragment, so their responses are not
     * delivered after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDiscoveryListAdapter.unregisterEventBus();
        HttpRequestHelper.cancelByTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
        }
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            final int eventCode = event.getEventCode();
            Object data = event.getData();
            switch (eventCode) {
                case 96:
                    // 切换为竖屏
                    getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    break;
                // Scrolls to the top and refreshes with auto-play, but only on a selected page
                // whose login check passes.
                case 306:
                    if (isSelected) {
                        if (checkLoginStatueOnlyInPageFollowed(mRootView)) {
                            recyclerView.scrollToPosition(0);
                            refreshData(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * User type 0 hides the result page, shows the login prompt and disables pulling; any other
     * type hides the prompt. The outcome is both returned and stored in canPullRefresh.
     */
    public boolean checkLoginStatueOnlyInPageFollowed(View rootView){
        boolean  canbePullToRefresh=true;
        if (UserConfig.getUserType()==0){
            hideLoadResultPage();
            loadFollowedTipsWhenNeedLogin(rootView);
            canbePullToRefresh=false;
        }else{
            hideFollowedTips();
        }
        canPullRefresh=canbePullToRefresh;
        return canbePullToRefresh;
    }

    /**
     * Called with true from the empty-data listener and event 306, and with false from
     * pull-to-refresh and initData.
     */
    public abstract  void refreshData(boolean isAutoPlay);

    public abstract   void     loadMoreData();



    /**
     * Retrying shows the loading page again and requests the next page rather than a full refresh.
     */
    @Override
    public void loadAgain() {
        loadLoadingPage(mRootView);
        loadMoreData();
    }


    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // An existing Loading footer means a page request is still running, so a second one is
            // not started.
            if (RecyclerViewUtils.getState(recyclerView) == LoadingFooter.LoadingState.Loading) {
                return;
            }
            if (hasMoreData) {
                RecyclerViewUtils
                        .setLoadingState(getHoldingActivity(), recyclerView, 0,LoadingFooter.LoadingState.Loading, null);
                loadMoreData();
            } else {
                RecyclerViewUtils
                        .setLoadingState(getHoldingActivity(), recyclerView, 0,LoadingFooter.LoadingState.TheEnd, null);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 当不滚动时
                    if (current_type != 4) {
                        autoPlayVideo(recyclerView);
                    }
                    break;
                // Dragging falls through to settling, and neither does anything.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // 用户拖动
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;

            }
        }
    };



    /**
     * Only with network: scans the attached rows in order and stops at the first whose player is
     * fully visible. For a player 400 px tall, a visible rect of top 0 and bottom 400 qualifies,
     * while top 0 and bottom 250 (clipped below) is skipped. A qualifying player starts, and is
     * stored on the application, only in state 0 or 7; either way the scan ends there.
     */
    void autoPlayVideo(RecyclerView view) {
        if(ConnectionManager.isNetworkAvailable(getContext())){
            int count=view.getChildCount();
            for(int i=0;i<count;i++){
                if(view.getChildAt(i)!=null&&view.getChildAt(i).findViewById(R.id.videoplayer)!=null){
                    int firstVisiblePosition=mOnScrollListener.firstVisibleItemPosition;
                    Rect rect=new Rect();
                    view.getChildAt(i).findViewById(R.id.videoplayer).getLocalVisibleRect(rect);
                    int height = view.getChildAt(i).findViewById(R.id.videoplayer).getHeight();
                    if(rect.top == 0 && rect.bottom == height)
                    {
                        JCVideoPlayerStandard jcVideoPlayerStandard=(JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);
                        if(jcVideoPlayerStandard.currentState==0
                                ||jcVideoPlayerStandard.currentState==7){
                            jcVideoPlayerStandard.startButton.performClick();
                            MyApplication appinstance=MyApplication.getInstance();
                            appinstance.videoPlayer=jcVideoPlayerStandard;
                        }
                        break;
                    }
                }

            }
        }


    }

    /**
     * Calling this again replaces the click listener. The click logs the user out before opening
     * LogInActivity.
     */
    public void loadFollowedTipsWhenNeedLogin(View rootView){
        initFollowedTipsPage(rootView);
        tv_followed_tips.setText(R.string.followed_tips_need_login);
        tv_loginButton.setVisibility(View.VISIBLE);
        tv_loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserConfig.logout();
                Intent intent=new Intent(getActivity(),LogInActivity.class);
                startActivity(intent);
            }
        });
        layout_followed_tips.setVisibility(View.VISIBLE);
    }


    /**
     * Creates the "share_data" store on first use; both cache methods call this first.
     */
    public void  getSPUtils(){
        if (preferenceStore==null) {
            preferenceStore =new PreferenceStore(MyApplication.getAppContext(),"share_data");
        }
    }

    /**
     * Returns whatever object is stored under the cache key, cast unchecked to a list.
     */
    public List<DiscoveryItemBean> getCacheList(){
        getSPUtils();
       return (List<DiscoveryItemBean>) preferenceStore.getObject("recmment_list_cache");
    }

    /**
     * Writes under the same key that getCacheList reads.
     */
    public void setCacheList(List<DiscoveryItemBean> list){
        getSPUtils();
        preferenceStore.putObject("recmment_list_cache",list);
    }

    /**
     * Re-checking login on becoming visible updates the prompt and canPullRefresh but does not
     * load data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRootView != null) {
            checkLoginStatueOnlyInPageFollowed(mRootView);
        }
    }



    /**
     * recyclerView is null until the view is built, so calls made earlier are ignored.
     */
    public  void startAutoPlay(){
            if (recyclerView==null){
                return;
            }
            autoPlayVideo(recyclerView);
    }

    public void stopVideoPlay(){
    }

}
