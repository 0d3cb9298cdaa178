package com.fluttercandies.photo_manager.core.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import photo.entity.AssetEntity;

/** photo_manager's media store access: queries, asset lookup by id and inserting a new asset. */
public interface e {
    /** Queries the media store; a provider that answers nothing is an error. */
    static Cursor j(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] args, String order) {
        Cursor cursor = resolver.query(uri, projection, selection, args, order);
        if (cursor == null) throw new IllegalStateException("Failed to query " + uri);
        return cursor;
    }

    /** The asset with that id, or null. */
    default AssetEntity q(Context context, String id) {
        String[] projection = {"_id", "_data", "duration", "date_added", "width", "height", "media_type",
                "_display_name", "date_modified", "orientation", "relative_path", "mime_type"};
        boolean hasPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (!hasPath) projection = new String[]{"_id", "_data", "duration", "date_added", "width", "height", "media_type",
                "_display_name", "date_modified", "orientation", "mime_type"};
        try (Cursor c = j(context.getContentResolver(), d_2.a(), projection, "_id = ?", new String[]{id}, null)) {
            if (!c.moveToFirst()) return null;
            int mediaType = c.getInt(6);
            int type = mediaType == 1 ? 1 : mediaType == 3 ? 2 : mediaType == 2 ? 3 : 0;
            return new AssetEntity(c.getLong(0), c.getString(1), c.getLong(2), c.getLong(3), c.getInt(4), c.getInt(5), type,
                    c.getString(7), c.getLong(8), c.getInt(9), false, hasPath ? c.getString(10) : null, c.getString(hasPath ? 11 : 10));
        }
    }

    /**
     * Inserts values under uri and, unless the row points at a file already in place (relocated), copies
     * stream into the new entry; returns the new asset.
     */
    default AssetEntity w(Context context, InputStream stream, Uri uri, ContentValues values, boolean relocated) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri inserted = resolver.insert(uri, values);
        if (inserted == null) throw new IOException("Cannot insert new asset.");
        try (InputStream in = stream) {
            if (!relocated) {
                try (OutputStream out = resolver.openOutputStream(inserted)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException ex) {
            // A relocated row points at the user's own file, which deleting the row would remove.
            if (!relocated) resolver.delete(inserted, null, null);
            throw ex;
        }
        AssetEntity asset = q(context, String.valueOf(ContentUris.parseId(inserted)));
        if (asset == null) throw new IOException("Cannot find the inserted asset " + inserted);
        return asset;
    }
}
