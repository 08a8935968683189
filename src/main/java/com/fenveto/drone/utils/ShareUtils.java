/*
 * Shares photos and videos to Facebook through ShareSDK. shareImage and shareVideo store the share
 * kind and the context in static fields, then call doShare. doShare sets the URL and attaches one
 * shared listener, whose callbacks post toasts through HandlerUtils. Each share call overwrites
 * the static state from the previous one.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.fenveto.drone.R;

import java.util.HashMap;

import me.lxw.dtl.util.HandlerUtils;

public class ShareUtils
{
	public static int shareType; // 1: 分享视频 2: 分享photo
	private static Context appContext;

	private static String getDroneTypeName(Context mContext)
	{
		// The "none" default means no name has been stored, and it is replaced by a fixed fallback
		// name.
		String mDroneName = (String) SpHelper.get(mContext, "droneTypeName", "none");
		if ("none".equals(mDroneName))
		{
			mDroneName = "HESPER";
		}
		return mDroneName;
	}

	public static void shareImage(Context context, String filePath)
	{
		shareType = 2;
		appContext = context;

		// The file path is passed as picUrl, and title and content are null.
		shareFacebookUrl(context,Facebook.NAME, null, null,filePath);

	}

	public static void shareVideo(Context context, String path,String videoUrl)
	{
		shareType = 1;
		appContext = context;

		StringBuilder builder = new StringBuilder();
		// Content is the drone type name, a space, and the localized share text.
		builder.append(getDroneTypeName(context)).append(" ").append(UiUtils.getStringById(R.string.share_video_content));

		// path is passed as picUrl, but for video shares doShare sets only videoUrl as the URL.
		shareFacebookVideoUrl(context,Facebook.NAME,null,builder.toString(),path,videoUrl);

	}

	private static PlatformActionListener shareListener = new PlatformActionListener()
	{
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
		{
			HandlerUtils.post(new Runnable()
			{
				@Override
				public void run()
				{
					String strToast = UiUtils.getStringById(R.string.share_success);
					UiUtils.showToast(strToast);// 显示Toast
				}
			});
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable)
		{
			HandlerUtils.post(new Runnable()
			{
				@Override
				public void run()
				{
					String strToast = UiUtils.getStringById(R.string.share_failed);
					UiUtils.showToast(strToast);// 显示Toast
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int i)
		{
			HandlerUtils.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Uses the appContext stored by the most recent share call; if no share has
					// run, it is null.
					Toast.makeText(appContext, appContext.getString(R.string.share_cancel),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	/**
	 * 分享Facebook照片
	 *
	 * @param platformName 平台名称
	 * @param title        标题
	 * @param content      描述
	 * @param picUrl       照片地址
	 */
	private static void shareFacebookUrl(Context context, String platformName, String title, String content, String picUrl)
	{
		doShare(context,false,platformName,title,content,picUrl,null);
	}

	/**
	 * 分享Facebook视频
	 *
	 * @param platformName 平台名称
	 * @param title        标题
	 * @param content      描述
	 * @param picUrl       视频地址
	 */
	private static void shareFacebookVideoUrl(Context context, String platformName, String title, String content, String picUrl, String videoUrl)
	{
		Log.i("Sven", "videoUrl  == " + videoUrl);
		doShare(context,true,platformName,title,content,picUrl,videoUrl);
	}

	/**
	 * 分享
	 */
	private static void doShare(Context context,boolean isVideo,String platformName,String title,String content,String picUrl,String videoUrl){
		Platform.ShareParams sp = new Platform.ShareParams();
		Platform wx = ShareSDK.getPlatform(platformName);

		// Enables SSO on the platform before sharing.
		wx.SSOSetting(true);

		// Only Facebook gets a URL and share type 4; for any other platform name the params are
		// sent empty.
		if (platformName.equals(Facebook.NAME))
		{
			if (isVideo){
				sp.setUrl(videoUrl);
			}else{
				sp.setUrl(picUrl);
			}
			sp.setShareType(4);
		}
		Log.i("Sven","params:"+sp.toString());
		// Every share uses the same static listener, so its toasts cannot tell which share call
		// finished.
		wx.setPlatformActionListener(shareListener);
		wx.share(sp);
	}

}
