package com.erp.hongyar.view;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 通知系统媒体库扫描新保存的文件，使其出现在图库中。
 */
public class MediaScanner {

    private static final String TAG = "MediaScanner";

    private final Context context;

    public MediaScanner(Context context) {
        // The application context keeps the scan from holding on to an activity.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Scans one file. mimeType may be null, then the scanner guesses it from the extension.
     */
    public void scanFile(File file, String mimeType) {
        if (file == null) {
            return;
        }
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()},
                new String[]{mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i(TAG, "scanned " + path + " -> " + uri);
                    }
                });
    }
}
