/*
 * Runs the login screen: an account login from phone and password, a guest login, and links to
 * sign-up and password retrieval. Both logins send a MyZeroRequestTask whose result goes to
 * handleLoginResult. On status 1 a chain of requests follows: clearFixedOrientation fetches the
 * user id, then loadUserDetail fetches the profile, caches it and opens MainActivity. The request
 * callbacks share the loadingDialog and loginTask fields. activeInstance, set in onCreate and
 * cleared in onDestroy, lets the sign-in callbacks and the user-id callback skip their work once
 * the screen is gone. handleEvent reacts to event-bus codes that toggle the service notice and
 * reset the drone link flag.
 */
package com.fenveto.drone.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.AppConstants;
import com.fenveto.drone.constants.DeviceInfo;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.BaseHttpBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.dialog.GuestTipdsDialog;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.PreferenceStore;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.BitmapUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.NetworkUtils3;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class LogInActivity extends BaseActivity {

    @Bind(R.id.tv_sign_in)
    TextView tvSignIn;//登录
    @Bind(R.id.tv_sign_up)
    TextView tvSignUp;//注册
    @Bind(R.id.tv_retrieve_pwd)
    TextView tvRetrievePwd;//找回密码
    @Bind(R.id.et_get_phone_number)
    EditText etGetPhoneNumber;//获取手机号
    @Bind(R.id.et_getpwd)
    EditText etGetpwd;//获取密码
    @Bind(R.id.tv_guest)
    TextView tv_guest;
    @Bind(R.id.tv_disagree_service)
    TextView tv_disagree_service;
    /**
     * Created in onCreate. The avatar thread checks it for null before storing the bitmap.
     */
    private PreferenceStore userPrefs;
    private String phoneNumber;
    private String password;
    /**
     * Shared by every request callback. Each ending path cancels it only while it is showing, then
     * sets it to null so a later path does nothing.
     */
    private MaterialDialog loadingDialog;
    /**
     * handleLoginResult reads the session id from this field, so it must still hold the task whose
     * callback is running.
     */
    private MyZeroRequestTask loginTask;
    /**
     * Non-null only between onCreate and onDestroy; callbacks that check it ignore responses that
     * arrive after the screen is destroyed.
     */
    LogInActivity activeInstance;
    /**
     * Together with serviceDisagreeState this forms a toggle: codes 2 and 8 each act once, then
     * are ignored until the other code arrives.
     */
    private boolean serviceAgreeState = true;
    private boolean serviceDisagreeState = true;
    /**
     * Static, so other code can read it without an instance; onResume clears it and onDestroy sets
     * it.
     */
    public static boolean exited;

    /**
     * @Event:点击“登录”进行的操作
     */
    @OnClick(R.id.tv_sign_in)
    public void gotoSignIn() {
        // Ignores a click that comes too soon after the previous one, so two login requests are
        // not started.
        if (UiUtils.isClickTooFrequentShort()) {
            return;
        }
        phoneNumber = etGetPhoneNumber.getText().toString();
        password = etGetpwd.getText().toString();
        // Checks run in order: empty phone, phone format, empty password, password format. The
        // first failure stops the method before any network request.
        if ("".equals(phoneNumber)) {
            UiUtils.showToastById(R.string.register_input_account_tips);
            return;
        } else if (!RegexUtils.isValidPhone(phoneNumber)) {
            return;
        }
        if ("".equals(password)) {
            UiUtils.showToastById(R.string.please_input_login_pwd);
            return;
        } else if (!RegexUtils.isValidPassword(password)) {
            UiUtils.showToastById(R.string.please_input_right_pwd);
            return;
        }

        // Without a network nothing happens: no dialog is shown and no task is sent.
        if (NetworkUtils3.isNetworkAvailable()) {
            loadingDialog = UiUtils.showLoadingDialog(LogInActivity.this, UiUtils.getStringById(R.string.logining));
            loginTask = new MyZeroRequestTask(getApplicationContext()) {

                @Override
                protected void onRequestStart() {

                }

                @Override
                protected void onRequestComplete(MyZeroMainModel model) {
                    // A response that arrives after onDestroy is dropped here, before the result
                    // is handled.
                    if (activeInstance != null) {
                        super.onRequestComplete(model);
                        LogUtils.debug("login-info:" + model);
                        // Flag 2 marks an account login, so handleLoginResult also stores the
                        // phone number.
                        handleLoginResult(model.status, 2);
                    }
                }

                @Override
                protected void onRequestFail(Exception
                                                     e, int errorId) {
                    super.onRequestFail(e, errorId);
                    // On failure the dialog is closed and a timeout message is shown, leaving the
                    // user on this screen.
                    UiUtils.cancelDialogAndToast(loadingDialog, R.string.conn_timeout);
                }
            };
            loginTask.phone = phoneNumber;
            loginTask.pwd = password;
            // The phone and pwd fields set just above go with this request; request type 110 and
            // way 111 pick the call.
            loginTask.setLoginRequest(true);
            loginTask.setRequestType(110).

                    setRequestWay(111).

                    execute();
        }
    }

    /**
     * Event:点击游客“登陆”进行的操作
     */
    @OnClick(R.id.tv_guest)
    public void gotoGuest() {
        // The guest login only starts once the user agrees in this dialog; closing it without
        // agreeing sends nothing.
        final GuestTipdsDialog dialog = new GuestTipdsDialog(this);
        dialog.show();
        dialog.setListener(new GuestTipdsDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
                Log.i("Robin", "游客账户登录");
                isTranslucent();
            }
        });
    }


    /**
     * @Event:点击“注册状态转跳
     */
    @OnClick(R.id.tv_sign_up)
    public void gotoSignUp() {
        AppConstants.accountFlow = "register";
        jumpTo(SignUpServiceTermsActivity.class);
    }

    /**
     * 游客登陆
     */
    public void isTranslucent() {
        // Unlike the account login, this sends no phone or password and skips the input checks.
        if (NetworkUtils3.isNetworkAvailable()) {
            loadingDialog = UiUtils.showLoadingDialog(LogInActivity.this, UiUtils.getStringById(R.string.logining));
            loginTask = new MyZeroRequestTask(LogInActivity.this) {
                @Override
                protected void onRequestStart() {

                }

                @Override
                protected void onRequestComplete(MyZeroMainModel model) {
                    super.onRequestComplete(model);
                    Log.i("Robin", "游客账户登录成功" + model.status);
                    // Flag 1 marks a guest, so the phone number is not saved.
                    handleLoginResult(model.status, 1);
                }

                @Override
                protected void onRequestFail(Exception e, int errorId) {
                    super.onRequestFail(e, errorId);
                    Log.i("Robin", "游客账户登录失败");
                    UiUtils.cancelDialogAndToast(loadingDialog, R.string.conn_timeout);
                }

            };
            loginTask.setLoginRequest(true); //游客账号登陆
            loginTask.setRequestType(120).

                    setRequestWay(111).

                    execute();
        }
    }

    /**
     * @Event:点击“忘记密码”状态转跳
     */
    @OnClick(R.id.tv_retrieve_pwd)
    public void gotoRetrievePwd() {
        AppConstants.accountFlow = "retrive";
        jumpTo(RetrievePwdAccountActivity.class);
    }


    /**
     * 消息事件处理
     *
     * @param event
     */
    @Override
    protected void handleEvent(EventCenter event) {
        // 321 shows the service notice and 320 hides it; any other code leaves the screen
        // unchanged.
        switch (event.getEventCode()) {
            case 321:
                tv_disagree_service.setVisibility(View.VISIBLE);
                break;

            case 320:
                tv_disagree_service.setVisibility(View.GONE);
                break;
            // Starting with both flags true, the first 8 clears the link flag and arms 2. A second
            // 8 returns early until a 2 comes in, and 2 works the same way in reverse.
            case 8:
                if (serviceDisagreeState == true) {
                    serviceDisagreeState = false;
                    serviceAgreeState = true;
                } else {
                    return;
                }

                DroneConfig.isDroneLinked = false;

                break;
            case 2:
                if (serviceAgreeState == true) {
                    serviceAgreeState = false;
                    serviceDisagreeState = true;
                } else {
                    return;
                }
                DroneConfig.isDroneLinked = false;

                break;
        }

    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press opens the exit dialog, so holding the key does
        // not stack dialogs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            UiUtils.showExitDialog(LogInActivity.this);
        }
        // The event is still passed on after the dialog is shown.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 登录
     *
     * @param status
     * @param flag   1: 游客  2：登录
     */
    private void handleLoginResult(int status, final int flag) {
        // Status 1 is success: user level and type are saved, then the user-id request follows.
        // Status 210 and every other status only close the dialog and show a message.
        if (1 == status) {
            UserConfig.setUserLevel(flag);
            LogUtils.debug("Robin", "登录成功：1 == status");
            UserConfig.setUserType(1);
            if (flag == 2) {
                DeviceInfo.phoneNumber = phoneNumber;
                SpHelper.put(this, "UserID", phoneNumber);
            }
            // The session id is read from the finished login task. Empty values leave the stored
            // account as cleared in onCreate.
            String sessionId = loginTask.getmSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                // For a JSON form such as {"sessid":"abc"}, the start index passes the colon and
                // the opening quote, and the end index drops the closing quote and brace, giving
                // abc.
                if (sessionId.startsWith("{\"sessid\":")) {
                    sessionId = sessionId.substring(sessionId.indexOf(":") + 2, sessionId.length() - 2);
                }
                UserConfig.setAccount(sessionId);
            }
            if (flag == 2) {
                FlightStatistics.ensureFlightRecord();
            }
            // The loading dialog stays open; the user-id and detail requests close it.
            clearFixedOrientation();
        } else if (210 == status) {
            int stringId = R.string.account_unregister_tips;
            try {
                // isFinishing keeps the cancel off a closing window, and the finally clears the
                // field even if cancel throws.
                boolean cond = loadingDialog != null && loadingDialog.isShowing() && !isFinishing();
                if (cond) {
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
            } finally {
                loadingDialog = null;
            }
            UiUtils.showShortToast(getString(stringId));
        } else {
            int stringId = R.string.account_or_pwd_wrong;
            try {
                boolean cond = loadingDialog != null && loadingDialog.isShowing() && !isFinishing();
                if (cond) {
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
            } finally {
                loadingDialog = null;
            }
            UiUtils.showShortToast(getString(stringId));
        }
    }

    /**
     * 缓存用户数据及头像
     *
     * @param model
     */
    private void cacheAvatar(final MyZeroMainModel model) {
        // Text fields are saved at once on this thread; only the image load runs in the
        // background.
        saveUserData(model);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // get blocks until the 100×100 centre-cropped bitmap is ready, which is why
                    // this runs on its own thread.
                    Bitmap bmp = Glide.with(LogInActivity.this).load(model.avatar).asBitmap().centerCrop().into(100, 100).get();
                    bmp = BitmapUtils.process(bmp);
                    if (userPrefs != null) {
                        userPrefs.putBitmap("user_avatar", bmp);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the user id as the alias field; the callbacks ignore both the success and the failure
     * result.
     */
    private void bindAlias(String alias) {
        Map<String, String> map = new HashMap<>();
        map.put("alias", alias);
        HttpManager.request(LogInActivity.this, map, new HttpManager.ResponseCallback() {

            public void onResult(BaseHttpBean response) {

            }

            @Override
            public void onSuccess(Object result) {
                BaseHttpBean response = (BaseHttpBean) result;
                onResult(response);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    private void saveUserData(MyZeroMainModel model) {
        // A null model leaves every stored value untouched.
        if (model == null)
            return;
        if (!TextUtils.isEmpty(model.avatar))
            SpHelper.put(LogInActivity.this, "edit_data_avatar", model.avatar);
        if (!TextUtils.isEmpty(model.bg_url))
            SpHelper.put(LogInActivity.this, "edit_data_bgurl", model.bg_url);
        // Sex is always written, as its string form, e.g. 0 becomes "0"; the other fields are
        // saved only when non-empty.
        SpHelper.put(LogInActivity.this, "edit_data_sex", model.sex + "");
        if (!TextUtils.isEmpty(model.nname))
            SpHelper.put(LogInActivity.this, "edit_data_nickname", model.nname);
        if (!TextUtils.isEmpty(model.mobile))
            SpHelper.put(LogInActivity.this, "edit_data_tel", model.mobile);
        if (!TextUtils.isEmpty(model.address))
            SpHelper.put(LogInActivity.this, "edit_data_address", model.address);
    }

    private void clearFixedOrientation() {
        MyZeroRequestTask getUserIdTask;
        // Second step after a successful login: request type 10 returns the user id in model.data.
        getUserIdTask = new MyZeroRequestTask(getApplicationContext()) {
            @Override
            protected void onRequestStart() {

            }

            @Override
            protected void onRequestComplete(MyZeroMainModel model) {
                //界面已销毁时不再处理
                if (activeInstance != null) {
                    super.onRequestComplete(model);
                    if (model != null && model.data != null) {
                        // A token-invalid status closes the dialog and stops the chain; no user id
                        // is saved and no screen opens.
                        if (UserConfig.isTokenInvalidCode(model.status)) {
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                                    loadingDialog.cancel();
                                }
                            } catch (Exception nested) {
                            } finally {
                                loadingDialog = null;
                            }
                            return;
                        }
                        MyZeroMainModel mainModel = model.data;
                        // With a non-empty uid, it is stored, reported to analytics, sent as the
                        // alias, and event 310 is posted.
                        if (!TextUtils.isEmpty(mainModel.uid)) {
                            UserConfig.setUserId(mainModel.uid);
                            UmengAnalytics.onProfileSignIn(mainModel.uid);
                            bindAlias(mainModel.uid);
                            EventBus.getDefault().post(new EventCenter<>(310));
                        }
                    }

                    // Reached even when the response had no data, so the detail request then uses
                    // whatever user id is already stored.
                    loadUserDetail();
                }
            }

            @Override
            protected void onRequestFail(Exception e, int errorId) {
                super.onRequestFail(e, errorId);
                try {
                    boolean loadDialogCond = loadingDialog != null && loadingDialog.isShowing() && !isFinishing();
                    if (loadDialogCond) {
                        loadingDialog.cancel();
                    }
                } catch (Exception nested) {
                } finally {
                    loadingDialog = null;
                }
                UiUtils.showToastById(R.string.conn_timeout);
            }
        };
        getUserIdTask.setRequestType(10)
                .setRequestWay(110)
                .execute();
    }

    private void loadUserDetail() {
        MyZeroRequestTask getUserInfoTask;
        // Read when the request is built, after clearFixedOrientation may have just stored a new
        // uid.
        String uid = UserConfig.getUserId();
        getUserInfoTask = new MyZeroRequestTask(this) {

            @Override
            protected void onRequestStart() {
                super.onRequestStart();
            }

            @Override
            protected void onRequestComplete(MyZeroMainModel model) {
                super.onRequestComplete(model);
                // The dialog is closed before the jump, whether or not data came back.
                try {
                    boolean loadCond = loadingDialog != null && loadingDialog.isShowing() && !isFinishing();
                    if (loadCond) {
                        loadingDialog.cancel();
                    }
                } catch (Exception e) {
                } finally {
                    loadingDialog = null;
                }
                // The name is stored only when non-empty; cacheAvatar then saves the other fields
                // and the avatar.
                if (model != null && model.data != null) {
                    MyZeroMainModel userModel = model.data;
                    if (!TextUtils.isEmpty(userModel.nname)) {
                        UserConfig.setUserName(userModel.nname);
                    }
                    //缓存用户数据
                    cacheAvatar(userModel);
                }
                //进入主界面
                jumpTo(MainActivity.class);
                // Finishing removes this screen, so going back from MainActivity does not return
                // to login.
                finish();
            }

            @Override
            protected void onRequestFail(Exception e, int errorId) {
                // On failure the user stays here, already logged in, with a timeout message.
                super.onRequestFail(e, errorId);
                try {
                    boolean loadDialogCond = loadingDialog != null && loadingDialog.isShowing() && !isFinishing();
                    if (loadDialogCond) {
                        loadingDialog.cancel();
                    }
                } catch (Exception nested) {
                } finally {
                    loadingDialog = null;
                }
                UiUtils.showToastById(R.string.conn_timeout);
            }


        };
        getUserInfoTask.uid = uid;
        getUserInfoTask.setRequestType(12)
                .setRequestWay(110).
                execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Clears any stored account before this screen's login runs.
        UserConfig.setAccount("");
        // Fields are null until this bind; everything below that touches a view must come after
        // it.
        ButterKnife.bind(this);
        activeInstance = this;
        // Prefills the phone number saved by the last successful account login, or an empty
        // string.
        String accId = (String) SpHelper.get(LogInActivity.this, "UserID", "");
        etGetPhoneNumber.setText(accId);
        UiUtils.maskPassword(etGetpwd);
        DroneConfig.isRefreshing = UiUtils.isFirstLoginActivity(this);

        // The avatar store uses the application context.
        userPrefs = new PreferenceStore(MyApplication.getAppContext(), "share_data");

    }


    @Override
    protected void onDestroy() {
        // Cleared first, so responses that arrive during teardown are skipped by callbacks that
        // check it.
        activeInstance = null;
        exited = true;
        try {
            boolean cond = loadingDialog != null && loadingDialog.isShowing();
            if (cond) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
        } finally {
            loadingDialog = null;
        }
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields set by bind.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exited = false;
    }

}
