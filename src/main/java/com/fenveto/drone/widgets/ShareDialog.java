/*
 * Shows share targets in a grid. Each cell pairs an icon resource with a name string at the same
 * index. Tapping a cell dismisses the dialog, checks connectivity and then branches on the icon id
 * to share either a video with a preview image or an image. Callers set the type, link and image
 * URL before the dialog is shown. show opens the login screen instead of the dialog when the user
 * type is 0, and dismiss cancels requests tagged with this dialog's ids and unbinds its views.
 */
package com.fenveto.drone.widgets;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.ShareUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import me.lxw.dtl.view.ViewInflater;

import java.util.UUID;

public class ShareDialog extends Dialog {

    /**
     * Each icon resource id is also the platform key switched on in shareToPlatform. The array
     * length sets the grid's item count.
     */
    private int[] shareIcons = {
            R.mipmap.facebook
    };


    @Bind(R.id.share_gridview)
    GridView share_gridview;
    @Bind(R.id.close)
    ImageView close;
    private ClipboardManager clipboardManager;
    private String shareTitle;
    private String shareLink;
    private String shareImageUrl;
    private String imageUrl;
    private int shareType;

    /**
     * This array is indexed in parallel with shareIcons, so it needs at least as many entries as
     * there are icons.
     */
    private String[] shareNames;

    private String requestId1 = UUID.randomUUID().toString();
    private String requestId2 = UUID.randomUUID().toString();


    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shareIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Each recycled cell keeps its Holder in the view tag, so views are looked up only when a
        // cell is first inflated.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_share, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.share_icon.setImageResource(shareIcons[position]);
            holder.share_name.setText(shareNames[position]);
            // The listener is replaced on every bind, so the captured position always belongs to
            // the cell that is currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs first and nulls the bound views. The share path that follows
                    // reads only the context and string fields, so this order is workable.
                    ShareDialog.this.dismiss();
                    checkNetworkAndShare(shareIcons[position]);
                }
            });
            return convertView;
        }
    };
    private Context context;

    public ShareDialog(Context context) {
        super(context, R.style.dialog_transparent);
        LocaleHelper.applyUsLocale(getContext());
        this.context=context;
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // ViewInflater is initialized before its first inflate here and before the adapter's
        // inflates.
        ViewInflater.init(getContext());
        setContentView(ViewInflater.inflate(R.layout.pop_share, null));
        shareNames = getContext().getResources().getStringArray(R.array.share_names);
        // The bind must come after setContentView, because the annotated views are found in that
        // content. initViews then uses them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        this.share_gridview.setAdapter(adapter);
        this.close.setImageResource(R.mipmap.guanbi);
    }

    class Holder {
        @Bind(R.id.share_icon)
        ImageView share_icon;
        @Bind(R.id.share_name)
        TextView share_name;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    private void shareToPlatform(int platId) {
        switch (platId) {
            case R.mipmap.facebook:
                // Types 2 and 3 share a video using the link plus the preview image URL; any other
                // type shares the link as an image.
                if (shareType == 2 || shareType == 3) {
                    ShareUtils.shareVideo(context,shareLink,shareImageUrl);
                } else {
                    ShareUtils.shareImage(context, shareLink);
                }
                break;
        }
    }


    /**
     * With no network, only a toast is shown and nothing is shared. With a network and type 3, for
     * example, imageUrl is copied into shareImageUrl and shareToPlatform then takes the video
     * branch.
     */
    private void checkNetworkAndShare(int platId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Types 2 and 3 copy imageUrl into the preview, so set it before a target is clicked.
            if (shareType == 2 || shareType == 3) {
                shareImageUrl = imageUrl;
            }
            shareToPlatform(platId);
        } else {
            UiUtils.showToast(UiUtils.getStringById(R.string.net_unconn));
        }
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    public void setShareLink(String link) {
        this.shareLink = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void dismiss() {
        // Any requests started under either tag are cancelled before the window closes.
        HttpRequestHelper.cancelByTag(requestId1);
        HttpRequestHelper.cancelByTag(requestId2);
        super.dismiss();
        // After this, share_gridview and close are null.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.close, R.id.out_side})
    public void exit() {
        this.dismiss();
    }

    @Override
    public void show() {
        // A user type of 0 opens LogInActivity and returns before super.show, so the dialog never
        // appears. Any other value shows it.
        int userType = UserConfig.getUserType();
        if (0 == userType) {
            Intent intent = new Intent(context, LogInActivity.class);
            context.startActivity(intent);
            return;
        }
        super.show();
    }
}
