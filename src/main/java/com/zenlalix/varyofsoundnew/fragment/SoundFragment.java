/*
 * Shared base for the sound fragments: it previews a sound with one MediaPlayer, downloads sounds
 * into a FileCache, and writes MediaStore rows and flags so a file becomes the ringtone,
 * notification or alarm sound. It also sets a contact's custom ringtone and handles the common
 * menu actions. The status and soundpath fields are shared state: play() toggles on status, the
 * player callbacks and onResume put it back to IDLE, and stop() clears soundpath and closes the
 * dialogs. UI changes go through mHandler as message codes, which update the SoundDialog's views
 * or ask the subclass to rebuild its list through setList(). Every MediaStore helper except
 * setNewVoice and deleteVoice first looks up the row whose DATA column equals the file path, and
 * changes nothing if there is none.
 */
package com.zenlalix.varyofsoundnew.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenlalix.varyofsoundnew.DownloadFolderActivity;
import com.zenlalix.varyofsoundnew.R;
import com.zenlalix.varyofsoundnew.SearchActivity;
import com.zenlalix.varyofsoundnew.SettingActivity;
import com.zenlalix.varyofsoundnew.adapter.SoundAdapter;
import com.zenlalix.varyofsoundnew.preference.AppPreferences;
import com.zenlalix.varyofsoundnew.service.SoundBroadcastReceiver;
import com.zenlalix.varyofsoundnew.ui.widget.RecommendDialog;
import com.zenlalix.varyofsoundnew.ui.widget.SoundDialog;
import com.zenlalix.varyofsoundnew.util.FileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * The fragment is itself the prepared, error and completion listener, so every player that play()
 * creates reports back to this one instance and its status field.
 */
