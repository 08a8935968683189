/*
 * Wraps the native rtpparser library, which converts RTP packets to H.264 and reports the stream
 * size, and owns a ZOMediaCodec that runs on its own thread. The codec must be configured through
 * initMediaCode before inputH264Data feeds it, and stopMedia stops it before any reconfigure.
 */
package com.fenveto.drone.video;

import android.view.Surface;

import com.fenveto.drone.video.hw.IMediaCodec;
import com.fenveto.drone.video.hw.impl.ZOMediaCodec;

import java.nio.ByteBuffer;

public class RtpParser {

    private ZOMediaCodec zoMediaCodec;

    static {
        System.loadLibrary("rtpparser");
    }

    public native static byte[] rtp2h264(byte[] src,int srcLen);
    public native static int getWidth();
    public native static int getHeight();
    public native static int checkSps(byte[] data,int len);

    /**
     * Starts the codec's thread at once; the surface may be null.
     */
    public RtpParser(Surface surface){
        zoMediaCodec = new ZOMediaCodec(surface);
        Thread thread = new Thread(zoMediaCodec);
        thread.start();
    }


    public void updateSurface(Surface surface){
    }

    public void initMediaCode(Surface surface,byte[] sps,byte[] pps,int width,int height){
        // Does nothing unless both sets exist and the size is positive. Otherwise it clears the
        // configured sign, then configures with the wrapped arrays.
        if (sps == null || pps == null || width <= 0 || height <= 0){
            return;
        }
        zoMediaCodec.setConfiguredSign(false);
        zoMediaCodec.configure(surface,width,height, ByteBuffer.wrap(sps),ByteBuffer.wrap(pps));
    }


    /**
     * Returns -1 for null data, otherwise the codec's result.
     */
    public int inputH264Data(byte[] data,IMediaCodec iMediaCodec){
        if(data != null){
            return zoMediaCodec.decodeH264(data,iMediaCodec);
        }
        return -1;
    }

    public void stopMedia(){
        zoMediaCodec.__stop();
    }


}
