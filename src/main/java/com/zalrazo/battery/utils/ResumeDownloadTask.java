/*
 * Continues a partial APK download, using the existing file's length as the offset. A first
 * connection reads the total size; a second asks for the rest with a Range header and writes it
 * from that offset. Progress counts the bytes already on disk. A checksum mismatch at the end
 * deletes the file and clears the saved flag, so the next startUpdate downloads afresh. An I/O
 * failure sets the flag again.
 */
package com.zalrazo.battery.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ResumeDownloadTask
    implements Runnable
{

    ResumeDownloadTask(ApkUpdater updater)
    {
        this.updater = updater;
    }

    public void run()
    {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            URL url = new URL(updater.url);
            File file = new File(ApkUpdater.apkPath);
            // Zero when no file exists, so the request then starts from byte 0.
            long downloadedSize = file.length();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            long totalSize = conn.getContentLength();
            // This connection only supplies the total length for the progress calculation.
            conn.disconnect();
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            Log.d("BBB-start", (totalSize - downloadedSize) + "");
            Log.d("BBB-end", totalSize + "");
            httpConn.setRequestProperty("User-Agent", "NetFox");
            httpConn.setRequestProperty("range", "bytes=" + downloadedSize +"-");
            inputStream = httpConn.getInputStream();
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // Seeking to the old length places the new bytes after those already saved.
            randomAccessFile.seek(downloadedSize);
            byte[] b = new byte[1024];
            int tmpLength = 0;
            long currentTotal = downloadedSize;
            do {

                tmpLength = inputStream.read(b);
                // With 300000 bytes on disk and a total of 1000000, a first 1024-byte read gives
                // (301024 / 1000000) * 100 = 30.
                int currentPercent = (int)(((float)(currentTotal += tmpLength) / (float)totalSize) * 100f);

                updater.progress = currentPercent;
                updater.handler.sendEmptyMessage(1);

                if (tmpLength <= 0){
                    if (updater.expectedChecksum.equalsIgnoreCase(FileMd5Utils.computeMd5(ApkUpdater.apkPath))){
                        updater.handler.sendEmptyMessage(2);
                    }else{
                        updater.handler.sendEmptyMessage(3);
                        file.delete();
                        updater.saveDownloadFlag(false);
                    }
                    break;
                }
                randomAccessFile.write(b, 0, tmpLength);
            }
            while (!updater.cancelled);

            randomAccessFile.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            updater.saveDownloadFlag(true);
        }catch (IOException io){
            io.printStackTrace();
            updater.saveDownloadFlag(true);
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    final ApkUpdater updater;
}
