/*
 * Turns a Uri into a file-system path by trying three things in order: the file scheme, a
 * media-store lookup of the data column, and finally copying the content into the app cache.
 */
package com.ralnovo.rcyhproject.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** - Uri转文件路径：file类型直接取路径，content类型（含媒体文档）从媒体库查询，
     *  查不到路径时（如下载等其他文档提供者）把内容复制到缓存目录
     */
    public static String uriTurnPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Uri queryUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档id形如 image:123
            selection = MediaStore.MediaColumns._ID + "=?";
            // For an id like image:123, the part after the colon, 123, becomes the _ID matched in
            // the external Files table.
            selectionArgs = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            queryUri = MediaStore.Files.getContentUri("external");
        }
        String path = null;
        // Other content URIs are queried directly for their data column; no row, or a null value,
        // leaves path null.
        Cursor cursor = context.getContentResolver().query(queryUri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // Fallback: a provider with no usable path still lets its bytes be read through the
        // resolver.
        if (path == null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                // Only the last name part of the segment is kept, so primary:Download/b.pdf
                // becomes b.pdf in the cache dir, and an existing file of that name is
                // overwritten.
                File file = new File(context.getCacheDir(), new File(uri.getLastPathSegment()).getName());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                path = file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }
}
