/*
 * Builds the album folder path by joining three strings: the external storage root, the fixed dcim
 * segment and the album name.
 */
package com.erp.hongyar.utils.PhotoUtils;

import android.os.Environment;

import java.io.File;

/**
 * 拍照保存目录：外部存储 /dcim/相册名（Froyo 以前）
 */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {
    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
    }
}
