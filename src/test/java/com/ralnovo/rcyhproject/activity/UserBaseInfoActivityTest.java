/*
 * Walks the base-information form field by field. Each submit must name the first empty field in a
 * dialog, and list pickers are driven through the ListView in the dialog a row opens. The birthday
 * picker's year range is checked, and the region dialog uses provinces loaded at creation and
 * cities loaded on a province click. The second test answers the album, camera and crop requests
 * with a generated red picture and follows the head-image upload, its progress bar and a refused
 * upload. Private fields are read by reflection where the screen shows no result.
 */
package com.ralnovo.rcyhproject.activity;

import static com.ralnovo.rcyhproject.JobTestSupport.lastDialogMessage;
import static com.ralnovo.rcyhproject.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: base information with every picker, the regions from the server and a head image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserBaseInfoActivityTest {

    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }

    /**
     * Set by start, so every helper below needs start to have run first.
     */
    private UserBaseInfoActivity info;

    /**
     * Idling the main looper lets the click's dialog appear. The latest dialog is returned, which
     * is an older one if this click opened none.
     */
    private Dialog click(int id) {
        info.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the row's list dialog and clicks the item at position; the second idle lets the choice
     * reach the form.
     */
    private void pick(int row, int list, int position) {
        shadowOf((ListView) click(row).findViewById(list)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView field(int id) {
        return info.findViewById(id);
    }

    /**
     * Compares at once with no waiting, so it suits only checks made before any server call.
     */
    private void submitSays(String message) {
        click(R.id.baseinfo_register_complete_tv);
        assertEquals(message, lastDialogMessage());
    }

    private void start() throws Exception {
        // Registers first so the requests the screen makes at creation run as a logged-in user.
        JobTestSupport.registerAndSave(RuntimeEnvironment.getApplication());
        info = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
    }

    @Test
    public void everyFieldWithBuiltInHeadThenSubmit() throws Exception {
        start();
        // With every field empty the first check is the name; each fill below moves the message on
        // to the next field, in the screen's check order.
        submitSays("请填写姓名");
        field(R.id.baseinfo_name_et).setText("张三");
        ((RadioGroup) info.findViewById(R.id.baseinfo_gender_rg)).getChildAt(1).performClick();
        submitSays("请选择最高学历");
        // Position 4 in the diploma list is 本科.
        pick(R.id.baseinfo_diploma_rl, R.id.cl_bottom_list, 4);
        assertEquals("本科", field(R.id.baseinfo_diploma_et).getText().toString());
        submitSays("请选择您的出生年月");
        Dialog picker = click(R.id.baseinfo_birthday_rl);
        // The newest year allowed is 16 years before today, and the year picker must run from 1950
        // to that year.
        Calendar bound = Calendar.getInstance();
        bound.add(Calendar.YEAR, -16);
        NumberPicker year = picker.findViewById(R.id.cl_date_year);
        assertEquals(1950 + "-" + bound.get(Calendar.YEAR), year.getMinValue() + "-" + year.getMaxValue());
        // Confirming without scrolling keeps the picker's starting date, today's date 16 years
        // back, written as yyyy-MM-dd.
        picker.findViewById(R.id.cl_date_confirm).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(bound.getTime()), field(R.id.baseinfo_birthday_et).getText().toString());
        submitSays("请选择您的工作年限");
        // Position 2 in the experience list is 1-3年.
        pick(R.id.baseinfo_experience_rl, R.id.cl_bottom_list, 2);
        assertEquals("1-3年", field(R.id.baseinfo_experience_et).getText().toString());
        submitSays("请填写您的期望工作");
        field(R.id.baseinfo_expect_job_et).setText("Java开发");
        submitSays("请填写您的期望薪资");
        TextView salary = field(R.id.baseinfo_expect_salary_et);
        salary.setText("8000");
        // Ticking the box disables the salary field and empties it, and the empty salary no longer
        // stops the submit: the next message is about the city.
        click(R.id.salary_checkBox);
        assertFalse(salary.isEnabled() || salary.length() > 0);
        submitSays("请选择您的城市");

        // the provinces came from the server when the screen opened; a province's cities come on its click
        waitUntil(() -> !((List<?>) ReflectionHelpers.getField(info, "provinceList")).isEmpty());
        Dialog region = click(R.id.baseinfo_expect_city_rl);
        ListView provinces = region.findViewById(R.id.select_region_province_lv);
        // The server's first province is 广东, and the first of its three cities is 深圳.
        assertEquals("广东", provinces.getAdapter().getItem(0));
        shadowOf(provinces).performItemClick(0);
        ListView cities = region.findViewById(R.id.select_region_city_lv);
        // The city list has no adapter until the reply arrives, so both the adapter and the count
        // of 3 are awaited.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        shadowOf(cities).performItemClick(0);
        assertEquals("深圳", field(R.id.baseinfo_expect_city_et).getText().toString());

        // Item 2 of the head-image menu opens the built-in heads; items 0 and 1 are the album and
        // the camera used in the second test.
        pick(R.id.baseinfo_head_image, R.id.cl_bottom_list, 2);
        RecyclerView heads = ShadowDialog.getLatestDialog().findViewById(R.id.default_head_image_rv);
        heads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.first_head_image_iv).performClick();
        ImageView head = info.findViewById(R.id.baseinfo_head_image);
        // The first head in the first holder is b_5: the view shows that mipmap and mHeadImage
        // keeps its server path.
        assertEquals(R.mipmap.b_5, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("resumeHeadPics/default/b_5", ReflectionHelpers.getField(info, "mHeadImage"));

        // a session the server no longer knows: it refuses and the screen says why
        String token = SharedpreferenceUtils.getStringData(info, "token");
        // The stale token makes the submit's server call fail. The real token is then restored and
        // the same form submits, finishes and starts MainActivity.
        SharedpreferenceUtils.saveStringData(info, "token", "stale");
        click(R.id.baseinfo_register_complete_tv);
        waitUntil(() -> "登录已失效，请重新登录".equals(lastDialogMessage()));
        SharedpreferenceUtils.saveStringData(info, "token", token);
        click(R.id.baseinfo_register_complete_tv);
        waitUntil(() -> info.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headImageFromAlbumOrCameraIsCroppedAndUploaded() throws Exception {
        start();
        // Both permissions are granted so the album and camera choices go on to start their
        // Intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pick(R.id.baseinfo_head_image, R.id.cl_bottom_list, 0);
        IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " image/*", album.intent.getAction() + " " + album.intent.getType());
        // the gallery answers with a red picture; Robolectric has no media store, so as a file Uri
        File photo = JobTestSupport.redPng(new File(Environment.getExternalStorageDirectory(), "album.png"), 32, 32);
        // The file Uri is answered as the album's choice, which starts the crop request that
        // cropAndUpload handles.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropAndUpload();

        // one tap on 拍照 starts the camera once; it writes its picture to the file behind the FileProvider address
        ShadowToast.reset();
        pick(R.id.baseinfo_head_image, R.id.cl_bottom_list, 1);
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ralnovo.rcyhproject.fileprovider", shot.getAuthority());
        // Files.copy without REPLACE_EXISTING throws if photo.png already exists, so this copy can
        // run only once per test.
        Files.copy(photo.toPath(), new File(Environment.getExternalStorageDirectory(), "photo.png").toPath());
        // The camera returns an empty Intent; the screen must read the picture from the output
        // address it supplied.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        cropAndUpload();

        // Picasso shows the stub's copy of the upload; its batching delay needs the clock to move
        ImageView head = info.findViewById(R.id.baseinfo_head_image);
        waitUntil(() -> {
            // Each poll moves the main looper 50 ms on. Only a bitmap that is red at (5, 5), the
            // uploaded picture, ends the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return head.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(5, 5) == Color.RED;
        });

        // an upload the server refuses puts the head image back in place of the progress
        SharedpreferenceUtils.saveStringData(info, "token", "stale");
        // The same album path as before, but with the stale token saved just above, so the upload
        // is refused.
        pick(R.id.baseinfo_head_image, R.id.cl_bottom_list, 0);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        View progress = crop();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, head.getVisibility());
    }

    /** The crop is uploaded and saved by the server. */
    private void cropAndUpload() throws Exception {
        View progress = crop();
        waitUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        // value is a private field of the progress view and reaches 100 once the upload completes.
        assertEquals(100, (int) ReflectionHelpers.getField(progress, "value"));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        String image = ReflectionHelpers.getField(info, "mHeadImage");
        // mHeadImage must hold the server's path under heads/, not the local file; the path
        // doubles as the failure message.
        assertTrue(image, image.startsWith("heads/"));
    }

    /** The crop app reads the picture it was handed and writes the crop where it was asked to; its upload starts. */
    private View crop() throws Exception {
        // The crop request is the next one started after the album or camera result.
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop Intent carries the picture as data and the target in EXTRA_OUTPUT. The input is
        // copied to that path, replacing any earlier crop, as a crop app would do.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(info.getContentResolver().openInputStream(crop.intent.getData()), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK with an empty Intent: the screen takes the crop from the output it chose, and
        // the upload begins.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        View progress = info.findViewById(R.id.upload_progress_bar);
        // The progress is visible before any reply, so crop can hand it back for the caller to
        // check after the reply.
        assertEquals(View.VISIBLE, progress.getVisibility());
        return progress;
    }
}
