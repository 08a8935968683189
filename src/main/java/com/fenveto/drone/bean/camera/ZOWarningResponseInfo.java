/*
 * Mutable holder of warning display state; clear() resets every field except warningType, which
 * keeps its last value.
 */
package com.fenveto.drone.bean.camera;

public class ZOWarningResponseInfo {

	public String strWarning;

	public boolean vibrate;

	public int bgRes;

	public boolean lowBattary;

	public boolean isWarning;

	public int warningType;

	public void clear() {
		strWarning = null;

		vibrate = false;

		bgRes = 0;

		lowBattary = false;

		isWarning = false;
	}
}
