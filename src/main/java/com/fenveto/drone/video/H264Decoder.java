/*
 * Plays a live drone video stream by taking queued RTP packets on its own Looper thread and
 * decoding them one of two ways. When the app is visible, the native RtpParser turns each packet
 * into H.264, and RtpParser's hardware codec decodes it, reporting frames through the codec
 * callback. Otherwise FFmpeg decodes each packet into mMout, which is handed to the renderer.
 * setPppsAndSps supplies the SPS/PPS and increments MyApplication.requestCounter. A polling thread
 * started in init configures the hardware codec once both parameter sets exist and the counter is
 * exactly 1.
 */
package com.fenveto.drone.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.ByteUtils2;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.video.hw.IGLRenderer;
import com.fenveto.drone.video.hw.IGLRenderer2;
import com.fenveto.drone.video.hw.IMediaCodec;
import com.zero.sdk.ffmpeg.FFmpegDecoder;

import org.greenrobot.eventbus.EventBus;

class H264Decoder implements Runnable {

	public  Handler handler;
	/**
	 * Frame size in pixels. It is replaced by the size from the native parser or from FFmpeg, and
	 * sets mMout to width*height*3/2 bytes; for example 320*240 gives 115200.
	 */
	private  int mRetWidth = 320;
	private  int mRetHeight = 240;

	/**
	 * Each set starts with a four-byte start code. The polling thread needs both non-null before
	 * it configures the hardware codec.
	 */
	private  byte[] mPpsArr;
	private  byte[] mSpsArr;
	/**
	 * Return value of FFmpegDecoder.Decoding; mMout is sent to the renderer only when it is
	 * positive.
	 */
	private  int mFlag =0;
	private  byte[] mMout;
	private RtpParser mParser;
	private IGLRenderer mGlRenderer;

	private int mDecodeDataLen=0;
	private boolean mIsRuning = false;
	/**
	 * Set once the hardware codec is configured. Packets on the visible path are dropped while it
	 * is false, and clearing it lets the polling thread configure again.
	 */
	private boolean mIsIntMediaCodeSurcess;
	/**
	 * Keeps the polling loop in init running while true; stopThread sets it false.
	 */
	private boolean mIsStopThread;

	/**
	 * Callback passed to inputH264Data: each non-null decoded frame goes to the renderer, and
	 * initGL is forwarded unchanged.
	 */
	IMediaCodec codec = new IMediaCodec() {

		@Override
		public void onDraw(int h, boolean g, byte[] data) {
			if (data != null) {
				mGlRenderer.setData(data);
			}
		}

		@Override
		public void initGL(boolean isSoftDecode) {
			mGlRenderer.initGL(isSoftDecode);
		}
	};

	/**
	 * 打印一下发过来的参数转成hex后的字符串
	 * @param bt
	 */
	private void print(byte[] bt) {
		// Builds a log line such as [0x80,0x5]. toHexString sign-extends negative bytes, so -128
		// gives ffffff80 and only the last two digits are kept; single-digit values are not
		// padded.
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < bt.length; k++) {
			if (k == 0) {
				String s = Integer.toHexString(bt[k]);
				if (s.length() < 2) {
					s = "[0x" + s + ",";
				} else {
					s = "[0x" + s.substring(s.length() - 2) + ",";
				}
				sb.append(s);
			} else if (k == bt.length - 1) {
				String s = Integer.toHexString(bt[k]);
				if (s.length() < 2) {
					s = "0x" + s + "]";
				} else {
					s = "0x" + s.substring(s.length() - 2) + "]";
				}
				sb.append(s);

			} else {

				String s = Integer.toHexString(bt[k]);
				if (s.length() < 2) {
					s = "0x" + s + ",";
				} else {
					s = "0x" + s.substring(s.length() - 2) + ",";
				}
				sb.append(s);
			}
		}

