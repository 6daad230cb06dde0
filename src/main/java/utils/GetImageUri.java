/*
 * Turns the Uri a picker returns into a path to a readable file. getImageAbsolutePath chooses a
 * lookup by Uri kind: document Uris go to getDocumentPath, which maps three provider authorities
 * to a path or to a MediaStore query. Other content Uris go to getDataColumn, which reads the
 * _data column, and file Uris give their own path. When the result is not a readable file and the
 * Uri is a content Uri, copyToCache makes a copy and its path is returned instead. The class holds
 * no state.
 */
package utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of a picture the gallery or a document picker returned.
 */
public class GetImageUri {

    /**
     * The absolute path behind imageUri: file Uris give their path; content and document Uris are
     * looked up in MediaStore (_data); when no readable path exists (scoped storage, other
     * providers) the content is copied into the app's cache and that copy's path is returned.
     * null when the Uri can't be read.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (context == null || imageUri == null)
            return null;
        String path = null;
        // isDocumentUri exists only from KitKat. Document Uris also use the content scheme, so
        // when getDocumentPath finds nothing they still reach copyToCache below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
            path = getDocumentPath(context, imageUri);
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            // Google Photos hands out the original content Uri in its last segment
            if ("com.google.android.apps.photos.content".equals(imageUri.getAuthority()))
                path = imageUri.getLastPathSegment();
            else
                path = getDataColumn(context, imageUri, null, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            // A file Uri is never copied: if its path can't be read, the last line returns it
            // anyway.
            path = imageUri.getPath();
        }
        // A path is accepted only if the file exists and this process can read it, so a _data
        // value on storage the app can't open fails here.
        if (path != null && new File(path).canRead())
            return path;
        if ("content".equalsIgnoreCase(imageUri.getScheme()))
            return copyToCache(context, imageUri);
        return path;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // An id like "primary:DCIM/a.jpg" splits into the volume "primary" and "DCIM/a.jpg",
            // which gives the external storage root plus "/DCIM/a.jpg". Ids on other volumes fall
            // through to the null at the end.
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0]))
                return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // An id of the form "raw:/some/path" already carries the file path after its
            // 4-character prefix.
            if (docId.startsWith("raw:"))
                return docId.substring(4);
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids look like "image:42": the part before the colon picks the MediaStore
            // table, and 42 is matched against _ID.
            String[] split = docId.split(":");
            if (split.length < 2)
                return null;
            Uri contentUri;
            if ("image".equals(split[0]))
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            else if ("video".equals(split[0]))
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else if ("audio".equals(split[0]))
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            else
                return null;
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        try {
            // Only the _data column is requested. Any failure, such as denied access or a missing
            // column, is printed and gives null, and the cursor is closed in every case.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name))
            name = String.valueOf(System.currentTimeMillis());
        // Characters other than letters, digits, dot, underscore and dash become underscores, so
        // "IMG 1.png" becomes "IMG_1.png". A name without an image extension, such as "1234",
        // becomes "1234.jpg".
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$"))
            name += ".jpg";
        // All copies share cache/picked, so a later pick with the same name overwrites the earlier
        // copy.
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs())
            return null;
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                os.write(buffer, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
