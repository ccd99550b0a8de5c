package com.zenlalix.varyofsoundnew.util;

import android.content.Context;

import java.io.File;

/**
 * Files kept in the app's cache folder, one per key (an address).
 */
public class FileCache {
    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** The cache file for the key, whether it exists yet or not. */
    public File getFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
