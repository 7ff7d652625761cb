/*
 * Handles the download tasks' messages on the handler's thread. Code 1 shows progress, 2 clears
 * the resume flag and starts the install, and 3 shows a damaged-file toast; other codes are
 * ignored.
 */
package com.zalrazo.battery.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrazo.battery.R;

class UpdateHandler extends Handler
{

    UpdateHandler(ApkUpdater updater)
    {
        this.updater = updater;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                // One is added to the stored percentage, so 99 shows as 100.
                updater.progressView.setProgress(updater.progress + 1);
                break;
            case 2:
                updater.saveDownloadFlag(false);
                updater.installApk();
                break;
            case 3:
                Toast.makeText(updater.context, updater.context.getString(R.string.the_file_damage), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    final ApkUpdater updater;
}
