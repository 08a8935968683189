/*
 * Connects the stream pipeline. RtpReceiver passes each packet to doRtpRev, which queues it on the
 * H264Decoder handler thread, and the decoder draws through the chosen IGLRenderer. init builds
 * and starts the parser, decoder and receiver in that order. Parameter sets reach the decoder
 * through setPppsAndSps, which the shared request counter limits to once per reset. The class also
 * reports whether the device lists a hardware codec.
 */
package com.fenveto.drone.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Message;
import android.view.SurfaceHolder;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.net.RtpReceiver;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.video.hw.IGLRenderer;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RtpVideoDecode {

    private RtpParser mRtpParer;
    private Thread mRtpReceiverThread;
    private Thread mH264DecoderThread;
    private IGLRenderer mGlRenderer;
    private H264Decoder mH264Decoder;
    private RtpReceiver mRtpReceiver;

    /**
     * 清空待解码的数据
     */
    public void cleadOldStream(){
        // Message.obtain leaves what at 0, so this drops every packet doRtpRev queued that is not
        // yet decoded.
        mH264Decoder.handler.removeMessages(0);
    }

    /**
     * The handler exists only once the decoder thread has run, so this needs init first.
     */
    public void doRtpRev(byte[] data) {

        Message msg = Message.obtain();
        msg.obj = data;
        mH264Decoder.handler.sendMessage(msg);
    }

    public void init(final MyApplication app){

        // The renderer is set before init starts the polling thread, the parser is shared with the
        // decoder, and the receiver starts last.
        mH264Decoder = new H264Decoder();
        mH264Decoder.setGlRenderer(mGlRenderer);
        // No surface here; on the hardware path an IGLRenderer2 supplies one when the codec is
        // configured.
        mRtpParer =  new RtpParser(null);
        mH264Decoder.init(mRtpParer);
        mH264DecoderThread = new Thread(mH264Decoder);
        mH264DecoderThread.start();
        mRtpReceiver = new RtpReceiver(app,this,app.uavParaManager.getRtpConfig());
        mRtpReceiverThread = new Thread(mRtpReceiver);
        mRtpReceiverThread.start();
    }


    /**
     * 设置渲染器
     */
    public void setRender(IGLRenderer render){
        mGlRenderer = render;
        // A renderer set before init is passed on inside init; after init it is forwarded
        // directly.
        if(mH264Decoder!=null){
            mH264Decoder.setGlRenderer(mGlRenderer);
        }
    }

    public  boolean isSupportMediaCodecHardDecoder() {
        // Returns true if any MediaCodec entry's first attribute starts with OMX. but not
        // OMX.google. A missing file gives false, and a parse error keeps whatever was found
        // before it.
        File file = new File("/system/etc/media_codecs.xml");
        boolean isHardDecoder = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (fis != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlParse = factory.newPullParser();
                xmlParse.setInput(fis, "UTF-8");
                int event = xmlParse.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    String tag = xmlParse.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("MediaCodec".equals(tag)) {
                                String type = xmlParse.getAttributeValue(0);
                                if (type.startsWith("OMX.") && !type.startsWith("OMX.google.")) {
                                    isHardDecoder = true;
                                }
                            }
                            break;
                    }
                    event = xmlParse.next();
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return isHardDecoder;
    }

    /*** 通过给定的Mime类型来查找对应的编码器**/
    private static MediaCodecInfo selectCodec(String mimeType) {
        // Returns the first encoder in list order that supports the MIME type, ignoring case, or
        // null.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }
    /***
     * 设置SPS和PPS
     **/
    public synchronized void setPppsAndSps(byte[] pps, byte[] sps) {
        // A counter of exactly 1 means sets were already applied, so repeats are ignored until it
        // is reset to 0.
        if(MyApplication.requestCounter.get() == 1){
            return;
        }
        mH264Decoder.setPppsAndSps(pps,sps);
    }



    public void setSurfaceState(boolean runing, SurfaceHolder surfaceHolder) {
        if(mH264Decoder!=null){
            mH264Decoder.setSurfaceState(runing,surfaceHolder);
        }
    }

    public void stopThread() {
        // Interrupts both threads and ends the polling loop started in H264Decoder.init.
        if (mH264DecoderThread != null) {
            mH264DecoderThread.interrupt();
        }
        if (mRtpReceiverThread != null) {
            mRtpReceiverThread.interrupt();
        }
        mH264Decoder.stopThread();
    }
}
