/*
 * Shows the settings screen from its XML resource and fills the download-folder entry with the
 * folder AppPreferences reports, so editing starts from the default when none is stored.
 */
package com.zenlalix.varyofsoundnew;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import com.zenlalix.varyofsoundnew.preference.AppPreferences;

/**
 * Edits the download folder.
 */
public class SettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        ((EditTextPreference) findPreference(AppPreferences.PATH)).setText(AppPreferences.getInstance().getComicPath());
    }
}
