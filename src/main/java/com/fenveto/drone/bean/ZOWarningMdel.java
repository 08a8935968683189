/*
 * Parses a variable-length status packet from a SokectPacketEntity into public fields. It reads
 * the groups of fields in order and returns as soon as the packet is too short for the next group,
 * so any field past that cut-off stays 0. Some parsed values are also written into static
 * DroneConfig and UavConfig state. The static LsDevChooseFragment.deviceType decides which layout
 * the last group uses.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.activity.LsDevChooseFragment;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UavConfig;

public class ZOWarningMdel {
	
	public static float num=0;
	
	/**
	 * Leaves every field at 0, including length; only the packet constructor fills them.
	 */
	public ZOWarningMdel() {
		super();
	}
	
	public ZOWarningMdel(SokectPacketEntity se){
		
		// Recorded before any check, so callers can tell from length which groups were filled. A
		// null blockdata throws NullPointerException here.
		length = se.blockdata.length;
		// The first group uses bytes 3 to 20, and bytes 0 to 2 are not read. A packet shorter than
		// 21 bytes sets nothing but length.
		if(length < 21){
			return;
		}
		// The cast keeps only the low 8 bits, so a value above 127 is stored as a negative byte.
		motorState = (byte) ByteUtils.toUnsignedInt(se.blockdata[3]);
		flyState = (byte) ByteUtils.toUnsignedInt(se.blockdata[4]);
		locationState = (byte) ByteUtils.toUnsignedInt(se.blockdata[5]);
		backState = (byte) ByteUtils.toUnsignedInt(se.blockdata[6]);
		// backLon comes from bytes 7 to 10, backLat from 11 to 14, backHeight from 15 to 16 and
		// backOptiflow from 17 to 20, ending at 21 bytes.
		backLon = ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 7, 4)), 4);
		backLat = ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 11, 4)), 4);
		backHeight = ByteUtils.reverseShort(ByteUtils.copyRange(se.blockdata, 15, 2));
		backOptiflow = ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 17, 4)), 4);

		// Any length from 21 to 31, including 22, stops after the first group, because the second
		// group needs bytes 21 to 31.
		if(length == 22){
			return;
		}
		if(length < 32){
			return;
		}
		// largeSpeed comes from bytes 21 to 24, warning from 25 to 28, pztAngle from 29 to 30 and
		// eisState from byte 31.
		largeSpeed = ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 21, 4)), 4);
		warning = ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 25, 4)), 4);
		pztAngle = ByteUtils.reverseShort(ByteUtils.copyRange(se.blockdata, 29, 2));
		eisState = ByteUtils.toUnsignedInt(se.blockdata[31]);

		// Any length from 32 to 52, including 33 and 48, stops here.
		if(length == 33){
			return;
		}
		if(length == 48){
			return;
		}
		// For example, a 60-byte packet passes this check, fills the third group and
		// targetOrbitRadius from byte 53, then returns at the length < 90 check.
		if(length < 53){
			return;
		}
		// Byte 53 exists only when length is 54 or more, so a 53-byte packet leaves
		// targetOrbitRadius at 0.
		if(length > 53){
			targetOrbitRadius = ByteUtils.toUnsignedInt(se.blockdata[53]);
		}
		// Reads bytes 49 to 52; bytes 33 to 48 are not read by this constructor, and it does not
		// set the shakingCoefficient fields.
		shakingConfinesX = ByteUtils.toUnsignedInt(se.blockdata[50]);
		shakingConfinesY = ByteUtils.toUnsignedInt(se.blockdata[51]);
		shakingConfinesZ = ByteUtils.toUnsignedInt(se.blockdata[52]);
		Confines = ByteUtils.toUnsignedInt(se.blockdata[49]);
		// Lengths from 53 to 89 stop here; restTime needs bytes 82 to 85 and restDistance needs 86
		// to 89.
		if(length < 90){
			return;
		}

		restTime = ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 82, 4)), 4);
		// Copies into static DroneConfig fields, so each later reader of DroneConfig.state and
		// tickCount sees the values from the newest packet of at least 90 bytes.
		DroneConfig.state = restTime;
		restDistance =  ByteUtils.bytesToInt( (ByteUtils.copyRange(se.blockdata, 86, 4)), 4);
		DroneConfig.tickCount = restDistance;
		// The device type is read at parse time and picks the tail layout. Type 3 needs 96 bytes
		// and reads six bytes at 90 to 95; any other type needs 97 bytes.
		if (LsDevChooseFragment.deviceType == 3) {
			if(length < 96){
				return;
			}
			routeState = ByteUtils.toUnsignedInt(se.blockdata[90]);    //航线状态
			routeExecute = ByteUtils.toUnsignedInt(se.blockdata[91]);   //航线是否有效
			routeTime = ByteUtils.toUnsignedInt(se.blockdata[92]);      //航线飞行时间
			routeExit = ByteUtils.toUnsignedInt(se.blockdata[93]);     //航线退出原因
			lossReturnResult = ByteUtils.toUnsignedInt(se.blockdata[94]);  //丢失返航结果
			enableExe = ByteUtils.toUnsignedInt(se.blockdata[95]);     //飞行器是否允许执行丢失返航功能
			LogUtils.log("lossReturnResult", "lossReturnResult==" + lossReturnResult);

			// Each type-3 packet long enough to get here pushes its lossReturnResult into
			// UavConfig.
			UavConfig.setMarkBack(lossReturnResult);
		} else {
			// Byte 94 is read here as forbidAreaDistence, the same offset that type 3 reads as
			// lossReturnResult. For other types, bytes 90 to 93 and 95 are not read.
			if(length < 97){
				return;
			}
			forbidAreaDistence = ByteUtils.toUnsignedInt(se.blockdata[94]); //禁飞区距离

			// The cast keeps only the low 8 bits of the value.
			someFlagBit = (byte) ByteUtils.toUnsignedInt(se.blockdata[96]);  //一些标志位
			// The forbidden-area distance is also copied into the static
			// DroneConfig.maxBrightness, which all readers of that field share.
			DroneConfig.maxBrightness = forbidAreaDistence;
		}
	}

	/**
	 * 飞行器电机状态
	 */
	public byte motorState;
	/**
	 * 飞行状态
	 */
	public byte flyState;
	/**
	 * 定位状态
	 */
	public byte locationState;
	/**
	 * 返航点状态
	 */
	public byte backState;
	/**
	 *    备份的经度
	 */
	public int backLon;
	/**
	 *    备份的纬度
	 */
	public int backLat;
	/**
	 *    备份的海拔
	 */
	public int backHeight;
	/**
	 *    备份的里程计
	 */
	public int backOptiflow;
	/**
	 *	大速度标识
	 */
	public int largeSpeed;
	/**
	 *	飞行器告警信息，按位表示
	 */
	public int warning;
	/**
	 *	飞行器云台角度
	 */
	public int pztAngle;
	/**
	 *	防抖系统状态
	 */
	public int eisState;
	/**
	 * 目标环绕半径
	 */
	public int targetOrbitRadius;
	/**
	 * 防抖
	 */
	public int shakingCoefficientX;
	public int shakingCoefficientY;
	public int shakingCoefficientZ;
	public int shakingConfinesX;
	public int shakingConfinesY;
	public int shakingConfinesZ;
	public int Confines;

	//电池剩余时间
	public int restTime;
	//距离返回距离
	public int restDistance;
	public int routeState;    //航线状态
	public int routeExecute;  //航线是否有效
	public int routeTime;     //航线飞行时间
	public int routeExit;    //航线退出原因
	public int lossReturnResult;//丢失返航结果
	public int enableExe;   //丢失返航执行
	public int forbidAreaDistence;
	public byte someFlagBit;

	/**
	 * Holds the raw packet size from the parsing constructor, or 0 from the no-arg one, even when
	 * parsing stopped early.
	 */
	public int length;
}
