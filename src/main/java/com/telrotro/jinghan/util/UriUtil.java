package com.telrotro.jinghan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {

    /**
     * The file path of a media uri: the path of a file uri, or the data column that the media
     * store gives for a content uri; null when there is none.
     */
    public static String getMediaAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            LogUtil.eWhenDebug("UriUtil", String.valueOf(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
