/*
 * Maps an album name to the folder where captured photos are saved.
 */
package com.erp.hongyar.utils.PhotoUtils;

import java.io.File;

/**
 * 拍照保存目录
 */
public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
