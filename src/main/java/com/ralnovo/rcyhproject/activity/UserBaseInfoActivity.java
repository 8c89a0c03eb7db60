/*
 * Collects a job seeker's basic profile (name, gender, birthday, diploma, work years, expected job
 * and salary, city, head image), checks that the required answers are filled in, and posts them
 * encrypted to the server, opening MainActivity once the server accepts them. initView binds the
 * views, wires the listeners and starts loading the province list. The pickers and dialogs in
 * onClick store their answers in the m* fields, and the submit click reads those fields. A custom
 * head image goes through a chain of three steps: gallery or camera, then onActivityResult crops
 * it, then uploadHeadImage sends it. The upload replaces mHeadImage with the path the server
 * returns. City lists arrive asynchronously and reach the region dialog through mHandler.
 */
package com.ralnovo.rcyhproject.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.adapter.CityArrayAdapter;
import com.ralnovo.rcyhproject.adapter.DefaultHeadImgAdapter;
import com.ralnovo.rcyhproject.beans.City;
import com.ralnovo.rcyhproject.beans.Province;
import com.ralnovo.rcyhproject.constants.ResourceCode;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.FileUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.PhotoUtils;
import com.ralnovo.rcyhproject.utils.SelectRegionDialog;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.view.DefaultImageBottonDialog;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.clbottomdialog.CLBottomDialog;
import com.ralnovo.replacementlibrary.clbottomdialog.CLUploadBottonDialog;
import com.ralnovo.replacementlibrary.picutil.PicassoUtils;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.utils.EdittextUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.ralnovo.replacementlibrary.widget.CLCustomDatePicker;
import com.ralnovo.replacementlibrary.widget.CircleImageView;
import com.ralnovo.replacementlibrary.widget.CircleProgress;
import com.ralnovo.replacementlibrary.widget.TopBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the RadioGroup listener so that onCheckedChanged keeps mGender in step with the
 * gender radio group.
 */
public class UserBaseInfoActivity extends CLBaseActivity implements RadioGroup.OnCheckedChangeListener {

    // 拍照回调
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    // 从相册中选取
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    // 裁剪完成
    private static final int CODE_RESULT_REQUEST = 0xa2;
    // 默认裁剪的图片大小
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    /**
     * Request code passed to PhotoUtils.openPic; onActivityResult matches it and sends the picked
     * picture to the crop step.
     */
    private static final int ALBUM_IMAGE_CODE = 0x1001;
    /**
     * Request code for the camera capture; its result is cropped from imageUri.
     */
    private static final int CAMERA_IMAGE_CODE = 0x1002;
    /**
     * Request code for the crop step; its result triggers the upload of the cropped file.
     */
    private static final int CROP_IMAGE_CODE = 0x1003;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x0003;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x0004;

    private String TAG = UserBaseInfoActivity.class.getName();
    @BindView(R.id.baseinfo_topbar_id)
    TopBar mBaseinfoTopBar;
    @BindView(R.id.baseinfo_head_image)
    CircleImageView mHeadCircleImageView;
    @BindView(R.id.baseinfo_expect_city_et)
    TextView mBaseinfoCityEt;
    @BindView(R.id.baseinfo_expect_job_et)
    EditText mBaseinfoExpectJob;
    @BindView(R.id.baseinfo_expect_salary_et)
    EditText mBaseinfoSalaryEt;
    @BindView(R.id.baseinfo_diploma_et)
    TextView mBaseinfoDiplomaEt;
    @BindView(R.id.baseinfo_experience_et)
    TextView mBaseinfoExperienceEt;
    @BindView(R.id.baseinfo_gender_rg)
    RadioGroup mBaseInfoGenderRg;
    @BindView(R.id.baseinfo_name_et)
    EditText mBaseinfoNameTv;
    @BindView(R.id.baseinfo_birthday_et)
    TextView mBaseinfoBirthdayTv;
    /**
     * Fixed file under the external storage root that the camera writes to, so each capture
     * overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.png");
    /**
     * Crop output target; the CROP_IMAGE_CODE branch reads the image back from here before
     * uploading it.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.png");
    /**
     * Set in the camera permission callback before the capture starts, and reused in
     * onActivityResult as the crop source, so it must still hold the capture Uri when the camera
     * returns.
     */
    private Uri imageUri;
    /**
     * Set just before each crop is launched and read when the crop result arrives.
     */
    private Uri cropImageUri;
    @BindView(R.id.salary_checkBox)
    CheckBox mSalaryCheckBox;
    @BindView(R.id.upload_progress_bar)
    CircleProgress mProgressBar;

