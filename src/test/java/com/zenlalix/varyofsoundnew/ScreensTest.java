/*
 * Robolectric tests of the screens around the list: the options menu's targets, the search screen
 * with a blank and with real keywords, and the download folder's listing, playback and deletion.
 * Each test starts with Host.setUp; search runs one search and waits for its results' adapter,
 * returning null when no results fragment was added.
 */
package com.zenlalix.varyofsoundnew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlalix.varyofsoundnew.fragment.FolderFragment;
import com.zenlalix.varyofsoundnew.fragment.SiteFragment;
import com.zenlalix.varyofsoundnew.preference.AppPreferences;
import com.zenlalix.varyofsoundnew.ui.widget.RecommendDialog;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void start() throws Exception {
        Host.setUp();
    }

    @Test
    public void theMenuItemsDoTheirActions() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Entry 10 is site 1's first category, so the menu actions get site 1, as the search extra
        // checks.
        activity.getActionBar().setSelectedNavigationItem(10);
        BrowseTest.shown(activity);
        RoboMenu menu = new RoboMenu(activity);
        // Inflates the options menu into RoboMenu so its items can be selected one by one.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        int[] ids = { R.id.action_search, R.id.action_folder, R.id.action_settings, R.id.action_comment, R.id.action_share };
        Intent[] started = new Intent[ids.length];
        // Each selection should start exactly one activity; getNextStartedActivity takes them off
        // the queue in order.
        for (int i = 0; i < ids.length; i++) {
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(ids[i]));
            started[i] = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SearchActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, started[0].getIntExtra("search_intnet", -1));
        assertEquals(DownloadFolderActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), started[2].getComponent().getClassName());
        // The comment item's intent carries the market address of this package; the share item's
        // intent wraps another intent whose text is msg_010 followed by the package name.
        assertEquals("market://details?id=com.zenlalix.varyofsoundnew", started[3].getDataString());
        Intent shared = started[4].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.msg_010) + "com.zenlalix.varyofsoundnew", shared.getStringExtra(Intent.EXTRA_TEXT));

        // With recommend stored as 5, the recommend item should show a RecommendDialog and reset
        // the stored count to 0.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("recommend", 5).commit();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_recommend));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecommendDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("recommend", -1));
    }

    static SiteFragment search(int site, String keyword) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("search_intnet", site)).setup().get();
        ((EditText) activity.findViewById(R.id.keyword)).setText(keyword);
        activity.findViewById(R.id.search).performClick();
        // Runs the posted fragment transaction so the results fragment can be found.
        shadowOf(getMainLooper()).idle();
        SiteFragment results = (SiteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.results);
        if (results != null)
            Host.waitFor(() -> results.mAdapter != null);
        return results;
    }

    @Test
    public void searchListsTheSitesResultsPageByPage() throws Exception {
        // A keyword of one space trims to empty, so only the toast appears and no fragment is
        // added.
        assertNull(search(2, " "));
        assertEquals("Enter a keyword.", ShadowToast.getTextOfLatestToast());

        SiteFragment emome = search(3, "a");
        assertEquals(8, emome.mAdapter.getCount());
        ((ListView) emome.getView()).setSelection(7);
        Host.waitFor(() -> emome.mAdapter.getCount() == 9);

        // Site 1's search rows take their address from group 1, resolved against the site's URL.
        SiteFragment nineKu = search(1, "bi");
        assertEquals(1, nineKu.mAdapter.getCount());
        assertEquals("Birds", nineKu.mAdapter.getItem(0)[0]);
        assertEquals("http://www.9ku.com/sound/Birds", nineKu.mAdapter.getItem(0)[2]);
    }

    @Test
    public void theFolderListsSavedSoundsPlaysOneAndDeletesOne() throws Exception {
        // The folder gets the stub sound under a short name with a stored display name, a second
        // file the test expects to stay hidden, and a media row for the sound so deletion can be
        // checked.
        File folder = new File(AppPreferences.getInstance().getComicPath());
        folder.mkdirs();
        File saved = new File(folder, "1a.mp3");
        Files.copy(new File("stubs/sounds/Bell.mp3").toPath(), saved.toPath());
        new File(folder, "tune.mmf").createNewFile();
        AppPreferences.getInstance().setFileName(saved.getName(), "Bell");
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, saved.getPath());
        Host.media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

        DownloadFolderActivity activity = Robolectric.setupActivity(DownloadFolderActivity.class);
        shadowOf(getMainLooper()).idle();
        FolderFragment folderList = (FolderFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Only the saved sound is listed, under its stored display name rather than its file name.
        assertEquals(1, folderList.mAdapter.getCount());
        assertEquals("Bell", folderList.mAdapter.getItem(0)[0]);

        ListView rows = (ListView) folderList.getView();
        // Tapping plays the file directly; the control panel is expected to be visible.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Host.waitFor(() -> folderList.mMediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, folderList.dialog.findViewById(R.id.control).getVisibility());
        folderList.dialog.dismiss();

        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        // Item 5 exists only in the long-press list; it should delete the file, its media row and
        // its row in the list.
        shadowOf((AlertDialog) folderList.longDialog).clickOnItem(5);
        shadowOf(getMainLooper()).idle();
        assertFalse(saved.exists());
        assertTrue(Host.media.rows.isEmpty());
        assertEquals(0, folderList.mAdapter.getCount());
    }
}
