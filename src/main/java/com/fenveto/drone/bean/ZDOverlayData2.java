package com.fenveto.drone.bean;

import android.graphics.Rect;

/**
 * 叠加层数据
 *
 */
public class ZDOverlayData2{
	/**
	 * rect is null until assigned. The other fields default to 0 or false.
	 */
	public Rect rect;//目标框坐标
	public int frameId;//帧号
	public boolean lost;					//是否丢失
	public int targetFlag;					//目标框类型
}
