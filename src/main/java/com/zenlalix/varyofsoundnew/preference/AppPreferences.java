package com.zenlalix.varyofsoundnew.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

/**
 * The app's settings and saved sounds' display names, in the default SharedPreferences so that
 * SettingActivity edits the same values.
 */
public class AppPreferences {
    /** The download folder, as SettingActivity edits it. */
    public static final String PATH = "comic_path";
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new AppPreferences(context.getApplicationContext());
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    /** The download folder, always ending in "/". */
    public String getComicPath() {
        String path = prefs.getString(PATH, Environment.getExternalStorageDirectory() + "/VaryOfSound/");
        return path.endsWith("/") ? path : path + "/";
    }

    /** The display name stored for a saved file's name, or null. */
    public String getFileName(String fileName) {
        return prefs.getString("name_" + fileName, null);
    }

    public void setFileName(String fileName, String name) {
        prefs.edit().putString("name_" + fileName, name).commit();
    }

    public void setRecommend(int recommend) {
        prefs.edit().putInt("recommend", recommend).commit();
    }
}
