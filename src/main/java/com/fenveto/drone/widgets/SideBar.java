/*
 * A vertical index strip that draws 28 symbols in equal slots and turns a touch's y position into
 * a slot. When the touched slot changes, it tells the listener, updates an optional hint TextView
 * and redraws with that slot highlighted. Lifting the finger clears the selection and hides the
 * hint.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenveto.drone.R;

public class SideBar extends View {
    public static String[] letters = {"*", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"};

    private TextView letterHintView;
    // 选中的index
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获取点击的动作
        final int action = event.getAction();
        // 触摸点的y坐标
        final float rawY = event.getY();
        // 上一次选中的字母的索引
        final int oldIndex = selectedIndex;
        final OnTouchingLetterChangedListener letterChangedListener = listener;
        // 根据当前的y坐标获取字母表的索引
        final int tempIndex = (int) (rawY / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // 抬起之后选中的位置变为-1
                setBackgroundColor(Color.WHITE);
                selectedIndex = -1;
                invalidate();
                if (letterHintView != null) {
                    letterHintView.setVisibility(INVISIBLE);
                }
                break;
            // Every action except ACTION_UP comes here, including down, move and cancel. The
            // listener fires only when the slot changes, so dragging within one slot reports once.
            default:
                if (oldIndex != tempIndex && tempIndex >= 0 && tempIndex < letters.length) {
                    if (letterChangedListener != null) {
                        letterChangedListener.onLetterChanged(letters[tempIndex]);
                    }
                    if (letterHintView != null) {
                        letterHintView.setText(letters[tempIndex]);
                        letterHintView.setVisibility(VISIBLE);
                    }
                    selectedIndex = tempIndex;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the moves and the final up coming to this view for the whole
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取导航栏的高度
        int height = getHeight();
        // 获取宽度
        int width = getWidth();
        // 获取单个字母的高度
        float singleHeight = height * 1.0f / letters.length;
        // With a height of 560, each slot is 20 pixels high. Letter i's baseline sits at 20*(i+1),
        // the bottom of its slot.
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#333333"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_size22));
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // 单个字母的纵坐标
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears the highlight color and fake bold, so they don't carry over into the
            // next letter. This is why every paint property is set again on each pass.
            paint.reset();
        }
    }

    public interface OnTouchingLetterChangedListener {

        void onLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public void setTextView(TextView textView) {
        this.letterHintView = textView;
    }

}
