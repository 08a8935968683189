/*
 * Base for plain activities. On create it clears a fixed orientation for translucent windows on
 * API 26, applies the US locale, optionally registers with EventBus and records itself in
 * ActivityStack; on destroy it undoes the registration and removes itself. EventCenter events
 * arrive on the main thread and are handed to the subclass's handleEvent. It also owns a single
 * spinner ProgressDialog that helper methods show and dismiss.
 */
package com.fenveto.drone.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.LocaleHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends Activity {
    protected ProgressDialog progressDialog;

    /**
     * Uses reflection to read the internal Window styleable array, resolve it against this
     * activity's theme and call the hidden ActivityInfo.isTranslucentOrFloating. Any reflection
     * failure is logged and counts as not translucent.
     */
    private boolean isTranslucent() {
        boolean isTranslucent = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableArray = (int[]) windowField.get(null);
            TypedArray typedArray = obtainStyledAttributes(styleableArray);
            Method isTranslucentMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentMethod.setAccessible(true);
            isTranslucent = (boolean) isTranslucentMethod.invoke(null, typedArray);
            isTranslucentMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    /**
     * Sets the private mActivityInfo's screenOrientation to unspecified, so any fixed orientation
     * recorded for this activity no longer applies. Returns false if reflection fails, though
     * onCreate ignores the result.
     */
    private boolean clearFixedOrientation() {
        try {
            Field activityField = Activity.class.getDeclaredField("mActivityInfo");
            activityField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected abstract void handleEvent(EventCenter eventCenter);

    protected abstract boolean isEventBusEnabled();

    protected void jumpTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void onCreate(Bundle bundle) {
        // The orientation is cleared before super.onCreate runs. setRequestedOrientation applies
        // the same API 26 translucent check to drop later requests.
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            clearFixedOrientation();
        }
        super.onCreate(bundle);
        LocaleHelper.applyUsLocale(this);
        // isEventBusEnabled must return the same value here and in onDestroy, or the register and
        // unregister calls fall out of step.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        ActivityStack.getInstance().pushActivity(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            handleEvent(eventCenter);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        LocaleHelper.applyUsLocale(this);
        // The sound flag is turned back on each time any subclass resumes.
        DroneConfig.isSoundOn = true;
    }

    public void setRequestedOrientation(int i) {
        if (Build.VERSION.SDK_INT != 26 || !isTranslucent()) {
            super.setRequestedOrientation(i);
        }
    }

    public void showProgressDialog(boolean z, DialogInterface.OnCancelListener onCancelListener) {
        // A new dialog replaces the field only when none is showing, so repeated calls while it is
        // visible do nothing. Style 0 is the spinner style.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(z);
            this.progressDialog.setCanceledOnTouchOutside(false);
            if (onCancelListener != null) {
                this.progressDialog.setOnCancelListener(onCancelListener);
            }
            this.progressDialog.show();
        }
    }

    public void showProgressDialog(boolean z) {
        showProgressDialog(z, null);
    }
}
