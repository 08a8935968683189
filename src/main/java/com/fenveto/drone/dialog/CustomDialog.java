/*
 * Dialog subclass with only the plain context constructor, plus a nested Builder that just stores
 * the Context it is given.
 */
package com.fenveto.drone.dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /*
    * 建造者模式
    * */
    public static class Builder {

        private Context context;


        public Builder(Context context) {
            this.context = context;
        }
    }
}
