/*
 * Prepares and opens the camera screen for one of three drone models picked by an integer watch
 * type. openCamera clears the shared warning state and turns off verbose mode. It records the
 * model in DroneConfig.lastStatus and starts that model's camera activity. It then calls the
 * matching reset method, which writes the model's frame id and photo and video folder names into
 * DroneConfig and resets the shared FlightBaseInfoModel.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.Intent;

import com.fenveto.drone.activity.HesperCameraActivity;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.activity.TakeCameraActivity;
import com.fenveto.drone.bean.FlightBaseInfoModel;
import com.fenveto.drone.constants.DroneConfig;

public class CameraNavigator {

	/**
	 * 重置DbUS1的相关配置(path,frameId)
	 */
	public static void resetDbus1Config(){
		// Each reset method writes the same three DroneConfig settings with its own model's
		// values, then clears the flight base info, so whichever reset ran last decides the global
		// configuration.
		DroneConfig.lastFrameId = 11;
		DroneConfig.setDronePath("DbUS1Photo");
		DroneConfig.setDroneCachePath("DbUS1Video");
		FlightBaseInfoModel.getInstance().resetBaseInfo();
	}
	
	/**
	 * 重置Hesper相关配置(path,frameId)
	 */
	public static void resetHesperConfig(){
		DroneConfig.lastFrameId = 14;
		DroneConfig.setDronePath("HesperPhoto");
		DroneConfig.setDroneCachePath("HesperVideo");
		FlightBaseInfoModel.getInstance().resetBaseInfo();
	}
	/**
	 * 重置DbUS2相关配置
	 */
	public static void resetDbus2Config(){
		DroneConfig.lastFrameId = 15;
		DroneConfig.setDronePath("DbUS2Photo");
		DroneConfig.setDroneCachePath("DbUS2Video");
		FlightBaseInfoModel.getInstance().resetBaseInfo();
	}
	
	/**
	 * 打开相机
	 * 包括重置基本信息的操作
	 */
	public static void openCamera(Context context,int watchType){
		// These two resets happen for every watchType, including values the branches below do not
		// handle.
		WarningUtil.getInstance().reset();
		DroneConfig.isVerbose = false;
		
		// Only 0, 1 and 2 are handled; any other value starts no activity and leaves lastStatus,
		// the paths and the frame id as they were.
		if (watchType == 0) {
			DroneConfig.lastStatus = "DbUS1";
			//打开DBUS1
			context.startActivity(new Intent(context, TakeCameraActivity.class));
			//重置DbUS1相关config
			resetDbus1Config();
		}else if(watchType == 1){
			DroneConfig.lastStatus = "HESPER";
			context.startActivity(new Intent(context, HesperCameraActivity.class));
			
			resetHesperConfig();
		}else if(watchType == 2){
			DroneConfig.lastStatus = "DbUS2";
			
			
			context.startActivity(new Intent(context, MarkCameraActivity.class));
			resetDbus2Config();
		}
	}
}
