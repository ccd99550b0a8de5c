/*
 * Stand-in for the device's MediaStore audio table and Contacts table, which Robolectric does not
 * have: rows kept in memory, answered with MatrixCursors (no SQLite). Host registers one for each
 * authority.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DeviceProvider extends ContentProvider {
    static final String[] COLUMNS = { "_id", "_data", "title", "mime_type", "is_ringtone", "is_notification",
        "is_alarm", "is_music", "custom_ringtone" };
    public final List<ContentValues> rows = new ArrayList<ContentValues>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The rows that a "column=?" selection, or else an id at the address's end, picks. */
    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        List<ContentValues> found = new ArrayList<ContentValues>();
        String id = uri.getLastPathSegment();
        for (ContentValues row : rows) {
            // Only a single column=? selection is understood here, with args[0] compared as a
            // string; the device's providers take any SQL WHERE clause.
            if (selection != null ? args[0].equals(row.getAsString(selection.replace("=?", "")))
                    : !id.matches("\\d+") || id.equals(row.getAsString("_id")))
                found.add(row);
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // sortOrder is ignored, so rows come back in insertion order, whereas the device's
        // providers sort by it.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (ContentValues row : select(uri, selection, args)) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : cursor.getColumnNames())
                builder.add(row.get(column));
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        rows.add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        for (ContentValues row : found)
            row.putAll(values);
        return found.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public String getType(Uri uri) {
        List<ContentValues> found = select(uri, null, null);
        return found.size() == 1 ? found.get(0).getAsString("mime_type") : null;
    }
}
