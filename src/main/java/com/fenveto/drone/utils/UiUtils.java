/*
 * Static UI helpers shared across the app's screens. They cover unit and screen-size conversions
 * against the application context's display metrics, and builders for material-dialogs dialogs
 * that invoke caller View.OnClickListeners with a null view. They also cover a single reused Toast
 * marshalled to the main thread, click and action rate limiters backed by static timestamps, and
 * one-shot first-launch flags kept in preferences. A few dialogs are remembered in static fields
 * so duplicates can be skipped and dismissTips can close them. The methods from getContext onward
 * forward unchanged to earlier helpers, so behaviour changes belong in the forwarded-to method.
 */
package com.fenveto.drone.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.SplashActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.dialog.AgpsRfreshPop;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.ConnectionManager;
import com.fenveto.drone.manager.DownloadManager;
import com.liulishuo.filedownloader.FileDownloader;

import java.text.DecimalFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UiUtils {
    /**
     * Log tag used by dpToPx when it logs the display density.
     */
    public static final String TAG = "com.fenveto.drone.utils.bg";
    /**
     * Only one low-battery dialog is tracked: showBatteryLowDialog dismisses the previous one
     * before replacing it, and dismissTips cancels it.
     */
    private static MaterialDialog batteryLowDialog;
    /**
     * Time of the last accepted click for isClickTooFrequent, kept apart from lastClickTimeShort
     * so the two checks never affect each other.
     */
    private static long lastClickTimeLong;
    /**
     * Time of the last accepted click for isClickTooFrequentShort and the no-argument isFastClick.
     */
    private static long lastClickTimeShort;
    /**
     * Last time isThrottled let a call through; it starts at 0, so the first call passes for any
     * realistic window.
     */
    private static long lastThrottleTime;
    /**
     * Held so a second force-update request is ignored while this one is visible, and so the
     * positive button and dismissTips can close it.
     */
    static MaterialDialog forceUpdateDialog;
    static MaterialDialog forceUpdateDialogOther;

    /**
     * One Toast reused by every showToast call, so a new message replaces the visible text instead
     * of queueing another toast; it is only read and written on the main thread.
     */
    private static Toast toast;
    private static Boolean enabled = false;
    /**
     * Last dialog created by showProgressDialog; dismissProgressDialog can only reach this one.
     */
    private static ProgressDialog progressDialog;

    /**
     * Multiplies by the app context's density and rounds to the nearest pixel by adding 0.5 before
     * truncating: 10 dp at density 2.75 gives 27.5 + 0.5 = 28. The density is logged on every
     * call.
     */
    public static int dpToPx(float f) {
        float f2 = getResources2().getDisplayMetrics().density;
        LogUtils.log(TAG, f2 + "");
        return (int) ((f * f2) + 0.5f);
    }

    /**
     * With true, returns the width in the current orientation; with false, the shorter screen
     * side, which stays the same across rotation. A 1080x1920 device in landscape reports 1920
     * wide, so true gives 1920 and false gives 1080.
     */
    public static int getScreenWidth(boolean z) {
        WindowManager windowManager = (WindowManager) getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (z) {
            return displayMetrics.widthPixels;
        }
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static Context getAppContext() {
        return MyApplication.getSafeContext();
    }

    /**
     * Not cancelable, because this overload passes false; the three-argument form lets the caller
     * choose.
     */
    public static MaterialDialog showCancelableLoadingDialog(Activity activity, String str) {
        return showCancelableLoadingDialog(activity, str, false);
    }

    public static MaterialDialog showCancelableLoadingDialog(Activity activity, String str, boolean z) {
        // Indeterminate progress dialog showing str; the caller owns the returned dialog and must
        // close it, for example through cancelDialog.
        return new MaterialDialogBuilderL(activity)
                .cancelable(z)
                .progress(true, 0)
                .content(str)
                .itemsGravity(GravityEnum.CENTER)
                .progressIndeterminateStyle(false)
                .show();
    }

    /**
     * Returns null and shows nothing while a previous force-update dialog is still visible, so
     * callers must handle a null result. Otherwise it shows a non-cancelable dialog whose text is
     * the update tip followed by str on a new line.
     */
    public static MaterialDialog showForceUpdateDialog(final Context context, String str) {
        if (forceUpdateDialog != null&&forceUpdateDialog.isShowing()) {
            return null;
        }
        forceUpdateDialog = new MaterialDialogBuilderL(context)
                .content(context.getString(R.string.force_update_ftp_tips)+"\r\n"+str)
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // While DroneConfig.isTakeoffReady is set, settings are not opened. A
                        // second dialog built from the ornotinterruptvideo_forceupdate, goon_video
                        // and stop_video strings appears instead, and only its negative button
                        // runs the listener, which posts an EventCenter with code 89 on the
                        // EventBus.
                        if (DroneConfig.isTakeoffReady) {
                            showNegativeButtonDialog(context, R.string.ornotinterruptvideo_forceupdate, R.string.goon_video, R.string.stop_video, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post(new EventCenter<>(89));
                                }
                            });
                        } else {
                            // Otherwise opens HesperSettingActivity with the deviceWhichFragment
                            // extra set to 4, then dismisses this dialog explicitly through the
                            // static field.
                            Intent intent = new Intent(context, HesperSettingActivity.class);
                            intent.putExtra("deviceWhichFragment", 4);
                            context.startActivity(intent);
                            forceUpdateDialog.dismiss();
                        }
                    }
                })
                .negativeText(R.string.cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
        return forceUpdateDialog;
    }

    public static MaterialDialog showSingleButtonDialog(Context context, String str, String str2) {
        return showSingleButtonDialogWithCallback(context, str, str2, null);
    }

    /**
     * Single positive-button dialog; a non-null listener receives a null View, so it must not use
     * its argument.
     */
    public static MaterialDialog showSingleButtonDialogWithCallback(Context context, String str, String str2,
                                                                    final View.OnClickListener onClickListener) {
        return new MaterialDialogBuilderL(context)
                .content(str)
                .positiveText(str2)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                })
                .show();
    }

    /**
     * Back can cancel the dialog only when z is true, and touching outside never does.
     * onDismissListener runs however the dialog closes, so callers can clean up after both cancel
     * and dismiss.
     */
    public static MaterialDialog showLoadingDialogWithDismiss(Context context, String str, boolean z, DialogInterface.OnDismissListener onDismissListener) {
        return new MaterialDialogBuilderL(context)
                .cancelable(z)
                .canceledOnTouchOutside(false)
                .dismissListener(onDismissListener)
                .progress(true, 0)
                .content(str)
                .itemsGravity(GravityEnum.CENTER)
                .progressIndeterminateStyle(false)
                .show();
    }

    /**
     * A null or empty argument array falls back to plain getString, so a call with only a resource
     * id skips formatting; otherwise the arguments fill the string's format placeholders.
     */
    public static String getStringFormatted(int i, Object... objArr) {
        if (objArr == null || objArr.length <= 0) {
            return getResources2().getString(i);
        }
        return getResources2().getString(i, objArr);
    }

    public static void showToastById(int i) {
        showToast(getStringById(i));
    }

    /**
     * The decline callback is empty. Confirming ends the app: services are released, every tracked
     * activity is finished, and the process is killed.
     */
    public static void showExitDialog(final Activity activity) {
        new MaterialDialogBuilderL(activity)
                .content(getStringById(R.string.exit_app_info))
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Services are released first because the process is ended in the
                        // following lines.
                        UiUtils.releaseServices(activity);
                        ActivityStack.getInstance().finishAllActivities();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .negativeText(R.string.disagree)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    }
                })
                .show();
    }

    /**
     * The given view supplies the window token, so the keyboard is hidden for the window that view
     * is attached to.
     */
    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Keeps at most one low-battery dialog: an earlier one is dismissed before the new one takes
     * its place in batteryLowDialog.
     */
    public static void showBatteryLowDialog(Context context) {
        if (batteryLowDialog != null) {
            batteryLowDialog.dismiss();
        }

        batteryLowDialog = new MaterialDialogBuilderL(context)
                .content(getStringById(R.string.battery_low_when_photoing_tips))
                .cancelable(false)
                .positiveText(R.string.goon_video)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    }
                }).negativeText(R.string.stop_video)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The stop button posts the same EventCenter code 89 that the force-update
                        // flows post, while the continue button has an empty callback.
                        EventBus.getDefault().post(new EventCenter<>(89));
                    }
                }).show();
    }

    /**
     * All numbers are string resource ids: n title, n2 content, n3 positive, n4 negative. Only the
     * positive button runs the listener, with a null View; the negative button has no callback.
     */
    public static void showTwoButtonDialog(Context context, int n, int n2, int n3, int n4, final View.OnClickListener onClickListener) {
        new MaterialDialogBuilderL(context)
                .title(getStringById(n))
                .content(getStringById(n2))
                .cancelable(false)
                .negativeText(getStringById(n4))
                .positiveText(getStringById(n3))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }
                    }
                }).show();
    }

    /**
     * Same id order as showTwoButtonDialog with centred buttons; onClickListener runs for positive
     * and onClickListener2 for negative, each only when non-null.
     */
    public static void showTwoButtonDialogWithCallbacks(Context context, int n, int n2, int n3, int n4, final View.OnClickListener onClickListener, final View.OnClickListener onClickListener2) {
        new MaterialDialogBuilderL(context).title(getStringById(n)).content(getStringById(n2)).cancelable(false).buttonsGravity(GravityEnum.CENTER).negativeText(getStringById(n4)).positiveText(getStringById(n3)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener2 != null) {
                    onClickListener2.onClick(null);
                }
            }
        }).show();
    }

    /**
     * Shows both a positive (i2) and a negative (i3) button, and only positive runs the listener.
     * The content id i goes to the builder directly rather than through getStringById.
     */
    public static void showOneButtonDialog(Context context, int i, int i2, int i3, final View.OnClickListener onClickListener) {
        new MaterialDialogBuilderL(context).content(i).cancelable(false).negativeText(getStringById(i3)).positiveText(getStringById(i2)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        }).show();
    }

    /**
     * Button labels are read through the passed context rather than the app context, so they
     * follow that context's configuration; the negative button (i3) has no callback.
     */
    public static void showDialogWithNegativeText(Context context, int i, int i2, final View.OnClickListener onClickListener, int i3) {
        new MaterialDialogBuilderL(context).content(getStringById(i)).cancelable(false).positiveText(context.getString(i2)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        }).negativeText(context.getString(i3)).show();
    }

    /**
     * Listener order differs from showTwoButtonDialogWithCallbacks: onClickListener handles the
     * negative button (resource i) and onClickListener2 the positive one (i2).
     */
    public static void showTwoButtonDialogWithText(Context context, String str, int i, int i2, final View.OnClickListener onClickListener, final View.OnClickListener onClickListener2) {
        new MaterialDialogBuilderL(context).content(str).negativeText(i).cancelable(false).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        }).positiveText(getStringById(i2)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener2 != null) {
                    onClickListener2.onClick(null);
                }
            }
        }).show();
    }

    /**
     * Releases the AgpsRfreshPop singleton and finishes every tracked activity before starting
     * SplashActivity with isStartPreview set to z. No new-task flag is added, so the context is
     * expected to be an Activity.
     */
    public static void restartToSplash(Context context, boolean z) {
        AgpsRfreshPop.getInstance(context, null).release();
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("isStartPreview", z);
        context.startActivity(intent);
    }

    public static void startRefreshing(final SwipeRefreshLayout swipeRefreshLayout) {
        // Posted to the view's message queue instead of called directly, so the indicator is
        // switched on once the view has handled its pending work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Moves each non-null view off its edge by its own size: the first through its left margin to
     * minus its width, the second through its right margin, the third through its bottom margin to
     * minus its height. A view not yet laid out has size 0 and does not move; animateOut forwards
     * here.
     */
    public static void slideInViews(View view, View view2, View view3) {
        if (view != null) {
            ViewAnimations.animateLeftMargin(0, -view.getWidth(), view, 0, 450L);
        }
        if (view2 != null) {
            ViewAnimations.animateRightMargin(0, -view2.getWidth(), view2, 0, 450L);
        }
        if (view3 != null) {
            ViewAnimations.animateBottomMargin(0, -view3.getHeight(), view3, 0, 450L);
        }
    }

    public static void maskPassword(EditText editText) {
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * A null dialog is ignored; cancel also runs the dialog's cancel and dismiss listeners.
     */
    public static void cancelDialog(MaterialDialog materialDialog) {
        if (materialDialog != null) {
            materialDialog.cancel();
        }
    }

    /**
     * The toast is shown even when the dialog is null.
     */
    public static void cancelDialogAndToast(MaterialDialog materialDialog, int i) {
        if (materialDialog != null) {
            materialDialog.cancel();
        }
        showToastById(i);
    }

    /**
     * Off the main thread the work is posted to the main looper, because a Toast needs a thread
     * with a Looper. Both paths reuse the shared toast, so quick successive messages overwrite
     * each other.
     */
    public static void showToast(final String s) {
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        toast = Toast.makeText(getAppContext(), s, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(s);
                    }
                    toast.show();
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getAppContext(), s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    /**
     * Rate limiter shared by all callers: returns true while fewer than j ms have passed since the
     * last call let through, and only a passing call resets the clock. With j = 2000 and a pass at
     * 10000, a call at 11500 is throttled, while one at 12100 passes and becomes the new
     * reference.
     */
    public static synchronized boolean isThrottled(long j) {
        boolean z;
        synchronized (UiUtils.class) {
            long currentTimeMillis = System.currentTimeMillis();

            if (currentTimeMillis - lastThrottleTime < j) {
                z = true;
            } else {
                lastThrottleTime = currentTimeMillis;
                z = false;
            }
        }
        return z;
    }

    /**
     * TypedValue.applyDimension applies the font-scaled density, and the cast truncates rather
     * than rounds, unlike dpToPx: 14 sp at scaled density 3.0 gives 42, and a 10.6 px result would
     * become 10.
     */
    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getAppContext().getResources().getDisplayMetrics());
    }

    /**
     * With true, returns the height in the current orientation; with false, the longer screen
     * side. For the landscape 1080x1920 example, true gives 1080 and false gives 1920.
     */
    public static int getScreenHeight(boolean flag) {
        WindowManager localWindowManager = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        boolean flag2 = flag;
        int heightPixels;
        if (flag2) {
            heightPixels = localDisplayMetrics.heightPixels;
        } else {
            heightPixels = Math.max(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
        }
        return heightPixels;
    }

    /**
     * Resources of the application context, so strings and metrics follow the app configuration
     * rather than any activity's.
     */
    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    /**
     * Same flow as showForceUpdateDialog but with its own static field, so each variant blocks
     * only its own duplicates. The text here is message then strTitle on a new line, and the
     * settings intent also carries otherWhichFragment = 2.
     */
    public static MaterialDialog showForceUpdateDialogOther(final Context context, String strTitle,String message) {
        if (forceUpdateDialogOther != null&&forceUpdateDialogOther.isShowing()) {
            return null;
        }
        forceUpdateDialogOther = new MaterialDialogBuilderL(context)
                .content(message+"\r\n"+strTitle)
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if (DroneConfig.isTakeoffReady) {
                            showNegativeButtonDialog(context, R.string.ornotinterruptvideo_forceupdate, R.string.goon_video, R.string.stop_video, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post(new EventCenter<>(89));
                                }
                            });
                        } else {
                            Intent intent = new Intent(context, HesperSettingActivity.class);
                            intent.putExtra("deviceWhichFragment", 4);
                            intent.putExtra("otherWhichFragment",2);
                            context.startActivity(intent);
                            forceUpdateDialogOther.dismiss();
                        }
                    }
                })
                .negativeText(R.string.cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
        return forceUpdateDialogOther;
    }

    /**
     * Non-cancelable single-button variant; the listener, if set, receives a null View.
     */
    public static MaterialDialog showConfirmDialog(Context context, String confirmMsg, String buttonTxt, final View.OnClickListener onClickListener) {
        return new MaterialDialogBuilderL(context)
                .content(confirmMsg)
                .cancelable(false)
                .positiveText(buttonTxt)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if (onClickListener != null)
                            onClickListener.onClick(null);
                    }
                })
                .show();
    }

    public static String getStringById(int strId) {
        return getResources2().getString(strId);
    }

    /**
     * Tears down the connection and download managers and unbinds the FileDownloader service;
     * showExitDialog calls it before ending the process.
     */
    public static void releaseServices(Activity activity) {
        ConnectionManager.getInstance().release();
        DownloadManager.getInstance().release();
        FileDownloader.getImpl().unBindService();
    }

    /**
     * Replaces progressDialog without closing a previous one, so dismissProgressDialog only
     * reaches the dialog created by the latest call.
     */
    public static void showProgressDialog(final Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
    }

    /**
     * Only the negative button runs the listener, and the positive button has no callback. Both
     * force-update flows use this while DroneConfig.isTakeoffReady is set.
     */
    public static void showNegativeButtonDialog(Context context, int content, int postivbeBtn, int negativeBtn, final View.OnClickListener onClickListener) {
        new MaterialDialogBuilderL(context).content(getStringById(content)).cancelable(false).positiveText(getStringById(postivbeBtn)).negativeText(getStringById(negativeBtn)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        }).show();
    }

    /**
     * Non-cancelable notice whose single button dismisses it from its own callback.
     */
    public static void showSureDialog(Context context, String content) {
        new MaterialDialogBuilderL(context)
                .cancelable(false)
                .content(content)
                .positiveText(R.string.Sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reverses slideInViews: each non-null margin animates from minus the view's size back to 0,
     * returning the views to their laid-out places. animateIn forwards here.
     */
    public static void slideOutViews(View view, View view2, View view3) {
        if (view != null) {
            ViewAnimations.animateLeftMargin(-view.getWidth(), 0, view, 0, 450L);
        }
        if (view2 != null) {
            ViewAnimations.animateRightMargin(-view2.getWidth(), 0, view2, 0, 450L);
        }
        if (view3 != null) {
            ViewAnimations.animateBottomMargin(-view3.getHeight(), 0, view3, 0, 450L);
        }
    }

    /**
     * Unlike showToast, this creates a new Toast each time and does not switch threads. It must be
     * called on the main thread, and successive messages queue instead of replacing each other.
     */
    public static void showShortToast(String msg) {
        Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the gap since the last accepted click is positive and under time ms, and
     * otherwise records now as the new accepted click. Refused clicks do not reset the clock: with
     * time = 500 and a click accepted at 1000, clicks at 1300 and 1450 are refused and 1600 is
     * accepted. A gap of 0, or a clock going backwards, counts as accepted.
     */
    public static boolean isClickTooFrequent(long time) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTimeLong < time && currentTime - lastClickTimeLong > 0) {
            return true;
        } else {
            lastClickTimeLong = currentTime;
            return false;
        }
    }

    /**
     * @return 屏幕高度（dp值）
     */
    public static int getScreenDpHeight(Activity activity) {
        // Divides the pixel height by the density and truncates: 1920 px at density 3.0 gives 640.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        return (int) (screenHeight / density);
    }

    //保留两位小数
    public static String formatTwoDecimals(float f) {
        // The default locale is switched to US while the formatter is built, so the decimal
        // separator is a dot, and is then restored; 3.14159 gives "3.14". If anything throws,
        // "0.00" is returned.
        try {
            DecimalFormat df = null;
            Locale loc = Locale.getDefault();
            Locale.setDefault(Locale.US);
            df = new DecimalFormat("0.00");
            String detail_info = df.format(f);
            Locale.setDefault(loc);
            return detail_info;
        } catch (Exception e) {

        }
        return "0.00";
    }


    /**
     * Like showSureDialog, but with a title; showNoticeDialog forwards here.
     */
    public static void showKnownDialog(Context context, String title, String content) {
        new MaterialDialogBuilderL(context)
                .cancelable(false)
                .title(title)
                .content(content)
                .positiveText(R.string.IKnown)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Compares the current thread with the main looper's thread; showToast uses it to decide
     * whether to post.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * One-shot flag: the first call returns true and stores false, so later calls return false
     * until preferences are cleared. isFirstHesperStart, isFirstMarkStart and isFirstLoginActivity
     * follow the same pattern, each with its own key.
     */
    public static boolean isFirstTakeStart(Context context) {
        boolean is_first_start = (boolean) PrefsUtils.getPref(context, "istakefirststart", true);
        if (is_first_start) {
            PrefsUtils.putPref(context, "istakefirststart", false);
            return true;
        }
        return false;
    }

    /**
     * Non-cancelable indeterminate dialog with the sending text; the caller must close the
     * returned dialog.
     */
    public static MaterialDialog showSendingDialog(Activity activity) {
        return new MaterialDialogBuilderL(activity)
                .cancelable(false)
                .progress(true, 0)
                .content(getStringById(R.string.sending))
                .itemsGravity(GravityEnum.CENTER)
                .progressIndeterminateStyle(false)
                .show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public static boolean isFirstHesperStart(Context context) {
        boolean is_first_start = (boolean) PrefsUtils.getPref(context, "ishesperirststart", true);
        if (is_first_start) {
            PrefsUtils.putPref(context, "ishesperirststart", false);
            return true;
        }
        return false;
    }

    /**
     * Fixed one-second version of isClickTooFrequent with its own timestamp: with an accepted
     * click at 5000, a click at 5800 is refused and one at 6000 is accepted.
     */
    public static synchronized boolean isClickTooFrequentShort() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTimeShort < 1000 && currentTime - lastClickTimeShort > 0) {
            return true;
        } else {
            lastClickTimeShort = currentTime;
            return false;
        }
    }

    public static boolean isFirstMarkStart(Context context) {
        boolean is_first_start = (boolean) PrefsUtils.getPref(context, "ismarkirststart", true);
        if (is_first_start) {
            PrefsUtils.putPref(context, "ismarkirststart", false);
            return true;
        }
        return false;
    }

    public static int getScreenWidthDefault() {
        return getScreenWidth(true);
    }

    public static boolean isFirstLoginActivity(Context context) {
        boolean is_first_start = (boolean) PrefsUtils.getPref(context, "is_first_use_login_act", true);
        if (is_first_start) {
            PrefsUtils.putPref(context, "is_first_use_login_act", false);
            return true;
        }
        return false;
    }

    public static int getScreenHeightDefault() {
        return getScreenHeight(true);
    }

    /**
     * @return 手机状态栏高度
     */
    public static int getStatusBarHeight(Context mContext) {
        // Looks up the platform status_bar_height dimension by name and returns -1 when no such
        // identifier exists, so callers must handle a negative result.
        int result = -1;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * This method and the ones after it are aliases that forward unchanged to the helpers above.
     */
    public static Context getContext() {
        return getAppContext();
    }

    public static Resources getResources() {
        return getResources2();
    }

    public static String getString(int strId) {
        return getStringById(strId);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static void showToast(int strId) {
        showToastById(strId);
    }

    public static void showToastRes(int strId) {
        showToastById(strId);
    }

    /**
     * The no-argument and long overloads use different timestamps, so a click that passes one
     * check does not count against the other.
     */
    public static boolean isFastClick() {
        return isClickTooFrequentShort();
    }

    public static boolean isFastClick(long time) {
        return isClickTooFrequent(time);
    }

    /** Shows the views slid away by animateOut. */
    public static void animateIn(View view, View view2, View view3) {
        slideOutViews(view, view2, view3);
    }

    /** Slides the views out of the screen over their own size. */
    public static void animateOut(View view, View view2, View view3) {
        slideInViews(view, view2, view3);
    }

    /**
     * Not cancelable, since it ends in the two-argument showCancelableLoadingDialog.
     */
    public static MaterialDialog showLoadingDialog(Activity activity, String str) {
        return showCancelableLoadingDialog(activity, str);
    }

    public static void showChoiceDialog(Context context, int title, int content, int positive, int negative,
                                        View.OnClickListener onPositive, View.OnClickListener onNegative) {
        showTwoButtonDialogWithCallbacks(context, title, content, positive, negative, onPositive, onNegative);
    }

    /**
     * This five-argument form has no title and only a positive callback, through
     * showOneButtonDialog; the seven-argument form above has a title and both callbacks.
     */
    public static void showChoiceDialog(Context context, int content, int positive, int negative,
                                        View.OnClickListener onPositive) {
        showOneButtonDialog(context, content, positive, negative, onPositive);
    }

    /**
     * Both battery tip names show the same dialog through showBatteryLowDialog.
     */
    public static void showLowBatteryTip(Context context) {
        showBatteryLowDialog(context);
    }

    public static void showLowBatteryRecordTip(Context context) {
        showBatteryLowDialog(context);
    }

    /** Closes the battery and update dialogs a camera screen may have left open. */
    public static void dismissTips(Activity activity) {
        // cancelDialog skips null fields, so this can run before any of these dialogs has been
        // shown.
        cancelDialog(batteryLowDialog);
        cancelDialog(forceUpdateDialog);
        cancelDialog(forceUpdateDialogOther);
    }

    /** Whether the camera screen opens for the first time; each screen type keeps its own flag. */
    public static boolean isFirstStart(Context context) {
        // Matches the runtime class's simple name exactly; any other class, including a subclass
        // of that screen, uses isFirstTakeStart.
        if ("MarkCameraActivity".equals(context.getClass().getSimpleName())) {
            return isFirstMarkStart(context);
        }
        return isFirstTakeStart(context);
    }

    public static void showNoticeDialog(Context context, String title, String content) {
        showKnownDialog(context, title, content);
    }

    /**
     * The two int-content confirm overloads differ by where the listener sits. Listener last goes
     * to showOneButtonDialog; listener before the negative id goes to showDialogWithNegativeText,
     * which reads labels through the passed context.
     */
    public static void showConfirmDialog(Context context, int content, int positive, int negative,
                                         View.OnClickListener onClickListener) {
        showOneButtonDialog(context, content, positive, negative, onClickListener);
    }

    public static void showConfirmDialog(Context context, int content, int positive,
                                         View.OnClickListener onClickListener, int negative) {
        showDialogWithNegativeText(context, content, positive, onClickListener, negative);
    }

    /**
     * With no title id, this overload goes to showOneButtonDialog; the four-id showTwoButtonDialog
     * earlier in the class sets a title.
     */
    public static void showTwoButtonDialog(Context context, int content, int positive, int negative,
                                           View.OnClickListener onClickListener) {
        showOneButtonDialog(context, content, positive, negative, onClickListener);
    }

    /**
     * Title plus separate positive and negative callbacks, the same as the seven-argument
     * showChoiceDialog.
     */
    public static void showTwoButtonDialog(Context context, int title, int content, int positive, int negative,
                                           View.OnClickListener onPositive, View.OnClickListener onNegative) {
        showTwoButtonDialogWithCallbacks(context, title, content, positive, negative, onPositive, onNegative);
    }
}
