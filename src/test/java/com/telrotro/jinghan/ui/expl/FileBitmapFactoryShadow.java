package com.telrotro.jinghan.ui.expl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test shadow: the native-graphics BitmapFactory, but decodeFile reads the file's bytes itself and
 * decodes them with decodeByteArray. The framework's decodeFile closes its FileInputStream through
 * libcore's IoBridge, which Robolectric intercepts by reflecting on FileDescriptor.fd; on JDK 17
 * that needs --add-opens java.base/java.io, which the build does not pass. Bounds and the mime
 * type (what ImageUtil reads) come out of the real decoder all the same.
 */
@Implements(value = BitmapFactory.class, minSdk = Build.VERSION_CODES.O, isInAndroidSdk = false,
        callNativeMethodsByDefault = true)
public class FileBitmapFactoryShadow extends ShadowNativeBitmapFactory {
    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(pathName));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }
}
