/*
 * Keeps one random UUID per app data directory. The first call writes it to a file named
 * INSTALLATION under the app's files directory. Later calls read it back once and cache it in a
 * static field. Calls are synchronized on the class, so within one process concurrent first calls
 * cannot both create the file.
 */
package com.zalrazo.battery.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

class InstallationId {

    /**
     * Null until the first successful read, then shared by all callers for the life of the
     * process.
     */
    private static String cachedId = null;

    /**
     * Returns a unique identifier for this installation of the app. The identifier stays the same until app's
     * data have been
     * cleaned.
     */
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    createInstallationFile(installation);
                }
                cachedId = readFile(installation);
            } catch (Exception e) {
                // I/O failures are rethrown unchecked and leave cachedId null, so the next call
                // tries again.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        } finally {
            f.close();
        }
    }

    private static void createInstallationFile(File installation) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

}
