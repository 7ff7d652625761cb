/*
 * Downloads an APK to a fixed file on external storage on a worker thread, checks it against an
 * expected MD5 and hands it to the package installer. startUpdate picks a resume or a fresh
 * download from a saved flag. Both tasks read url, expectedChecksum and cancelled from this
 * object, write progress into it, and post messages to handler. The handler updates progressView
 * and installs the file on the thread that built this object. The flag is set true after an I/O
 * failure and cleared after a verified download or a resumed download's checksum mismatch.
 */
package com.zalrazo.battery.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.zalrazo.battery.R;
import com.zalrazo.battery.view.PercentProgress;

import java.io.File;

public class ApkUpdater {

    private static final String storageDir = Environment.getExternalStorageDirectory().getPath();
    static final String apkPath = storageDir + "/" + "KingoBattery.apk";
    String url = null;
    Context context;
    PercentProgress progressView;
    private Thread worker;
    int progress;
    boolean cancelled = false;
    /**
     * Built in the field initializer, so it binds to the Looper of the constructing thread, which
     * therefore needs one, normally the main thread.
     */
    Handler handler = new UpdateHandler(this);
    private Runnable resumeTask = new ResumeDownloadTask(this);
    private Runnable downloadTask = new FreshDownloadTask(this);
    String expectedChecksum;

    public ApkUpdater(Context context, String url, String expectedChecksum, PercentProgress percentProgress) {
        this.context = context;
        this.url = url;
        this.expectedChecksum = expectedChecksum;
        progressView = percentProgress;
    }

    /**
     * commit writes synchronously; this is called both from worker threads and from the handler.
     */
    final void saveDownloadFlag(boolean downloadState) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("downShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("brockPoint", downloadState);
        editor.commit();
    }

    final void installApk() {
        File file = new File(apkPath);
        if (file.exists()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            String uri = "file://" + file.toString();
            intent.setDataAndType(Uri.parse(uri),"application/vnd.android.package-archive");
            context.getApplicationContext().startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startUpdate() {
        // Only a removed card stops the update; any other storage state goes ahead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            Toast.makeText(context, context.getString(R.string.no_sdcard),Toast.LENGTH_SHORT).show();
        }else{
            if (this.canResumeDownload()){
                this.startResumeDownload();
            }else{
                this.startFreshDownload();
            }
        }
    }

    public void startFreshDownload() {
        worker = new Thread(downloadTask);
        worker.start();
    }

    public void startResumeDownload() {
        worker = new Thread(resumeTask);
        worker.start();
    }

    public boolean canResumeDownload(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("downShared", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("brockPoint", false);
    }
}
