/*
 * Shows a notice dialog with a title, a message and up to two buttons from a custom layout. Each
 * showDialog call builds and shows a new AlertDialog and stores it in mDia, so dismiss and isShow
 * act only on the latest one. Button clicks go to the OnButtonClickListener and do not close the
 * dialog; the caller must call dismiss. Cancelability is read when showDialog runs, so
 * setCanCancle must be called before it.
 */
package com.fenveto.drone.meican.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.R;

public class CustomShowDialog  {
    Context mContext;
    AlertDialog mDia;
    boolean isCanCancle = true;

    private OnButtonClickListener listenter;

    public CustomShowDialog(Context context) {
        this.mContext = context;
    }
    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listenter=listener;
    }

    /**
     * Null or empty text hides the view, which is how a title, message or button is left out; the
     * color is applied only when text is shown.
     */
    private void setTextView(TextView tv, CharSequence text,int color) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(color);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public void showDialog(String left, String right, CharSequence dialogTitle, CharSequence message){
        // Defaults: left button dark grey, right button blue, title and message centered.
        showDialog(left,right,dialogTitle,message, Color.parseColor("#333333"),Color.parseColor("#2bb1ff"), Gravity.CENTER,Gravity.CENTER);
    }

    public void showDialog(String left, String right, CharSequence dialogTitle, CharSequence message,int titleGravity,int contentGravity){
        showDialog(left,right,dialogTitle,message, Color.parseColor("#333333"),Color.parseColor("#2bb1ff"),titleGravity,contentGravity);
    }

    public void showDialog(String left, String right, CharSequence dialogTitle, CharSequence message, int btn1Color, int btn2Color,int titleGravity,int contentGravity){
        mDia = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_notice, null);
        // show comes before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        mDia.show();
        mDia.setContentView(view);
        mDia.setCancelable(isCanCancle);
        mDia.setCanceledOnTouchOutside(isCanCancle);

        Window window = mDia.getWindow();
        // Clearing this flag lets the dialog window take input-method focus, so the soft keyboard
        // can appear over it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The width is the shorter screen side minus the margin, so it is the same in both
        // orientations: 1080x1920 with a 60px margin gives 1020.
        int minLen = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        int length = (int) (minLen - mContext.getResources().getDimension(R.dimen.dilaog_margin));

        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(length, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView mTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView mMsg = (TextView) view.findViewById(R.id.dialog_content);
        TextView mLetfBtn = (TextView) view.findViewById(R.id.dialog_btn1);
        TextView mRightBtn = (TextView) view.findViewById(R.id.dialog_btn2);
        View mline=view.findViewById(R.id.dialog_line);
        //判断是否左右按钮分别显示
        if(TextUtils.isEmpty(left)||TextUtils.isEmpty(right)){
            mline.setVisibility(View.GONE);
            mRightBtn.setBackgroundResource(R.drawable.selector_dialog_one_button);
            mLetfBtn.setBackgroundResource(R.drawable.selector_dialog_one_button);
        }else {
            mline.setVisibility(View.VISIBLE);
            mLetfBtn.setBackgroundResource(R.drawable.selector_dialog_two_button_left);
            mRightBtn.setBackgroundResource(R.drawable.selector_dialog_two_button_right);
        }

        // Title and message always use opaque black (0xFF000000), whatever the button colors.
        setTextView(mTitle,dialogTitle,-0x1000000);
        setTextView(mMsg,message,-0x1000000);
        setTextView(mLetfBtn,left,btn1Color);
        setTextView(mRightBtn,right,btn2Color);

        mTitle.setGravity(titleGravity);
        mMsg.setGravity(contentGravity);
        mLetfBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listenter !=null){
                    listenter.onButton1Click(v);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listenter !=null){
                    listenter.onButton2Click(v);
                }
            }
        });
    }

    public boolean isCanCancle() {
        return isCanCancle;
    }

    public void setCanCancle(boolean isCanCancle) {
        this.isCanCancle = isCanCancle;
    }

    /**
     * Does nothing before the first showDialog call.
     */
    public void dismiss(){
        if(mDia !=null){
            mDia.dismiss();
        }
    }

    public boolean isShow() {
        if(mDia ==null)
            return false;
        return mDia.isShowing();
    }


    /**
     * 对话框按钮被点击的时候的监听器
     */
    public interface OnButtonClickListener{
        /**左侧按钮被点击了**/
         void onButton1Click(View v);
         /**右侧按钮被点击了**/
         void onButton2Click(View v);
    }
}
