package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.ECursorStatus;
import com.huawei.android.multiscreen.dlna.sdk.common.ESendTextType;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;

/**
 * The class of RcuController.<br>
 */
public class RcuController implements IRcuController {
	/**
	 * 不可编辑状态
	 */
	public final static int cursor_non_input = 0;
	/**
	 * 可编辑状态
	 */
	public final static int cursor_input = 1;
	private DlnaUniswitch instance;
	private int deviceId;
	public final static String white_space = "&nbsp";

	/**
	 * constructor.<br>
	 * @param deviceId
	 *            device deviceId
	 */
	public RcuController(int deviceId) {
		instance = DlnaUniswitch.getInstance();
		this.deviceId = deviceId;
	}
	
	@Override
	public ECursorStatus getRemoteCursorStatus() {
		// Native value 0 maps to NONETEXT and 1 maps to TEXT. Any other value maps to INVALID.
		int cursorStatus = instance.ruiRcuCPApiGetRemoteCursorStatus(
				deviceId, 0);

		switch (cursorStatus) {
		case cursor_non_input:
			return ECursorStatus.NONETEXT;

		case cursor_input:
			return ECursorStatus.TEXT;

		default:
			return ECursorStatus.INVALID;
		}
	}

	@Override
	public String getRemoteText() {
		String content = instance.ruiRcuCPApiGetRemoteText(deviceId, 0);
		
		if (null == content){
			return null;
		}
		
		// Undoes the padding added by sendText: when the marker occurs anywhere, the last five
		// characters are cut. For example, "&nbsp" becomes "" and "  &nbsp" becomes "  ".
		if (content.indexOf(white_space) > -1){
			/*
			 * return the real text
			 */
			return content.substring(0, content.length() - white_space.length());
		}
		return content;
	}

	@Override
	public boolean sendKey(String keyCode) {
		/*
		 * if the parameter is null or length <= 0 or empty space,return false
		 */
		if (null == keyCode || 0 >= keyCode.length() || keyCode.trim().isEmpty()) {
			return false;
		}

		if (0 == keyCode.length()) {
			return false;
		}

		/*
		 * call the interface of stack inb .if the return value is 0, return
		 * true, else return false
		 */
		int result = instance.ruiRcuCPApiSendKey(deviceId, 0, keyCode);

		// The native layer reports success as 0. Any other value is returned as false.
		if (0 == result) {
			return true;
		}
		return false;
	}

	@Override
	public boolean sendText(ESendTextType textType, String text) {
		/*
		 * if the parameter of text is null, treat it as empty text
		 */
		if (null == text) {
			text = "";
		}

		// Empty or blank text gets the "&nbsp" marker appended, e.g. "" becomes "&nbsp" and "  "
		// becomes "  &nbsp". The native call therefore always gets non-blank text, and
		// getRemoteText strips the marker again.
		if (0 < text.length() && text.trim().isEmpty()){
			text = text + white_space;
		}else if (0 == text.length()){
			text = text + white_space;
		}

		/*
		 * call the interface of stack inb .if the return value is 0, return
		 * true, else return false
		 */
		int result = instance.ruiRcuCPApiSendText(deviceId, 0,
				textType.getValue(), text);

		if (0 == result) {
			return true;
		}
		return false;
	}

}
