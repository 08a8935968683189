/*
 * Shows alert types in a RecyclerView whose rows can be swiped to reveal a delete action. Binding
 * fills each row from the bean at its position with a type icon, a red dot for unread, and title,
 * time and content text. A tap on a row's rl_item view passes the bean stored in its tag to
 * AlertTypeItemClickListener. A tap on delete sends the user id and the item's type through
 * HttpManager, and the bean leaves the list only when the answer has status 1. Because holders are
 * recycled, every bind closes the swipe and rewires the delete handler with the new position.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.AlertTypeItemBean;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.common.ui.swipelayout.SwipeLayout;
import com.zennevio.common.ui.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertTypeAdapter extends RecyclerSwipeAdapter implements View.OnClickListener {
    private List<AlertTypeItemBean> types;
    private final Context context;
    private final LayoutInflater inflater;
    private AlertTypeAdapter.AlertTypeItemClickListener itemClickListener = null;

    /**
     * The list is held by reference; setTypes replaces it and redraws all rows.
     */
    public AlertTypeAdapter(Context context, List<AlertTypeItemBean> urls) {
        this.types = urls;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Gives R.id.swipe for every position, the same id the holder uses to find its SwipeLayout.
     */
    @Override
    public int a(int position) {
        return R.id.swipe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((AlertTypeViewHolder) holder, position);
    }


    @Override
    public void onClick(View view) {
        LogUtils.debug("AlertTypeAdapter-onClick");
        // Only rl_item views get this listener, so any other id falls through without effect.
        switch(view.getId()) {
            case R.id.rl_item:
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(view, (AlertTypeItemBean)view.getTag());
                }
                break;
        }
    }

    public void setItemClickListener(AlertTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface AlertTypeItemClickListener {
        void onItemClick(View parent, AlertTypeItemBean item);
    }

    public void setTypes(List<AlertTypeItemBean> msg) {
        this.types = msg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so bindViewHolder never indexes into it.
        return types == null ? 0 : types.size();
    }

    public AlertTypeAdapter.AlertTypeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alert, parent, false);
        // Only the inner rl_item view, not the row root, reports taps; bindViewHolder sets the tag
        // on that same view.
        view.findViewById(R.id.rl_item).setOnClickListener(this);
        return new AlertTypeAdapter.AlertTypeViewHolder(view);
    }

    public void bindViewHolder(AlertTypeViewHolder holder, final int position) {

        setTypeIcon(holder, position);
        // Only unread == 1 shows the dot; any other value hides it with INVISIBLE, which keeps its
        // layout space.
        holder.redDot.setVisibility(types.get(position).getUnread() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(types.get(position).getType_name());
        holder.time.setText(types.get(position).getCreated_text());
        holder.content.setText(types.get(position).getContent());

        // Resets the swipe state so a holder left open on an earlier row does not appear open on
        // this one.
        holder.closeSwipe();
        // A new listener per bind captures the position this holder shows now; deleteItem uses it
        // to pick the bean.
        DeleteClickListener listener = new DeleteClickListener(holder, position);
        holder.swipeLayout.findViewById(R.id.tv_delete_message).setOnClickListener(listener);

        a.a(holder.itemView, position);

        // Tagging rl_item, the view that reaches onClick, lets a tap recover the bean currently
        // bound to this holder.
        holder.itemView.findViewById(R.id.rl_item).setTag(types.get(position));
    }

    class AlertTypeViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView logo;
        TextView content;
        TextView title;
        TextView time;
        ImageView redDot;
        SwipeLayout swipeLayout;

        AlertTypeViewHolder(View view) {
            super(view);
            logo = (NetworkImageView)view.findViewById(R.id.iv_logo);
            logo.setCircle(true);
            content = (TextView)view.findViewById(R.id.tv_content);
            title = (TextView)view.findViewById(R.id.tv_title);
            time = (TextView)view.findViewById(R.id.tv_time);
            redDot = (ImageView)view.findViewById(R.id.iv_red_dot);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            swipeLayout.setShowMode(SwipeLayout.e.PullOut);
            swipeLayout.setClickToClose(true);//点击立即消失
            swipeLayout.a(SwipeLayout.b.Right, swipeLayout.findViewWithTag("slide_menu_attention"));
            swipeLayout.a(new SwipeLayout.i() {
                public void a(SwipeLayout swipeLayout) {
                    AlertTypeAdapter.this.a.a();
                }

                @Override
                public void a(SwipeLayout swipeLayout, int left, int top) {

                }

                public void b(SwipeLayout swipeLayout) {

                }

                public void c(SwipeLayout swipeLayout) {

                }

                public void d(SwipeLayout swipeLayout) {

                }

                public void a(SwipeLayout swipeLayout, float leftOffset, float topOffset) {

                }
            });
        }

        public void closeSwipe() {
            swipeLayout.close(false);
        }
    }

    private void setTypeIcon(AlertTypeViewHolder holder, int position) {
        int icon = 0;
        // Type 1 maps to system_notify and type 2 to message_notify; any other type leaves icon at
        // 0 for loadImageRes.
        switch(types.get(position).getType()) {
            case 1://系统通知
                icon = R.mipmap.system_notify;
                break;
            case 2:
                icon = R.mipmap.message_notify;
                break;
        }
        holder.logo.loadImageRes(icon);
    }

    /**
     * Holds one row's holder and its bind-time position for that row's delete button.
     */
    class DeleteClickListener implements View.OnClickListener {
        AlertTypeViewHolder holder;
        int position;

        public DeleteClickListener(AlertTypeViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id) {
                case R.id.tv_delete_message:
                    deleteItem(position);
                    break;
                default:
                    break;
            }
            // Runs after any click through this listener, so the swipe closes whether or not a
            // delete was sent.
            holder.swipeLayout.close(true);
        }
    }

    private void deleteItem(final int   position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserConfig.getUserId());
        // The bean is captured before the request, so on success remove(Object) drops that same
        // bean even if positions shifted while waiting.
        final AlertTypeItemBean item = types.get(position);
        // Sent as a string, e.g. type 2 becomes "2".
        params.put("type", "" + item.getType());

        HttpManager.deleteAlertType(context, params, new HttpManager.ResponseCallback<BaseHttpBean>() {
            @Override
            public void onSuccess(BaseHttpBean response) {
                if (response.getStatus() == 1) {
                    types.remove(item);
                    AlertTypeAdapter.this.a();
                }
                UiUtils.showToastById(R.string.deleted);
            }

            @Override
            public void onFailure(String err) {
                // On failure the list is left as it was and the error text is shown as a toast.
                UiUtils.showToast(err);
            }
        });
    }

}
