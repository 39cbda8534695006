/*
 * Extends the AndroidX FileProvider so query results always include a _data column, rebuilding
 * each result row by row into an in-memory cursor. Also adds helpers for a shared cache
 * subdirectory and for content URIs under a package-derived authority.
 */
package com.drarovex;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

public class ShareFileProvider extends FileProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor original = super.query(uri, projection, selection, selectionArgs, sortOrder);

        /* 
         * Copy the result into a cursor that always has a <code>_data</code>
         * column, appending it when the original result lacks one.
         */
        String[] columnNames = original.getColumnNames();
        String[] newColumnNames = columnNamesWithData(columnNames);
        MatrixCursor newResult = new MatrixCursor(newColumnNames, original.getCount());

        // Rewinds to before the first row so the loop copies every row, wherever the cursor
        // started.
        original.moveToPosition(-1);
        while (original.moveToNext()) {
            MatrixCursor.RowBuilder rowBuilder = newResult.newRow();
            // Copy the original columns; an appended _data column stays empty
            for (int i = 0; i < columnNames.length; ++i) {
                // Every column is read as a string, so numeric values are copied as text.
                String value = original.getString(i);
                rowBuilder.add(value);
            }
        }
        original.close();
        return newResult;
    }

    /**
     * Returns the same array when _data is already present. Otherwise it returns a copy one
     * longer; with two input columns, _data lands at index 2.
     */
    private String[] columnNamesWithData(String[] columnNames) {
        int count = columnNames.length;
        for (int i = 0; i < count; i++) {
            if ("_data".equals(columnNames[i])) {
                return columnNames;
            }
        }
        String[] newColumnNames = Arrays.copyOf(columnNames, columnNames.length + 1);
        newColumnNames[columnNames.length] = "_data";
        return newColumnNames;
    }

    public static File getShareDir(Context context) {
        // Only builds the path; the directory is not created here.
        return new File(context.getCacheDir(), "shared");
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus .sharefileprovider and must match a provider
        // declared for that authority.
        return getUriForFile(context, context.getPackageName() + ".sharefileprovider", file);
    }

}
