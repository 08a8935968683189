/*
 * Routes writer calls to one of two backends chosen from the output path: a WebPFileWriter for
 * paths ending in webp, otherwise a MediaFileWriter. open creates the backend and opens the file.
 * Every other method forwards to whichever backend exists, checking the MediaFileWriter first, and
 * returns -1 or false when neither exists. close shuts the backend down and drops both references,
 * so the next open picks a backend again from its path. The callback given at construction is
 * passed to whichever backend gets created.
 */
package com.meicam.nvconvertorlib;

public class ProxyFileWriter {
    private MediaFileWriter bitmapWriter = null;
    private WebPFileWriter webpWriter = null;

    NvSampleBufferReturnCallBack callback = null;

    // 1: media file writer, 2: WebP file writer
    private int writerType = 1;

    ProxyFileWriter(NvSampleBufferReturnCallBack callback)
    {
        this.callback = callback;
    }

    public int getWriterType() {
        return this.writerType;
    }

    /**
     * Returns the backend's result, or -1 when no backend has been created by open.
     */
    public int queueFrame(FrameData data)
    {
        if(this.bitmapWriter != null)
        {
            return this.bitmapWriter.queueVideoFrame(data);
        }
        else if(this.webpWriter != null)
        {
            return this.webpWriter.queueFrame(data);
        }
        return -1;
    }

    public void setSize(int videoWidth, int videoHeight)
    {
        if(this.bitmapWriter != null)
        {
            this.bitmapWriter.setAudioParams(videoWidth, videoHeight);
        }
        else if(this.webpWriter != null)
        {
            this.webpWriter.setSize(videoWidth, videoHeight);
        }
    }

    public void configure(int width, int height, float frameRate, int quality, boolean isAvc, long duration)
    {
        if(this.bitmapWriter != null)
        {
            this.bitmapWriter.setVideoParams(width, height, frameRate, quality, isAvc, duration);
        }
        else if(this.webpWriter != null)
        {
            this.webpWriter.configure(width, height, frameRate, quality, duration);
        }
    }

    public boolean open(String path)
    {
        // writerType is reset to 1 on every call and set to 2 only when a new WebP backend is
        // created here, so reopening an existing WebP backend reports 1.
        this.writerType = 1;
        // A backend is created only when none exists, so a second open without close reuses the
        // current backend whatever the new path's extension.
        if(this.bitmapWriter == null && this.webpWriter == null)
        {
            // Takes the text after the last dot, e.g. "out/clip.WEBP" gives "WEBP", which matches
            // ignoring case; with no dot lastIndexOf gives -1, so the whole path is compared.
            String extension = path.substring(path.lastIndexOf(".") + 1);
            if(extension.compareToIgnoreCase("webp") == 0)
            {
                this.writerType = 2;
            }
            if(this.writerType == 2)
            {
                this.webpWriter = new WebPFileWriter(this.callback);
            }
            else {
                this.bitmapWriter = new MediaFileWriter(this.callback);
            }
        }

        if(this.bitmapWriter != null)
        {
            return this.bitmapWriter.openOutput(path);
        }
        else if(this.webpWriter != null)
        {
            return this.webpWriter.open(path);
        }
        return false;
    }

    /**
     * Same routing as queueFrame: returns -1 when no backend exists.
     */
    public int queueRecycledFrame(FrameData data)
    {
        if(this.bitmapWriter != null)
        {
            return this.bitmapWriter.queueAudioFrame(data);
        }
        else if(this.webpWriter != null)
        {
            return this.webpWriter.queueRecycledFrame(data);
        }
        return -1;
    }

    public boolean start()
    {
        if(this.bitmapWriter != null)
        {
            return this.bitmapWriter.start3();
        }
        else if(this.webpWriter != null)
        {
            return this.webpWriter.start();
        }
        return false;
    }

    public void signalEndOfStream()
    {
        if(this.bitmapWriter != null)
        {
            this.bitmapWriter.signalVideoEnd();
        }
        else if(this.webpWriter != null)
        {
            this.webpWriter.signalEndOfStream();
        }
    }

    public void flush()
    {
        if(this.bitmapWriter != null)
        {
            this.bitmapWriter.signalAudioEnd();
        }
        else if(this.webpWriter != null)
        {
            this.webpWriter.flush();
        }
    }

    public void close()
    {
        if(this.bitmapWriter != null)
        {
            this.bitmapWriter.stop();
        }
        else if(this.webpWriter != null)
        {
            this.webpWriter.close();
        }
        // Clearing both references lets the next open choose a backend from its path, and until
        // then the forwarding methods return -1 or false.
        this.bitmapWriter = null;
        this.webpWriter = null;
    }
}
