package com.zenlalix.varyofsoundnew;

import android.app.Application;

import com.zenlalix.varyofsoundnew.preference.AppPreferences;

/**
 * Makes AppPreferences ready before any screen, receiver or task of the app runs.
 */
public class VaryOfSoundApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);
    }
}
