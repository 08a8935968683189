/*
 * A settings row, inflated from a fixed layout, that shows a title, an optional trailing text and
 * an optional right arrow. The values come from styled attributes when the row is constructed.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.R;

public class SetingItemCommon extends LinearLayout implements View.OnClickListener {
    private boolean showArrow; // 为true 显示右箭头
    private String title;
    private String moreText;
    private TextView titleView;
    private TextView moreView;


    private Context context;


    public SetingItemCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public SetingItemCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Keeps the context, reads the attributes and then inflates. The fields must be filled before
     * bindViews runs, because bindViews copies them into the views.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.setting_item_attr);
        // The attributes are read by position within the styleable rather than by name. If the
        // attribute order in the styleable changes, title, trailing text and arrow flag will pick
        // up different values. The arrow flag defaults to true when the attribute is absent.
        title = array.getString(3);
        moreText = array.getString(2);
        showArrow = array.getBoolean(0, true);
        // Recycling the TypedArray after the reads returns it to the pool; it must not be read
        // after this line.
        array.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root, the layout's children are attached under this LinearLayout, and
        // root is this view itself.
        View root = inflater.inflate(R.layout.setting_item_moretipe, this);
        bindViews(root);
    }

    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_setting_item_title);
        titleView.setText(title);
        moreView = (TextView) root.findViewById(R.id.tv_setting_item_more);
        moreView.setText(moreText);
        // The arrow is hidden with GONE, so it takes up no space in the row. When shown, it keeps
        // whatever visibility the layout gives it.
        if (!showArrow) {
            ImageView imageView = (ImageView) root.findViewById(R.id.iv_right_arrow_tipe);
            imageView.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 设置子选项后面更多的描述文字
     */
    public void setSecondTextMore(String str) {
        // A null string is ignored, so the previous trailing text stays. The moreView check covers
        // calls made before the views are bound.
        if (str != null && moreView != null) {
            moreView.setText(str);
        }
    }

}
