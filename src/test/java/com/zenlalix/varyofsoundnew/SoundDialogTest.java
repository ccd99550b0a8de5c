/*
 * Robolectric tests of a sound's dialog: before each test the first row of the first category is
 * tapped and the test waits until its sound plays. The tests then press the dialog's buttons and
 * check the cache, the download folder, the media and contact rows in Host, and downloadFile's
 * failure cases. click presses a dialog view and runs the main looper; setAs opens the set-as list
 * and picks an item.
 */
package com.zenlalix.varyofsoundnew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.zenlalix.varyofsoundnew.fragment.SiteFragment;
import com.zenlalix.varyofsoundnew.net.AsyncDownLoadTaskTest;
import com.zenlalix.varyofsoundnew.preference.AppPreferences;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SoundDialogTest {
    MainActivity activity;
    SiteFragment list;

    @Before
    public void start() throws Exception {
        Host.setUp();
        activity = Robolectric.setupActivity(MainActivity.class);
        list = BrowseTest.shown(activity);
        ListView rows = (ListView) list.getView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // mMediaPlayer is null until something plays, hence the null check.
        Host.waitFor(() -> list.mMediaPlayer != null && list.mMediaPlayer.isPlaying());
    }

    void click(int id) {
        list.dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void setAs(int choice) {
        click(R.id.setas);
        // longDialog is the AlertDialog that choose built, here without the delete item.
        shadowOf((AlertDialog) list.longDialog).clickOnItem(choice);
    }

    @Test
    public void previewPlaysTheCachedSoundAndASecondTapStops() {
        // Before saving, soundpath is the sound's absolute address, and the cache file under that
        // key holds the whole stub sound.
        assertEquals("http://www.mpbus.com/snd/Alarm.mp3", list.soundpath);
        assertEquals(new File("stubs/sounds/Alarm.mp3").length(), list.filecache.getFile(list.soundpath).length());
        // The sound is already playing, so the first tap stops it; the second is expected to leave
        // that player in END state.
        click(R.id.imgsound);
        assertFalse(list.mMediaPlayer.isPlaying());
        MediaPlayer stopped = list.mMediaPlayer;
        click(R.id.imgsound);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
    }

    @Test
    public void saveCopiesTheSoundAndShowsTheControls() {
        // Saving should put the file inside the download folder, store the row's display name for
        // it, show the controls and hide the download button.
        click(R.id.imgdownload);
        File saved = new File(list.soundpath);
        assertEquals(AppPreferences.getInstance().getComicPath() + saved.getName(), saved.getPath());
        assertEquals(new File("stubs/sounds/Alarm.mp3").length(), saved.length());
        assertEquals("Alarm / 3KB", AppPreferences.getInstance().getFileName(saved.getName()));
        assertEquals(View.VISIBLE, list.dialog.findViewById(R.id.control).getVisibility());
        assertEquals(View.GONE, list.dialog.findViewById(R.id.imgdownload).getVisibility());
    }

    @Test
    public void saveGoesToTheFolderSetInSettings() {
        File folder = new File(Environment.getExternalStorageDirectory(), "chosen");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ((EditTextPreference) settings.findPreference(AppPreferences.PATH)).setText(folder.getPath());
        click(R.id.imgdownload);
        assertEquals(folder, new File(list.soundpath).getParentFile());
    }

    @Test
    public void setAsRingtoneAddsTheRowThenAnotherChoiceUpdatesIt() {
        // Set-as acts on the saved file, so each of these tests saves first.
        click(R.id.imgdownload);
        setAs(0);
        ContentValues row = Host.media.rows.get(0);
        assertEquals(list.soundpath, row.getAsString("_data"));
        assertTrue(row.getAsBoolean("is_ringtone"));
        // The default ringtone title is expected to join the app's name and the row's display
        // name.
        assertEquals("Vary of Sound_Alarm / 3KB", list.getDefaultRingtoneTitle(RingtoneManager.TYPE_RINGTONE));

        // A second choice for the same file updates the one media row instead of adding one,
        // clearing the ringtone flag.
        setAs(1);
        assertEquals(1, Host.media.rows.size());
        assertFalse(row.getAsBoolean("is_ringtone"));
        assertTrue(row.getAsBoolean("is_notification"));
    }

    @Test
    public void aPickedContactGetsTheSavedSound() {
        click(R.id.imgdownload);
        String saved = list.soundpath;
        Uri contact = Host.contacts.insert(ContactsContract.Contacts.CONTENT_URI, new ContentValues());
        // Choice 4 starts the contact picker; the picked contact's custom_ringtone is expected to
        // become the saved path.
        setAs(4);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(saved, Host.contacts.rows.get(0).getAsString("custom_ringtone"));
        assertEquals(activity.getString(R.string.msg_000), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadIsShownAndNotCached() throws Exception {
        String missing = "http://www.mpbus.com/snd/Missing.mp3";
        // A missing file gives null, shows msg_018 and leaves no cache file.
        assertEquals(null, list.downloadFile(missing));
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.msg_018), ShadowToast.getTextOfLatestToast());
        assertFalse(list.filecache.getFile(missing).exists());

        String redirect = AsyncDownLoadTaskTest.answerOnce("HTTP/1.1 302 Found\r\nLocation: https://www.mpbus.com/\r\nContent-Length: 0\r\n\r\n");
        // A 302 reply pointing to an https address and an address without a scheme also give null
        // and cache nothing.
        for (String address : new String[] { redirect, "www.mpbus.com" }) {
            assertEquals(null, list.downloadFile(address));
            assertFalse(list.filecache.getFile(address).exists());
        }
        // With the cache folder removed, a download of a present file is expected to return null
        // as well.
        File cache = list.filecache.getFile(missing).getParentFile();
        for (File file : cache.listFiles())
            file.delete();
        cache.delete();
        assertEquals(null, list.downloadFile("http://www.mpbus.com/snd/Bell.mp3"));
    }

    @Test
    public void mediaStoreEditsChangeTheRowOrReturnFalse() {
        click(R.id.imgdownload);
        String path = list.soundpath;
        String moved = path.replace(".mp3", "b.mp3");
        setAs(2);
        ContentValues row = Host.media.rows.get(0);
        // After setAs(2) the media row can be moved to a new path and renamed; calls naming a path
        // with no row return false.
        assertTrue(list.updateVoicePath(path, moved, "moved"));
        assertEquals(moved, row.getAsString("_data"));
        assertTrue(list.updateVoice(moved, "renamed"));
        assertEquals("renamed", row.getAsString("title"));
        assertTrue(list.updateVoice(moved, 0, true));
        assertTrue(row.getAsBoolean("is_ringtone"));
        assertFalse(list.updateVoicePath(path, moved, "x"));
        assertFalse(list.updateVoice(path, "x"));
        assertFalse(list.updateVoice(path, 0, true));
    }
}
