/*
 * Mirrors the five ContentProvider operations (query, getType, insert, delete and update) with the
 * same parameters, so provider calls can be forwarded through this interface.
 */
package ad.bridge;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface ProviderBridge {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
