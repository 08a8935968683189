/*
 * Holds what a camera detail-parameter command returned. ISO, AWB and EV are stored as int
 * indices, next to the command name, a byte error code, a detail-mode interval, a burst photo
 * count, a success flag and the command order code. Three public static maps turn an index into
 * the camera's value string. The static block fills them once, when the class is initialised. The
 * get...String methods look up the index they are passed, not the object's own field.
 */
package com.fenveto.drone.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类用于保存相机详细参数命令返回的信息
 * 
 *
 */
public class ZOCmdResultEventForDetailCameraPara{
	private int ISO;
	private int AWB;
	private int EV;
	private String cmdName;				//命令名称
	private byte errorCode;
	private int photoDetailDuration;			//Detail模式拍照间隔时间
	private int photoPerSecond;		//高速连拍拍照数目（单位为张）
	private boolean isSuccess;		//发送命令是否成功,true：成功，false：失败
	private int order;			//命令代码
	/**
	 * These index constants equal the keys that the static block puts into awbMap, but the block
	 * uses literal numbers. Changing a constant does not move its map entry, so both must be
	 * changed together.
	 */
	public final static int INDEX_AWB_AUTO = 0;
	public final static int INDEX_AWB_INCANDESCENT = 1;
	public final static int INDEX_AWB_FLUORESCENT = 2;
	public final static int INDEX_AWB_WARM_FLUORESCENT = 3;
	public final static int INDEX_AWB_DAYLIGHT = 4;
	public final static int INDEX_AWB_CLOUDY_DAY_LIGHT = 5;
	public final static int INDEX_AWB_TWILIGHT = 6;
	public final static int INDEX_AWB_SHADE = 7;
	
	private final static String AWB_AUTO = "auto";
	private final static String AWB_INCANDESCENT = "inscandescent";					//白炽灯
	private final static String AWB_FLUORESCENT = "fluorescent";					//荧光灯
	private final static String AWB_WARM_FLUORESCENT = "warm-fluorescent";			//暖色荧光灯
	private final static String AWB_DAYLIGHT = "daylight";							//日光
	private final static String AWB_CLOUDY_DAY_LIGHT = "cloudy-daylight";			//阴天日光
	private final static String AWB_TWILIGHT = "twilight";							//暮光
	private final static String AWB_SHADE = "shade";								//阴影
	/**
	 * Static and mutable, so one map is shared by every instance, and any put or remove by other
	 * code changes what getAWBString returns everywhere.
	 */
	public static Map<Integer, String> awbMap = new HashMap<Integer, String>();
	
	/**
	 * EV indices are not in value order. 0 is zero, 1 to 3 are -6, -4 and -2, and 4 to 6 are 2, 4
	 * and 6.
	 */
	public final static int INDEX_EV_MINUTE_6 = 1;
	public final static int INDEX_EV_MINUTE_4 = 2;
	public final static int INDEX_EV_MINUTE_2 = 3;
	public final static int INDEX_EV_0 = 0;
	public final static int INDEX_EV_2 = 4;
	public final static int INDEX_EV_4 = 5;
	public final static int INDEX_EV_6 = 6;
	private final static String EV_MINUTE_6 = "-6";
	private final static String EV_MINUTE_4 = "-4";
	private final static String EV_MINUTE_2 = "-2";
	private final static String EV_0 = "0";
	private final static String EV_2 = "2";
	private final static String EV_4 = "4";
	private final static String EV_6 = "6";
	public static Map<Integer, String> evMap = new HashMap<Integer, String>();
	
	public final static int INDEX_ISO_AUTO = 0;
	public final static int INDEX_ISO_100 = 1;
	public final static int INDEX_ISO_200 = 2;
	public final static int INDEX_ISO_400 = 3;
	public final static int INDEX_ISO_800 = 4;
	public final static int INDEX_ISO_1600 = 5;
	public final static int INDEX_ISO_3200 = 6;
	private final static String ISO_AUTO = "auto";
	private final static String ISO_100 = "100";
	private final static String ISO_200 = "200";
	private final static String ISO_400 = "400";
	private final static String ISO_800 = "800";
	private final static String ISO_1600 = "1600";
	private final static String ISO_3200 = "3200";
	public static Map<Integer, String> isoMap = new HashMap<Integer, String>();

