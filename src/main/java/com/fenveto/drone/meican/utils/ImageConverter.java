/*
 * Converts a batch of image files into JPEGs scaled down to fit the video frame and turned upright
 * from JPEG EXIF orientation. startConversion copies the tasks into a queue guarded by
 * m_conversionTaskMutex and posts process() to each HandlerThread worker. Each worker takes tasks
 * until the queue is empty, then reports. Results and completion flags go back through m_handler,
 * which is bound to the thread that built the converter, so the callbacks and m_workDone
 * bookkeeping run there. stop empties the queue and blocks until every worker is idle; release
 * also ends the worker threads.
 */
package com.fenveto.drone.meican.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenveto.drone.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class ImageConverter {
    public static class ImageConversionTask {
        public String srcImageFilePath; /* Source image path */
        public String dstImageFilePath; /* Dest image path */

        public ImageConversionTask(String srcPath, String dstPath) {
            srcImageFilePath = srcPath;
            dstImageFilePath = dstPath;
        }
    }

    public interface ConverterCallback {
        /* Called on the thread that created the converter.
         * DO NOT perform any time-consuming operations here. */
        void onImageConversionFinished(String srcPath, String dstPath, boolean succeed);
        /* Called on the thread that created the converter.
         * DO NOT perform any time-consuming operations here. */
        void onFinished();
    }

    /**
     * FIFO queue shared by all workers, read and written only while holding m_conversionTaskMutex;
     * work is split dynamically, since each worker takes the next task when it finishes one.
     */
    private ArrayList<ImageConversionTask> m_pendingImageConversionTasks;
    private Object m_conversionTaskMutex;
    /**
     * True from startConversion until every worker has reported or stop runs; results arriving
     * while it is false are dropped.
     */
    private boolean m_converting;
    private ArrayList<ConverterWorker> m_workers;

    private ConverterCallback m_callback;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so that thread must have
     * one.
     */
    private Handler m_handler;
    private final String TAG = "Image Converter";
    /**
     * One flag per worker, set when that worker finds the queue empty; allocated by
     * parepareWorkers.
     */
    private boolean[] m_workDone;

    private int m_threadCount = 1;
    /**
     * Target frame used by calcConvertedImageSize; replaced by each startConversion.
     */
    private int m_videoEditWidth = 1280;
    private int m_videoEditHeight = 720;

    public ImageConverter(int threadCount) {
        m_pendingImageConversionTasks = new ArrayList<ImageConversionTask>();
        m_conversionTaskMutex = new Object();
        m_converting = false;
        m_workers = new ArrayList<ConverterWorker>();

        m_threadCount = Math.max(threadCount, 1);
        m_handler = new Handler();
    }

    /**
     * Fits the image inside the frame without upscaling. Example: 4000x3000 in a 1280x720 frame
     * gives ratios 0.32 and 0.24, so the smaller ratio 0.24 yields 960x720. A 3000x4000 image
     * swaps the frame to 720x1280 and yields 720x960. Images already inside the frame keep their
     * size.
     */
    private Point calcConvertedImageSize(int width, int height) {
        /* Match the target box's orientation to the image's */
        int detectWidth = m_videoEditWidth;
        int detectHeight = m_videoEditHeight;

        if ((width >= height && detectWidth < detectHeight) ||
            (width < height && detectWidth > detectHeight)) {
            int tmp = detectWidth;
            detectWidth = detectHeight;
            detectHeight = tmp;
        }

        double ratioWidth = 1.0, ratioHeight = 1.0, ratio = 1.0;
        if (width > detectWidth) {
            ratioWidth = (double) detectWidth / width;
        }
        if (height > detectHeight) {
            ratioHeight = (double) detectHeight / height;
        }
        if (ratioWidth < 1.0 || ratioHeight < 1.0) {
            ratio = Math.min(ratioWidth, ratioHeight);
            width = (int)(width * ratio + 0.5f);
            height = (int)(height * ratio + 0.5f);
        }
        return new Point(width, height);
    }

    /**
     * Finds the largest power of two that keeps both halved dimensions at or above the request.
     * Example: 4000x3000 toward 960x720 tries 2 (1000x750 still fits) and stops at 4, because 375
     * < 720; decoding then gives 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight &&
                    (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private boolean convertImage(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return false;
        }

        /* Read image bounds */
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bmpOptions);
        // A zero dimension after the bounds-only decode means the file could not be read as an
        // image.
        if (bmpOptions.outWidth == 0 || bmpOptions.outHeight == 0) {
            return false;
        }

        Point imageSize = calcConvertedImageSize(bmpOptions.outWidth, bmpOptions.outHeight);

        /* Calculate inSampleSize */
        bmpOptions.inSampleSize = calculateInSampleSize(bmpOptions, imageSize.x, imageSize.y);
        bmpOptions.inJustDecodeBounds = false;

        /* Decode image again */
        Bitmap origImage = BitmapFactory.decodeFile(srcPath, bmpOptions);
        if (origImage == null) {
            return false;
        }

        /* Detect image orientation */
        int rotation = 0;
        // Only JPEGs are checked for EXIF rotation; other formats are saved as stored.
        if (bmpOptions.outMimeType.equals("image/jpeg")) {
            rotation = detectImageRotation(srcPath);
        }

        /* Convert image to new size */
        Matrix transMatrix = new Matrix();
        // The matrix scales the subsampled bitmap exactly to the target size, e.g. 1000x750 to
        // 960x720. Rotation comes after scaling, and the size was computed from the unrotated
        // dimensions, so 90 or 270 degrees swaps the output's width and height.
        if (imageSize.x != origImage.getWidth() || imageSize.y != origImage.getHeight()) {
            float ratioWidth = (float) imageSize.x / origImage.getWidth();
            float ratioHeight = (float) imageSize.y / origImage.getHeight();
            transMatrix.postScale(ratioWidth, ratioHeight);
        }

        /* Rotation segment */
        if (rotation != 0) {
            transMatrix.postRotate((float)rotation);
        }

        /* Create converted image */
        Bitmap tmpBitmap = Bitmap.createBitmap(origImage, 0, 0,
                origImage.getWidth(), origImage.getHeight(),
                transMatrix, true);
        if (tmpBitmap == null) {
            return false;
        }

        /* Save converted image to dstPath */
        boolean ret = saveBitmap(tmpBitmap, dstPath);

        /* Free the bitmaps' memory */
        if (!origImage.isRecycled()) origImage.recycle();
        // createBitmap may hand back the source itself, so the isRecycled check stops a second
        // recycle of the same bitmap.
        if (!tmpBitmap.isRecycled()) tmpBitmap.recycle();

        return ret;
    }

    /**
     * Quits each worker's looper and waits for its thread to end; clearing the list makes the next
     * parepareWorkers start new threads.
     */
    private void destoryWorkers() {
        if (m_workers.size() == 0) {
            return;
        }

        for (ConverterWorker worker : m_workers) {
            worker.quit();
            try {
                worker.join();
            } catch (Exception e) {
                LogUtils.error(TAG, "" + e.getMessage());
                e.printStackTrace();
            }
        }
        m_workers.clear();
    }

    /**
     * Maps EXIF orientation to degrees; a missing or unreadable tag, and any orientation other
     * than the three plain rotations, give 0.
     */
    private int detectImageRotation(String imagePath) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);
        } catch (Exception e) {
            LogUtils.error(TAG, "" + e.getMessage());
            e.printStackTrace();
        }

        if (exifInterface == null) {
            return 0;
        }

        int orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        int imageRotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                imageRotation = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                imageRotation = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                imageRotation = 270;
                break;
            }
        }
        return imageRotation;
    }

    /**
     * Runs on the converter's thread through m_handler; results that come after stop or after
     * completion are dropped.
     */
    private void imageConversionDone(final ImageConversionTask task, boolean succeed) {
        if (!m_converting) {
            return;
        }

        if (m_callback != null) {
            m_callback.onImageConversionFinished(task.srcImageFilePath, task.dstImageFilePath, succeed);
        }
    }

    /**
     * Workers are created once and reused across conversions; init starts each thread before its
     * Handler is built on the thread's looper.
     */
    private void parepareWorkers() {
        if (m_workers.size() != 0) {
            return;
        }

        m_workDone = new boolean[m_threadCount];
        for (int i = 0; i < m_threadCount; ++i) {
            m_workDone[i] = false;
            ConverterWorker worker = new ConverterWorker(i);
            worker.init();
            m_workers.add(worker);
        }
    }

    /**
     * Writes the bitmap as a quality-90 JPEG, overwriting any existing file; any exception is
     * logged and reported as false.
     */
    private boolean saveBitmap(Bitmap bitmap, String filePath) {
        File aFile = new File(filePath);
        try {
            aFile.createNewFile();

            FileOutputStream out = new FileOutputStream(aFile);
            if (out == null) {
                return false;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            LogUtils.error(TAG, "" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the converter's thread. Once every worker has set its flag, onFinished fires once,
     * and the flags and m_converting are reset for the next batch. For example, with two workers
     * the first report only sets its flag and the second triggers onFinished.
     */
    private void workDone(int workerIndex) {
        if (!m_converting) {
            return;
        }
        m_workDone[workerIndex] = true;

        boolean done = true;
        for (int i = 0; i < m_threadCount; ++i) {
            if (!m_workDone[i]) {
                done = false;
                break;
            }
        }
        if (done) {
            if (m_callback != null) {
                m_callback.onFinished();
            }

            for (int i = 0; i < m_threadCount; i++) {
                m_workDone[i] = false;
            }
            m_converting = false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public void release() {
        stop();
        destoryWorkers();
    }

    public void setCallback(ConverterCallback callback) {
        m_callback = callback;
    }

    /**
     * Empty task lists and non-positive sizes are ignored. stop runs before the frame size
     * changes, so no conversion still in progress uses the new size. When this runs on m_handler's
     * thread, posted results cannot run before m_converting is set at the end.
     */
    public void startConversion(int videoWidth, int videoHeight,
            ArrayList<ImageConversionTask> tasks) {
        if (videoWidth <= 0 || videoHeight <= 0 || tasks == null ||
                tasks.size() == 0) {
            return;
        }

        parepareWorkers();
        stop();

        m_videoEditWidth = videoWidth;
        m_videoEditHeight = videoHeight;

        /* Initialize pending image conversion task queue */
        synchronized (m_conversionTaskMutex) {
            m_pendingImageConversionTasks.clear();
            for (ImageConversionTask task : tasks) {
                // Tasks are copied, so later changes to the caller's list or task objects do not
                // affect the queue.
                m_pendingImageConversionTasks.add(new ImageConversionTask(
                        task.srcImageFilePath, task.dstImageFilePath));
            }
        }

        /* Begin work */
        for (ConverterWorker worker : m_workers) {
            worker.startWork();
        }

        m_converting = true;
    }

    /**
     * Blocks the caller until each worker has finished the image it is converting.
     */
    public void stop() {
        if (!m_converting) {
            return;
        }

        synchronized (m_conversionTaskMutex) {
            // With the queue empty, each worker's loop ends after its current image.
            m_pendingImageConversionTasks.clear();
        }

        for (ConverterWorker worker : m_workers) {
            // sync returns only after the worker has run everything posted before it, including
            // any running process(), so afterwards no worker is converting.
            worker.sync();
        }

        // Drops results and completion reports that workers posted but that have not yet been
        // delivered.
        m_handler.removeCallbacksAndMessages(null);

        for (int i = 0; i < m_threadCount; i++) {
            m_workDone[i] = false;
        }

        m_converting = false;
    }


    /**
     * One background thread that runs process() when startWork posts it; its own m_handler hides
     * the outer one, which is why results go through ImageConverter.this.m_handler.
     */
    private class ConverterWorker extends HandlerThread {
        private int m_workerIndex;
        private Semaphore m_syncSem;
        private Handler m_handler;

        public ConverterWorker(int index) {
            super("Image Converter worker " + index);
            m_syncSem = new Semaphore(0);
            m_workerIndex = index;
        }

        /**
         * Removes and returns the head of the shared queue under the lock, or null once it is
         * empty, so no task reaches two workers.
         */
        private ImageConversionTask fetchNextTask() {
            synchronized (m_conversionTaskMutex) {
                /* Get next pending task */
                ImageConversionTask task = null;
                if (m_pendingImageConversionTasks.size() != 0) {
                    task = m_pendingImageConversionTasks.get(0);
                    m_pendingImageConversionTasks.remove(0);
                }
                return task;
            }
        }

        /**
         * Converts tasks until the queue is empty, posting each result and then a single
         * completion report to the converter's thread.
         */
        private void process() {
            while (true) {
                final ImageConversionTask task = fetchNextTask();
                if (task == null) {
                    break;
                }

                final boolean succeed = convertImage(task.srcImageFilePath, task.dstImageFilePath);

                /* Report the result on the converter's thread */
                ImageConverter.this.m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageConversionDone(task, succeed);
                    }
                });
            }

            /* Set work done flag */
            ImageConverter.this.m_handler.post(new Runnable() {
                @Override
                public void run() {
                    workDone(m_workerIndex);
                }
            });
        }

        public void init() {
            start();
            m_handler = new Handler(getLooper());
        }

        public void startWork() {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    process();
                }
            });
        }

        /**
         * Posts a semaphore release behind the worker's queued work and waits for it, making the
         * call a barrier that returns once the worker is idle.
         */
        public void sync() {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    m_syncSem.release();
                }
            });

            try {
                m_syncSem.acquire();
            } catch (Exception e) {
                LogUtils.error(TAG, "" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
