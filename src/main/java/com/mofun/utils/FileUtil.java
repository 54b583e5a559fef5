/*
 * Static helpers for taking a file name from a path or URL, deleting folders recursively, moving
 * files, copying streams into files and reading or writing whole text files as UTF-8. copy and
 * readJsonFile close their streams in finally blocks, and move falls back on copy when a rename
 * fails.
 */
package com.mofun.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File helpers.
 */
public class FileUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The file name at the end of a path or URL, without its query: "http://h/a/b.mp4?x=1" gives
     * "b.mp4".
     */
    public static String extractFileNameFromURI(String uri) {
        if (uri == null) {
            return "";
        }
        String path = uri;
        // The query is cut first, so a '/' inside it cannot count as the last separator:
        // "a/b?x=c/d" becomes "a/b" and gives "b"; with no '/' at all, lastIndexOf gives -1 and
        // the whole string is returned.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static void delFolder(String folderPath) {
        delete(new File(folderPath));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a folder it cannot list, so the recursion stops
        // there and only delete is tried.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder can only be deleted once empty; failed deletions are
        // not reported.
        file.delete();
    }

    /**
     * Moves the file into the folder dir (copying it when a rename is not possible).
     */
    public static boolean move(File file, File dir) {
        File target = new File(dir, file.getName());
        // When renameTo fails, for example across file systems, the file is copied and the source
        // deleted instead.
        if (file.renameTo(target)) {
            return true;
        }
        try {
            copy(new FileInputStream(file), target);
        } catch (IOException e) {
            return false;
        }
        // True only when both the copy and the deletion of the source succeed; a failed copy
        // leaves the source in place.
        return file.delete();
    }

    static void copy(InputStream in, File target) throws IOException {
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // in is closed even when opening target throws, since copy takes ownership of the
            // stream it is given.
            in.close();
        }
    }

    public static String readJsonFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the platform default charset is.
            return new String(out.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    /**
     * A failed write is only logged: the callers keep the data in memory as well.
     */
    public static void writeJsonFile(String path, String json) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing parent folders so that writing to a new path can succeed.
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(json.getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
