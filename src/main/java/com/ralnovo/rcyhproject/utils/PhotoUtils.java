/*
 * Starts the system screens for picking, shooting and cropping pictures, each returning to the
 * calling activity's onActivityResult with the given request code. It also reads a chosen image
 * back as a Bitmap or a path.
 */
package com.ralnovo.rcyhproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/** 相册、拍照、裁剪
 */
public class PhotoUtils {

    /** - 打开相册
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picking from the external image store returns the chosen item's content URI as the
        // result intent's data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** - 拍照，照片保存到imageUri
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grants let the camera app write into imageUri when it is a content URI; with
        // EXTRA_OUTPUT set, the photo goes to that URI rather than into the result intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** - 裁剪图片，结果保存到desUri
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY fix the crop box ratio, for example 1 and 1 for a square, while
        // outputX and outputY set the result size in pixels.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // No bitmap comes back in the intent; the cropped PNG has to be read from desUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** - 读取图片，失败时返回null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            // try-with-resources closes the stream. Undecodable data yields null from
            // decodeStream, and a missing URI raises an IOException that also yields null.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** - Uri转文件路径
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtil.uriTurnPath(context, uri);
    }
}
