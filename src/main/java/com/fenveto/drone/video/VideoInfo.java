/*
 * Reads a media file's duration, size and rotation through MediaMetadataRetriever, formats seconds
 * as mm:ss, and reports free external storage. Every getter returns 0 instead of throwing when the
 * data is missing. The instance retriever stays open until release is called.
 */
package com.fenveto.drone.video;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoInfo {

    private MediaMetadataRetriever retriever;

    public VideoInfo(String mediaPath){
        // Failures are ignored, so retriever may be null or have no source; the instance getters
        // then return 0.
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaPath);
        }catch (Exception e){
        }
    }

    /**
     * 将秒数转换成mm:ss格式
     * @param seconds 秒数
     * @return mm:ss格式的时间
     */
    public static String timeFormat(int seconds){
        // Formats milliseconds as a date in UTC, so minutes wrap at 60: 3725 s
        // gives "02:05".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(Long.parseLong(seconds * 1000 + ""));
    }

    /**
     * 拿到媒体的毫秒长度
     * @param path 文件路径
     * @return long长度 毫秒
     */
    public static long getMediaLength(String path){
        // Uses its own retriever and releases it in every case. Any failure, including a missing
        // duration, gives 0.
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }finally {
            if (retriever != null){
                try {
                    retriever.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取SD的容量
     * @return 容量单位是MB
     */
    public static long getSDSpace(){
        // Returns free, not total, space in MB. For example, 2,000,000 available blocks of 4096
        // bytes is 8192000000 bytes, or 7812 MB. Gives 0 when storage is not mounted.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            //找到路径，拿里面的信息
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long blockTotal = statFs.getBlockCountLong();
            long blockAvailable = statFs.getAvailableBlocksLong();
            return (blockAvailable * blockSize) / 1024 / 1024;
        }else{
            return 0;
        }
    }

    public void release(){
        try {
            if (retriever != null){
                retriever.release();
            }
        }catch (Throwable t){
            // Rethrows the original throwable as it is, checked or not, without declaring it.
            throw sneakyThrow(t);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so a checked exception escapes. The return
        // type lets callers write throw.
        throw (T) thrown;
    }

    public int getMediaHeight(){
        try {
            // A null or non-numeric value, or a null retriever, ends in the catch and gives 0.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public int getMediaWidth(){
        try {
            // Same 0 fallback as the height.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public int getMediavideoRotation(){
        try {
            // Rotation in degrees as stored in the file; 0 on failure too.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

}
