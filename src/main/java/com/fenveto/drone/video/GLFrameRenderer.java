/*
 * Receives YUV frames from the decoder thread, copies them into direct buffers under mLock, and on
 * the GL thread uploads them as textures that a fragment shader turns into RGB on a full-screen
 * quad. setPreviewFrameSize must come before setData, since it allocates the buffers; initGL picks
 * planar or NV21 handling and hides the old frame until a new one arrives. screenSplash paints the
 * view white for a time by comparing uptime in onDrawFrame, and asks for one more redraw when it
 * ends.
 */
package com.fenveto.drone.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.fenveto.drone.video.hw.IGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the live YUV frames on a GLSurfaceView: YUV420 planar from the soft decoder, NV21 from the
 * hardware codec. Each frame handed in asks the view for one redraw.
 */
public class GLFrameRenderer implements IGLRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    // Planar: U and V come from their own textures. NV21: V and U are the luminance and alpha of one.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D texY;\n" +
            "uniform sampler2D texU;\n" +
            "uniform sampler2D texV;\n" +
            "uniform int nv21;\n" +
            "void main() {\n" +
            "  float y = texture2D(texY, vTexCoord).r;\n" +
            "  float u;\n" +
            "  float v;\n" +
            "  if (nv21 == 1) {\n" +
            "    vec4 vu = texture2D(texU, vTexCoord);\n" +
            "    v = vu.r - 0.5;\n" +
            "    u = vu.a - 0.5;\n" +
            "  } else {\n" +
            "    u = texture2D(texU, vTexCoord).r - 0.5;\n" +
            "    v = texture2D(texV, vTexCoord).r - 0.5;\n" +
            "  }\n" +
            "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}\n";

    /**
     * Clip-space corners for a triangle strip: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * t = 1 is paired with the bottom corners, flipping the picture vertically, since the first
     * row of each plane becomes texture row 0.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView mTargetSurface;
    /**
     * Guards size, buffers and flags shared by the decoder thread in setData and the GL thread in
     * onDrawFrame.
     */
    private final Object mLock = new Object();
    private int mVideoWidth;
    private int mVideoHeight;
    private ByteBuffer mY;
    private ByteBuffer mU;
    private ByteBuffer mV;
    /**
     * False after a size change or initGL until a full frame is copied; onDrawFrame draws only
     * black until then.
     */
    private boolean mHasFrame;
    private boolean mSoftDecode = true;
    /**
     * Uptime in milliseconds until which the view is drawn white; 0 means no flash.
     */
    private long mSplashUntil;

    private int mProgram;
    /**
     * Y, U and V textures on units 0, 1 and 2; in NV21 mode unit 1 holds the interleaved VU plane
     * and unit 2 goes unused.
     */
    private final int[] mTextures = new int[3];
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexBuffer;

    public GLFrameRenderer(GLSurfaceView surface) {
        mTargetSurface = surface;
    }

    @Override
    public void initGL(boolean isSoftDecode) {
        synchronized (mLock) {
            mSoftDecode = isSoftDecode;
            // Hides the frame of the other layout until a frame of the new one arrives.
            mHasFrame = false;
        }
    }

    @Override
    public void screenSplash(long millis) {
        // The delayed redraw ends the flash; without it the white would stay until the next frame.
        mSplashUntil = SystemClock.uptimeMillis() + millis;
        mTargetSurface.requestRender();
        mTargetSurface.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTargetSurface.requestRender();
            }
        }, millis);
    }

    @Override
    public void setPreviewFrameSize(int width, int height) {
        synchronized (mLock) {
            mVideoWidth = width;
            mVideoHeight = height;
            int ySize = width * height;
            mY = ByteBuffer.allocateDirect(ySize);
            // Sized for the NV21 chroma plane, ySize / 2; a planar U plane fills only half of it.
            mU = ByteBuffer.allocateDirect(ySize / 2);
            mV = ByteBuffer.allocateDirect(ySize / 4);
            mHasFrame = false;
        }
    }

    @Override
    public void setData(byte[] data) {
        synchronized (mLock) {
            int ySize = mVideoWidth * mVideoHeight;
            // Short frames are dropped: 640 × 480 needs 307200 luma plus 153600 chroma bytes,
            // 460800 in all.
            if (mY == null || data.length < ySize * 3 / 2) {
                return;
            }
            mY.clear();
            // flip sets the limit to the bytes of this frame.
            mY.put(data, 0, ySize).flip();
            mU.clear();
            mV.clear();
            if (mSoftDecode) {
                // Planar: U is the quarter-size plane right after Y, and V follows it.
                mU.put(data, ySize, ySize / 4).flip();
                mV.put(data, ySize + ySize / 4, ySize / 4).flip();
            } else {
                // NV21: the whole interleaved VU half-plane goes into mU and mV is left empty.
                mU.put(data, ySize, ySize / 2).flip();
            }
            mHasFrame = true;
        }
        // One redraw is asked for each frame received, after the lock is released.
        mTargetSurface.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time the EGL context is created, so the program and textures
        // are rebuilt there.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Linear filtering with edge clamping; in GLES 2.0 clamping without mipmaps lets
            // widths and heights that are not powers of two work.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        mVertexBuffer = floatBuffer(VERTICES);
        mTexBuffer = floatBuffer(TEX_COORDS);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // During the flash the frame is skipped and the view is cleared white.
        if (SystemClock.uptimeMillis() < mSplashUntil) {
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (mLock) {
            if (!mHasFrame) {
                return;
            }
            GLES20.glUseProgram(mProgram);
            // Rows are tightly packed; the default alignment of 4 would misread planes whose width
            // is not a multiple of 4.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            int w = mVideoWidth;
            int h = mVideoHeight;
            upload(0, GLES20.GL_LUMINANCE, w, h, mY);
            if (mSoftDecode) {
                // Chroma planes are half width and height: 640 × 480 gives two 320 × 240 textures.
                upload(1, GLES20.GL_LUMINANCE, w / 2, h / 2, mU);
                upload(2, GLES20.GL_LUMINANCE, w / 2, h / 2, mV);
            } else {
                // LUMINANCE_ALPHA takes byte pairs, so V lands in .r and U in .a, which the shader
                // reads in NV21 mode.
                upload(1, GLES20.GL_LUMINANCE_ALPHA, w / 2, h / 2, mU);
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "texY"), 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "texU"), 1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "texV"), 2);
            // Tells the shader which layout to read.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "nv21"), mSoftDecode ? 0 : 1);
        }
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 8 bytes: two floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, mTexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private void upload(int unit, int format, int width, int height, ByteBuffer data) {
        // glTexImage2D redefines the whole texture each frame, so a size change needs no extra
        // step here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
        // Rewinds so GL reads the plane from its first byte.
        data.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                GLES20.GL_UNSIGNED_BYTE, data);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so the attribute pointer starts at the first vertex.
        buffer.put(values).position(0);
        return buffer;
    }
}
