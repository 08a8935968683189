/*
 * One call to uploadFile opens a new FTP session on port 21, logs in, and stores the local file
 * under its own name in the remote directory in binary mode. It reports each stage to the listener
 * as one of the step strings with a byte count. The listener is required, since it is called
 * without a null check.
 */
package com.fenveto.drone.net.ftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过FTP把升级文件上传到飞机或遥控器，进度以步骤文字回调
 */
public class FtpUploader {
    public static final String STEP_CONNECT_FAIL = "ftp连接失败";
    public static final String STEP_UPLOADING = "ftp文件正在上传";
    public static final String STEP_SUCCESS = "ftp文件上传成功";
    public static final String STEP_FAIL = "ftp文件上传失败";

    private final String host;
    private final String user;
    private final String password;

    public interface ProgressListener {
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    public FtpUploader(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    public void uploadFile(final File file, String remoteDir, final ProgressListener listener) throws IOException {
        FTPClient client = new FTPClient();
        try {
            client.connect(host, 21);
            // A refused greeting or a failed login is reported with size 0 and ends the call; the
            // finally block still disconnects.
            if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
                listener.onUploadProgress(STEP_CONNECT_FAIL, 0, file);
                return;
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            // Neither result is checked, so an existing directory does not stop the upload.
            client.makeDirectory(remoteDir);
            client.changeWorkingDirectory(remoteDir);
            client.setCopyStreamListener(new CopyStreamAdapter() {
                @Override
                public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                    // The running total of bytes sent is reported after each chunk, on the thread
                    // doing the upload.
                    listener.onUploadProgress(STEP_UPLOADING, totalBytesTransferred, file);
                }
            });
            boolean stored;
            try (InputStream in = new FileInputStream(file)) {
                stored = client.storeFile(file.getName(), in);
            }
            // Success reports the full file length and failure reports 0. An IOException from
            // connect or the transfer skips this report and reaches the caller after the
            // disconnect.
            listener.onUploadProgress(stored ? STEP_SUCCESS : STEP_FAIL, stored ? file.length() : 0, file);
            client.logout();
        } finally {
            if (client.isConnected()) {
                client.disconnect();
            }
        }
    }
}
