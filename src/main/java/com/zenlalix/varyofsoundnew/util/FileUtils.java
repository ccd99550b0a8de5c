/*
 * Stream and file helpers: copy moves every byte from one stream to another, and copyFile wraps it
 * with file streams that it closes afterwards.
 */
package com.zenlalix.varyofsoundnew.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Makes the folder when it is missing and returns its path as given. */
    public static String exists(String path) {
        new File(path).mkdirs();
        return path;
    }

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at end of stream; each chunk is written with its own count, and
        // copy leaves both streams open for the caller.
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
    }
}
