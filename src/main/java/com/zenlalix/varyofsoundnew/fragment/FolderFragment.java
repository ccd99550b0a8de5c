/*
 * Reuses SiteFragment's list, dialog and set-as handling but fills the rows from the download
 * folder instead of a site. load goes straight to setList without a thread and leaves pages at 0,
 * so pageShow < pages fails and scrolling never asks for more. Each row's address is the file
 * path, so open plays the file directly without downloading.
 */
package com.zenlalix.varyofsoundnew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalix.varyofsoundnew.preference.AppPreferences;

import java.io.File;
import java.util.Arrays;

/**
 * The sounds saved in the download folder: tap plays one, a long press sets it as or deletes it.
 */
public class FolderFragment extends SiteFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            soundpath = items.get(position)[2];
            choose(true);
            return true;
        });
        return view;
    }

    @Override
    void load() {
        setList();
    }

    @Override
    void setList() {
        items.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty; sorting puts rows in path order.
        File[] files = new File(AppPreferences.getInstance().getComicPath()).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && checkShow(file.getPath())) {
                    String name = AppPreferences.getInstance().getFileName(file.getName());
                    // Rows without a stored display name fall back to the file name; the second
                    // text is empty.
                    items.add(new String[] { name != null ? name : file.getName(), "", file.getPath() });
                }
            }
        }
        super.setList();
    }

    @Override
    void open(String[] row) {
        soundname = row[0];
        soundpath = row[2];
        showDialog();
        play();
        mHandler.sendEmptyMessage(5);
    }
}
