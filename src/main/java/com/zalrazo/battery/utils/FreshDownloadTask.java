/*
 * Downloads the whole APK from updater.url into ApkUpdater.apkPath, replacing any existing file.
 * It reports progress and the checksum result to updater.handler as messages 1, 2 and 3. The loop
 * ends at the end of the stream, or when updater.cancelled is true after a write. An I/O failure
 * sets the saved flag, so the next startUpdate resumes from the partial file.
 */
package com.zalrazo.battery.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FreshDownloadTask
    implements Runnable
{

    FreshDownloadTask(ApkUpdater updater)
    {
        this.updater = updater;
    }

    public void run()
    {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            URL url = new URL(updater.url);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.connect();

            int lengthOfFile = connection.getContentLength();
            inputStream = connection.getInputStream();

            File file = new File(ApkUpdater.apkPath);
            //如果文件已经存在，将其删除(未进行文件校验)
            if (file.exists()){
                file.delete();
            }
            // rwd mode writes each block's content to storage synchronously.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            byte data[] = new byte[1024];
            int total = 0;
            int count;
            do {
                count = inputStream.read(data);

                // Progress is the share of lengthOfFile received so far: 512000 of 1024000 bytes
                // gives 50.
                total += count;
                // 计算网络连接进度
                float progress = (float)total / (float)lengthOfFile * 100f;
                // 更新UI进度
                updater.progress = (int)progress;
                updater.handler.sendEmptyMessage(1);

                // A read of -1 marks the end of the stream. The file is then MD5-checked and
                // message 2 (match) or 3 (mismatch) is posted.
                if (count <= 0) {
                    if (updater.expectedChecksum.equalsIgnoreCase(FileMd5Utils.computeMd5(ApkUpdater.apkPath))) {
                        updater.handler.sendEmptyMessage(2);
                    } else {
                        updater.handler.sendEmptyMessage(3);
                    }
                    break;
                }

                randomAccessFile.write(data, 0, count);
            } while (!updater.cancelled);
            randomAccessFile.close();
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            updater.saveDownloadFlag(true);
        } catch (IOException e) {
            e.printStackTrace();
            updater.saveDownloadFlag(true);
        }finally{
            try {
                if (inputStream!=null) inputStream.close();
                if (randomAccessFile!=null) randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final ApkUpdater updater;
}
