/*
 * Downloads a zip archive over HTTP on a background thread, extracts it into the same directory,
 * and deletes the archive afterwards whether or not the work succeeded. doInBackground first runs
 * download, which streams into a .tmp file and renames it into place only after a complete 200
 * response. It then runs unZip, which rejects entries that would land outside the directory.
 * onPostExecute runs on the main thread and calls the listener on success or shows a toast on
 * failure.
 */
package com.erp.hongyar.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载 zip 包到指定目录并解压，成功后回调 OnBackupListener.doSuccess()（主线程）
 */
public class DownLoadAndDecZip extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "DownLoadAndDecZip";
    private static final int BUFFER_SIZE = 8192;

    private String url;
    private String dirPath;
    private String zipName;
    private Context context;
    private OnBackupListener listener;

    /**
     * @param url      zip 包地址
     * @param dirPath  保存及解压目录，以 "/" 结尾
     * @param zipName  zip 包保存的文件名
     * @param context  上下文
     * @param listener 完成回调
     */
    public DownLoadAndDecZip(String url, String dirPath, String zipName, Context context,
                             OnBackupListener listener) {
        this.url = url;
        this.dirPath = dirPath;
        this.zipName = zipName;
        this.context = context;
        this.listener = listener;
    }

    public interface OnBackupListener {
        void doSuccess();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File dir = new File(dirPath);
        // An existing directory is used as it is. mkdirs also creates missing parents, and if it
        // fails the task returns false, which leads to the failure toast.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dirPath);
            return false;
        }
        File zipFile = new File(dir, zipName);
        try {
            download(zipFile);
            unZip(zipFile, dir);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download or unzip failed: " + url, e);
            return false;
        } finally {
            // This also runs after success, so the archive is never left in the directory while
            // the extracted files stay.
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // success is a boxed Boolean, and a null or false value counts as failure; the null check
        // avoids unboxing null.
        if (success != null && success) {
            if (listener != null) {
                listener.doSuccess();
            }
        } else if (context != null) {
            Toast.makeText(context, "资源下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void download(File zipFile) throws IOException {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // Writing to a .tmp sibling means an interrupted download never leaves a partial file
        // under the final name.
        File tmpFile = new File(zipFile.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // Any final status other than 200, such as 204 or 304, is reported as an error.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            in = new BufferedInputStream(connection.getInputStream());
            out = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Flushing and closing before the rename ensure all bytes are on disk. out is then set
            // to null so the finally block does not close it again.
            out.flush();
            out.close();
            out = null;
            if (zipFile.exists()) {
                zipFile.delete();
            }
            if (!tmpFile.renameTo(zipFile)) {
                throw new IOException("cannot rename " + tmpFile);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    /**
     * 解压到 targetDir，不允许条目写到目录之外
     */
    private void unZip(File zipFile, File targetDir) throws IOException {
        // The trailing separator makes the prefix test exact. With target /a/res, a path
        // /a/resources/x does not start with /a/res/ and is rejected.
        String targetPath = targetDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // getCanonicalPath resolves .. segments, so an entry named ../x resolves outside
                // targetDir and aborts the whole extraction with IOException.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) {
                        throw new IOException("cannot create " + file);
                    }
                } else {
                    File parent = file.getParentFile();
                    // Parent folders are created on demand because a zip may list a file before
                    // its directory entry, or without one.
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        // zis.read returns -1 at the end of the current entry, not at the end of
                        // the archive, so this loop copies exactly one entry.
                        while ((len = zis.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }
}
