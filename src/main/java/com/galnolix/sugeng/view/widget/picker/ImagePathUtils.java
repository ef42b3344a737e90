/*
 * Queries the content resolver for the media DATA column of the uri and returns it from the first
 * row. If the query gives no cursor or no rows, it falls back to the uri's own path.
 * try-with-resources closes the cursor on every return.
 */
package com.galnolix.sugeng.view.widget.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** 相册返回的 Uri 对应的文件路径 */
public class ImagePathUtils {
    public static String getPath(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : uri.getPath();
        }
    }
}
