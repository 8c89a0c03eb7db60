/*
 * Lets the user view, preview and upload an attachment résumé image. initView reads the stored
 * relative path and review status from the launching intent, shows the review label and file name,
 * and wires three actions: back, preview and upload. Preview fetches the bitmap on a worker thread
 * and posts it to mHandler, which opens a PreviewImageDialog. Upload first asks for storage read
 * permission and then opens an image picker; onActivityResult sends the chosen file to
 * uploadAccessoryRes, whose callbacks drive the progress ring and store the new path.
 * accessoryImgUrl holds the full preview URL, while the preference "accessory_res_url" holds the
 * bare relative path; these steps share both.
 */
package com.ralnovo.rcyhproject.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.FileUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.CircleProgress;
import com.ralnovo.replacementlibrary.widget.PreviewImageDialog;
import com.ralnovo.replacementlibrary.widget.TopBar;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAccessoryResActivity extends CLBaseActivity {

    private String TAG = UploadAccessoryResActivity.class.getName();
    @BindView(R.id.upload_res_topbar_id)
    TopBar mUploadResTopBar;
    @BindView(R.id.accessory_res_iv)
    ImageView mAccessoryResIv;
    @BindView(R.id.upload_res_btn)
    TextView mUploadResBtn;
    @BindView(R.id.upload_progress_bar)
    CircleProgress mProgressBar;
    @BindView(R.id.accessory_file_name)
    TextView mAccessoryFileName;
    @BindView(R.id.preview_tv)
    TextView mYulanTv;
    @BindView(R.id.accessory_status)
    TextView mAccessoryStatusTv;

    private final String IMAGE_TYPE = "image/*";
    /**
     * Request code for the picker; onActivityResult acts only on a result that carries this code
     * together with RESULT_OK.
     */
    private final int UPLAOD_IMAGE = 100;


    private Activity act;


    /**
     * File URI handed to the picker as EXTRA_OUTPUT; it is reset each time the picker is opened.
     */
    private Uri headImageUri;

    private ImmersionBar mImmersionBar;
    /**
     * Parsed from the intent's "status" string: 0 shows "review failed", 1 hides the label, 2
     * shows "under review"; any other value leaves the label as laid out.
     */
    private int status = 1;//审核状态

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_upload_accessory_res);
        // Applied after setContentView so it styles the inflated window; the instance is kept so
        // onDestroy can release it.
        mImmersionBar = ImmersionBar.with(UploadAccessoryResActivity.this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();

    }

    @Override
    protected void initView() {
        act = UploadAccessoryResActivity.this;
        // Binding has to happen before any of the m* view fields are touched below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        accessoryImgUrl = intent.getStringExtra("accessoryImgUrl");
        String statusStr = intent.getStringExtra("status");
        if(!TextUtils.isEmpty(statusStr) ){
             status = Integer.valueOf(statusStr);
             if(status == 0){
                 mAccessoryStatusTv.setVisibility(View.VISIBLE);
                 mAccessoryStatusTv.setText("审核失败");
             }else if(status == 1){
                 mAccessoryStatusTv.setVisibility(View.GONE);

             }else if(status == 2){
                 mAccessoryStatusTv.setVisibility(View.VISIBLE);
                 mAccessoryStatusTv.setText("审核中");
             }
        }

        // Only a non-empty relative path gets the file-server prefix, so with no extra
        // accessoryImgUrl stays empty and preview shows the "please upload" message instead.
        if(!TextUtils.isEmpty(accessoryImgUrl) ){
            accessoryImgUrl =  "http://files.example/" + accessoryImgUrl ;
        }

        mUploadResTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }

            @Override
            public void onRightClick() {

            }
        });

        if(!TextUtils.isEmpty(accessoryImgUrl)){
            // Stores the bare path from the intent, not the prefixed URL; uploadAccessoryRes later
            // sends this value as filePathOld.
            SharedpreferenceUtils.saveStringData(act, "accessory_res_url", intent.getStringExtra("accessoryImgUrl"));
            mAccessoryResIv.setBackground(getResources().getDrawable(R.mipmap.accessory_file_icon));
            // Shows the text after "resumes/" in the full URL; for example, a path
            // "resumes/cv.jpg" displays as "cv.jpg".
            mAccessoryFileName.setText(accessoryImgUrl.split("resumes/")[1]);
            mUploadResBtn.setText("重新上传");
        }

        mYulanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(accessoryImgUrl)){
                    // Picasso's get() loads synchronously and must not run on the main thread, so
                    // the fetch runs on a worker thread and the bitmap reaches mHandler in a
                    // Message. A failed load is only printed, so no dialog appears.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap imgBitmap = Picasso.with(act).load(accessoryImgUrl).get();
                                Message message = new Message();
                                message.what = RESUME_IMAGE_LOADED;
                                message.obj = imgBitmap;
                                mHandler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else{
                    DialogUtil.showMsg(act,"请上传附件简历！");
                }

            }
        });

        // Styles the upload ring: red text and progress arc over a white circle, with a 20-unit
        // stroke and 50-unit text.
        mProgressBar.setTextColor(getResources().getColor(R.color.rcyh_subject_red_color))
                .setCircleBackgroud(getResources().getColor(R.color.rcyh_subject_white_color))
                .setPreProgress(getResources().getColor(R.color.white))
                .setProgress(getResources().getColor(R.color.rcyh_subject_red_color))
                .setProdressWidth(20)
                .setTextSize(50)
                .setPaddingscale(0.8f);

        mUploadResBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestEach emits one Permission result per requested permission. Only a grant
                // opens the picker; either kind of denial just logs.
                RxPermissions rxPermission = new RxPermissions(act);
                rxPermission.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // `permission.name` is granted !
                                    File outputImage = new File(Environment.getExternalStorageDirectory(), "head_image.jpg");
                                    boolean afterKitKat = false;
                                    // KitKat and later use the document picker; older releases
                                    // fall back to ACTION_GET_CONTENT.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        afterKitKat = true;
                                    }
                                    headImageUri = Uri.fromFile(outputImage);
                                    Intent getAlbum;
                                    if (afterKitKat) {
                                        getAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    } else {
                                        getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                                    }
                                    getAlbum.setType(IMAGE_TYPE);
                                    getAlbum.putExtra("crop", true);
                                    getAlbum.putExtra("scale", true);
                                    getAlbum.putExtra(MediaStore.EXTRA_OUTPUT, headImageUri);
                                    // The picked image comes back through onActivityResult under
                                    // UPLAOD_IMAGE.
                                    startActivityForResult(getAlbum, UPLAOD_IMAGE);
                                    LogUtil.d(TAG, permission.name + " is granted.");
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission without ask never again
                                    LogUtil.d(TAG, permission.name + " is denied. More info should be provided.");
                                } else {
                                    // Denied permission with ask never again
                                    // Need to go to the settings
                                    LogUtil.d(TAG, permission.name + " is denied.");
                                }
                            }
                        });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes skip the upload but still reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPLAOD_IMAGE:
                    try {
                        Uri originalUri = data.getData();        //获得图片的uri
                        Bitmap bit = data.getParcelableExtra("data");
                        // FileUtil.uriTurnPath turns the picked content URI into a file path. Any
                        // exception on the way, such as missing result data, is logged and shown
                        // as an "upload failed" toast.
                        String picUrl = FileUtil.uriTurnPath(act, originalUri);

                        uploadAccessoryRes(picUrl);//上传附件简历

                    } catch (Exception e) {
                        LogUtil.e("TAG-->Error", String.valueOf(e));
                        ToastUtil.showShortToast("上传失败");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 上传附件简历
     * @param picPath
     */
    private void uploadAccessoryRes(String picPath) {
        // Multipart fields are the file, type "2" for an attachment résumé, filePathOld set to the
        // bare path saved earlier, and the session token.
        HashMap<String, Object> param = new HashMap<>();
        File file = new File(picPath);
        param.put("file", file);
        param.put("type","2");//accessory  2
        String url = SharedpreferenceUtils.getStringData(act, "accessory_res_url");
        param.put("filePathOld", url);
        param.put("token",SharedpreferenceUtils.getStringData(act, "token"));
        // The progress ring replaces the file icon until one of the callbacks restores it.
        mProgressBar.setVisibility(View.VISIBLE);
        mAccessoryResIv.setVisibility(View.INVISIBLE);
        OKHttpManager.getInstance().upLoadFile("http://api.example:8098/securityCenter/uploadTotal", param, new OKHttpManager.ReqProgressCallBack() {

            @Override
            public void onProgress(long total, long current) {
                // Casting to double before dividing keeps the fraction: 512 of 2048 bytes gives
                // 0.25 × 100 = 25, where long division would give 0.
                mProgressBar.setValue((int) ((double)current / total * 100));
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only reCode "X0000" counts as success; any other code hides the ring and
                    // shows the server's reMsg.
                    if ("X0000".equals(response.getString("reCode"))) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mAccessoryResIv.setVisibility(View.VISIBLE);
                        mAccessoryResIv.setBackground(getResources().getDrawable(R.mipmap.accessory_file_icon));

                        // Shows the segment after the first slash of the returned fileName, so
                        // "resumes/cv.jpg" shows "cv.jpg". The full value is prefixed for preview
                        // and stored bare for the next upload's filePathOld.
                        mAccessoryFileName.setText( response.getString("fileName").split("/")[1]);
                        accessoryImgUrl =  "http://files.example/" + response.getString("fileName") ;
                        SharedpreferenceUtils.saveStringData(act, "accessory_res_url", response.getString("fileName"));

                        // A fresh upload is shown as under review, which matches status 2.
                        mAccessoryStatusTv.setVisibility(View.VISIBLE);
                        mAccessoryStatusTv.setText("审核中");//2
                        ToastUtil.showShortToast("上传成功！");
                        mUploadResBtn.setText("重新上传");

                    } else {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mAccessoryResIv.setVisibility(View.VISIBLE);
                        ToastUtil.showShortToast(response.getString("reMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(IOException e) {
                // On a network failure the dialog reports a timeout and the icon returns;
                // accessoryImgUrl and the stored path stay unchanged.
                DialogUtil.showMsg(act, "网络请求超时");
                mProgressBar.setVisibility(View.INVISIBLE);
                mAccessoryResIv.setVisibility(View.VISIBLE);
            }
        });
    }


    // Message code: the previewed image has been loaded
    private static int RESUME_IMAGE_LOADED = 1;
    private String accessoryImgUrl;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * It ignores other codes and skips the dialog once the activity is finishing or destroyed,
     * because a dialog needs a live window.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == RESUME_IMAGE_LOADED && !act.isFinishing() && !act.isDestroyed()){
                Bitmap imgBitmap = (Bitmap) msg.obj;
                PreviewImageDialog myImageDialog = new PreviewImageDialog(act,0, 0, -300,imgBitmap);
                myImageDialog.show();
            }
        }
    };

    /**
     * 向服务器请求个人信息
     */
    private void getUserInfoFromServer() {
        // Posts the token and, on success, applies a non-empty resumeImage the same way initView
        // does: prefixed for preview and stored bare. It leaves the file name text as it is.
        HashMap<String, String> param = new HashMap<>();
        param.put("token",SharedpreferenceUtils.getStringData(act, "token"));
        LogUtil.d(TAG," MyFragment ---token---:  requesting user info");
        OKHttpManager.getInstance().okhttpByPost("http://api.example:8098/securityCenter/appUsGetBaseInfo", param, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG,"MyFragment " +  response.toString());
                try {
                    if ("X0000".equals(response.getString("reCode"))) {
                        // "rel" arrives as a JSON string, so it is parsed a second time.
                        JSONObject relObj = new JSONObject(response.getString("rel"));
                        String resumeImageUrl = relObj.getString("resumeImage");
                        if(!TextUtils.isEmpty(resumeImageUrl)){
                            accessoryImgUrl =  "http://files.example/" + resumeImageUrl;
                            SharedpreferenceUtils.saveStringData(act,"accessory_res_url",resumeImageUrl);
                            mAccessoryResIv.setBackground(getResources().getDrawable(R.mipmap.accessory_file_icon));
                            mUploadResBtn.setText("重新上传");
                        }

                    }else{
                        DialogUtil.showMsg(act,response.getString("reMsg")  );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(act,"网络请求超时" );
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status-bar settings applied in setContentViewByID.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
}
