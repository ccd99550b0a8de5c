/*
 * Shows FolderFragment as the whole screen by replacing whatever sits in the activity's content
 * view; the activity has no layout or state of its own.
 */
package com.zenlalix.varyofsoundnew;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenlalix.varyofsoundnew.fragment.FolderFragment;

public class DownloadFolderActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FolderFragment()).commit();
    }
}
