// Stand-in for the system's media store (the "media" content provider), which Robolectric lacks: the
// rows of the external collections kept in memory, each entry's file under the cache directory.
// Selections of "column = ?" and "column IN (...)" terms joined by AND are understood.
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The media_type of a collection (images 1, audio 2, video 3), or null for all files. */
    private static String mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.contains("images")) return "1";
        if (path.contains("audio")) return "2";
        if (path.contains("video")) return "3";
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        if (!row.containsKey("media_type") && mediaType(uri) != null) row.put("media_type", mediaType(uri));
        if (row.getAsString("_data") == null) {
            String dir = row.getAsString("relative_path") == null ? "" : row.getAsString("relative_path");
            row.put("_data", new File(new File(getContext().getCacheDir(), "media/" + dir), id + "_" + row.getAsString("_display_name")).getPath());
        }
        row.put("bucket_id", new File(row.getAsString("_data")).getParent().toLowerCase(Locale.ROOT).hashCode());
        rows.add(row);
        // As the system's media store, observers hear of the new entry by its own uri.
        Uri entry = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(entry, null);
        return entry;
    }

    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        List<ContentValues> found = new ArrayList<>();
        String type = mediaType(uri);
        String id = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
        String[] terms = selection == null || selection.trim().isEmpty() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
        for (ContentValues row : rows) {
            boolean match = (type == null || type.equals(row.getAsString("media_type"))) && (id == null || id.equals(row.getAsString("_id")));
            int arg = 0;
            for (String term : terms) {
                String[] in = term.trim().split("(?i)\\s+IN\\s+", 2);
                String[] eq = term.trim().split("\\s*=\\s*", 2);
                String value = String.valueOf(row.get((in.length == 2 ? in[0] : eq[0]).trim()));
                if (in.length == 2) {
                    match &= Arrays.asList(in[1].replaceAll("[()\\s]", "").split(",")).contains(value);
                } else {
                    String expected = eq[1].equals("?") ? args[arg++] : eq[1].replace("'", "");
                    match &= expected.equals(value);
                }
            }
            if (match) found.add(row);
        }
        return found;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "media_type", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : select(uri, selection, args)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found = select(uri, null, null);
        if (found.isEmpty()) throw new FileNotFoundException(uri.toString());
        File file = new File(found.get(0).getAsString("_data"));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        for (ContentValues row : found) row.putAll(values);
        return found.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