public abstract class SoundFragment extends Fragment implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    public String language;
    public FileCache filecache;
    public int itemcount;
    public int pageShow;
    public String soundname;
    /**
     * Path of the sound being previewed or assigned; play() reads it, onActivityResult hands it to
     * assignRingtoneToContact, and stop() sets it back to null.
     */
    public String soundpath;
    public String soundurl;
    public String soundhash;
    public String soundquery;
    public String soundextension;
    public SoundAdapter mAdapter;

    /**
     * The single preview player; play() releases any earlier one before creating a new one, and
     * onStop releases it and sets it to null.
     */
    public MediaPlayer mMediaPlayer;
    public Thread mThread;
    public Toast mToast;

    /**
     * Values for status; play() branches on them, so they must stay distinct.
     */
    public int IDLE = 0;
    public int PLAYING = 1;
    public int STOP = 2;
    /**
     * Starts as IDLE, so the first call to play() starts playback rather than stopping it.
     */
    public int status = IDLE;
    /**
     * Both dialogs are dismissed by stop(); dialog is also where the handler looks up the icons
     * and controls it changes.
     */
    public Dialog longDialog;
    public SoundDialog dialog;

    /**
     * Messages are handled on the thread that built this Handler, so code elsewhere can change the
     * dialog and list by sending a code: 9 rebuilds the list, 0 refreshes the adapter, 1 to 3 swap
     * the play icon, 4 hides the progress bar and 5 shows the controls.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Code 9 leaves the rebuild to the subclass through setList.
            case 9:
                setList();
                break;
            case 0:
                mAdapter.notifyDataSetChanged();
                break;
            // Code 1 shows the stop image while a sound plays; each dialog case checks dialog for
            // null, as it may not be shown yet.
            case 1:
                if (dialog != null) {
                    ImageView imgplayvoice = dialog.findViewById(R.id.imgsound);
                    imgplayvoice.setImageResource(R.drawable.stop);
                }
                break;
            // Code 2 puts back the play image, sent whenever playback stops or cannot start.
            case 2:
                if (dialog != null) {
                    ImageView imgplayvoice = dialog.findViewById(R.id.imgsound);
                    imgplayvoice.setImageResource(R.drawable.play);
                }
                break;
            // Code 3 shows the platform sync image in the same view.
            case 3:
                if (dialog != null) {
                    ImageView imgplayvoice = dialog.findViewById(R.id.imgsound);
                    imgplayvoice.setImageResource(android.R.drawable.ic_popup_sync);
                }
                break;
            // Code 4 hides the dialog's progress bar; play() sends it as soon as preview starts.
            case 4:
                if (dialog != null) {
                    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            // Code 5 shows the playback controls and hides the download image.
            case 5:
                if (dialog != null) {
                    LinearLayout llcontrol = dialog.findViewById(R.id.control);
                    llcontrol.setVisibility(View.VISIBLE);
                    ImageView imgdownload = dialog.findViewById(R.id.imgdownload);
                    imgdownload.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    /**
     * Each subclass fills its list here; it is only called from the handler, on code 9.
     */
    abstract void setList();

    /**
     * Results that come back with no data Intent leave the state unchanged and the dialogs open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request 1 returns a contact chosen by the user, which gets soundpath as its
            // ringtone.
            if (requestCode == 1) {
                Uri uri = data.getData();
                assignRingtoneToContact(uri, soundpath);
            }
            // stop() sets soundpath to null, so it must come after the ringtone is assigned; it
            // also closes the dialogs for any request.
            stop();
        }
    }

    /**
     * onStop may have released the player, so status goes back to IDLE; the next play() then
     * builds a new player instead of calling stop() on a null one.
     */
    public void onResume() {
        super.onResume();
        status = IDLE;
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Releasing here frees the player whenever the fragment is no longer visible; play() creates a
     * new one on demand.
     */
    public void onStop() {
        super.onStop();
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resetting status means the next play() starts the sound again from a fresh player.
        status = IDLE;
        ImageView imgsound = dialog.findViewById(R.id.imgsound);
        imgsound.setImageResource(R.drawable.play);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called
        // after it; the player is released here.
        status = IDLE;
        mp.release();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback only starts once the asynchronous prepare from play() has finished.
        mp.seekTo(0);
        mp.start();
    }

    /**
     * Sets the private flag sHasPermanentMenuKey in ViewConfiguration to false by reflection, so
     * the overflow menu is shown even on devices with a hardware menu key; any failure is printed
     * and ignored.
     */
    public void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles preview: if a sound plays it is stopped, otherwise a new player loads soundpath;
     * synchronized so two taps cannot build two players at once.
     */
    public synchronized void play() {
        try {
            // The icon goes back to play, and status becomes STOP so the next call takes the start
            // branch.
            if (status == PLAYING) {
                mHandler.sendEmptyMessage(2);
                status = STOP;
                mMediaPlayer.stop();
            } else if (status == IDLE || status == STOP) {

                // The stop icon is shown and the progress bar hidden before loading, since loading
                // finishes later in onPrepared.
                mHandler.sendEmptyMessage(1);

                mHandler.sendEmptyMessage(4);
                File file = new File(soundpath);

                if (mMediaPlayer != null)
                    mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();

                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnCompletionListener(this);

                status = PLAYING;
                mMediaPlayer.reset();
                // A local file at soundpath is played directly; otherwise the cached copy that
                // FileCache keeps for that same string is used.
                if (file.exists()) {
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                } else {
                    mMediaPlayer.setDataSource(filecache.getFile(soundpath).getAbsolutePath());
                }
                // prepareAsync returns at once, and onPrepared starts the sound, so the UI thread
                // is not blocked while loading.
                mMediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            
        } catch (SecurityException e) {

        } catch (IllegalStateException e) {

        } catch (IOException e) {
            // Only an I/O failure while setting the data source puts status back to IDLE and
            // restores the play icon.
            status = IDLE;
            mHandler.sendEmptyMessage(2);
        } catch (Exception e) {

        }
    }

    /**
     * Stops the player, resets status and soundpath, and dismisses both dialogs; any error from
     * the player is ignored so the rest still runs.
     */
    public void stop() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.stop();

        } catch (Exception e) {

        }
        status = IDLE;
        soundpath = null;
        if (dialog != null)
            dialog.dismiss();
        if (longDialog != null)
            longDialog.dismiss();
    }

    /**
     * Returns the cached file for downUrl, downloading it first when it is not cached; returns
     * null on a null URL or any failed download.
     */
    public File downloadFile(String downUrl) {
        if (downUrl == null)
            return null;
        File file = filecache.getFile(downUrl);
        // An existing cache file is returned without any network access.
        if (file.exists())
            return file;
        FileOutputStream fos = null;
        try {
            // Opening the stream creates the cache file at once, which is why each failure path
            // below must delete it.
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            return null;
        }
        InputStream ips = null;

        try {
            HttpURLConnection huc = (HttpURLConnection) new URL(downUrl).openConnection();

            huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            huc.setRequestProperty("User-agent", " Mozilla/5.0 ( compatible ) ");

            huc.setRequestMethod("GET");
            // Reads may wait up to 20 seconds and connecting up to 10 seconds before an
            // IOException.
            huc.setReadTimeout(20000);// 毫秒
            huc.setConnectTimeout(10000); // 连接网络的超时时间

            // A response without a Content-Length header counts as a failure and ends in the
            // delete below, with no broadcast.
            if (huc.getHeaderField("Content-Length") == null) {
                throw new MalformedURLException();
            }
            Integer.valueOf(huc.getHeaderField("Content-Length")).intValue();
            
            
            ips = huc.getInputStream();
            int responseCode = huc.getResponseCode();
            // Only a 200 response writes the body; any other code falls through to the delete and
            // returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The body is copied in 8 KB chunks until read returns -1; the finally block
                // closes both streams on every path.
                byte[] bt = new byte[8192];
                int len = 0;// 每次读取
                while ((len = ips.read(bt)) != -1) {
                    fos.write(bt, 0, len);// 写入
                }
                return file;
            }
        } catch (ProtocolException e) {
        } catch (MalformedURLException e) {
        } catch (IOException e) {
            // On an I/O failure the user is told through the broadcast receiver.
            Intent intent = new Intent(SoundBroadcastReceiver.INTERFILTER);
            intent.putExtra(SoundBroadcastReceiver.ERROR, getString(R.string.msg_018));
            getActivity().sendBroadcast(intent);
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (ips != null)
                    ips.close();
            } catch (IOException e) {
            }
        }
        // Every failed download deletes the partial file, so it is not taken as cached next time.
        file.delete();
        return null;
    }

    /**
     * Returns false when the lower-cased path contains any of five markers anywhere in it, not
     * only at the end; for example "Ring.MMF" becomes "ring.mmf", contains "mmf" and returns
     * false. The path must not be null.
     */
    public boolean checkShow(String path) {
        return !(path.toLowerCase().contains("vom") || path.toLowerCase().contains("seq")
                || path.toLowerCase().contains("dxm") || path.toLowerCase().contains("vox")
                || path.toLowerCase().contains("mmf"));
    }

    /**
     * Returns the TITLE of the current default sound of the given RingtoneManager type.
     * Returns "" when there is no row or any call fails.
     */
    public String getDefaultRingtoneTitle(int type) {
        try {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), type);
            String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE };
            Cursor c = getActivity().getContentResolver().query(uri, projection, null, null, null);
            try {
                // The first row's column 1, which is TITLE in this projection, is returned at
                // once; an empty cursor falls through to "".
                while (c.moveToNext())
                    return c.getString(1);
            } finally {
                c.close();
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Changes both the DATA path and the TITLE of the row for filePath; returns false when no row
     * has that path.
     */
    public boolean updateVoicePath(String filePath, String newPath, String newName) {
        ContentValues cv = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
        Cursor c = getActivity().getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?",
                new String[] { filePath }, null);
        // The cursor is closed on both branches before any update, so no cursor is left open.
        if (c.moveToFirst() && c.getCount() > 0) {
            c.close();
            cv.put(MediaStore.MediaColumns.DATA, newPath);
            cv.put(MediaStore.MediaColumns.TITLE, newName);
            getActivity().getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA + "=?",
                    new String[] { filePath });
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Reads the _ID of the first row behind uri and writes ringtonePath into that contact's
     * CUSTOM_RINGTONE; with a null cursor nothing happens and no toast is shown.
     */
    public void assignRingtoneToContact(Uri uri, String ringtonePath) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);

            // The chosen contact's id is appended to the Contacts URI, so only that contact is
            // updated.
            String contactId = cursor.getString(idColumnIndex);
            cursor.close();

            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtonePath);
            getActivity().getContentResolver().update(contactUri, values, null, null);

            showToast(getString(R.string.msg_000));
        }
    }

    /**
     * Renames the MediaStore row for filePath by changing only its TITLE; returns false if no row
     * has that path.
     */
    public boolean updateVoice(String filePath, String newName) {
        ContentValues cv = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
        Cursor c = getActivity().getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?",
                new String[] { filePath }, null);
        if (c.moveToFirst() && c.getCount() > 0) {
            c.close();
            cv.put(MediaStore.MediaColumns.TITLE, newName);
            getActivity().getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA + "=?",
                    new String[] { filePath });
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Sets one flag of the row to set: index 0 is ringtone, 1 notification and 2 alarm; the other
     * flags are left as they are.
     */
    public boolean updateVoice(String filePath, int index, boolean set) {
        ContentValues cv = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
        Cursor c = getActivity().getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?",
                new String[] { filePath }, null);
        if (c.moveToFirst() && c.getCount() > 0) {
            c.close();
            switch (index) {
            case 0:
                cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, set);
                break;
            case 1:
                cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, set);
                break;
            case 2:
                cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, set);
                break;
            }
            getActivity().getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA + "=?",
                    new String[] { filePath });

            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Marks an existing row for one use and clears the others, and if set is true makes it the
     * device default for that type; returns false if no row has the path.
     */
    public boolean setVoice(String filePath, int index, boolean set) {
        ContentValues cv = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
        Cursor c = getActivity().getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?",
                new String[] { filePath }, null);
        if (c.moveToFirst() && c.getCount() > 0) {
            int type = -1;
            // Column 0 of the row is read as its id, which later builds the content URI passed as
            // the default.
            String id = c.getString(0);
            c.close();
            // Index 3 marks all three uses and maps to TYPE_ALL; every case clears IS_MUSIC.
            switch (index) {
            case 0:
                cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                cv.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                type = RingtoneManager.TYPE_RINGTONE;
                break;
            case 1:
                cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
                cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                cv.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                type = RingtoneManager.TYPE_NOTIFICATION;
                break;
            case 2:
                cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
                cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                cv.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                type = RingtoneManager.TYPE_ALARM;
                break;
            case 3:
                cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                cv.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
                type = RingtoneManager.TYPE_ALL;
                break;
            }
            getActivity().getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA + "=?",
                    new String[] { filePath });
            // The default URI is the collection URI plus the row id, for example id "42" appended
            // as the last path segment.
            if (set) {
                Uri u = ContentUris.withAppendedId(uri, Long.valueOf(id));
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), type, u);
            }
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Adds a new MediaStore row for a file not yet indexed, with the same index mapping as
     * setVoice, and if set is true makes the new row's URI the default.
     */
    public void setNewVoice(String filePath, int index, boolean set) {
        File sdfile = new File(filePath);
        // The title is the app name, an underscore and the name stored in AppPreferences for this
        // file, or the file name itself when none is stored; for "/x/abc.mp3" with none stored
        // that gives the app name plus "_abc.mp3".
        String oldname = AppPreferences.getInstance().getFileName(sdfile.getName());
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        cv.put(MediaStore.MediaColumns.TITLE, getString(R.string.app_name) + "_" + (oldname != null ? oldname : sdfile.getName()));
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        int type = -1;
        switch (index) {
        case 0:
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            cv.put(MediaStore.Audio.Media.IS_ALARM, false);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            type = RingtoneManager.TYPE_RINGTONE;
            break;
        case 1:
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            cv.put(MediaStore.Audio.Media.IS_ALARM, false);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            type = RingtoneManager.TYPE_NOTIFICATION;
            break;
        case 2:
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            cv.put(MediaStore.Audio.Media.IS_ALARM, true);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            type = RingtoneManager.TYPE_ALARM;
            break;
        case 3:
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            cv.put(MediaStore.Audio.Media.IS_ALARM, true);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            type = RingtoneManager.TYPE_ALL;
            break;
        }
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        // The URI returned by insert identifies the new row and is what becomes the default sound.
        Uri newUri = getActivity().getContentResolver().insert(uri, cv); // 返回新添加的数据
        // With an index outside 0 to 3, type stays -1 and is passed on as it is.
        if (set)
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), type, newUri);
    }

    /**
     * Removes every MediaStore row whose DATA equals path; the file itself is not touched here.
     */
    public void deleteVoice(String path) {
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path); // 要删除的位置
        getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
    }

    /**
     * One Toast is created lazily and reused, so a new message replaces the text of the one on
     * screen instead of queueing another.
     */
    public void showToast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(str);
        mToast.show();
    }

    /**
     * Runs the menu action for itemid; search is passed to SearchActivity unchanged under the key
     * "search_intnet".
     */
    public void actionMenuItem(int itemid,int search) {
        switch (itemid) {
        case R.id.action_search:
            Intent searchintent = new Intent();
            searchintent.setClass(getActivity(), SearchActivity.class);
            searchintent.putExtra("search_intnet", search);
            getActivity().startActivity(searchintent);
            break;
        case R.id.action_folder:
            Intent folderintent = new Intent();
            folderintent.setClass(getActivity(), DownloadFolderActivity.class);
            getActivity().startActivity(folderintent);
            break;
        case R.id.action_settings:
            Intent settingintent = new Intent();
            settingintent.setClass(getActivity(), SettingActivity.class);
            getActivity().startActivity(settingintent);
            break;
        case R.id.action_comment:

            // The store app's market URI is tried first; if no app can open it, the same page is
            // opened as a web URL.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                getActivity().startActivity(intent);
            }

            break;
        case R.id.action_share:
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String title = getString(R.string.msg_009);
            String content = getString(R.string.msg_010) + getActivity().getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, content);
            // getString never returns null, so the subject is always added to the share Intent.
            if (title != null) {
                share.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            getActivity().startActivity(Intent.createChooser(share, getString(R.string.action_share)));

            break;
        case R.id.action_recommend:
            RecommendDialog myDialog = new RecommendDialog(getActivity());
            myDialog.setCancelable(false);
            myDialog.setTitle(R.string.action_recommend);
            myDialog.show();
            // After the recommend dialog is shown, the stored recommend value is set to 0.
            AppPreferences.getInstance().setRecommend(0);
            break;
        }

    }
}
