/*
 * Starts the crop activity from the camera or the gallery and sends the result to a single stored
 * callback. The lazily created singleton holds that callback: each launch stores the caller's
 * callback, then starts CropUtilsActivity with "isCamera" and the ratio string in "scale".
 * notifySuccess and notifyFail later forward to whichever callback was stored last.
 */
package com.fenveto.drone.utils;

import android.app.Activity;
import android.content.Intent;

import com.fenveto.drone.activity.CropUtilsActivity;

/**
 *@类名 : CropHelper
 *@功能描述 : 裁剪帮助类
*/
public class CropHelper {
	
	private CropCallback callback;
	
	private CropHelper(){
		
	}
	
	private static CropHelper instance;
	
	/**
	 * Double-checked locking: the first check skips the lock once the instance exists, and the
	 * second check inside the lock stops two threads that passed the first check together from
	 * both creating one.
	 */
	public static CropHelper getInstance(){
		if (instance == null) {
			synchronized (CropHelper.class) {
				if (instance == null) {
					instance = new CropHelper();
				}
			}
		}
		return instance;
	}
	
	
	public interface CropCallback{
		void onSuccess(String cropPicPath);
		void onFail();
	}
	
	/**
	 * 16:9 1:1
	 */
	public enum CropRatio{
		
		/**
		 * The ratio text, such as "16:9", is the value placed in the "scale" extra.
		 */
		crop_16_9("16:9"),
		crop_1_1("1:1")
		;
		private String ratio;
		
		private CropRatio(String ratio){
			this.ratio = ratio;
		}
		
		public String getRatio(){
			return ratio;
		}
	}
	
	public static void launchCameraCrop(Activity activity,CropRatio ratio,CropCallback callback){
		
		// The new callback replaces the old one, so only the latest caller hears the result.
		getInstance().setCallback(callback);
		Intent intent = new Intent(activity, CropUtilsActivity.class);
		intent.putExtra("isCamera", true);//true相机,false相册
		intent.putExtra("scale", ratio.getRatio());
		activity.startActivity(intent);
	}
	
	public static void launchAlbumCrop(Activity activity,CropRatio ratio,CropCallback callback){
		getInstance().setCallback(callback);
		Intent intent = new Intent(activity, CropUtilsActivity.class);
		intent.putExtra("isCamera", false);//true相机,false相册
		intent.putExtra("scale",ratio.getRatio() );
		activity.startActivity(intent);
	}
	
	
	public void setCallback(CropCallback callback) {
		this.callback = callback;
	}
	
	public void notifySuccess(String cropPicPath){
		// With no callback set, the result is dropped without error.
		if (callback == null) {
			return;
		}
		callback.onSuccess(cropPicPath);
	}
	
	public void notifyFail(){
		if (callback == null) {
			return;
		}
		callback.onFail();
	}

	public static void pickFromGallery(Activity activity,CropRatio ratio,CropCallback callback){
		launchAlbumCrop(activity, ratio, callback);
	}

	public static void takePhoto(Activity activity,CropRatio ratio,CropCallback callback){
		launchCameraCrop(activity, ratio, callback);
	}
}
