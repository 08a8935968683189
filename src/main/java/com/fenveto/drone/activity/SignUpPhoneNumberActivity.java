/*
 * Collects a phone number for sign-up and asks the server to send a verification code to it. The
 * next button validates the number, then requestPhoneCheck queries the phone status endpoint. A
 * status of 1 shows a confirmation dialog, and agreeing runs requestVerifyCode against the sign
 * endpoint. A status of 1 on that second reply opens SignUpVerificationCodeActivity with the
 * number and closes the top activity. The back button and the back key both call confirmExit,
 * which hands the exit question to UserConfig.showAgreementDialog.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.StatusBean;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.net.SessionJsonCallback;
import com.fenveto.drone.utils.JsonUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.RegexUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SignUpPhoneNumberActivity extends BaseActivity {

	@Bind(R.id.enter_phone_num_next)
	TextView enterPhoneNumNext;

	@Bind(R.id.enter_phone_num_back)
	ImageView enterPhoneNumBack;
	
	@Bind(R.id.et_get_phone_num)
	EditText etGetPhoneNum;
	
	/**
	 * Progress dialog for the status check. It is cancelled when a reply arrives, or through
	 * cancelDialogAndToast on error.
	 */
	private MaterialDialog requestDialog;
    
    /**
     * Progress dialog for the code request, handled the same way as requestDialog.
     */
    private MaterialDialog sendCodeDialog;
    
    /**
     * Set on each next tap and reused by the confirmation dialog and both requests, so all of them
     * use the number as read at that tap.
     */
    private String phoneNumber;
    
	/**
	 * Holds this activity for confirmExit; set in onCreate.
	 */
	SignUpPhoneNumberActivity activityContext;

	
	@OnClick(R.id.enter_phone_num_back)
	public void back(){
		confirmExit();
	}
	
	@OnClick(R.id.enter_phone_num_next)
	public void gotoGetVerificatonCode() {
		// A tap that comes too soon after the previous one is ignored before the field is read.
		if(UiUtils.isClickTooFrequentShort()){
			return;
		}
		phoneNumber = etGetPhoneNum.getText().toString();
		
		// An empty field shows a prompt. A non-empty number that fails RegexUtils.isValidPhone
		// returns with no message from this method.
		if("".equals(phoneNumber)){
			UiUtils.showToastById(R.string.register_input_account_tips);
			return;
		}
		
		if (!RegexUtils.isValidPhone(phoneNumber))
			return;
		
		requestPhoneCheck();
		
	}

	private void requestPhoneCheck() {
		Map<String, String> params = new HashMap<>();
		params.put("phone", phoneNumber);
		// With no network, nothing is sent and this method shows no message.
		if (NetworkUtils3.isNetworkAvailable()) {
			requestDialog = UiUtils.showSendingDialog(this);
			// The stored account is cleared before the request and then replaced by the session id
			// that onSessionId reports.
			UserConfig.setAccount("");
			HttpRequester.getInstance().getWithParams(EndpointUrls.phoneStatusUrl, this, params, new SessionJsonCallback() {
				@Override
				public void onSessionId(String sessionId) {
					UserConfig.setAccount(sessionId);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					UiUtils.cancelDialogAndToast(requestDialog, R.string.conn_timeout);
				}

				@Override
				public void onResponse(String response, int id) {
					handlePhoneCheckResult(response);
				}
			});
		}
	}

	private void handlePhoneCheckResult(String response) {
		// Starts at -1, so a reply that fails to parse falls to the else branch, the same as any
		// status other than 1.
		int statusValue = -1;
		if (requestDialog != null) {
			requestDialog.cancel();
		}
		try {
			StatusBean statusBean=JsonUtils.fromJson2(response,StatusBean.class);
			statusValue = statusBean.getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only status 1 lets sign-up continue; for example, a reply with status 0 shows the
		// already-registered message.
		if (1 == statusValue) {
			showPhoneConfirmDialog();
		} else {
			UiUtils.showToastById(R.string.registed);
		}
	}
	
	private void requestVerifyCode() {
		Map<String, String> params = new HashMap<>();
		params.put("phone", phoneNumber);
		
		if (NetworkUtils3.isNetworkAvailable()) {
            sendCodeDialog = UiUtils.showSendingDialog(this);
            HttpRequester.getInstance().post(EndpointUrls.signUrl, this, params, new JsonStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UiUtils.cancelDialogAndToast(sendCodeDialog, R.string.conn_timeout);
                }

                @Override
                public void onResponse(String response, int id) {
                    handleSendCodeResult(response);
                }
            });
        }
	}

	private void handleSendCodeResult(String response) {
		// The same -1 default applies here: a reply that fails to parse shows the send-failed
		// message.
		int statusValue = -1;
		if (sendCodeDialog != null) {
            sendCodeDialog.cancel();
        }
		try {
			StatusBean statusBean=JsonUtils.fromJson2(response,StatusBean.class);
			statusValue = statusBean.getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Status 1 moves on to the code screen, 223 shows the SMS overtime tip, and 204 and every
		// other value show send failed.
		if (1==statusValue) {
			UiUtils.showToastById(R.string.verify_code_send_sucess);
			Intent intent = new Intent(this, SignUpVerificationCodeActivity.class);
			intent.putExtra("phoneNum", phoneNumber);
			startActivity(intent);
			// Closes the activity at the top of ActivityStack after the code screen has been
			// started.
			ActivityStack.getInstance().finishTopActivity();
		}else if(204==statusValue) {
			UiUtils.showToastById(R.string.send_fail);
        }else if(223==statusValue){
        	UiUtils.showToastById(R.string.sms_overtime_tips3);
        } else {
			UiUtils.showToastById(R.string.send_fail);
		}
	}

	/**
	 * 显示是否确认发送验证码
	 */
	private void showPhoneConfirmDialog() {
		// The message appends the number to the send-to text. The dialog cannot be cancelled by
		// touch or back, and disagree sends nothing.
		new MaterialDialogBuilderL(this)
				.content(UiUtils.getStringById(R.string.send_verify_code_to) + phoneNumber)
				.cancelable(false)
				.positiveText(R.string.agree)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						requestVerifyCode();
					}
				})
				.negativeText(R.string.disagree)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				})
				.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_phone_number);
		// Clears the stored account each time the screen is created, before any status check runs.
		UserConfig.setAccount("");
		ButterKnife.bind(this);
		activityContext = this;
	}
	
	@Override
	protected boolean isEventBusEnabled() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; key repeats and all other keys return false
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return false;
	}

	private void confirmExit() {
		UserConfig.showAgreementDialog(activityContext, UiUtils.getStringById(R.string.back_sign_tips));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Requests started with this activity as their tag are cancelled, so their callbacks do
		// not act on the destroyed screen.
		HttpRequester.getInstance().cancelRequest(this);

	}

	@Override
	protected void handleEvent(EventCenter eventCenter) {

	}

}
