package com.mofun.utils;

import android.content.res.AssetManager;
import android.os.StatFs;

import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;

import java.io.File;
import java.io.IOException;

/**
 * Storage checks.
 */
public class StorageUtil {

    /**
     * Free space under path, in MB.
     */
    public static long readAnyPathByMb(String path) {
        StatFs statFs = new StatFs(path);
        return statFs.getAvailableBytes() / 1024 / 1024;
    }

    public static boolean isReadable(String path) {
        File file = new File(path);
        return file.exists() && file.canRead();
    }

    /**
     * Copies the app's asset files to its folder on the storage, those that are not there yet.
     */
    public static void extractFileToSdCard() {
        AssetManager assets = MEApplication.get().getAssets();
        File dir = new File(AppConfig.getCurrentRoot() + "/jinghan/assets");
        dir.mkdirs();
        try {
            String[] names = assets.list("");
            if (names == null) {
                return;
            }
            for (String name : names) {
                File target = new File(dir, name);
                if (!target.exists()) {
                    try {
                        FileUtil.copy(assets.open(name), target);
                    } catch (IOException e) {
                        // a folder, not a file, or a copy that failed: keep no partial file
                        target.delete();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
