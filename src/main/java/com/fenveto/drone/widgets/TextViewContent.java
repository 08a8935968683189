/*
 * An EditText that adds no behaviour; its constructors only pass their arguments on, so it can be
 * built in code or inflated from layout XML.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the publish and name screens.
 */
public class TextViewContent extends EditText {

    public TextViewContent(Context context) {
        super(context);
    }

    public TextViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
