/*
 * Wraps a loading dialog with an animated image, a text line and a cancel control. The constructor
 * creates the dialog, shows it once to install the layout and find its views, starts the animation
 * and dismisses it again. After that, show and dismiss toggle that same instance. The cancel
 * control only calls the listener and does not close the dialog.
 */
package com.fenveto.drone.meican.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.meican.utils.PixelUtil;

public class LoadingDialog {
    Context mContext;
    AlertDialog mDia;
    ImageView mImage;
    TextView mText;
    OnGeneratedCancelListener listener;
    AnimationDrawable animationDrawable;

    public LoadingDialog(Context context) {
        this.mContext = context;
        Init();
    }

    private void Init() {
        mDia = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_layout, null);
        // The dialog is shown during construction, so the context must be able to show a window,
        // as an Activity can.
        mDia.show();
        mDia.setContentView(view);
        mDia.setCancelable(true);
        // The back key cancels it, but touches outside do not.
        mDia.setCanceledOnTouchOutside(false);

        Window window = mDia.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);

        window.setLayout(PixelUtil.dpToPx(mContext,180), PixelUtil.dpToPx(mContext,180));
        mText = (TextView) view.findViewById(R.id.text_loading_dialog_text);
        mImage = (ImageView) view.findViewById(R.id.img_loading_dialog_img);
        view.findViewById(R.id.complete_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener !=null){
                    listener.onCancel();
                }
            }
        });
        // The animation is started once here and is not restarted by show.
        initViewImg();
        mDia.dismiss();
    }
    public OnGeneratedCancelListener getListener() {
        return listener;
    }

    public void setListener(OnGeneratedCancelListener listener) {
        this.listener = listener;
    }

    public void initViewImg(){
        mImage.setImageResource(R.drawable.animation_image_load);
        animationDrawable = (AnimationDrawable) mImage.getDrawable();
        animationDrawable.start();
    }

    public void setText(String text) {
        // Null or empty text is ignored and the previous text stays.
        if (!TextUtils.isEmpty(text)) {
            mText.setText(text);
        }
    }

    public void show() {
        // Skips show when the dialog is already visible.
        if (mDia != null && !mDia.isShowing()) {
            mDia.show();
        }
    }

    public void dismiss(){
        if(mDia !=null){
            mDia.dismiss();
        }
    }

    public boolean isShowing() {
        if(mDia !=null){
           return mDia.isShowing();
        }
        return false;
    }

    public void setCancelable(boolean cancelable){
        // Outside touches stay disabled whatever the argument; only back-key cancelling follows
        // it.
        mDia.setCanceledOnTouchOutside(false);
        mDia.setCancelable(cancelable);
    }

    /**
     * 对话框按钮被点击的时候的监听器
     */
    public interface OnGeneratedCancelListener{
        public void onCancel();
    }

}