    /**
     * Filled by the province request and handed to SelectRegionDialog; the dialog shows whatever
     * this list holds when it is opened.
     */
    private ArrayList<Province> provinceList = new ArrayList<>();
    /**
     * Replaced on every province click, so positions given to the city click listener refer to the
     * most recently loaded province.
     */
    private ArrayList<City> cityList = new ArrayList<>();
    private Activity act;


    private Dialog loadingDialog;
    /**
     * Text answers captured on submit and sent as-is; mSalrange is "0" whenever the salary
     * checkbox is ticked.
     */
    private String mName, mBirthday, mExpectJob, mSalrange;
    /**
     * Defaults to 0, the same value onCheckedChanged uses for the female button, until the radio
     * group reports a change.
     */
    private int mGender;
    /**
     * mWorkyearX and mDiploma hold the picked dialog index as a string; mHeadImage holds either an
     * uploaded server path or a resumeHeadPics/default path, and stays null if no image was
     * chosen.
     */
    private String mWorkyearX, mDiploma, mHeadImage;

    private CLCustomDatePicker customDatePicker1;
    /**
     * List view inside the region dialog, captured on a province click so the handler knows where
     * to show the cities that arrive later.
     */
    private ListView mCityListView;
    /**
     * Code of the chosen city; submission is refused while it is empty.
     */
    private String mCityId;
    private ImmersionBar mImmersionBar;

