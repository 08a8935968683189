/*
 * Encodes raw video frames and 16-bit PCM audio with MediaCodec into AVC video (falling back to
 * MPEG-4 part 2) and AAC-LC audio, and writes the result to a file through Mp4v2Helper. The call
 * order is: openOutput, then setVideoParams and setAudioParams, then start3, then queue frames,
 * then stop. openOutput clears the flags that the two setters set, so the setters must come after
 * it. start3 starts a video feeding thread, an optional audio feeding thread and a mux thread. The
 * feeding threads drain their input queues into the encoders and copy the encoded output into a
 * shared mux queue, which the mux thread writes to the file by flag. stop waits on finishLock
 * until the mux thread has seen both end markers, then releases everything.
 */
package com.meicam.nvconvertorlib;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaFileWriter {
    private ByteBuffer tempBuffer;

    /**
     * Values above 1000 are used as the encoder bit rate as given; smaller values select the bit
     * rate scaled by frame area in configureVideoEncoder.
     */
    private long bitRate;
    /**
     * True when an AVC encoder was found and false on the MPEG-4 fallback; it is passed to the
     * muxer together with the video header.
     */
    private boolean isAvc;

    private int width;
    private int height;

    private MediaCodec.BufferInfo videoBufferInfo;

    /**
     * Both flags are set once the end-of-stream flag has been queued into the codec input, not
     * when the codec emits its last output. The feeding threads loop until their flag is set.
     */
    private boolean videoEos;
    private boolean audioEos;

    private MediaCodec videoCodec;
    private MediaCodec audioCodec;

    /**
     * Gets each consumed input frame back after encoding, with true for video frames and false for
     * audio frames.
     */
    private NvSampleBufferReturnCallBack callback;

    private int channelCount;
    private int sampleRate;
    private float frameRate;
    private boolean hasAudio;

    /**
     * 1 selects semi-planar (NV12) conversion and 3 planar; 2 comes only from the device table.
     * Any value other than 1 makes convertFrameColor request packed planar output.
     */
    private int colorMode;

    private boolean keyFrameOnly;

    /**
     * Guards muxQueue; queueMuxSample notifies on it to wake the mux thread.
     */
    private Object encodedLock;

    /**
     * Reset on each pass of encodeVideoFrame and set by feedVideoEncoder only when the codec
     * throws. It separates a real failure from "no input buffer free yet".
     */
    private boolean hasError;

    private Object videoLock;
    private Object audioLock;

    /**
     * Each queue is used first in, first out: producers append, and the consuming thread removes
     * index 0 under the matching lock.
     */
    private ArrayList<FrameData> videoQueue;
    private ArrayList<FrameData> audioQueue;
    private ArrayList<FrameData> muxQueue;

    private boolean noAudio;

    private MediaCodec.BufferInfo audioBufferInfo;

    private boolean stalled;

    /**
     * Guards finished and carries the completion handshake between the mux thread, stop and the
     * two signal methods.
     */
    private Object finishLock;

    private boolean finished;

    /**
     * Equals height unless the device needs 16-row alignment and the encoder's input buffers are
     * large enough for the padded frame.
     */
    private int alignedHeight;

    /**
     * Set only at the end of start3. Until then signalVideoEnd, signalAudioEnd and the wait in
     * stop do nothing.
     */
    private boolean started;

    private Mp4v2Helper muxer;
    /**
     * Becomes true when the video codec-config buffer has been queued as the track header. Video
     * samples that arrive before it cause an exception.
     */
    private boolean muxerStarted;

    final int timeoutUs = 10000;
    /**
     * Set by setVideoParams and cleared by openOutput; signalVideoEnd does nothing while it is
     * false.
     */
    private boolean configured;
    private int rotation;
    private int colorFormat;

    /**
     * Returns false only when no AAC encoder is listed. A failure to create the codec is rethrown
     * as a RuntimeException instead of returning false, and the fixed 128 kbit/s LC profile
     * ignores any caller bit rate.
     */
    private boolean configureAudioEncoder(int sampleRate, int channelCount) {
        MediaCodecInfo codecInfo = NvConvertorUtils.selectCodec("audio/mp4a-latm");
        if (codecInfo == null) {
            return false;
        }
        String name = codecInfo.getName();

        String MIME_TYPE = "audio/mp4a-latm";
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        try {
            audioCodec = MediaCodec.createByCodecName(name);
            audioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec.start();
        } catch (IOException ioe) {
            throw new RuntimeException("MediaCodec creation failed", ioe);
        }

        return true;
    }

    /**
     * Feeds one frame (or end of stream when data is null) and drains the output produced so far.
     * It returns false only when feeding threw.
     */
    private boolean encodeVideoFrame(ByteBuffer data, long ptsUsec) {
        boolean encoded = false;
        boolean endOfStream = data == null;

        // After end of stream has been queued, further end requests return at once so the codec
        // never gets a second EOS buffer.
        if (videoEos && endOfStream) {
            return true;
        }

        while (true) {
            hasError = false;
            if (!videoEos) {
                if (feedVideoEncoder(data, ptsUsec)) {
                    encoded = true;
                } else {
                    if (hasError) {
                        return false;
                    }
                }
            }
            // With endOfStream set, the drain spins until the codec emits its end-of-stream buffer
            // or its retry limit runs out.
            drainVideoEncoder(endOfStream);

            if (encoded) {
                break;
            }
        }

        return true;
    }

    /**
     * Pushes one PCM buffer through the AAC encoder in chunks that fit its input buffers, draining
     * output between chunks. Encoded samples and the codec config are copied into the mux queue.
     */
    private boolean encodeAudioFrame(ByteBuffer data, long ptsUsec) {
        final boolean endOfStream = data == null;
        ByteBuffer inputBuffer;
        int inputLength = 0, p = 0;

        if (data != null) {
            // clear() sets position 0 and limit to capacity, so the whole capacity is treated as
            // sample data. For example, an 8192-byte buffer gives inputLength 8192 whatever was
            // written into it.
            data.clear();
            inputBuffer = data;
            inputLength = inputBuffer.limit();
        }

        if (endOfStream && audioEos) {
            return true;
        }

        ByteBuffer[] audioOutputBuffers = audioCodec.getOutputBuffers();

        while (true) {
            // Feeds while unsent bytes remain, or once to deliver the EOS flag; after audioEos is
            // set the loop only drains.
            if (inputLength > 0 || (endOfStream && !audioEos)) {
                int encodedBytes = feedAudioEncoder(data, ptsUsec, p);

                if (encodedBytes < 0) {
                    return true;
                }

                // p is the read offset for the next chunk. For example, 10000 bytes fed in chunks
                // of 8192 leave inputLength 1808 and p 8192.
                inputLength -= encodedBytes;
                p += encodedBytes;
            }

            int encoderStatus = audioCodec.dequeueOutputBuffer(audioBufferInfo, timeoutUs);
            // Without end of stream, the method returns once all input is fed and no output is
            // pending; otherwise it retries. At end of stream it keeps spinning until the EOS
            // buffer arrives.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    if (inputLength <= 0) {
                        return true;
                    } else {
                        continue;
                    }
                } else {
                    Log.d("NvAndroidFileWriter", "no output available, spinning to await EOS");
                }
                continue;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                audioOutputBuffers = audioCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = audioCodec.getOutputFormat();
                Log.d("NvAndroidFileWriter", "encoder output format changed: " + newFormat);
            } else if (encoderStatus < 0) {
                Log.w("NvAndroidFileWriter", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = audioOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }
                // The codec-config buffer becomes the audio track header (flag 2). Its size is
                // then zeroed so it is not also written as a sample.
                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    queueMuxSample(encodedData, audioBufferInfo.presentationTimeUs, audioBufferInfo.offset, audioBufferInfo.size, 2);
                    Log.d("NvAndroidFileWriter", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    audioBufferInfo.size = 0;
                }
                if (audioBufferInfo.size != 0) {
                    queueMuxSample(encodedData, audioBufferInfo.presentationTimeUs, audioBufferInfo.offset, audioBufferInfo.size,
                            17);
                }
                // Release comes after queueMuxSample has copied the bytes, because the codec may
                // reuse this buffer at once.
                audioCodec.releaseOutputBuffer(encoderStatus, false);
                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w("NvAndroidFileWriter", "reached end of stream unexpectedly");
                    } else {
                        Log.d("NvAndroidFileWriter", "end of stream reached");
                    }
                    return true;
                }
            }
        }
    }

    /**
     * Copies the valid bytes of a codec output buffer into a new direct buffer whose limit equals
     * size, and hands it to the mux thread. A null data gives a marker frame with no payload, used
     * for the end flags.
     */
    private void queueMuxSample(ByteBuffer data, long timeUsec, int offset, int size, int type) {
        FrameData muxFrame = new FrameData();
        muxFrame.flags = type;
        muxFrame.timestamp = timeUsec;
        if (data != null) {
            // Restricts the codec buffer to offset..offset+size so put() copies exactly the valid
            // bytes.
            data.position(offset);
            data.limit(offset + size);

            muxFrame.data = ByteBuffer.allocateDirect(size);
            muxFrame.data.put(data);
        }

        synchronized (encodedLock) {
            muxQueue.add(muxFrame);
            encodedLock.notifyAll();
        }
    }

    /**
     * Pulls every available encoded video buffer and queues header or samples to the muxer.
     * Without end of stream it stops at the first empty poll; with it, it waits for the EOS
     * buffer.
     */
    private void drainVideoEncoder(boolean endOfStream) {
        if (endOfStream) {
            Log.d("NvAndroidFileWriter", "sending EOS to encoder");
        }

        final int TIMEOUT_USEC = 10000;
        ByteBuffer[] encoderOutputBuffers = videoCodec.getOutputBuffers();
        int encoderStatus = 0, tryCount = 0;
        while (true) {
            encoderStatus = videoCodec.dequeueOutputBuffer(videoBufferInfo, TIMEOUT_USEC);

            // At end of stream each empty poll waits up to 10 ms. The loop gives up after 101 of
            // them, about one second, so a codec that never signals EOS cannot hang the thread.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    Log.d("NvAndroidFileWriter", "no output available, spinning to await EOS");
                    tryCount++;
                    if (tryCount > 100) {
                        break;
                    }
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = videoCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format itself is not passed to the muxer, since the header comes from
                // the codec-config buffer. A format change after that header was queued causes an
                // exception.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = videoCodec.getOutputFormat();
                Log.d("NvAndroidFileWriter", "encoder output format changed: " + newFormat);
            } else if (encoderStatus < 0) {
                Log.w("NvAndroidFileWriter", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                // The codec config (for AVC the parameter sets) becomes the video track header
                // with flag 4 and permits samples from then on. Its size is zeroed so it is not
                // written twice.
                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    queueMuxSample(encodedData, videoBufferInfo.presentationTimeUs, videoBufferInfo.offset, videoBufferInfo.size, 4);
                    muxerStarted = true;
                    Log.d("NvAndroidFileWriter", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    videoBufferInfo.size = 0;
                }

                if (videoBufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // Key frames get flag 9 (sample bit 8 plus key bit 1) and other frames get 8;
                    // the mux thread tests bit 1 to mark sync samples.
                    int trackType = 0;
                    if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        trackType = 9;
                    } else {
                        trackType = 8;
                    }

                    queueMuxSample(encodedData, videoBufferInfo.presentationTimeUs, videoBufferInfo.offset, videoBufferInfo.size, trackType);
                }

                videoCodec.releaseOutputBuffer(encoderStatus, false);

                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w("NvAndroidFileWriter", "reached end of stream unexpectedly");
                    } else {
                        Log.d("NvAndroidFileWriter", "end of stream reached");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Chooses the encoder type, bit rate and input color format, then starts the codec. It returns
     * false if no encoder exists, no capabilities are reported, or configuration throws.
     */
    private boolean configureVideoEncoder(int width, int height, float frameRate, int rotation, long bitRate) {
        String mimeType = "video/avc";
        isAvc = true;
        MediaCodecInfo codecInfo = NvConvertorUtils.selectCodec(mimeType);

        // The MPEG-4 fallback gets a higher base rate than AVC, for roughly similar quality.
        int baseBitRate = 6000000;
        if (codecInfo == null) {
            mimeType = "video/mp4v-es";
            codecInfo = NvConvertorUtils.selectCodec(mimeType);
            isAvc = false;

            baseBitRate = 7000000;
        }

        // base bit rate is scaled by the frame area relative to 1280x720
        int targetBitRate = (int) ((double) (width * height) / (1280 * 720) * baseBitRate);
        // Worked example: 1920x1080 is 2073600 pixels, 2.25 times 1280x720, so AVC gets 13500000
        // bit/s. A caller bit rate above 1000 replaces this value.
        if (bitRate > 1000) {
            targetBitRate = (int) bitRate;
        }

        if (codecInfo == null) {
            return false;
        }

        // On the listed devices the height is padded to a multiple of 16, for example 1080 becomes
        // 1088. The padding may be undone after the codec starts.
        if (needsHeightAlignment()) {
            alignedHeight = NvConvertorUtils.alignTo(height, 16);
        }

        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);

        // The device table takes precedence. Otherwise the encoder's capability list is scanned
        // and colorMode is set to match the chosen layout.
        int colorFormat = selectColorFormat();
        if (colorFormat < 0) {
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
            if (capabilities == null) {
                return false;
            }
            // Picks the first listed semi-planar or planar format. colorFormat starts at -1, so
            // the break happens only once a match is found.
            for (int i = 0; i < capabilities.colorFormats.length; i++) {
                int format2check = capabilities.colorFormats[i];
                if (format2check == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
                        format2check == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar ||
                        format2check == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
                    colorMode = 1;    // NV12
                    colorFormat = format2check;
                } else if (format2check == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar ||
                        format2check == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    colorMode = 3;
                    colorFormat = format2check;
                }
                if (colorFormat > 0) {
                    break;
                }
            }

            // If plain COLOR_FormatYUV420SemiPlanar is listed anywhere, it overrides the first
            // pick.
            for (int i = 0; i < capabilities.colorFormats.length; i++) {
                if (capabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    colorMode = 1;
                    colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                    break;
                }
            }
        }

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, targetBitRate);   // bit rate
        format.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);   // frame rate
        // An interval of 0 requests every frame as a key frame; otherwise one key frame per
        // second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameOnly ? 0 : 1);

        try {
            videoCodec = MediaCodec.createEncoderByType(mimeType);
            videoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoCodec.start();
        } catch (Exception e) {
            Log.e("NvAndroidFileWriter", "codec configure failed");
            e.printStackTrace();

            if (videoCodec != null) {
                videoCodec.release();
            }
            videoCodec = null;

            return false;
        }

        // Drops the padding if the encoder's input buffer cannot hold a padded 4:2:0 frame. For
        // 1920x1088 that needs 1920*1088 + 2*960*544 = 3133440 bytes.
        if (alignedHeight != this.height) {
            int uvWidth = (this.width + 1) / 2;
            int uvHeight = (alignedHeight + 1) / 2;
            int bufferSize = this.width * alignedHeight + 2 * uvWidth * uvHeight;

            ByteBuffer[] inputBuffers = videoCodec.getInputBuffers();
            if (inputBuffers.length > 0 && inputBuffers[0].limit() < bufferSize) {
                alignedHeight = this.height;
            }
        }

        this.colorFormat = -1;
        // Reset so that this session's codec-config buffer is accepted as the header.
        muxerStarted = false;

        return true;
    }

    /**
     * Converts a queued frame into the encoder's layout using the frame's own size, then copies it
     * into a taller buffer when height padding is in effect. The result is left in outFrame.data.
     */
    private boolean convertFrameColor(FrameData srcFrame, FrameData outFrame) {
        outFrame.colorFormat = colorMode == 1 ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
        boolean success = NvConvertorUtils.convertColor(srcFrame, outFrame, this.width, this.height);
        // The padded buffer holds a full luma plane of width by alignedHeight plus two chroma
        // planes of half size, rounded up. For example, 1280x720 padded to 736 gives 1280*736 +
        // 2*640*368 bytes.
        if (success && alignedHeight != height) {
            int uvWidth = (width + 1) / 2;
            int uvHeight = (alignedHeight + 1) / 2;
            int bufferSize = width * alignedHeight + 2 * uvWidth * uvHeight;

            ByteBuffer buffer = null;

            try {
                buffer = ByteBuffer.allocateDirect(bufferSize);
            } catch (Exception e) {
                Log.e("NvAndroidFileWriter", "" + e.getMessage());
                e.printStackTrace();

                // If the padded buffer cannot be allocated, the unpadded converted frame is kept
                // and success is still returned.
                return success;
            }

            // uvMode is 1 for the planar layout (mode 3), so copyFrame lays out the chroma planes
            // to match; every other mode passes 0.
            int uvMode = colorMode == 3 ? 1 : 0;
            outFrame.data.clear();
            NvConvertorUtils.copyFrame(outFrame.data, width, height, buffer, width, alignedHeight, uvMode);

            outFrame.data = buffer;
        }
        return success;
    }

    /**
     * Fixed color format and colorMode for specific device models. It returns -1 for all others,
     * which makes configureVideoEncoder scan the encoder's capabilities.
     */
    private int selectColorFormat() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (0 == manufacturer.compareToIgnoreCase("samsung")) {
            if (0 == model.compareToIgnoreCase("GT-I8552") || 0 == model.compareToIgnoreCase("SCH-I829")) {
                colorMode = 2;
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            } else if (0 == model.compareToIgnoreCase("GT-I9500")) {
                colorMode = 1;
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            }
        } else if (0 == manufacturer.compareToIgnoreCase("Xiaomi")) {
            if (0 == model.compareToIgnoreCase("MI 2SC")) {
                colorMode = 1;
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            }
        } else if (0 == manufacturer.compareToIgnoreCase("HUAWEI")) {
            if (0 == model.compareToIgnoreCase("HUAWEI C8813Q")) {
                colorMode = 2;
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            }
        }

        return -1;
    }

    /**
     * True only for the listed device models, whose encoders get frames with the height padded to
     * a multiple of 16.
     */
    private boolean needsHeightAlignment() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (0 == manufacturer.compareToIgnoreCase("Xiaomi")) {
            if (0 == model.compareToIgnoreCase("MI 2SC")) {
                return true;
            } else if (0 == model.compareToIgnoreCase("MI 3")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Queues one frame, or the EOS flag when rgbaData is null, into a free encoder input buffer.
     * It returns false either when none is free within 10 ms or when the codec throws, and
     * hasError tells the two apart.
     */
    private boolean feedVideoEncoder(ByteBuffer rgbaData, long ptsUsec) {
        try {
            int inputBufferIndex = videoCodec.dequeueInputBuffer(timeoutUs);
            // hasError stays false here, so encodeVideoFrame drains and retries instead of
            // failing.
            if (inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }

            ByteBuffer inputBuffer;
            long pts = NvConvertorUtils.toPresentationTime(ptsUsec);
            // End of stream is an empty buffer with the EOS flag. videoEos then stops the feeding
            // thread after this pass.
            if (rgbaData == null) {
                videoCodec.queueInputBuffer(inputBufferIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                videoEos = true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MediaFormat inputFormat = videoCodec.getInputFormat();
                }

                ByteBuffer[] inputBuffers = videoCodec.getInputBuffers();
                inputBuffer = inputBuffers[inputBufferIndex];

                inputBuffer.clear();
                // clear() makes the whole capacity of rgbaData the payload, and the same limit is
                // the size queued below, so the frame buffer must be exactly one encoded frame's
                // size.
                rgbaData.clear();

                if (inputBuffer.isDirect()) {
                    inputBuffer.put(rgbaData);
                } else {
                    if (tempBuffer.limit() < rgbaData.limit()) {
                        tempBuffer = ByteBuffer.allocateDirect(rgbaData.limit());
                    }
                    tempBuffer.put(rgbaData);
                    inputBuffer.put(tempBuffer);
                }
                // Resets the input buffer's position after the copy; the codec reads the region
                // given in queueInputBuffer.
                inputBuffer.clear();

                videoCodec.queueInputBuffer(inputBufferIndex, 0, rgbaData.limit(), pts, 0);
            }
        } catch (Exception e) {
            Log.e("NvAndroidFileWriter", "" + e.getMessage());
            e.printStackTrace();

            // Lets encodeVideoFrame return false instead of looping forever on a codec that keeps
            // throwing.
            hasError = true;

            return false;
        }

        return true;
    }

    /**
     * Stops and releases both codecs and closes the muxer, leaving all three null. An error while
     * closing is logged rather than thrown, so stop always finishes.
     */
    private void releaseEncoders() {
        Log.d("NvAndroidFileWriter", "releasing encoder objects");
        if (videoCodec != null) {
            videoCodec.stop();
            videoCodec.release();
            videoCodec = null;
        }

        if (audioCodec != null) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }

        if (muxer != null) {
            try {
                muxer.close();
            } catch (Exception e) {
                Log.e("NvAndroidFileWriter", "You started a Muxer but haven't fed any data into it");
                e.printStackTrace();
            }
            muxer = null;
        }
    }

    /**
     * Package-private. It only sets defaults and creates the muxer and queues; no codec exists
     * until start3.
     */
    MediaFileWriter(NvSampleBufferReturnCallBack videoCallback) {
        tempBuffer = null;
        width = 0;
        height = 0;
        videoBufferInfo = null;
        videoCodec = null;
        bitRate = 0;
        isAvc = true;

        alignedHeight = 0;

        muxerStarted = false;

        rotation = 0;

        configured = false;

        noAudio = false;
        audioBufferInfo = null;

        videoEos = false;
        audioEos = false;

        videoLock = new Object();
        audioLock = new Object();
        encodedLock = new Object();
        finishLock = new Object();

        videoQueue = null;
        audioQueue = null;
        muxQueue = null;

        hasError = false;

        finished = false;
        started = false;

        keyFrameOnly = false;

        stalled = false;
        callback = null;

        hasAudio = false;
        channelCount = 0;
        sampleRate = 0;
        frameRate = 0;

        audioBufferInfo = null;

        colorMode = 1;

        this.tempBuffer = null;
        this.videoBufferInfo = new MediaCodec.BufferInfo();
        this.audioBufferInfo = new MediaCodec.BufferInfo();

        // Created here so the first openOutput can use it. After stop it is null, and openOutput
        // creates a new one.
        muxer = new Mp4v2Helper();

        videoQueue = new ArrayList<FrameData>();
        audioQueue = new ArrayList<FrameData>();
        muxQueue = new ArrayList<FrameData>();

        callback = videoCallback;
    }

    /**
     * Copies as much of rawData from offset as fits into one encoder input buffer in whole sample
     * frames and returns the byte count queued. It returns 0 when no buffer is free or when it
     * queued the EOS flag.
     */
    private int feedAudioEncoder(ByteBuffer rawData, long ptsUsec, int offset) {
        ByteBuffer inputBuffer;
        ByteBuffer[] inputBuffers = audioCodec.getInputBuffers();
        int encoded = 0;
        int inputBufferIndex = audioCodec.dequeueInputBuffer(10000);
        // -1 is MediaCodec.INFO_TRY_AGAIN_LATER. Returning 0 makes encodeAudioFrame drain output
        // and come back for the same offset.
        if (inputBufferIndex == -1) {
            return encoded;
        } else {
            long pts = NvConvertorUtils.toPresentationTime(ptsUsec);
            if (rawData == null) {
                audioCodec.queueInputBuffer(inputBufferIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                audioEos = true;
                encoded = 0;

                return encoded;
            } else {
                inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();

                // Assumes two bytes per channel per sample frame, so channelCount must be
                // positive. A 4098-byte input buffer with stereo (4 bytes per frame) takes at most
                // 4096 bytes.
                int bytesPerSample = 2 * channelCount;
                int size = inputBuffer.limit();
                int dataLength = rawData.limit();
                int length = size / bytesPerSample * bytesPerSample;
                // The chunk is the smaller of the rounded buffer room and the bytes still unsent;
                // for example, room 8192 at offset 8192 of 10000 gives 1808.
                int hasMoreData = Math.min(length, dataLength - offset);

                rawData.position(offset);
                rawData.limit(offset + hasMoreData);

                inputBuffer.put(rawData);

                offset += hasMoreData;
                // Restores position and limit so the caller's view of rawData is past the sent
                // chunk.
                rawData.position(offset);
                rawData.limit(dataLength);  // restore the original limit

                // Every chunk of one input buffer carries the same presentation time.
                audioCodec.queueInputBuffer(inputBufferIndex, 0, hasMoreData, pts, 0);

                return hasMoreData;
            }
        }
    }

    /**
     * Stores the video settings used by start3. The height also becomes the starting
     * alignedHeight, and keyFrame true makes every frame a key frame.
     */
    public void setVideoParams(int width, int height, float frameRate, int rotation, boolean keyFrame, long bitRate) {
        this.width = width;
        this.height = height;
        this.alignedHeight = height;
        this.frameRate = frameRate;
        this.rotation = rotation;
        this.bitRate = bitRate;
        configured = true;

        keyFrameOnly = keyFrame;
    }
    /**
     * Enables the audio path; start3 starts the audio encoder and thread only when this was called
     * after openOutput.
     */
    public void setAudioParams(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        hasAudio = true;
    }

    /**
     * Opens the output file through the muxer. It returns false if opening throws, and otherwise
     * resets the session flags.
     */
    public boolean openOutput(final String path) {
        if (muxer == null) {
            muxer = new Mp4v2Helper();
        }

        try {
            muxer.open(path);
        } catch (Exception e) {
            Log.e("NvAndroidFileWriter", "" + e.getMessage());
            e.printStackTrace();

            return false;
        }

        // Clears configured and hasAudio, so setVideoParams and setAudioParams must be called
        // after this and before start3.
        videoEos = false;
        audioEos = false;
        configured = false;
        hasAudio = false;

        started = false;

        return true;
    }

    /**
     * Hands a frame to the video thread and wakes it. It returns -1 for null and 0 otherwise.
     */
    public int queueVideoFrame(FrameData frame) {
        if (frame == null) {
            return -1;
        }

        synchronized (videoLock) {
            videoQueue.add(frame);

            videoLock.notifyAll();
        }

        return 0;
    }

    /**
     * Hands a PCM frame to the audio thread and wakes it. It returns -1 for null and 0 otherwise.
     */
    public int queueAudioFrame(FrameData frame) {
        if (frame == null) {
            return -1;
        }

        synchronized (audioLock) {
            audioQueue.add(frame);

            audioLock.notifyAll();
        }

        return 0;
    }

    /**
     * Queues a frame with null data, which the video thread turns into the encoder's EOS. It does
     * nothing before configuration and start3, or once the session has finished.
     */
    public void signalVideoEnd() {
        if (!configured) {
            return;
        }

        if (!started) {
            return;
        }

        if (!finished) {
            FrameData end = new FrameData();
            end.data = null;
            end.timestamp = 0;

            // finished is checked again under finishLock, so no marker is queued after the mux
            // thread has finished. Locks are taken finishLock first, then videoLock.
            synchronized (finishLock) {
                if (!finished) {
                    synchronized (videoLock) {
                        videoQueue.add(end);

                        videoLock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Same as signalVideoEnd for audio; it does nothing when audio is disabled, including after
     * the audio encoder failed to start.
     */
    public void signalAudioEnd() {
        if (!hasAudio) {
            return;
        }

        if (!started) {
            return;
        }

        if (!finished) {
            FrameData end = new FrameData();
            end.data = null;
            end.timestamp = 0;

            synchronized (finishLock) {
                if (!finished) {
                    synchronized (audioLock) {
                        audioQueue.add(end);

                        audioLock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Signals both ends, waits until the mux thread has seen both end markers, then releases the
     * codecs and muxer and drops any unconsumed frames.
     */
    public void stop() {
        signalVideoEnd();
        signalAudioEnd();

        if (started) {
            // finished is tested and set by the mux thread under the same lock, so a notify cannot
            // slip in between this test and the wait. If the mux thread is already done, the wait
            // is skipped.
            synchronized (finishLock) {
                if (!finished) {
                    try {
                        finishLock.wait();
                        finished = true;
                    } catch (InterruptedException e) {
                        Log.e("NvAndroidFileWriter", "" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs even after an interrupt or when the session never started, so a failed session
        // still frees its codecs.
        releaseEncoders();

        videoQueue.clear();
        audioQueue.clear();

        started = false;
    }

    /**
     * Starts the encoders and the worker threads. It returns false only when the video encoder
     * cannot be configured; an audio failure just drops audio.
     */
    public boolean start3() {
        finished = false;
        stalled = false;

        noAudio = !hasAudio;

        if (!configureVideoEncoder(this.width, this.height, this.frameRate, this.rotation, bitRate)) {
            return false;
        }

        // If the audio encoder is missing, the session continues with video only. hasAudio false
        // also keeps the mux thread from waiting for an audio end marker.
        if (hasAudio) {
            if (!configureAudioEncoder(sampleRate, channelCount)) {
                hasAudio = false;
                noAudio = true;
            }
        }

        // Takes frames one at a time and encodes them until the EOS flag has been queued to the
        // codec. It then posts the video end marker (0x20).
        Thread videoFeeding = new Thread(new Runnable() {
            public void run() {
                do {
                    FrameData data = null;
                    synchronized (videoLock) {
                        if (videoQueue.size() == 0) {
                            try {
                                videoLock.wait();
                                if (videoQueue.size() > 0) {
                                    data = videoQueue.get(0);
                                    videoQueue.remove(0);
                                }
                            } catch (InterruptedException e) {
                                Log.e("NvAndroidFileWriter", "" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            data = videoQueue.get(0);
                            videoQueue.remove(0);
                        }
                    }

                    if (data == null) {
                        encodeVideoFrame(null, 0);
                    } else {
                        // Frames with data are converted first. The end marker has null data and
                        // goes straight to encodeVideoFrame as end of stream.
                        if (data.data != null) {
                            FrameData outFrame = new FrameData();
                            convertFrameColor(data, outFrame);
                            encodeVideoFrame(outFrame.data, outFrame.timestamp);
                        } else {
                            encodeVideoFrame(data.data, data.timestamp);
                        }

                        // The input frame is returned through the callback once encoding has used
                        // it, so its buffer can be reused.
                        if (callback != null) {
                            callback.returnToPool(data, true);
                        }
                    }
                } while (!videoEos);

                queueMuxSample(null, 0, 0, 0, 32);  // end of stream
            }
        });
        videoFeeding.start();

        if (hasAudio) {
            // Audio counterpart of the video thread: raw PCM is encoded without conversion, and
            // the audio end marker (0x40) is posted when audioEos is set.
            new Thread(new Runnable() {
                public void run() {
                    do {
                        FrameData data = null;
                        synchronized (audioLock) {
                            if (audioQueue.size() == 0) {
                                try {
                                    audioLock.wait();
                                    if (audioQueue.size() > 0) {
                                        data = audioQueue.get(0);
                                        audioQueue.remove(0);
                                    }
                                } catch (InterruptedException e) {
                                    Log.e("NvAndroidFileWriter", "" + e.getMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                data = audioQueue.get(0);
                                audioQueue.remove(0);
                            }
                        }

                        if (data == null) {
                            encodeAudioFrame(null, 0);
                        } else {
                            encodeAudioFrame(data.data, data.timestamp);
                            if (callback != null) {
                                callback.returnToPool(data, false);
                            }
                        }
                    } while (!audioEos);

                    queueMuxSample(null, 0, 0, 0, 64);
                }
            }).start();
        }
        // The only thread that touches the muxer during a session. It writes headers and samples
        // in queue order until both end markers arrive, then wakes stop.
        new Thread(new Runnable() {
            public void run() {
                boolean videoEnded = false;
                // Without audio only the video end marker is awaited.
                boolean audioEnded = !hasAudio;
                do {
                    FrameData data = null;
                    synchronized (encodedLock) {
                        if (muxQueue.size() == 0) {
                            try {
                                encodedLock.wait();
                                if (muxQueue.size() > 0) {
                                    data = muxQueue.get(0);
                                    muxQueue.remove(0);
                                }
                            } catch (InterruptedException e) {
                                Log.e("NvAndroidFileWriter", "" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            data = muxQueue.get(0);
                            muxQueue.remove(0);
                        }
                    }

                    // flags: 4 video header, 2 audio header, 8 video sample (bit 1 marks a key frame),
                    // 0x10 audio sample, 0x20 video end, 0x40 audio end
                    if (data != null) {
                        // Each flag value sets one of the tested bits (9 and 17 add bit 1 to 8 and
                        // 0x10), so the checks cannot overlap. Headers use the whole copied
                        // buffer, whose limit is its size.
                        if ((data.flags & 4) > 0) {
                            int size = data.data.limit();
                            muxer.addVideoTrack(data.data, size, width, height, frameRate, rotation, isAvc);
                        } else if ((data.flags & 2) > 0) {
                            int size = data.data.limit();
                            muxer.addAudioTrack(data.data, size, sampleRate);
                        } else if ((data.flags & 8) > 0) {
                            // Bit 1 is set only on video samples whose codec buffer had the
                            // key-frame flag.
                            int keyframe = (data.flags & 0x0001) > 0 ? 1 : 0;
                            muxer.writeVideoSample(data.data, keyframe, data.timestamp);
                        } else if ((data.flags & 0x10) > 0) {
                            muxer.writeAudioSample(data.data, 1, data.timestamp);
                        } else if ((data.flags & 0x20) > 0) {
                            videoEnded = true;
                        } else if ((data.flags & 0x40) > 0) {
                            audioEnded = true;
                        }
                    }
                } while (!videoEnded || !audioEnded);

                // Sets finished and wakes stop under finishLock, so the handshake with stop and
                // the signal methods stays consistent.
                synchronized (finishLock) {
                    if (videoEnded && audioEnded) {
                        finished = true;
                        finishLock.notifyAll();
                    }
                }
            }
        }).start();

        // Set only after all threads are running, so end signals sent earlier are ignored.
        started = true;

        return true;
    }
}
