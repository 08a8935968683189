/*
 * Binds a list of CommentItemBean into swipeable RecyclerView rows, each showing an avatar, a
 * styled name line, the content text and a formatted time. bindItem builds the name line by
 * comparing the comment's user ids with UserConfig.getUserId(). A plain comment shows its author
 * or the isay string. A reply shows the author, the reply string and the target, and the current
 * user is written as the me string in theme blue. Each row's views are tagged with their bean, so
 * clicks on the root layout reach OnCommentClickListener and the delete button can send a request
 * through MyZeroRequestTask. On status 1 the bean is removed from the bound list, the rows are
 * redrawn and OnCommentDeletedListener is told.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.HiGreatOtherListActivity;
import com.fenveto.drone.bean.CommentItemBean;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.common.ui.swipelayout.SwipeLayout;
import com.zennevio.common.ui.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class CommentListAdapter extends RecyclerSwipeAdapter<CommentListAdapter.CommentViewHolder> implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list the adapter binds from and deletes from; the caller's reference is stored as is, so
     * a successful delete also removes the bean from the caller's list. A null list gives zero
     * rows.
     */
    private List<CommentItemBean> comments;

    public void setOnCommentDeletedListener(OnCommentDeletedListener deletedListener) {
        this.deletedListener = deletedListener;
    }

    private OnCommentDeletedListener deletedListener;

    public CommentListAdapter(Context context, List<CommentItemBean> comments) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        // The adapter is every row's item-view click listener, but onClick forwards only clicks
        // from a view with id rl_item_root, which the holder constructor also wires to the
        // adapter.
        CommentViewHolder viewHolder = new CommentViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(final CommentViewHolder holder, final int position) {
        // The avatar listener is replaced on each bind and reads the comment at the position
        // captured here, then opens HiGreatOtherListActivity with that comment author's uid.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转个人中心
                Intent otherCenter = new Intent(context, HiGreatOtherListActivity.class);
                otherCenter.putExtra("uid", comments.get(position).getCuser_id());
                otherCenter.putExtra("page_jump", 15);
                context.startActivity(otherCenter);
            }
        });
        holder.avatarView.loadImage(comments.get(position).getCavatar());

        //二级回复
        if (!TextUtils.isEmpty(comments.get(position).getBcuser_id())) {
            String selfId = UserConfig.getUserId();
            String cUserId = comments.get(position).getCuser_id();
            String bCUserId = comments.get(position).getBcuser_id();
            String me = UiUtils.getStringById(R.string.me_str);
            String relay = UiUtils.getStringById(R.string.reply_str);
            if (!TextUtils.isEmpty(cUserId) && !TextUtils.isEmpty(bCUserId)) {
                String aND = "";//发回复的人名
                String cND = "";//被评论的人名
                int aNMColor = 0;//发回复的人名的颜色
                int cNMColor = 0;//被评论的人名的颜色
                // The four branches cover where the current user appears: as both author and
                // target, only as author, only as target, or not at all. The current user is
                // always shown as the me string in theme blue, and anyone else as their nickname
                // in the dark text color.
                if (cUserId.equals(selfId) && bCUserId.equals(selfId)) {
                    aND = me;
                    cND = me;
                    aNMColor = R.color.theme_blue_color;
                    cNMColor = R.color.theme_blue_color;
                } else if (cUserId.equals(selfId)) {//我回复别人
                    aND = me;
                    cND = comments.get(position).getBcuser_nickname();
                    aNMColor = R.color.theme_blue_color;
                    cNMColor = R.color.color_text_333333;
                } else if (bCUserId.equals(selfId)) {//某人回复我
                    aND = comments.get(position).getCuser_nickname();
                    cND = me;
                    aNMColor = R.color.color_text_333333;
                    cNMColor = R.color.theme_blue_color;
                } else {//他人之间互相回复
                    aND = comments.get(position).getCuser_nickname();
                    cND = comments.get(position).getBcuser_nickname();
                    aNMColor = R.color.color_text_333333;
                    cNMColor = R.color.color_text_333333;
                }
                // Span ranges follow the pieces of the text in order: with a 3-char author, a
                // 2-char reply string and a 4-char target the text is 10 chars long; the author is
                // colored and bold over 0–3, the reply string grey over 3–5, the target colored
                // and bold over 5–9 and the colon grey over 9–10.
                SpannableString spStr = new SpannableString(aND + relay + cND + ":");
                spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(aNMColor)), 0, aND.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, aND.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
                spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_bg_999999)), aND.length(), aND.length() + relay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(cNMColor)), aND.length() + relay.length(), spStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), aND.length() + relay.length(), spStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_bg_999999)), spStr.length() - 1, spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(spStr);

            }
        } else {//一级回复
            // A plain comment colors the whole name view; the bold span stops one char short of
            // the end so the colon appended to a nickname stays regular, e.g. "Ann:" is bold over
            // 0–3.
            String name = "";
            // cuser_id must not be null here, since equals is called on it.
            if (comments.get(position).getCuser_id().equals(UserConfig.getUserId())) {
                name = UiUtils.getStringById(R.string.isay);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_blue_color));
            } else {
                name = comments.get(position).getCuser_nickname() + ":";
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_333333));
            }
            SpannableString spStr = new SpannableString(name);
            spStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, name.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(spStr);
        }
        holder.contentView.setText(comments.get(position).getContent());
        holder.contentView.setTag(comments.get(position));
        // ctime must hold a decimal number, because Long.parseLong throws NumberFormatException
        // otherwise; the parsed value is what TimeFormatter.formatTime receives.
        holder.timeView.setText(TimeFormatter.formatTime(Long.parseLong(comments.get(position).getCtime())));
        // DeleteClickListener reads commentId and the item-view tag at click time, so both have to
        // be set on every bind to follow the comment the recycled row now shows.
        holder.commentId = comments.get(position).getCid();
        // The delete button shows on one's own comments; swiping stays enabled.
        holder.setDeleteVisible(comments.get(position).getCuser_id().equals(UserConfig.getUserId()));
        // The rootLayout tag is the bean that onClick hands to OnCommentClickListener.
        holder.itemView.setTag(comments.get(position));
        holder.rootLayout.setTag(comments.get(position));
        a.a(holder.itemView, position);
    }

    private OnCommentClickListener clickListener = null;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Closes every row left swiped open.
     */
    public void resetItemViews() {
        a.a();
    }

    /**
     * Redraws the rows after a login, so the delete button follows the current user.
     */
    public void handleListEvent() {
        a();
    }

    /**
     * Replaces the bound list reference and redraws every row; later deletes act on the new list.
     */
    public void setComments(List<CommentItemBean> newComments) {
        comments = newComments;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    /**
     * Looks up the row views once per inflated item and wires the click and swipe listeners; the
     * per-comment data is filled in later by bindItem.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView avatarView;
        TextView contentView;
        TextView timeView;
        TextView nameView;
        RelativeLayout rootLayout;
        String commentId;
        SwipeLayout swipeLayout;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (NetworkImageView) itemView.findViewById(R.id.iv_logo);
            avatarView.setErrorRes(R.mipmap.icon_alert_item);
            avatarView.setCircle(true);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            rootLayout.setOnClickListener(CommentListAdapter.this);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

            swipeLayout.setShowMode(SwipeLayout.e.PullOut);
            swipeLayout.setClickToClose(true);
            //添加效果：
            swipeLayout.a(SwipeLayout.b.Right, swipeLayout.findViewWithTag("slide_menu_attention"));

            swipeLayout.a(new SwipeLayout.i() {
                @Override
                public void a(SwipeLayout layout) {
                    CommentListAdapter.this.a.a();
                }

                @Override
                public void b(SwipeLayout layout) {
                }

                @Override
                public void a(SwipeLayout layout, float leftOffset, float topOffset) {

                }

                @Override
                public void c(SwipeLayout layout) {

                }

                @Override
                public void d(SwipeLayout layout) {
                }

                @Override
                public void a(SwipeLayout layout, int surfaceLeft, int surfaceTop) {
                }
            });
            // One delete listener per holder is enough, because it reads the holder's commentId
            // and tag only when clicked, after bindItem has set them for the current comment.
            DeleteClickListener deleteClickListener = new DeleteClickListener(this);
            swipeLayout.findViewById(R.id.tv_delete).setOnClickListener(deleteClickListener);
        }

        /**
         * Called on every bind, so a recycled row never keeps the previous comment's delete button
         * state.
         */
        public void setDeleteVisible(boolean isMine) {
            swipeLayout.setSwipeEnabled(true);
            swipeLayout.findViewById(R.id.tv_delete).setVisibility(isMine ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.print("onClickonClick");
        // The bean passed on comes from the tag that bindItem set on rootLayout, so the listener
        // gets the row's current comment.
        switch (v.getId()) {
            case R.id.rl_item_root:
                if (clickListener != null) {
                    clickListener.onCommentClick(v, (CommentItemBean) v.getTag());
                }
                break;
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(View v, CommentItemBean data);
    }

    /**
     * Bound to one holder for that holder's lifetime and reads the holder's current state on each
     * click.
     */
    public class DeleteClickListener implements View.OnClickListener {
        CommentViewHolder viewHolder;

        public DeleteClickListener(CommentViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_delete:
                    // The item-view tag is the bean to drop from the list once the server reports
                    // success.
                    deleteComment(viewHolder.commentId, viewHolder.itemView.getTag());
                    LogUtils.print("EventMonitor-tv_delete");
                    break;
            }
            // The swipe menu is closed after every click this listener receives, whatever the view
            // id.
            viewHolder.swipeLayout.close(true);
        }
    }

    // id of the swipe layout inside each item
    @Override
    public int a(int position) {
        return R.id.swipe;
    }

    /**
     * While set, a new delete call is dropped without sending a request; the task callbacks clear
     * it again.
     */
    private boolean requesting = false;

    private void deleteComment(String commentId, final Object data) {
        if (requesting) {
            return;
        }
        requesting = true;
        MyZeroRequestTask task = new MyZeroRequestTask(context) {
            @Override
            protected void onRequestStart() {
                requesting = false;
            }

            @Override
            protected void onRequestFail(Exception e, int state) {
                super.onRequestFail(e, state);
                requesting = false;
            }

            @Override
            protected void onRequestComplete(MyZeroMainModel result) {
                requesting = false;
                // With a null context the callback stops before touching the list or showing a
                // toast.
                if (context == null) {
                    return;
                }
                super.onRequestComplete(result);
                if (result != null) {
                    // Status 1 counts as success: the bean is removed from comments by equals and
                    // all rows are redrawn. Any other status shows the delete_failed toast, and a
                    // null result changes nothing.
                    if (result.status == 1) {
                        comments.remove(data);
                        notifyDataSetChanged();
                        if (deletedListener != null) {
                            deletedListener.onCommentDeleted();
                        }
                    } else {
                        UiUtils.showToast(UiUtils.getStringById(R.string.delete_failed));
                    }
                }
            }
        };
        // The request carries the current user id and, in media_item_id, the id of the comment to
        // delete.
        task.uid = UserConfig.getUserId();
        task.media_item_id = commentId;
        task.setRequestType(22).setRequestWay(110).execute();
    }

    public interface OnCommentDeletedListener {
        void onCommentDeleted();
    }
}