    /**
     * Created on the main thread, so the message is handled on the main looper. Message 100 is
     * sent after cityList has been refilled; the null check covers the case where no province has
     * been clicked yet.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (mCityListView != null)
                        mCityListView.setAdapter(new CityArrayAdapter(act, R.layout.select_region_item, cityList));
                    break;
            }
        }
    };


    /**
     * Sets the layout and status bar styling; fitsSystemWindows keeps the content below the red
     * status bar, and the keyboard mode asks for the soft keyboard to be shown.
     */
    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_user_baseinfo);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                .init();
    }

    @Override
    protected void initView() {
        // Must run first, because every @BindView field used below is null until the views are
        // bound.
        ButterKnife.bind(this);
        initDatePicker();
        // Kept so that the anonymous callbacks below can pass the activity as a Context.
        act = this;
        mBaseInfoGenderRg.setOnCheckedChangeListener(this);

        mBaseinfoTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(UserBaseInfoActivity.this);
            }

            @Override
            public void onRightClick() {

            }
        });
        EdittextUtils.setHintSizeAndColor(mBaseinfoNameTv, act, "您的名字", R.color.color_black_9);
        EdittextUtils.setHintSizeAndColor(mBaseinfoExpectJob, act, "期望职位", R.color.color_black_9);
        EdittextUtils.setHintSizeAndColor(mBaseinfoSalaryEt, act, "期望薪资", R.color.color_black_9);

        mProgressBar
                .setTextColor(getResources().getColor(R.color.rcyh_subject_red_color))
                .setCircleBackgroud(getResources().getColor(R.color.rcyh_subject_white_color))
                .setPreProgress(getResources().getColor(R.color.white))
                .setProgress(getResources()
                        .getColor(R.color.rcyh_subject_red_color))
                .setProdressWidth(3)
                .setTextSize(40)
                .setPaddingscale(0.8f);
        // When ticked, the salary field is cleared and disabled and "0" becomes the salary; the
        // submit click also derives mSalrange from the checkbox, so "0" is sent whenever the box
        // is ticked.
        mSalaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBaseinfoSalaryEt.setText("");
                    mBaseinfoSalaryEt.setEnabled(false);
                    mBaseinfoSalaryEt.setHint("");
                    mSalrange = "0";
                } else {
                    mBaseinfoSalaryEt.setEnabled(true);
                    EdittextUtils.setHintSizeAndColor(mBaseinfoSalaryEt, act, "期望薪资", R.color.color_black_9);
                }
            }
        });
        // Starts the province request early so the list is usually loaded before the city dialog
        // is opened; the empty datas argument is not used for provinces.
        getRegionFromServer("", "province");

    }

    private String getImgFileName(String imgName) {
        // Resource names have the form package:type/entry, so the part after "/" is the entry
        // name, e.g. a name ending in mipmap/head_1 gives head_1.
        return imgName.split("/")[1];
    }

    @OnClick({R.id.baseinfo_birthday_rl, R.id.baseinfo_register_complete_tv, R.id.baseinfo_diploma_rl,
            R.id.baseinfo_experience_rl, R.id.baseinfo_head_image, R.id.baseinfo_expect_city_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            // Offers three sources: the album and the camera, which each ask for permissions first
            // and end in a crop and upload, or the built-in default images.
            case R.id.baseinfo_head_image:
                final CLUploadBottonDialog clUploadBottonDialog = CLUploadBottonDialog.newInstance();
                clUploadBottonDialog.show(getSupportFragmentManager(), "dialog");
                clUploadBottonDialog.setListener(new CLUploadBottonDialog.UploadBottomClickListener() {
                    @Override
                    public void openAlbum() {
                        autoObtainStoragePermission();
                    }

                    @Override
                    public void openCamera() {
                        autoObtainCameraPermission();
                    }

                    @Override
                    public void openSystemImage() {
                        final DefaultImageBottonDialog clDefaultImageBottonDialog = DefaultImageBottonDialog.newInstance();
                        clDefaultImageBottonDialog.show(getSupportFragmentManager(), "dialog");
                        clDefaultImageBottonDialog.setOnDefaultAdapterClickListener(new DefaultHeadImgAdapter.OnDefaultAdapterClickListener() {
                            @Override
                            public void firstLineClick(int position, int path) {
                                // Turns the clicked drawable id into its entry name so the server
                                // gets a relative path, e.g. entry head_1 becomes
                                // resumeHeadPics/default/head_1; no upload happens for defaults.
                                String defaultImagName = act.getResources().getResourceName(path);
                                String imgFileName = getImgFileName(defaultImagName);
                                mHeadImage = "resumeHeadPics/default/" + imgFileName;
                                mHeadCircleImageView.setImageResource(path);
                                clDefaultImageBottonDialog.dismiss();
                            }

                            @Override
                            public void sencondLineClick(int position, int path) {
                                // Second row behaves exactly like the first: only the stored path
                                // and the displayed image change.
                                String defaultImagName = act.getResources().getResourceName(path);
                                String imgFileName = getImgFileName(defaultImagName);
                                clDefaultImageBottonDialog.dismiss();
                                mHeadImage = "resumeHeadPics/default/" + imgFileName;
                                mHeadCircleImageView.setImageResource(path);
                            }
                        });
                    }
                });

                break;
            case R.id.baseinfo_birthday_rl:
                // Opens the picker at the same day sixteen years ago, which is also its upper
                // bound; only the date part before the space is passed, e.g. year Y becomes Y-16
                // on today's month and day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.YEAR, -16);//往前16年
                date = calendar.getTime();
                String nowBefore16Year = sdf.format(date).split(" ")[0];
                customDatePicker1.show(nowBefore16Year);
                break;
            case R.id.baseinfo_register_complete_tv:
                // Answers are re-read from the views on every submit; diploma, work years and city
                // come from dialog callbacks and are checked through their fields instead.
                mName = mBaseinfoNameTv.getText().toString().trim();
                mBirthday = mBaseinfoBirthdayTv.getText().toString().trim();
                mExpectJob = mBaseinfoExpectJob.getText().toString().trim();
                // A ticked checkbox overrides any text, so the salary check below can never fail
                // in that case.
                mSalrange = mSalaryCheckBox.isChecked() ? "0" : mBaseinfoSalaryEt.getText().toString().trim();

                // Checks run in the order of the form, and the first empty answer shows its
                // message and stops the submission; gender and head image are not checked.
                if (TextUtils.isEmpty(mName)) {
                    DialogUtil.showMsg(act, "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(mDiploma)) {
                    DialogUtil.showMsg(act, "请选择最高学历");
                    return;
                }
                if (TextUtils.isEmpty(mBirthday)) {
                    DialogUtil.showMsg(act, "请选择您的出生年月");
                    return;
                }
                if (TextUtils.isEmpty(mWorkyearX)) {
                    DialogUtil.showMsg(act, "请选择您的工作年限");
                    return;
                }
                if (TextUtils.isEmpty(mExpectJob)) {
                    DialogUtil.showMsg(act, "请填写您的期望工作");
                    return;
                }
                if (TextUtils.isEmpty(mSalrange)) {
                    DialogUtil.showMsg(act, "请填写您的期望薪资");
                    return;
                }
                if (TextUtils.isEmpty(mCityId)) {
                    DialogUtil.showMsg(act, "请选择您的城市");
                    return;
                }
                registerBaseInfoFromServer();

                break;
            case R.id.baseinfo_diploma_rl:
                // The stored value is the index as a string, e.g. picking the third entry stores
                // "2" while the label text comes from ResourceCode.diploma.
                final CLBottomDialog dialog = CLBottomDialog.newInstance("", ResourceCode.diploma);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new CLBottomDialog.OnClickListener() {
                    @Override
                    public void click(int position) {
                        mDiploma = position + "";
                        mBaseinfoDiplomaEt.setText(ResourceCode.diploma[position]);
                        // Clearing the background removes the placeholder look once a value is
                        // chosen; the city and experience rows do the same.
                        mBaseinfoDiplomaEt.setBackgroundResource(0);
                    }
                });
                break;

            case R.id.baseinfo_expect_city_rl:
                // Shows the province list as currently loaded; if the province request has not
                // returned yet, the list is empty.
                final SelectRegionDialog regionDialog = SelectRegionDialog.newInstance("", provinceList);
                regionDialog.show(getSupportFragmentManager(), "dialog");
                regionDialog.setProvinceClickListener(new SelectRegionDialog.ProvinceClickListener() {
                    @Override
                    public void provinceClick(int potion, ListView cityListView) {
                        // Builds {"provinceId": code} for the clicked province, encrypts it with
                        // SymDesUtil and sends the result as the datas query value for the city
                        // request.
                        JSONObject param = new JSONObject();
                        try {
                            param.put("provinceId", provinceList.get(potion).getProvinceCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String datas = SymDesUtil.encrypt("YOUR_DES_KEY", param.toString());
                        getRegionFromServer(datas, "city");
                        // The list view is stored so that the handler fills it when the
                        // asynchronous city response arrives.
                        mCityListView = cityListView;
                    }
                });
                regionDialog.setListener(new SelectRegionDialog.OnClickListener() {
                    @Override
                    public void click(int position) {
                        // The position is taken from the latest cityList, which matches the list
                        // the handler last set on the dialog.
                        mCityId = cityList.get(position).getCityCode();
                        mBaseinfoCityEt.setBackground(null);
                        mBaseinfoCityEt.setText(cityList.get(position).getCityName());
                    }
                });
                break;
            case R.id.baseinfo_experience_rl:
                // Same pattern as diploma: the index string goes to mWorkyearX and the label is
                // shown in the row.
                final CLBottomDialog dialogWorkyear = CLBottomDialog.newInstance("", ResourceCode.workyear);
                dialogWorkyear.show(getSupportFragmentManager(), "dialog");
                dialogWorkyear.setListener(new CLBottomDialog.OnClickListener() {
                    @Override
                    public void click(int position) {
                        mWorkyearX = position + "";
                        mBaseinfoExperienceEt.setText(ResourceCode.workyear[position]);
                        mBaseinfoExperienceEt.setBackground(null);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns at once, so cancelling the gallery, the camera
        // or the crop ends the chain without an upload.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("TAG->onresult", "ActivityResult resultCode error" + requestCode);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ALBUM_IMAGE_CODE:
                // Turns the picked content Uri into a file path; on API 24 and above it wraps that
                // path in a FileProvider Uri whose authority must match the provider declared for
                // the app. The crop is square (1:1) at OUTPUT_X by OUTPUT_Y pixels and writes to
                // fileCropUri.
                cropImageUri = Uri.fromFile(fileCropUri);
                Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                if (Build.VERSION.SDK_INT >= 24) {   //针对Android7.0，需要通过FileProvider封装过的路径，提供给外部调用
                    newUri = FileProvider.getUriForFile(this, "com.ralnovo.rcyhproject.fileprovider", new File(newUri.getPath()));
                }
                PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CROP_IMAGE_CODE);
                break;

            case CAMERA_IMAGE_CODE:
                cropImageUri = Uri.fromFile(fileCropUri);
                // imageUri was prepared before the capture and already has the right form for this
                // API level.
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CROP_IMAGE_CODE);
                break;

            case CROP_IMAGE_CODE:
                // The bitmap is decoded only to confirm that the crop produced an image; if it is
                // null, nothing is uploaded and the head image stays unchanged.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap != null) {

                    String picUrl = FileUtil.uriTurnPath(act, cropImageUri);
                    uploadHeadImage(picUrl);
                }

                break;

            default:
                break;
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The female button maps to 0 and any other checked button to 1.
        if (group.getCheckedRadioButtonId() == R.id.baseinfo_female_rb) {
            mGender = 0;
        } else {
            mGender = 1;
        }
    }

    private void initDatePicker() {
        // The picker's range runs from 1950-01-01 00:00 to this moment sixteen years ago,
        // including the time, which the show call in onClick strips off.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -16);//往前16年
        date = calendar.getTime();
        String nowBefore16Year = sdf.format(date);
        customDatePicker1 = new CLCustomDatePicker(this, new CLCustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns "yyyy-MM-dd HH:mm"; splitting on the space keeps only the
                // date, and this text is what submit reads as mBirthday.
                mBaseinfoBirthdayTv.setText(time.split(" ")[0]);
                mBaseinfoBirthdayTv.setBackgroundResource(0);
            }
        }, "1950-01-01 00:00", nowBefore16Year);

        // Hides the hour and minute columns and stops the wheels from wrapping around.
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
    }

    private void registerBaseInfoFromServer() {
        // The loading dialog is closed in both callbacks, so it never outlives the request
        // whatever the outcome.
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(this);
        JSONObject data = new JSONObject();
        try {
            data.put("name", mName);
            data.put("image", mHeadImage);
            data.put("gender", mGender);
            data.put("diploma", mDiploma);
            data.put("birthday", mBirthday);
            data.put("workyearX", mWorkyearX);
            data.put("expectjob", mExpectJob);
            data.put("salrange", mSalrange);
            data.put("city", mCityId);
            // The phone number is taken from shared preferences under "user_phone" and does not
            // appear on this form.
            data.put("phone", SharedpreferenceUtils.getStringData(act, "user_phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        // The JSON payload is encrypted with the "pkey" value stored in preferences, while the
        // token travels as a separate plain field.
        param.put("datas",
                SymDesUtil.encrypt(SharedpreferenceUtils.getStringData(act, "pkey"), data.toString()));
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));

        OKHttpManager.getInstance().okhttpByPost("http://app.jobsite.example:8098/identity/regist/basicInfo", param,
                new OKHttpManager.OKHttpJsonObjectListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        LogUtil.d(TAG, "基本信息： " + response.toString());
                        try {
                            String reCode = response.getString("reCode");
                            // "X0000" is the success code here as in the other requests; success
                            // opens MainActivity and finishes this screen, otherwise the server's
                            // reMsg is shown.
                            if ("X0000".equals(reCode)) {
                                ActivityUtils.getInstance().goToActivity(UserBaseInfoActivity.this, MainActivity.class);
                                ActivityUtils.getInstance().finishCurrentActivity(act);
                            } else {
                                DialogUtil.showMsg(UserBaseInfoActivity.this, response.getString("reMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        DialogUtil.showMsg(UserBaseInfoActivity.this, "网络请求超时");
                    }
                });
    }

    private void getRegionFromServer(String datas, final String type) {
        String url;
        // The "province" type uses the fixed province URL and ignores datas; any other type is
        // treated as a city request with datas appended as the query.
        if ("province".equals(type)) {
            url = "http://app.jobsite.example:8098/identity/getProvinceInfo";
        } else {
            url = "http://app.jobsite.example:8098/identity/getCityInfoByFather?" + "datas=" + datas;
        }
        OKHttpManager.getInstance().okhttpByGet(url, new OKHttpManager.OKHttpJsonObjectListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Responses with any other reCode are ignored without a message, leaving the
                    // previous list in place.
                    if ("X0000".equals(response.getString("reCode"))) {
                        JSONArray dataArray = response.getJSONArray("rel");
                        if ("province".equals(type)) {
                            provinceList.clear();
                            // Province entries read aliasName and provinceID; city entries below
                            // read city and id.
                            for (int i = 0; i < dataArray.length(); i++) {
                                Province province = new Province();
                                province.setProvinceName(dataArray.getJSONObject(i).getString("aliasName"));
                                province.setProvinceCode(dataArray.getJSONObject(i).getString("provinceID"));
                                provinceList.add(province);
                            }
                        } else {
                            cityList.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                City city = new City();
                                city.setCityName(dataArray.getJSONObject(i).getString("city"));
                                city.setCityCode(dataArray.getJSONObject(i).getString("id"));
                                cityList.add(city);
                            }
                            // Only the city branch notifies the handler, because the province list
                            // is read when the dialog is opened rather than pushed into an open
                            // dialog.
                            mHandler.sendEmptyMessage(100);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(IOException e) {
                DialogUtil.showMsg(UserBaseInfoActivity.this, "网络请求超时");
            }
        });
    }

    private void autoObtainStoragePermission() {
        RxPermissions rxPermission = new RxPermissions(act);
        // requestEach emits one Permission per requested name; only a grant opens the gallery, and
        // both kinds of denial are just logged.
        rxPermission.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            PhotoUtils.openPic(UserBaseInfoActivity.this, ALBUM_IMAGE_CODE);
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

    private void autoObtainCameraPermission() {
        RxPermissions rxPermission = new RxPermissions(act);
        // Both CAMERA and READ_EXTERNAL_STORAGE are requested, and each granted emission rebuilds
        // imageUri, but only the CAMERA emission starts the capture.
        rxPermission.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            imageUri = Uri.fromFile(fileUri);
                            //通过FileProvider创建一个content类型的Uri
                            if (Build.VERSION.SDK_INT >= 24) {   //针对Android7.0，需要通过FileProvider封装过的路径，提供给外部调用
                                imageUri = FileProvider.getUriForFile(UserBaseInfoActivity.this, "com.ralnovo.rcyhproject.fileprovider", fileUri);
                            }
                            if (Manifest.permission.CAMERA.equals(permission.name)) {
                                PhotoUtils.takePicture(UserBaseInfoActivity.this, imageUri, CAMERA_IMAGE_CODE);
                            }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar settings that were applied in setContentViewByID.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /*
        上传图片
     */
    private void uploadHeadImage(String picPath) {
        // Sends a multipart request with the file, type "1" and the token, and shows the progress
        // ring in place of the head image meanwhile. Every outcome (success, error code, bad JSON
        // or network failure) hides the ring and shows the image again.
        HashMap<String, Object> param = new HashMap<>();
        File file = new File(picPath);
        param.put("file", file);
        param.put("type", "1");
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        mProgressBar.setVisibility(View.VISIBLE);
        mHeadCircleImageView.setVisibility(View.INVISIBLE);
        OKHttpManager.getInstance().upLoadFile("http://app.jobsite.example:8098/securityCenter/uploadTotal", param,
                new OKHttpManager.ReqProgressCallBack() {
                    @Override
                    public void onProgress(long total, long current) {
                        // The cast to double avoids integer division; e.g. 512 of 2048 bytes gives
                        // 0.25 times 100, so 25 is shown.
                        mProgressBar.setValue((int) (((double)current / total) * 100));
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if ("X0000".equals(response.getString("reCode"))) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                mHeadCircleImageView.setVisibility(View.VISIBLE);
                                // The server path replaces any default path chosen earlier, and
                                // this value is what submit sends as "image".
                                mHeadImage = response.getJSONObject("rel").getString("image");
                                PicassoUtils.loadImageWithHolder(act, "http://pf.jobsite.example/" + mHeadImage, R.mipmap.default_head_img, mHeadCircleImageView);
                                ToastUtil.showShortToast("上传成功!");
                            } else {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                mHeadCircleImageView.setVisibility(View.VISIBLE);
                                ToastUtil.showShortToast(response.getString("reMsg"));
                            }
                        } catch (JSONException e) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            mHeadCircleImageView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        DialogUtil.showMsg(act, "网络请求超时");
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mHeadCircleImageView.setVisibility(View.VISIBLE);
                    }
                });

    }


    //检查是否有SD卡
    public static boolean hasSdcard() {
        // Returns true only for the MEDIA_MOUNTED state, so read-only media, removed media and
        // unmounted media all give false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


}
