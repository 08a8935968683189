/*
 * Downloads one HTTP resource into a file named after the URL's last path segment, resuming from
 * whatever is already on disk. initDownloaderInfo must run first to learn the size with a HEAD
 * request. download then blocks the calling thread, requests the missing byte range and posts
 * progress to the handler. pauseDownload and cancelDownload set volatile flags from another
 * thread, and the read loop checks them between chunks.
 */
package com.huawei.android.multiscreen.dlna.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从HTTP地址把文件下载到目录中，已下载的部分续传。进度经handler报告：
 * what=2时arg1为已下载字节数；what=1时arg1为13开始下载、12下载完成。
 */
public class FileDownloader
{
    private static final String TAG = "FileDownloader";

    private static final int MSG_PROGRESS = 2;

    private static final int MSG_STATE = 1;

    private static final int STATE_FINISHED = 12;

    private static final int STATE_DOWNLOADING = 13;

    private final String url;

    private final File saveFile;

    private final Handler handler;

    /**
     * Stays -1 until initDownloaderInfo succeeds.
     */
    private int fileSize = -1;

    private volatile boolean stop = false;

    private volatile boolean delete = false;

    public FileDownloader(Context context, String url, String saveDir, int threadNum, Handler handler)
    {
        this.url = url;
        this.handler = handler;
        // Example: a URL ending in /song.mp3?x=1 gives song.mp3, because the query part is cut off
        // before the file name is built.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        this.saveFile = new File(saveDir, query >= 0 ? name.substring(0, query) : name);
    }

    /**
     * 取得文件大小
     *
     * @return 服务端给出长度时为true
     */
    public boolean initDownloaderInfo()
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return false;
            }
            fileSize = connection.getContentLength();
            // getContentLength returns -1 when the server sends no length, and that counts as
            // failure.
            return fileSize >= 0;
        }
        catch (IOException e)
        {
            DebugLog.e(TAG, "initDownloaderInfo failed", e);
            return false;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    public int getFileSize()
    {
        return fileSize;
    }

    public void download() throws IOException
    {
        File dir = saveFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs())
        {
            throw new IOException("cannot create " + dir);
        }
        long done = saveFile.exists() ? saveFile.length() : 0;
        // A local file longer than the remote size cannot be a prefix of it, so the download
        // restarts from zero. With fileSize still -1, done becomes 0 and the transfer below is
        // skipped.
        if (done > fileSize)
        {
            done = 0;
        }
        sendMessage(MSG_STATE, STATE_DOWNLOADING);
        // When the file is already complete, no request is made and FINISHED is sent directly.
        if (done < fileSize)
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Example: with fileSize 1000 and 400 bytes on disk, this requests bytes=400- to fetch
            // the last 600 bytes.
            connection.setRequestProperty("Range", "bytes=" + done + "-");
            RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
            InputStream in = null;
            try
            {
                in = connection.getInputStream();
                // A server that ignores Range answers 200 with the whole body, so writing restarts
                // at offset 0.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                {
                    done = 0;
                }
                out.seek(done);
                byte[] buffer = new byte[8192];
                int read;
                // stop is checked before every read, so a pause or cancel takes effect after at
                // most one 8 KiB chunk or one blocking read.
                while (!stop && (read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress reports the total bytes on disk, including the resumed part: 400
                    // plus the first chunk, and so on.
                    sendMessage(MSG_PROGRESS, (int) done);
                }
                // Truncates anything past the written end, such as an old tail left behind when a
                // non-partial response restarted at zero.
                out.setLength(done);
            }
            finally
            {
                if (in != null)
                {
                    in.close();
                }
                out.close();
                connection.disconnect();
            }
        }
        // A cancelled download removes the file. A paused one keeps it for the next resume and
        // reports nothing.
        if (delete)
        {
            saveFile.delete();
        }
        else if (!stop)
        {
            sendMessage(MSG_STATE, STATE_FINISHED);
        }
    }

    /**
     * 停止下载并删除已下载部分
     */
    public void cancelDownload()
    {
        // delete is set before stop; because both are volatile, a loop that sees stop also sees
        // delete.
        delete = true;
        stop = true;
    }

    /**
     * 停止下载，保留已下载部分供续传
     */
    public void pauseDownload()
    {
        stop = true;
    }

    private void sendMessage(int what, int arg1)
    {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }
}
