/*
 * Encodes queued frames into a WebP file through WebPHelper on a background thread. The caller
 * opens the file, sets size, frame rate and quality, then calls start. queueFrame appends frames
 * to a queue guarded by frameLock; the worker takes them in order, converts them with
 * NvConvertorUtils, writes them and returns each consumed frame to the callback pool. Frames given
 * to queueRecycledFrame go on a second queue under recycleLock and are handed back to the pool
 * after each worker step. signalEndOfStream queues a marker with null data; the worker writes it,
 * exits and sets ended under endLock, which close waits on before closing the helper.
 */
package com.meicam.nvconvertorlib;

import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class WebPFileWriter {
    private NvSampleBufferReturnCallBack callback = null;
    private int width = 0;
    private int height = 0;
    private float frameRate = 0.0f;
    private boolean configured = false;
    private int quality = 0;
    private boolean drained = false;
    private boolean eosWritten = false;
    private boolean keepAlive = false;
    private Object frameLock = new Object();
    private Object endLock = new Object();
    /**
     * Starts true so signalEndOfStream and close leave the queue alone until start has launched
     * the worker.
     */
    private boolean ended = true;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean sizeSet = false;
    private Object recycleLock = new Object();
    private WebPHelper helper = null;
    private ArrayList<FrameData> frameQueue;
    private ArrayList<FrameData> recycleQueue;
    /**
     * Overwritten in start with the frame period in microseconds.
     */
    private float frameDurationUs = 100.0f;

    WebPFileWriter(NvSampleBufferReturnCallBack callback)
    {
        helper = new WebPHelper();
        this.frameQueue = new ArrayList<FrameData>();
        this.recycleQueue = new ArrayList<FrameData>();
        this.callback = callback;
    }

    public int queueFrame(FrameData data)
    {
        // open clears configured, so configure must come after open or every frame is rejected
        // here.
        if(configured == false)
        {
            return -1;
        }
        if(data == null)
        {
            return -1;
        }
        synchronized (this.frameLock) {
            this.frameQueue.add(data);
            this.frameLock.notifyAll();
        }
        return 0;
    }

    public void setSize(int videoWidth, int videoHeight)
    {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.sizeSet = true;
    }

    public void configure(int width, int height, float frameRate, int quality, long duration)
    {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.configured = true;
        this.quality = quality;
    }

    public boolean start()
    {
        this.ended = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WebPFileWriter.this.configured)
                {
                    // The track is added only when configure has run; the loop below runs either
                    // way.
                    WebPFileWriter.this.helper.addTrack(null, 0, WebPFileWriter.this.width, WebPFileWriter.this.height, WebPFileWriter.this.frameRate, false);
                }

                long lastTimestamp = -1;
                long timestamp = 0;
                // Worked example: at 25 fps the period is 40000 microseconds and duration is 40
                // milliseconds.
                WebPFileWriter.this.frameDurationUs = (int)(1000000f / WebPFileWriter.this.frameRate);
                int duration = (int)(1000f / WebPFileWriter.this.frameRate);
                while(true) {
                    FrameData frame = null;
                    synchronized (WebPFileWriter.this.frameLock) {
                        // There is one wait rather than a loop: if the thread wakes to an empty
                        // queue, for example after an interrupt, frame stays null.
                        if (WebPFileWriter.this.frameQueue.size() == 0) {
                            try {
                                WebPFileWriter.this.frameLock.wait();
                                if (WebPFileWriter.this.frameQueue.size() > 0) {
                                    frame = WebPFileWriter.this.frameQueue.get(0);
                                    WebPFileWriter.this.frameQueue.remove(0);
                                }
                            } catch (InterruptedException e) {
                                Log.e("NvProxyFileWriter", "" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            frame = WebPFileWriter.this.frameQueue.get(0);
                            WebPFileWriter.this.frameQueue.remove(0);
                        }
                    }

                    if(frame == null)
                    {
                        ByteBuffer buffer = null;
                        // A wakeup with no frame still calls writeSample, with a null buffer and
                        // zero timestamp and size.
                        WebPFileWriter.this.helper.writeSample(buffer, 0, 0, 0, 0, WebPFileWriter.this.quality);
                    }
                    else if(lastTimestamp > frame.timestamp)
                    {
                        // A frame stamped below lastTimestamp is returned to the pool unwritten.
                        // At 25 fps, lastTimestamp is 39999 after the first written frame, so a
                        // next frame stamped 30000 is dropped.
                        if(WebPFileWriter.this.callback != null)
                        {
                            WebPFileWriter.this.callback.returnToPool(frame, true);
                        }
                    }
                    else if (frame.data == null) {
                        // end-of-stream marker
                        ByteBuffer buffer = ByteBuffer.allocateDirect(10);
                        // The marker's timestamp is Long.MAX_VALUE, so it never fails the check
                        // above and lands here. It writes a 10-byte buffer with size 0 at the
                        // current output time, and eosWritten ends the loop after the recycle
                        // queue is drained.
                        WebPFileWriter.this.helper.writeSample(buffer, 0, 0, timestamp, 0, WebPFileWriter.this.quality);
                        WebPFileWriter.this.eosWritten = true;
                    } else {
                        // lastTimestamp advances by one period per written frame, whatever the
                        // frame's own timestamp, so it sets the minimum accepted input time.
                        lastTimestamp += WebPFileWriter.this.frameDurationUs;
                        FrameData destData = new FrameData();
                        destData.colorFormat = 21;
                        // If conversion fails, the source bytes are written as they are; the
                        // sample size is the buffer's limit.
                        if (NvConvertorUtils.convertFrame(frame, destData, WebPFileWriter.this.width, WebPFileWriter.this.height)) {
                            WebPFileWriter.this.helper.writeSample(destData.data, 0, 0, timestamp, destData.data.limit(), WebPFileWriter.this.quality);
                        } else {
                            WebPFileWriter.this.helper.writeSample(frame.data, 0, 0, timestamp, frame.data.limit(), WebPFileWriter.this.quality);
                        }
                        if (WebPFileWriter.this.callback != null) {
                            WebPFileWriter.this.callback.returnToPool(frame, true);
                        }
                        // Output timestamps are in milliseconds and follow the frame count: 0, 40,
                        // 80 at 25 fps.
                        timestamp += duration;
                    }

                    // Runs after every step, so recycled frames go back to the pool, with flag
                    // false, at most one frame behind.
                    synchronized (WebPFileWriter.this.recycleLock) {
                        while (WebPFileWriter.this.recycleQueue.size() > 0) {
                            FrameData rfd = WebPFileWriter.this.recycleQueue.get(0);
                            WebPFileWriter.this.recycleQueue.remove(0);
                            if (WebPFileWriter.this.callback != null) {
                                WebPFileWriter.this.callback.returnToPool(rfd, false);
                            }
                        }
                    }

                    if(WebPFileWriter.this.eosWritten == true)
                    {
                        break;
                    }
                }
                if (WebPFileWriter.this.sizeSet) {
                    boolean keepAliveFlag = WebPFileWriter.this.keepAlive;
                }
                // Setting ended under endLock and notifying wakes close, which waits on the same
                // lock.
                synchronized (WebPFileWriter.this.endLock )
                {
                    WebPFileWriter.this.ended = true;
                    WebPFileWriter.this.endLock.notifyAll();
                }
            }
        }).start();
        return true;
    }

    public boolean open(String webpPath)
    {
        if(helper == null)
        {
            this.helper = new WebPHelper();
        }
        // Any existing file is deleted first, so the helper starts a new output.
        File file = new File(webpPath);
        if(file != null && file.exists() == true)
        {
            file.delete();
        }
        try {
            helper.open(webpPath);
        } catch (Exception e) {
            Log.e("NvProxyFileWriter", "" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        // These resets make configure and setSize required after every open, before frames are
        // accepted.
        this.eosWritten = false;
        this.keepAlive = false;
        this.configured = false;
        this.sizeSet = false;
        return true;
    }

    public int queueRecycledFrame(FrameData frame)
    {
        // Recycled frames are accepted only after setSize.
        if(this.sizeSet == false)
        {
            return -1;
        }
        if(frame == null)
        {
            return -1;
        }
        synchronized (this.recycleLock)
        {
            this.recycleQueue.add(frame);
            this.recycleLock.notifyAll();
        }
        return 0;
    }

    public void signalEndOfStream()
    {
        if(this.configured == false)
        {
            return;
        }
        // ended is checked again under endLock, so the marker is never queued after the worker has
        // set ended and stopped reading the queue.
        if(this.ended == false) {
            FrameData eos = new FrameData();
            eos.data = null;
            eos.timestamp = Long.MAX_VALUE;
            synchronized (this.endLock) {
                if(this.ended == false) {
                    synchronized (this.frameLock) {
                        this.frameQueue.add(eos);
                        this.frameLock.notifyAll();
                    }
                }
            }
        }
    }

    public void flush()
    {
        if(this.sizeSet == false)
        {
            return;
        }
    }

    public void close()
    {
        // Queues the end marker and then waits for the worker to finish before the helper is
        // closed.
        signalEndOfStream();
        flush();
        synchronized (endLock )
        {
            if(ended == false) {
                // When not configured, signalEndOfStream returned without queuing anything, so
                // close queues its own marker to let the worker's loop end.
                if(configured == false) {
                    FrameData eos = new FrameData();
                    eos.data = null;
                    eos.timestamp = Long.MAX_VALUE;
                    synchronized (frameLock) {
                        frameQueue.add(eos);
                        frameLock.notifyAll();
                    }
                }
                try {
                    // wait releases endLock, so the worker can take it, set ended and notify.
                    // Because ended was checked under the same lock, that notify cannot be missed.
                    endLock.wait();
                    ended = true;
                } catch (InterruptedException e) {
                    Log.e("NvProxyFileWriter", "" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        // A failing helper close is only logged. The helper is set to null either way, and open
        // creates a new one.
        if(helper != null) {
            try {
                this.helper.close();
            } catch (Exception e) {
                Log.e("NvProxyFileWriter", "You started a Muxer but haven't fed any data into it");
                e.printStackTrace();
            }
            this.helper = null;
        }

        // Frames still queued are dropped here without being returned to the callback.
        frameQueue.clear();
        recycleQueue.clear();
    }
}