	public ZOCmdResultEventForDetailCameraPara()
	{
	}
	
	/**
	 * Runs after the map field initialisers above, so the maps already exist when these puts run.
	 */
	static
	{
		awbMap.put(0, AWB_AUTO);
		awbMap.put(1, AWB_INCANDESCENT);
		awbMap.put(2, AWB_FLUORESCENT);
		awbMap.put(3, AWB_WARM_FLUORESCENT);
		awbMap.put(4, AWB_DAYLIGHT);
		awbMap.put(5, AWB_CLOUDY_DAY_LIGHT);
		awbMap.put(6, AWB_TWILIGHT);
		awbMap.put(7, AWB_SHADE);
		
		isoMap.put(0, ISO_AUTO);
		isoMap.put(1, ISO_100);
		isoMap.put(2, ISO_200);
		isoMap.put(3, ISO_400);
		isoMap.put(4, ISO_800);
		isoMap.put(5, ISO_1600);
		isoMap.put(6, ISO_3200);

		evMap.put(0, EV_0);
		evMap.put(1, EV_MINUTE_6);
		evMap.put(2, EV_MINUTE_4);
		evMap.put(3, EV_MINUTE_2);
		evMap.put(4, EV_2);
		evMap.put(5, EV_4);
		evMap.put(6, EV_6);
	}
	
	public int getAWB()
	{
		return AWB;
	}
	
	/**
	 * Looks up the given index, not this object's AWB field. For example, with AWB set to 4,
	 * getAWBString(getAWB()) returns daylight. An index outside 0 to 7 returns null.
	 */
	public String getAWBString(int para)
	{
		return awbMap.get(para);
	}
	
	public String getCmdName() {
		return cmdName;
	}
	
	public int getEV()
	{
		return EV;
	}
	
	/**
	 * For example, getEVString(2) returns -4 and getEVString(4) returns 2; keys run from 0 to 6,
	 * and any other index returns null.
	 */
	public String getEVString(int para)
	{
		return evMap.get(para);
	}
	
	/**
	 * A byte, so an error code above 127 reads back negative; mask it with 0xFF to get the
	 * unsigned value.
	 */
	public byte getErrorCode()
	{
		return errorCode;
	}
	
	public int getISO()
	{
		return ISO;
	}
	
	/**
	 * For example, getISOString(3) returns 400 and index 0 returns auto; an index outside 0 to 6
	 * returns null.
	 */
	public String getISOString(int para)
	{
		return isoMap.get(para);
	}

	public int getOrder() {
		return order;
	}

	public int getPhotoPerSecond() {
		return photoPerSecond;
	}

	/**
	 * Returns photoDetailDuration, which setPhotoDetailDuration sets.
	 */
	public int getPhtooDetailDuration() {
		return photoDetailDuration;
	}

	public boolean isSuccess() {
		return isSuccess;
	}
	
	/**
	 * Stores an index, not a string, with no range check; a value outside 0 to 7 later makes
	 * getAWBString(getAWB()) return null.
	 */
	public void setAWB(int awb)
	{
		AWB = awb;
	}

	public void setCmdName(String cmd) {
		this.cmdName = cmd;
	}

	public void setEV(int ev)
	{
		EV = ev;
	}
	
	public void setErrorCode(byte errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setISO(int iso)
	{
		ISO = iso;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPhotoDetailDuration(int duration) {
		this.photoDetailDuration = duration;
	}

	public void setPhotoPerSecond(int photoPerSecond) {
		this.photoPerSecond = photoPerSecond;
	}


}
