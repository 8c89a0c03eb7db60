/*
 * Tests the attachment-resume screen, started with the accessoryImgUrl and status extras.
 * pickImage answers the document picker with a generated red image, given either as a file Uri or
 * as a downloads-documents Uri backed by the same file. Upload and preview then run against the
 * server and are awaited. The second test covers how the extras set the labels and the preview, a
 * missing login, and a document that cannot be read.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.PreviewImageDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the attachment resume, started as MyFrgJsBridgeInterface.jumpAccessoryResActivity does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadAccessoryResActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Empty strings for both extras mean no attachment yet: the preview then asks for a resume
     * instead of downloading.
     */
    private UploadAccessoryResActivity start(String accessoryImgUrl, String status) {
        Intent intent = new Intent(app, UploadAccessoryResActivity.class)
                .putExtra("accessoryImgUrl", accessoryImgUrl).putExtra("status", status);
        return Robolectric.buildActivity(UploadAccessoryResActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an image of 40×30 red pixels in the document picker the upload button opens, as a file or a downloads document. */
    private static void pickImage(UploadAccessoryResActivity upload, boolean fromDownloads) throws Exception {
        // Read permission is granted before the click so the screen goes on to open the picker.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload.findViewById(R.id.upload_res_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        File file = JobTestSupport.redPng(new File(upload.getCacheDir(), "resume.png"), 40, 30);
        Uri picked = Uri.fromFile(file);
        if (fromDownloads) {
            // This Uri has no file path; the shadow resolver serves the file's bytes for it, so
            // the screen must read it through the content resolver.
            picked = Uri.parse("content://com.android.providers.downloads.documents/document/42");
            shadowOf(upload.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        }
        // Returning RESULT_OK with the Uri as data is what starts the upload.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void uploadThenPreview() throws Exception {
        JobTestSupport.registerAndSave(app);
        UploadAccessoryResActivity upload = start("", "");
        pickImage(upload, false);
        // The progress bar is up as soon as the result is handled, before any reply, and becomes
        // INVISIBLE rather than GONE after success.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_progress_bar).getVisibility());
        JobTestSupport.waitUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, upload.findViewById(R.id.upload_progress_bar).getVisibility());
        // The shown name is a numeric prefix, an underscore, then the picked file's name.
        assertTrue(text(upload, R.id.accessory_file_name).matches("\\d+_resume\\.png"));
        assertEquals("审核中", text(upload, R.id.accessory_status));
        assertEquals("重新上传", text(upload, R.id.upload_res_btn));

        // the preview is downloaded from the stub's files
        upload.findViewById(R.id.preview_tv).performClick();
        // The preview dialog appears only after its download completes, so it is awaited.
        JobTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PreviewImageDialog);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first child of the dialog's content is the ImageView. Width 40 and red at the centre
        // (20, 15) show it holds the uploaded picture.
        Bitmap preview = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(40, preview.getWidth());
        assertEquals(Color.RED, preview.getPixel(20, 15));

        // a picture from another documents provider is copied into the cache and uploaded the same way
        ShadowToast.reset();
        pickImage(upload, true);
        JobTestSupport.waitUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // This Uri carries no file name, so its last segment, 42, follows the numeric prefix.
        assertTrue(text(upload, R.id.accessory_file_name).matches("\\d+_42"));
        assertEquals("审核中", text(upload, R.id.accessory_status));
    }

    @Test
    public void statusFromExtrasAndNoFileAndRefusal() throws Exception {
        // The label keeps only the part after the last slash, while the whole path is saved under
        // accessory_res_url. Status "0" reads 审核失败 and offers re-upload.
        UploadAccessoryResActivity upload = start("resumes/15_cv.jpg", "0");
        assertEquals("15_cv.jpg", text(upload, R.id.accessory_file_name));
        assertEquals("审核失败", text(upload, R.id.accessory_status));
        assertEquals("重新上传", text(upload, R.id.upload_res_btn));
        assertEquals("resumes/15_cv.jpg", SharedpreferenceUtils.getStringData(upload, "accessory_res_url"));
        // Status "1" hides the status label entirely.
        assertEquals(View.GONE, start("", "1").findViewById(R.id.accessory_status).getVisibility());

        // Status "2" reads 审核中; with an empty URL the preview click shows a dialog at once instead
        // of downloading.
        upload = start("", "2");
        assertEquals("审核中", text(upload, R.id.accessory_status));
        upload.findViewById(R.id.preview_tv).performClick();
        assertEquals("请上传附件简历！", JobTestSupport.lastDialogMessage());

        // No user was registered in this test, so no token is saved and the upload is refused by
        // toast.
        pickImage(upload, false); // no one logged in
        JobTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // a document that can't be read is not uploaded, and the screen says so
        upload.findViewById(R.id.upload_res_btn).performClick();
        // Every read of this stream throws IOException, so copying the document fails.
        Uri unreadable = Uri.parse("content://com.android.providers.downloads.documents/document/43");
        shadowOf(upload.getContentResolver()).registerInputStream(unreadable, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        });
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(unreadable));
        // Checked right after receiveResult, with no wait, so the failure toast is shown without
        // any server reply.
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }
}
