/*
 * Base FragmentActivity that applies the US locale and records itself in ActivityStack from create
 * to destroy. It offers a single spinner ProgressDialog, and it reports the music stream volume to
 * an optional listener whenever a volume key event passes through.
 */
package com.fenveto.drone.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.LocaleHelper;

/**
 * FragmentActivity 基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected ProgressDialog progressDialog;

    protected boolean autoClose = true;

    protected void jumpTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showProgressDialog(boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Returns early while a dialog is showing, so only one is visible at a time; an old dialog
        // that is no longer showing is replaced.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Drops the support library's saved fragment state so old fragments are not recreated
            // from it. A restored activity starts with no fragments and must add its own.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        LocaleHelper.applyUsLocale(this);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private VolumeChangeListener volumeListener;

    public interface VolumeChangeListener {
        void onVolumeChanged(int i);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // Both the press and the release of a volume key pass through here, so the listener is
        // called twice per press. The volume is read before super handles the event.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(volume);
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}
