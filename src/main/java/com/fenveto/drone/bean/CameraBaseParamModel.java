/*
 * Process-wide singleton holding four byte-sized camera settings: photo resolution, video
 * resolution, photo mode and FPV.
 */
package com.fenveto.drone.bean;

/**
 * 摄像头基础参数
 */
public class CameraBaseParamModel {
	public byte photoQuality;// 照相的分辨率
	public byte video;// 视频的分辨率
	public byte photoModel;// 照相模式
	public byte FPV;

	private static CameraBaseParamModel	instance;
	/**
	 * Creates the instance on the first call and returns that same object after that, so every
	 * caller reads and writes one shared set of fields.
	 */
	public static CameraBaseParamModel getInstance() {
		if (instance == null) {
			synchronized (CameraBaseParamModel.class) {
				if (instance == null) {
					instance = new CameraBaseParamModel();
				}
			}
		}
		return instance;
	}
}
