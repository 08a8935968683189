/*
 * Process-wide singleton of byte-sized camera detail settings: shot count, delay count, white
 * balance, EV and ISO.
 */
package com.fenveto.drone.bean;

public class CameraDetailParamModel {
	public byte photonums;// 照相的张数
	public byte delayTimes;// 照相时延的次数
	public byte AWB;// 白平衡
	public byte EV;// 曝光值
	public byte ISO;// ISO感光

	private static CameraDetailParamModel instance;
	/**
	 * The first call creates the instance and later calls return it, so the fields are shared
	 * across the app.
	 */
	public static CameraDetailParamModel getInstance() {
		if (instance == null) {
			synchronized (CameraDetailParamModel.class) {
				if (instance == null) {
					instance = new CameraDetailParamModel();
				}
			}
		}
		return instance;
	}
}
