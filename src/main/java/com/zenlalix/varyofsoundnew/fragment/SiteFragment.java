/*
 * Lists one site's category, or its search results when keyword is set: load fetches a page on a
 * background thread, matches rows with the site's patterns and posts them to items on the main
 * thread, and scrolling to the last row asks for the next page until pages is reached. Tapping a
 * row opens a SoundDialog, fetches the row's sound page, caches the file it names and plays it;
 * the dialog then saves the file or sets it as a tone. Callers set site, tab and keyword before
 * the view is created.
 */
package com.zenlalix.varyofsoundnew.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenlalix.varyofsoundnew.R;
import com.zenlalix.varyofsoundnew.adapter.SoundAdapter;
import com.zenlalix.varyofsoundnew.parser.SoundManager;
import com.zenlalix.varyofsoundnew.parser.SoundSite;
import com.zenlalix.varyofsoundnew.preference.AppPreferences;
import com.zenlalix.varyofsoundnew.ui.widget.SoundDialog;
import com.zenlalix.varyofsoundnew.util.FileCache;
import com.zenlalix.varyofsoundnew.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One site's category page, or its search results when a keyword is set, loaded page by page.
 */
public class SiteFragment extends SoundFragment {
    /**
     * Index into SoundManager.data; tab picks that site's tabUrl and tabRegexp and matters only
     * when browsing.
     */
    public int site;
    public int tab;
    /** The URL-encoded keyword of a search, or null to browse the category. */
    public String keyword;
    /** Rows of { name, second text, address }. */
    public final List<String[]> items = new ArrayList<String[]>();
    ListView list;
    /** The last page there is, as pagesRegexp tells it. */
    int pages;
    /**
     * Set when load starts and cleared when its rows are posted, so onScroll can't start a second
     * load meanwhile.
     */
    boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setOverflowShowingAlways();
        filecache = new FileCache(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setOnItemClickListener((parent, view, position, id) -> open(items.get(position)));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                // E.g. 8 rows with first 0 and visible 8 give 8 >= 8, so page 2 loads if pages is
                // 2 or more; total > 0 skips the call made while the list is empty.
                if (total > 0 && first + visible >= total && !loading && pageShow < pages) {
                    pageShow++;
                    load();
                }
            }
        });
        pageShow = 1;
        load();
        return list;
    }

    @Override
    void setList() {
        // The adapter wraps items itself, so rows added later need no copy.
        mAdapter = new SoundAdapter(list.getContext(), items);
        list.setAdapter(mAdapter);
    }

    /** Loads page pageShow on a background thread; the first page rebuilds the list, the next ones add to it. */
    void load() {
        loading = true;
        // Captured so the thread and the posted result use the page asked for even if pageShow
        // moves on.
        final int page = pageShow;
        new Thread(() -> {
            SoundSite s = SoundManager.data[site];
            List<String[]> rows = new ArrayList<String[]>();
            // Starts at the known count, so a failed fetch or parse leaves pages as it was.
            int last = pages;
            try {
                // Site 0's search URL takes (page, 0, keyword), the others (keyword, page); e.g.
                // page 2 of a search on site 1 formats tabSearch with (keyword, 2).
                String html = get(keyword == null ? String.format(s.tabUrl[tab], page) : site == 0
                        ? String.format(s.tabSearch, page, 0, keyword) : String.format(s.tabSearch, keyword, page));
                // DOTALL lets a pattern's dots span line breaks in the HTML.
                String pattern = keyword == null ? s.tabRegexp[tab] : s.searchRegexp != null ? s.searchRegexp : s.tabRegexp[0];
                Matcher m = Pattern.compile(pattern, Pattern.DOTALL).matcher(html);
                while (m.find())
                    rows.add(row(m));
                // A search with pageSearch tells its page count there, once.
                if (keyword != null && s.pageSearch != null)
                    html = page == 1 ? get(String.format(s.pageSearch, keyword)) : null;
                // No pagesRegexp match makes this page the last, so scrolling stops; a number that
                // fails to parse throws and keeps the old count.
                if (html != null) {
                    m = Pattern.compile(s.pagesRegexp, Pattern.DOTALL).matcher(html);
                    last = m.find() ? Integer.parseInt(m.group(1).trim()) : page;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final int pagesFound = last;
            // items, pages and loading change only on the main thread, where the list and onScroll
            // read them.
            mHandler.post(() -> {
                items.addAll(rows);
                pages = pagesFound;
                loading = false;
                mHandler.sendEmptyMessage(page == 1 ? 9 : 0);
            });
        }).start();
    }

    /** Maps a match of the site's pattern to { name, second text, address }. */
    private String[] row(Matcher m) throws IOException {
        String[] row;
        switch (site) {
        case 0:
            // Site 0 names a row by joining groups 1 and 2, e.g. Alarm / 3KB in BrowseTest.
            row = new String[] { m.group(1) + " / " + m.group(2), m.group(4), m.group(3) };
            break;
        case 1:
            row = keyword == null ? new String[] { m.group(1), m.group(3) + " " + m.group(4), m.group(2) }
                    : new String[] { m.group(2), m.group(3), m.group(1) };
            break;
        case 2:
            row = new String[] { m.group(1), "", m.group(2) };
            break;
        default:
            row = new String[] { m.group(1), m.group(2), m.group(3) };
        }
        // Relative links become absolute against siteUrl; absolute ones stay as they are, and a
        // malformed one throws MalformedURLException, an IOException.
        row[2] = resolve(row[2]);
        return row;
    }

    private String resolve(String link) throws IOException {
        return new URL(new URL(SoundManager.data[site].siteUrl), link).toString();
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8 whatever charset the server sends;
     * an HTTP error status makes getInputStream throw IOException.
     */
    static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            return out.toString("UTF-8");
        }
    }

    /** Previews a row: fetches its sound page, caches the sound file that it names and plays it. */
    void open(String[] row) {
        soundname = row[0];
        soundurl = row[2];
        showDialog();
        // Captured because the next showDialog replaces the dialog field, and the posted check
        // must test this dialog.
        final SoundDialog shown = dialog;
        new Thread(() -> {
            try {
                // Group 1 of soundRegexp is the sound file's link; with no match nothing plays.
                Matcher m = Pattern.compile(SoundManager.data[site].soundRegexp, Pattern.DOTALL).matcher(get(soundurl));
                if (m.find()) {
                    String address = resolve(m.group(1));
                    if (downloadFile(address) != null) {
                        int dot = address.lastIndexOf('.');
                        // E.g. .../snd/Alarm.mp3 gives .mp3, while an address with no dot after
                        // its last slash gives no extension.
                        soundextension = dot > address.lastIndexOf('/') ? address.substring(dot) : "";
                        // soundpath holds the address, which is also the cache key save reads; its
                        // hex hash becomes the saved file's name.
                        soundhash = Integer.toHexString(address.hashCode());
                        soundpath = address;
                        // A dialog closed while the sound was fetched plays nothing.
                        mHandler.post(() -> {
                            if (shown.isShowing())
                                play();
                        });
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    void showDialog() {
        dialog = new SoundDialog(getActivity());
        dialog.setTitle(soundname);
        dialog.findViewById(R.id.imgsound).setOnClickListener(v -> play());
        dialog.findViewById(R.id.imgdownload).setOnClickListener(v -> save());
        dialog.findViewById(R.id.setas).setOnClickListener(v -> choose(false));
        dialog.setOnDismissListener(d -> stop());
        dialog.show();
    }

    /** Copies the cached sound into the download folder and keeps its display name. */
    void save() {
        try {
            // E.g. hash 1a with extension .mp3 gives 1a.mp3; getComicPath ends with a slash, so
            // folder and name join directly.
            String name = soundhash + soundextension;
            File file = new File(FileUtils.exists(AppPreferences.getInstance().getComicPath()) + name);
            FileUtils.copyFile(filecache.getFile(soundpath), file);
            // Stored under the file name so the folder list can show this name instead; afterwards
            // soundpath is the saved file, which set-as and delete act on.
            AppPreferences.getInstance().setFileName(name, soundname);
            soundpath = file.getAbsolutePath();
            mHandler.sendEmptyMessage(5);
        } catch (Exception e) {
            showToast(getString(R.string.msg_018));
        }
    }

    /** The set-as choice for soundpath, with delete where the file may be removed. */
    void choose(boolean delete) {
        String[] choices = getResources().getStringArray(R.array.set_as);
        longDialog = new AlertDialog.Builder(getActivity())
                .setItems(delete ? choices : Arrays.copyOf(choices, 5), (d, which) -> setAs(which)).create();
        longDialog.show();
    }

    void setAs(int which) {
        // Choices 0 to 3 go to setVoice, and to setNewVoice when setVoice returns false.
        if (which < 4) {
            if (!setVoice(soundpath, which, true))
                setNewVoice(soundpath, which, true);
            showToast(getString(R.string.msg_000));
        } else if (which == 4) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            new File(soundpath).delete();
            deleteVoice(soundpath);
            mHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the site index with the item id; ScreensTest expects the search screen to receive
        // it.
        actionMenuItem(item.getItemId(), site);
        return true;
    }
}
