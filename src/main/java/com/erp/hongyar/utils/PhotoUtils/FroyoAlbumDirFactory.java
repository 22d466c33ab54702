/*
 * Resolves the album folder as a child, named after the album, of the shared public Pictures
 * directory on external storage.
 */
package com.erp.hongyar.utils.PhotoUtils;

import android.os.Environment;

import java.io.File;

/**
 * 拍照保存目录：公共图片目录下的相册名
 */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }
}