		LogUtils.d("printf", sb.toString());
	}

	private void resetTag() {
		LogUtils.i("testIng","《《--resetTag--》");
		// Setting the counter back to 0 lets RtpVideoDecode.setPppsAndSps accept new sets.
		// Clearing the sets and the init flag makes the polling thread wait for fresh ones.
		MyApplication.requestCounter.set(0);
		mIsIntMediaCodeSurcess = false;
		mSpsArr = null;
		mPpsArr = null;
		mParser.stopMedia();
	}

	public boolean changePspAndPps() {
		// Reads the size FFmpeg last decoded. Only on a change is mMout reallocated and the
		// renderer resized, and only then does it return true.
		int w = FFmpegDecoder.getffmpegWidth();
		int h = FFmpegDecoder.getffmpegHeight();
		if (mRetWidth != w || mRetHeight != h) {
			mRetWidth = w;
			mRetHeight = h;
			mMout = new byte[w * h * 3 / 2];
			mGlRenderer.setPreviewFrameSize(w, h);
			return true;
		}
		return false;
	}

	public void init(RtpParser RtpParser) {
		mParser = RtpParser;
		mIsIntMediaCodeSurcess = false;
		// Set before the thread starts so its loop runs. The thread is created only when the app
		// is visible, which is the hardware path.
		mIsStopThread = true;

		if(MyApplication.isAppVisible){
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (mIsStopThread) {
						// Configures at most once per reset. It needs no codec yet, a running
						// surface, both sets, and a counter of exactly 1.
						if (!mIsIntMediaCodeSurcess && mIsRuning
								&& mPpsArr != null && mSpsArr != null && MyApplication.requestCounter.get() == 1) {
							// An IGLRenderer2 must already have a surface, otherwise the check
							// repeats on the next 200 ms pass. Any other renderer is configured
							// with no surface.
							if(mGlRenderer instanceof IGLRenderer2){
								if(((IGLRenderer2)mGlRenderer).getSurface() != null){
									mParser.initMediaCode(((IGLRenderer2)mGlRenderer).getSurface(), mSpsArr, mPpsArr, mRetWidth, mRetHeight);
									mIsIntMediaCodeSurcess = true;
								}
							}else{
								mParser.initMediaCode(null, mSpsArr, mPpsArr, mRetWidth, mRetHeight);
								mIsIntMediaCodeSurcess = true;
							}
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void run() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		// Binds the handler to this thread, so handler stays null until run gets this far.
		Looper.prepare();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Each message holds one received packet. Visible: native parser plus hardware
				// codec. Not visible: FFmpeg into mMout.
				byte[] am = (byte[]) msg.obj;
				if(MyApplication.isAppVisible){
					if (mIsIntMediaCodeSurcess && am != null) {
						byte[] out_rtp = RtpParser.rtp2h264(am, am.length) ;
						if(out_rtp==null){
							// A null result means the parser has no complete unit yet.
							return;
						}
						int wid=RtpParser.getWidth();
						int heigt =RtpParser.getHeight();
						// A positive size that differs from the current one triggers a full
						// reconfigure: stop the codec, take new sets from this unit if present,
						// resize the buffer, and restart at the new size.
						if(wid >0 && (wid != mRetWidth || heigt != mRetHeight)){
							mRetWidth = wid;
							mRetHeight = heigt;
							mParser.stopMedia();
							// Byte 4 follows the leading start code, and NAL type 7 is an SPS, so
							// this unit carries new parameter sets.
							if (out_rtp.length > 4 && (out_rtp[4] & 0x1F) == 7) {
								// 查找第二个起始码，将SPS和PPS分开
								byte[] tag = new byte[4];
								int index = 0;
								int indexTwo = 0;
								// Scans from 4, past the leading start code, for places where the
								// four bytes read as 1; the first marks the end of the SPS and the
								// second the end of the PPS. Example: start code, 10-byte SPS,
								// start code, 4-byte PPS, start code gives indexTwo 14 and index
								// 22. The SPS is then bytes 0-13 and the PPS bytes 14-21, start
								// codes included.
								for (int i = 4; i < out_rtp.length - 4; i++) {
									System.arraycopy(out_rtp, i, tag, 0, 4);
									int temp = ByteUtils.bytesToInt(tag);
									if (temp == 1) {
										if (indexTwo != 0) {
											index = i;
											break;
										}
										indexTwo = i;
									}
								}
								// Without two such positions, the earlier sets are kept.
								if (indexTwo > 0 && index > indexTwo) {
									mSpsArr = new byte[indexTwo];
									System.arraycopy(out_rtp, 0, mSpsArr, 0, mSpsArr.length);
									mPpsArr = new byte[index - indexTwo];
									System.arraycopy(out_rtp, indexTwo, mPpsArr, 0, mPpsArr.length);
								}

							}
							mDecodeDataLen = mRetWidth * mRetHeight * 3 / 2;
							mMout = new byte[mDecodeDataLen];
							mParser.initMediaCode(mGlRenderer instanceof IGLRenderer2 ? ((IGLRenderer2)mGlRenderer).getSurface() : null, mSpsArr, mPpsArr, wid, heigt);
							mGlRenderer.setPreviewFrameSize(wid, heigt);
						}
						// Runs after any reconfigure, so the unit that carried the new SPS is fed
						// to the codec as well.
						mParser.inputH264Data(out_rtp, codec);
					}
				}else{
				LogUtils.e("devlog","飞机传过来的视频数据："+ ByteUtils2.toHexString(am));
					// Decodes only once setPppsAndSps has brought the counter to 1 and allocated
					// mMout.
					if (MyApplication.requestCounter.get() == 1 && mMout != null) {
						mFlag = FFmpegDecoder.Decoding(am, am.length, mMout);

						// Called after every decode, so a size change seen by FFmpeg resizes mMout
						// before the next frame.
						changePspAndPps();
						if(mFlag >0){
							if (mIsRuning) {
								mGlRenderer.setData(mMout);
							}
						}
					}
				}
			}
		};
		Looper.loop();
	}
	public void setGlRenderer(IGLRenderer glRender) {
		mGlRenderer = glRender;
	}

	/**
	 * Both branches take the frame size from the SPS, allocate mMout, resize the renderer, post
	 * event 78 and increment the counter. That increment is what the polling thread and the
	 * software path wait for.
	 */
	public  void setPppsAndSps(byte[] ppsArr, byte[] spsArr) {
		int decodeDataLen;
		// Stops the codec and clears the init flag so the polling thread reconfigures with these
		// sets. Each set is prefixed with the 00 00 00 01 start code.
		if(MyApplication.isAppVisible){
			if(mParser!=null){
				mParser.stopMedia();
			}
			FFmpegDecoder.DecodeWH(spsArr, spsArr.length);
			mRetWidth =FFmpegDecoder.getffmpegWidth();
			mRetHeight = FFmpegDecoder.getffmpegHeight();
			mIsIntMediaCodeSurcess = false;
			mSpsArr = null;
			mPpsArr = null;

			mSpsArr = new byte[spsArr.length+4];
			mSpsArr[0]=0;
			mSpsArr[1]=0;
			mSpsArr[2]=0;
			mSpsArr[3]=1;
			System.arraycopy(spsArr, 0, mSpsArr, 4, spsArr.length);

			mPpsArr = new byte[ppsArr.length+4];
			mPpsArr[0]=0;
			mPpsArr[1]=0;
			mPpsArr[2]=0;
			mPpsArr[3]=1;
			System.arraycopy(ppsArr, 0, mPpsArr, 4, ppsArr.length);

			mDecodeDataLen = mRetWidth * mRetHeight * 3 / 2 ;
			decodeDataLen = mDecodeDataLen;

		}else{

			// FFmpeg is initialised with both sets and then reports the frame size.
			FFmpegDecoder.DecodeInit2(ppsArr, ppsArr.length, spsArr,
					spsArr.length);

			mRetWidth = FFmpegDecoder.getffmpegWidth();
			mRetHeight = FFmpegDecoder.getffmpegHeight();
			decodeDataLen = mRetWidth * mRetHeight * 3 / 2 ;
		}
		mMout = new byte[ decodeDataLen];

		mGlRenderer.setPreviewFrameSize(mRetWidth, mRetHeight);

		EventBus.getDefault().post(new EventCenter<>(78));
		MyApplication.requestCounter.getAndIncrement();
	}

	public  void setSurfaceState(boolean runing, SurfaceHolder surfaceHolder) {
		// Only the running flag is kept; the holder is not used.
		mIsRuning = runing;

	}

	public void stopThread() {
		mIsStopThread = false;
	}


}
