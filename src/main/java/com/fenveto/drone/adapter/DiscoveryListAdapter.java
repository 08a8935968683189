/*
 * Shows discovery items in a RecyclerView and keeps them in step with events from the default
 * EventBus. getItemViewType maps each item's getType to one of four holder classes, and bindHolder
 * hands each holder its item plus the adapter's list type. The constructor registers the adapter
 * as a subscriber, so unregisterEventBus has to be called when the owner is done with it.
 * onEventMainThread then matches items by share id or user id to update comment counts, like state
 * and follow state. It also removes deleted, unfavorited or unfollowed items and calls
 * OnDataEmptyListener when certain removals empty the list. List types 3 and 6 change how some
 * events are handled.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.CommentEventBean;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FocusEventBean;
import com.fenveto.drone.bean.PraiseEventBean;
import com.fenveto.drone.holder.DisBannerViewHolder;
import com.fenveto.drone.holder.DisCoveryBaseHolder;
import com.fenveto.drone.holder.DisFlowPicViewHolder;
import com.fenveto.drone.holder.DisPicViewHolder;
import com.fenveto.drone.holder.VideoViewHolder;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoveryListAdapter extends RecyclerView.Adapter implements View.OnClickListener, DisCoveryBaseHolder.HolderListener {

    public interface OnDataEmptyListener {
        void onDataEmpty();
    }

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * The bound list; event handlers edit it in place, so the caller's list changes with it. A
     * null list gives zero rows.
     */
    private List<DiscoveryItemBean> items;

    private OnDiscoveryItemClickListener itemClickListener = null;
    private OnDataEmptyListener emptyListener = null;
    private HolderCallback holderCallback = null;

    public void setItems(List<DiscoveryItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * listType is passed to every holder bind and to VideoViewHolder. Type 3 makes unfollow events
     * remove items, and type 6 makes delete events only re-post an event.
     */
    private int listType;
    private Object extra;

    /**
     * EventBus keeps a reference to the registered subscriber, so this adapter goes on receiving
     * events until unregisterEventBus is called.
     */
    public DiscoveryListAdapter(Context context, Object extra, List<DiscoveryItemBean> items, int type) {
        //订阅
        EventBus.getDefault().register(this);

        this.items = items;
        this.context = context;
        this.listType = type;
        this.extra = extra;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DisCoveryBaseHolder createHolder(ViewGroup parent, int viewType) {
        // The generic item layout is inflated for every view type, even the banner, which then
        // uses its own layout instead.
        View view = inflater.inflate(R.layout.item_dicovery, parent, false);
        DisCoveryBaseHolder holder;
        if (viewType == 1) {
            holder = new DisPicViewHolder(view);
        } else if (viewType == 2) {
            holder = new VideoViewHolder(view, listType);
        } else if (viewType == 3) {
            holder = new DisFlowPicViewHolder(view);
        } else if (viewType == 4) {
            View bannerView = inflater.inflate(R.layout.layout_banner, parent, false);
            // Banner rows span the screen width and are 0.4 of it tall, e.g. a 1080 px wide screen
            // gives a 432 px banner.
            LinearLayout.LayoutParams llpBanner = new LinearLayout.LayoutParams(UiUtils.getScreenWidth(false), (int) (UiUtils.getScreenWidth(false) * 0.4));
            bannerView.setLayoutParams(llpBanner);
            holder = new DisBannerViewHolder(bannerView, context);
        } else {
            holder = new DisPicViewHolder(view);
        }
        // Every holder reports back to this adapter through HolderListener.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DisCoveryBaseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Item types 1 to 4 become view types of the same value; any other type, e.g. 0 or 7,
        // falls back to 1 and so gets a DisPicViewHolder.
        DiscoveryItemBean bean = items.get(position);
        if (bean.getType() == 1) {
            return 1;
        } else if (bean.getType() == 2) {
            return 2;
        } else if (bean.getType() == 3) {
            return 3;
        } else if (bean.getType() == 4) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (DiscoveryItemBean) v.getTag());
        }
    }

    public void setOnDataEmptyListener(OnDataEmptyListener listener) {
        this.emptyListener = listener;
    }

    public interface OnDiscoveryItemClickListener {
        public void onItemClick(View v, DiscoveryItemBean data);
    }

    /**
     * Dispatches on the event code; codes not handled below leave the list untouched.
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event == null) {
            return;
        }
        int eventCode = event.getEventCode();
        Object data = event.getData();
        switch (eventCode) {

            //评论数变化
            case 302:
                // For event 302 counts is a change added to the stored value, so a stored "5" with
                // counts 1 becomes "6". Every item with the event's share id is updated and
                // redrawn, and comment_count must parse as an int.
                String meiPaiId = "";
                int commentCount = 0;
                if (data != null && data instanceof CommentEventBean) {
                    CommentEventBean commentEventBean = (CommentEventBean) data;
                    commentCount = commentEventBean.getCounts();
                    meiPaiId = commentEventBean.getMpaiID();
                }
                for (int i = 0; i < items.size(); i++) {
                    DiscoveryItemBean itemBean = items.get(i);
                    if (itemBean.getShare_id().equals(meiPaiId)) {//评论该条数据ID的用户（自己）对该条数据的comment数发生改变
                        itemBean.setComment_count((Integer.parseInt(itemBean.getComment_count()) + commentCount) + "");
                        notifyItemChanged(i);
                    }
                }
                break;
            //点赞状态变化
            case 311:
                // Event 311 copies the like count and like state onto every item whose share id
                // matches and redraws those rows; an empty id changes nothing.
                if (data != null && data instanceof PraiseEventBean) {
                    PraiseEventBean praiseEventbus = (PraiseEventBean) data;
                    String praiseMpaiId = praiseEventbus.getMeiPaiId();
                    if (!TextUtils.isEmpty(praiseMpaiId)) {
                        // The enhanced for loop has no index, so i is counted by hand for
                        // notifyItemChanged, and it advances past null items too.
                        int i = 0;
                        for (DiscoveryItemBean item : items) {
                            if (item != null && item.getShare_id().equals(praiseMpaiId)) {
                                item.setLike_count(praiseEventbus.getPraiseNum() + "");
                                item.setIslike(praiseEventbus.getPraiseState());
                                notifyItemChanged(i);
                            }
                            i++;
                        }
                    }
                }
                break;
            //关注&取关
            case 303:
                //返回的数据封装中包括用户ID、关注状态
                FocusEventBean originData = null;
                if (data != null && data instanceof FocusEventBean) {
                    originData = (FocusEventBean) data;
                }
                if (originData != null) {
                    List<DiscoveryItemBean> indexList = new ArrayList<>();
                    // On list type 3, the user's items are collected only when the new follow
                    // state is 0. They are removed together after the loop so the indices stay
                    // valid during the scan. The whole list is then redrawn, and emptyListener is
                    // called if nothing is left.
                    if (listType == 3) {//关注页面
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getUid().equals(originData.getUid()) && Integer.valueOf(originData.getFollow_state()) == 0) {
                                items.get(i).setIsfocus(Integer.valueOf(originData.getFollow_state()));
                                indexList.add(items.get(i));
                                LogUtils.printWithTag("remover unfollowed", items.get(i).toString());
                            }
                        }
                        items.removeAll(indexList);
                        indexList.clear();

                        notifyDataSetChanged();
                        if (items.size() == 0 && emptyListener != null) {
                            emptyListener.onDataEmpty();
                        }
                    } else {
                        // Other list types keep the items and only update the follow state of
                        // every item by that user, redrawing each such row.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getUid().equals(originData.getUid())) {
                                items.get(i).setIsfocus(Integer.valueOf(originData.getFollow_state()));
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
                break;
            case 315:
                // Event 315 on list type 6 only re-posts event 316 and leaves this list as it is.
                if (listType == 6) {
                    EventBus.getDefault().post(new EventCenter<Object>(316, null));
                    break;
                }
                DiscoveryItemBean deletedItem = null;
                if (data != null && data instanceof DiscoveryItemBean) {
                    deletedItem = (DiscoveryItemBean) data;
                }
                // Event 318 is posted before the search, whether or not a matching item is found.
                EventBus.getDefault().post(new EventCenter<Object>(318, null));
                // Only the first match is removed. The break right after remove is needed because
                // the for-each iterator would throw ConcurrentModificationException on its next
                // step.
                for (DiscoveryItemBean bItems : items) {
                    if (bItems.getShare_id().equals(deletedItem.getShare_id())) {
                        items.remove(bItems);
                        // When the list becomes empty, emptyListener is called after
                        // notifyDataSetChanged().
                        if (items.size() == 0 && emptyListener != null) {
                            notifyDataSetChanged();
                            emptyListener.onDataEmpty();
                        } else {
                            notifyDataSetChanged();
                        }
                        break;
                    }
                }
                break;
            case 304:
                // Event 304 carries the share id as a String; the first match is marked not
                // favorite and removed, with the same break after remove for the same reason. An
                // empty id changes nothing.
                String mpaiId = "";
                if (data != null && data instanceof String) {
                    mpaiId = (String) data;
                }

                EventBus.getDefault().post(new EventCenter<Object>(318, null));
                if (!TextUtils.isEmpty(mpaiId)) {
                    for (DiscoveryItemBean item : items) {
                        if (item != null && item.getShare_id().equals(mpaiId)) {
                            item.setIsfavorite(0);
                            items.remove(item);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 317:
                DiscoveryItemBean discoverItem = null;
                if (data != null && data instanceof DiscoveryItemBean) {
                    discoverItem = (DiscoveryItemBean) data;
                }
                // Event 317 removes the item by equals; an item not in the list returns without
                // any redraw.
                if (items.contains(discoverItem)) {
                    items.remove(discoverItem);
                } else {
                    return;
                }
                // When the removal empties the list, the rows are redrawn before emptyListener is
                // called.
                if (items.size() == 0 && emptyListener != null) {
                    notifyDataSetChanged();
                    emptyListener.onDataEmpty();
                    return;
                }

                notifyDataSetChanged();
                break;
        }
    }

    /**
     * The holder gets the bean and the list type first, then the adapter position it is bound to.
     */
    public void bindHolder(DisCoveryBaseHolder holder, int position) {
        holder.bind(items.get(position), listType);
        holder.setPosition(position);
    }

    /**
     * Undoes the registration made in the constructor; call it when the owner is done with the
     * adapter.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public interface HolderCallback {
    }

}
