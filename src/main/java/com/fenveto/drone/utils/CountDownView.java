/*
 * Drives countdown text on two supplied TextViews through a Handler created on the constructing
 * thread, with one message code per kind of countdown. Code 0 ticks goText down each second with
 * the exit animation, then hides countLayout and sets DroneConfig.isConnected. Code 1 ticks the
 * ready counter and, at zero, shows the ready-go string, sets isConnected and plays the ready
 * animation. Code 2 ticks countText and hides it at zero. Codes 0 and 2 share countdownSeconds.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;

public class CountDownView {

	private TextView goText;
	private Animation exitAnimation;
	private RelativeLayout countLayout;
	// 倒计时文本
	private TextView countText;
	private Animation readyAnimation;
	private int readyCountdown;

	private int countdownSeconds;

	public CountDownView(Context context,TextView goText,RelativeLayout countLayout,TextView countText){
		this.goText = goText;
		this.countLayout = countLayout;
		this.countText = countText;
		
		exitAnimation = AnimationUtils.loadAnimation(context, R.anim.count_down_exit);
		readyAnimation = AnimationUtils.loadAnimation(context, R.anim.count_down__forgo);
	}
	
	
	/**
	 * Each tick re-posts the same code after 1000 ms until the counter reads zero, and the number
	 * is parsed back from the TextView to test for the end.
	 */
	Handler countHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				goText.setText(decrementCountdown()+"");
				if (Integer.parseInt(goText.getText().toString()) != 0) {
					countHandler.sendEmptyMessageDelayed(0, 1000);
					playExitAnimation();
					return;
				}
				countLayout.setVisibility(View.GONE);
				goText.setText("");
				DroneConfig.isConnected = true;
				playExitAnimation();
			}else if (msg.what == 1) {
				goText.setText(decrementReady()+"");
				if (Integer.parseInt(goText.getText().toString()) == 0) {
					goText.setText(UiUtils.getResources2().getString(R.string.ready_go));
					
					DroneConfig.isConnected = true;
					
					//加载ready消失的动画
					playReadyAnimation();
					
					
					return;
				}
				countHandler.sendEmptyMessageDelayed(1, 1000);
				playExitAnimation();
			} else if (msg.what == 2) {
				countText.setText(decrementCountdown()+"");
				if (Integer.parseInt(countText.getText().toString()) != 0) {
					countHandler.sendEmptyMessageDelayed(2, 1000);
					return;
				}
				countText.setVisibility(View.GONE);
				countText.setText("");
			}
		};
	};
	
	
	/**
	 * 数量
	 */
	private int decrementReady() {
		// Both decrement helpers stop at zero, so a late extra tick keeps returning 0 instead of
		// going negative.
		if (readyCountdown != 0) {
			--readyCountdown;
		}
		return readyCountdown;
	}
	
	private int decrementCountdown(){
		if (countdownSeconds!=0) {
			--countdownSeconds;
		}
		return countdownSeconds;
	}
	
	/**
	 * 播放3，2，1动画
	 */
	public void playExitAnimation(){
		exitAnimation.reset();
		goText.startAnimation(exitAnimation);
	}

	private boolean pendingFlag;
	/**
	 * The extra 1 is used up by the first tick, which is posted at once: start(3) sets 4, shows 3,
	 * then 2 and 1 a second apart, then hides at 0. Removing pending code-2 messages first keeps
	 * two tick chains from running at once.
	 */
	public void start(int countDownMs,boolean isPending){
			pendingFlag = isPending;
			countHandler.removeMessages(2);
			countText.setVisibility(View.VISIBLE);
			countdownSeconds = countDownMs + 1;
			countHandler.sendEmptyMessage(2);
	}
	
	/**
	 * Resets the exit animation so it cannot keep running on goText, and the fill-after flag keeps
	 * the ready animation's end frame on screen.
	 */
	public void playReadyAnimation(){
		exitAnimation.reset();
		goText.startAnimation(readyAnimation);
		//GO的动画执行完不回到起点
		readyAnimation.setFillAfter(true);
	}
	
	/**
	 * Removing the queued code-2 message ends that chain; codes 0 and 1 keep running.
	 */
	public void stop(){
		countHandler.removeMessages(2);
		countText.setVisibility(View.GONE);
	}

	public void hide(){
		stop();
	}
}
