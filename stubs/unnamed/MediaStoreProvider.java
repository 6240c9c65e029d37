/*
 * Stand-in for the phone's media store, which Robolectric lacks: the images table under the
 * authority "media", answered from the image files really present on external storage. Only
 * queries are served; the start command and the tests register it as the system would.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED);
    private static final Pattern IMAGE_NAME = Pattern.compile(".*\\.(jpe?g|png|gif|webp|bmp)");
    private static final Pattern EQUALS_ARGUMENT = Pattern.compile("(\\w+)\\s*=\\s*\\?");

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row per image file; a selection "column =?" keeps the rows equal to its argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        // The uri is ignored, so even a uri naming a single row gets every image.
        collect(Environment.getExternalStorageDirectory(), rows);
        if (selection != null) {
            // Only the first "column = ?" is applied, always against selectionArgs[0], and other
            // clauses are ignored; the media store runs the whole SQL selection.
            Matcher matcher = EQUALS_ARGUMENT.matcher(selection);
            if (matcher.find()) {
                int column = COLUMNS.indexOf(matcher.group(1));
                rows.removeIf(row -> !String.valueOf(row[column]).equals(selectionArgs[0]));
            }
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = COLUMNS.indexOf(order[0]);
            Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[column]);
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[COLUMNS.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Walks the folder tree in name order; each file's folder is its bucket. */
    private static void collect(File dir, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, rows);
            } else if (IMAGE_NAME.matcher(file.getName().toLowerCase(Locale.ROOT)).matches()) {
                // DATE_ADDED here is the file's last-modified time in seconds, not the time the
                // store first indexed the file.
                rows.add(new Object[]{(long) rows.size() + 1, file.getName(), file.getAbsolutePath(),
                        (long) dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode(), dir.getName(),
                        file.lastModified() / 1000});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
