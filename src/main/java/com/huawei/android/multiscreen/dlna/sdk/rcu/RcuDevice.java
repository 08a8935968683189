/*
 * Forwards remote-control UI events from the Java layer to the native DLNA layer through the
 * shared DlnaUniswitch instance. Each notification turns its argument into a native call, with a
 * fixed 0 as the first argument.
 */
package com.huawei.android.multiscreen.dlna.sdk.rcu;

import com.huawei.android.multiscreen.dlna.sdk.common.ECursorStatus;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.BaseDevice;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;

/**
 * 
 * 远程控制UI主入口类
 * 
 * 
 */
public class RcuDevice extends BaseDevice implements IRcuDevice {
	private DlnaUniswitch instance = DlnaUniswitch.getInstance();

	/**
	 * 
	 * 通知光标状态变化,提供当前的状态
	 * 
	 * @param curStatus
	 *            当前鼠标的状态，数字/文字等
	 * 
	 */
	@Override
	public void notifyCursorStatusChanged(ECursorStatus curStatus) {
		// The native call receives a boolean that is true only when the status is TEXT, so every
		// other status, and null, is sent as false.
		instance.ruiRcuCApiNotifyCursorStatusChanged(0, ECursorStatus.TEXT == curStatus);
	}

	/**
	 * 
	 * 通知输入的文本串变化
	 * 
	 * @param text
	 *            输入框中的文本串
	 * 
	 */
	@Override
	public void notifyTextChanged(String text) {
		// The text is passed through unchanged, so a null here reaches the native call as null.
		instance.ruiRcuCApiNotifyTextChanged(0, text);
	}
}
