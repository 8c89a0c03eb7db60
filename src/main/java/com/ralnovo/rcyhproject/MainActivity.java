/*
 * Hosts the app's four bottom-tab pages as fragments in one container and handles a QR-code login
 * scan. initView binds the views, groups each tab's icon and label into arrays indexed by the tab
 * constants, and opens the tab named by the intent's "which" extra. Tab clicks go through
 * switchContent, which hides every created fragment, disables only the chosen tab, and adds its
 * fragment on first use or shows it after that. The delivery, my and scan actions need a saved
 * token and open SMS login without one. A scan result is checked and its datas part is posted to
 * the server for confirmation.
 */
package com.ralnovo.rcyhproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.activity.ScanSucceedActivity;
import com.ralnovo.rcyhproject.activity.SmsLoginActivity;
import com.ralnovo.rcyhproject.fragment.CompanyFragment;
import com.ralnovo.rcyhproject.fragment.DeliveryFragment;
import com.ralnovo.rcyhproject.fragment.MyFragmentNew;
import com.ralnovo.rcyhproject.fragment.PositionFragment;
import com.ralnovo.rcyhproject.fragment.RecommendPositionFragment;
import com.ralnovo.rcyhproject.fragment.TalentRadarFragment;
import com.ralnovo.rcyhproject.okhttputil.OKHttpManager;
import com.ralnovo.rcyhproject.utils.DialogUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.MyLog;
import com.ralnovo.rcyhproject.utils.zxing.activity.CaptureActivity;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.utils.ScreenManager;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CLBaseActivity implements RecommendPositionFragment.OnFragmentInteractionListener,
        TalentRadarFragment.OnFragmentInteractionListener,
        MyFragmentNew.OnFragmentInteractionListener {
    private static String TAG = MainActivity.class.getName();
    /**
     * These tab indices serve mFragments, mImageViews and mTextViews alike, so initData must list
     * the views in this order.
     */
    private final static int POSITION_PAGE_FRAGMENT_INDEX = 0;
    private final static int COMPANY_PAGE_FRAGMENT_INDEX = 1;
    private final static int DELIVERY_PAGE_FRAGMENT_INDEX = 2;
    private final static int MY_PAGE_FRAGMENT_INDEX = 3;
    /**
     * Sets the length of all three per-tab arrays; switchContent handles only indices 0 to 3.
     */
    private final static int MAX_FRAGMENT_COUNT = 4;

    @BindView(R.id.main_home_img)
    ImageView mPostionImageView;
    @BindView(R.id.main_home_txt)
    TextView mPostionTextView;
    @BindView(R.id.main_company_img)
    ImageView mCompanyImageView;
    @BindView(R.id.main_company_txt)
    TextView mCompanyTextView;
    @BindView(R.id.main_delivery_img)
    ImageView mDeliveryImageView;
    @BindView(R.id.main_delivery_txt)
    TextView mDeliveryTextView;
    @BindView(R.id.main_my_img)
    ImageView mMyImageView;
    @BindView(R.id.main_my_txt)
    TextView mMyTextView;

    @BindView(R.id.main_scan_img)
    ImageView mMainScanImageView;

    private ImmersionBar mImmersionBar;

    /**
     * Runs parallel to mTextViews and mFragments by tab index, and is filled in initData from the
     * views ButterKnife binds.
     */
    private ImageView[] mImageViews;
    private TextView[] mTextViews;
    /**
     * Holds the tab fragments, created lazily; a null slot means that tab has never been shown, so
     * it is added rather than shown.
     */
    private Fragment[] mFragments;
    private FragmentManager mFragmentManager;

    /**
     * Holds the intent extras from launch, passed to the delivery fragment when it is first
     * created.
     */
    private Bundle mBundle;
    private RxPermissions rxPermissions;
    /**
     * Holds the activity itself, captured for use inside the anonymous callbacks.
     */
    private Activity act;
    /**
     * Serves as the request code for the scanner activity; onActivityResult does not compare
     * against it.
     */
    private int REQUEST_CODE = 1;
    /**
     * This field hides the inherited Activity.RESULT_OK, so onActivityResult accepts only a
     * scanner result code of 161.
     */
    private int RESULT_OK = 161;
    /**
     * Assigned on each scan submission, closed when that reply arrives, and closed again in
     * onDestroy.
     */
    private Dialog loadingDialog;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_main);

        // The builder is kept so onDestroy can release it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)  //解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
                .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色,不然状态栏透明,很难看,
                .statusBarColor(R.color.rcyh_subject_red_color).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .init();
    }

    @Override
    protected void initView() {
        // Binding must come before initData, which copies the bound view fields into arrays;
        // before binding those fields are still null.
        ButterKnife.bind(this);
        this.setSwipeBackEnable(false);

        // Both the array and the manager must exist before the switchContent calls below.
        mFragments = new Fragment[MAX_FRAGMENT_COUNT];
        mFragmentManager = getSupportFragmentManager();
        initData();
        Intent intent = getIntent();
        mBundle = intent.getExtras();
        // A "which" of "My" or "delivery", in any case, opens that tab. Any other non-empty value
        // shows no tab, and a missing or empty value opens the position tab. These launch paths
        // skip the token check that the click handler applies.
        String which = intent.getStringExtra("which");
        if (!TextUtils.isEmpty(which)) {
            if ("My".equalsIgnoreCase(which)) {
                switchContent(MY_PAGE_FRAGMENT_INDEX);
            }else if ("delivery".equalsIgnoreCase(which)){
                switchContent(DELIVERY_PAGE_FRAGMENT_INDEX);
            }
        } else {
            switchContent(POSITION_PAGE_FRAGMENT_INDEX);
        }
        // Created here so a scan click can request the camera permission later.
        rxPermissions = new RxPermissions(this);
        act=this;
    }

    private void initData() {
        mImageViews = new ImageView[]{mPostionImageView,
                mCompanyImageView, mDeliveryImageView, mMyImageView};
        mTextViews = new TextView[]{mPostionTextView, mCompanyTextView, mDeliveryTextView, mMyTextView};
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @OnClick({R.id.main_delivery_ll, R.id.main_company_ll,
            R.id.main_position_ll, R.id.main_my_ll, R.id.main_scan_img})
    public void onClick(View v) {
        // Read on every click, so a token saved elsewhere takes effect without restarting this
        // activity.
        String token = SharedpreferenceUtils.getStringData(act, "token");
        switch (v.getId()) {
            case R.id.main_position_ll:
                switchContent(POSITION_PAGE_FRAGMENT_INDEX);
                break;
            case R.id.main_company_ll:
                switchContent(COMPANY_PAGE_FRAGMENT_INDEX);
                break;
            case R.id.main_delivery_ll:
                // Without a stored token, the delivery, my and scan actions open SMS login and
                // leave the current tab as it is.
                if (TextUtils.isEmpty(token)) {
                    ActivityUtils.getInstance().goToActivity(act, SmsLoginActivity.class);
                } else {
                    switchContent(DELIVERY_PAGE_FRAGMENT_INDEX);
                }
                break;
            case R.id.main_my_ll:
                if (TextUtils.isEmpty(token)) {
                    ActivityUtils.getInstance().goToActivity(act, SmsLoginActivity.class);
                } else {
                    switchContent(MY_PAGE_FRAGMENT_INDEX);
                }
                break;
            case R.id.main_scan_img:
                if (TextUtils.isEmpty(token)) {
                    ActivityUtils.getInstance().goToActivity(act, SmsLoginActivity.class);
                } else {
                    // Each requested permission arrives as its own Permission event; with only the
                    // camera requested, accept runs once per request.
                    rxPermissions.requestEach("android.permission.CAMERA")
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        // `permission.name` is granted !
                                        //扫描二维码
                                        String token = SharedpreferenceUtils.getStringData(act, "token");
                                        if (TextUtils.isEmpty(token)) {
                                            ActivityUtils.getInstance().goToActivity(act, SmsLoginActivity.class);
                                        } else {
                                            Intent openCameraIntent = new Intent(MainActivity.this, CaptureActivity.class);
                                            // The scanner's answer comes back through
                                            // onActivityResult.
                                            startActivityForResult(openCameraIntent, REQUEST_CODE);
                                        }
                                    } else {
                                        Toast.makeText(act, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Requests the listed permissions and only logs each outcome; no other code here depends on
     * the result.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_CALENDAR",
                "android.permission.READ_CALL_LOG",
                "android.permission.READ_CONTACTS",
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_SMS",
                "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA",
                "android.permission.CALL_PHONE",
                "android.permission.SEND_SMS")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.d(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * 首页页面切换
     * 每个界面最好只加载一次,如果对象存在,就不在创建,直接添加显示.
     */
    public void switchContent(int index) {
        // All fragment changes for one switch go into this single transaction, which is committed
        // at the end.
        FragmentTransaction trasation = mFragmentManager.beginTransaction();
        // hideFragments re-enables every tab's views, so the disabling below leaves exactly one
        // tab disabled.
        hideFragments(trasation);
        MyLog.myLog(" fragment index == "+index);
        //当前选中项设为不可用状态
        mImageViews[index].setEnabled(false);
        mTextViews[index].setEnabled(false);

        switch (index) {
            case POSITION_PAGE_FRAGMENT_INDEX:
                if (mFragments[POSITION_PAGE_FRAGMENT_INDEX] == null) {
                    // For example, the first switch to index 0 creates and adds this fragment; a
                    // later switch to 0 finds it non-null and only shows the same instance.
                    mFragments[POSITION_PAGE_FRAGMENT_INDEX] = PositionFragment.newInstance(POSITION_PAGE_FRAGMENT_INDEX);
                    trasation.add(R.id.main_content, mFragments[POSITION_PAGE_FRAGMENT_INDEX]);
                } else {
                    trasation.show(mFragments[POSITION_PAGE_FRAGMENT_INDEX]);
                }
                break;
            case COMPANY_PAGE_FRAGMENT_INDEX:
                if (mFragments[COMPANY_PAGE_FRAGMENT_INDEX] == null) {
                    mFragments[COMPANY_PAGE_FRAGMENT_INDEX] = CompanyFragment.newInstance(COMPANY_PAGE_FRAGMENT_INDEX);
                    trasation.add(R.id.main_content, mFragments[COMPANY_PAGE_FRAGMENT_INDEX]);
                } else {
                    trasation.show(mFragments[COMPANY_PAGE_FRAGMENT_INDEX]);
                }
                break;
            case DELIVERY_PAGE_FRAGMENT_INDEX:
                if (mFragments[DELIVERY_PAGE_FRAGMENT_INDEX] == null) {
                    // Unlike the other tabs, the delivery fragment receives the launch extras
                    // instead of its index.
                    mFragments[DELIVERY_PAGE_FRAGMENT_INDEX] = DeliveryFragment.newInstance(mBundle);
                    trasation.add(R.id.main_content, mFragments[DELIVERY_PAGE_FRAGMENT_INDEX]);
                } else {
                    trasation.show(mFragments[DELIVERY_PAGE_FRAGMENT_INDEX]);
                }
                break;
            case MY_PAGE_FRAGMENT_INDEX:
                if (mFragments[MY_PAGE_FRAGMENT_INDEX] == null) {
                    mFragments[MY_PAGE_FRAGMENT_INDEX] = MyFragmentNew.newInstance(MY_PAGE_FRAGMENT_INDEX);
                    trasation.add(R.id.main_content, mFragments[MY_PAGE_FRAGMENT_INDEX]);
                } else {
                    trasation.show(mFragments[MY_PAGE_FRAGMENT_INDEX]);
                }
                break;
        }
        trasation.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // The loop visits all four slots, even empty ones, because every tab's views still need
        // re-enabling.
        if (mFragments != null)
            for (int i = 0; i < mFragments.length; i++) {
                if (mFragments[i] != null) {
                    transaction.hide(mFragments[i]);
                }

                mTextViews[i].setEnabled(true);
                mImageViews[i].setEnabled(true);
            }
    }

    /**
     * 扫描二维码获取的返回结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This compares with the 161 field, so a cancelled scan or any other code does nothing.
        if (resultCode == RESULT_OK) {
            // The scanner's extras must hold a qr_scan_result string at this point.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            String rcyhScanTag = "http://weixin.jobs-app.example/identity/scanCodeLogin";
            // Both the expected scan-login address and the datas= marker must appear; otherwise a
            // dialog says the code is not one of this app's.
            if (!scanResult.contains(rcyhScanTag) || !scanResult.contains("datas=")) {
                DialogUtil.showMsg(act, "您的二维码不是职聘通二维码！");
            } else {
                // The limit of 2 splits only at the first datas=, so the payload keeps any later
                // occurrences. For example, "…?datas=a1datas=b2" yields "a1datas=b2", and a
                // trailing datas= gives an empty payload.
                String datas = scanResult.split("datas=", 2)[1];
                scanQrcodeFromServer(datas);
            }
        }
    }

    /**
     * Holds the time of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long time = 0L;

    @Override
    public void onBackPressed() {
        // For example, a press at 10000 ms shows the hint and stores 10000. A second press at
        // 11500 is within 2000 ms and calls ScreenManager's exit, while one at 12500 only shows
        // the hint again.
        if (System.currentTimeMillis() - time > 2000) {
            Toast toast = Toast.makeText(this, R.string.quit_app_string, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            time = System.currentTimeMillis();
        } else {
            ScreenManager.getScreenManager().exit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 向服务端验证二维码的信息真实性
     */
    private void scanQrcodeFromServer(String datas) {
        // The dialog is closed in both the success and the failure callbacks.
        loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(act);
        //声明接口需要传递的参数
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("datas", datas);
        // The stored token is sent alongside the scanned payload.
        param.put("token", SharedpreferenceUtils.getStringData(act, "token"));
        LogUtil.d(TAG,"scan qrcode datas:  "+datas);
        // The reply arrives through the listener; this method returns right after posting.
        OKHttpManager.getInstance().okhttpByPost("http://app.jobs-app.example:8098/identity/scanCodeInterviewAward", param, new OKHttpManager.OKHttpJsonObjectListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The dialog is closed before parsing, so a malformed reply cannot leave
                        // it open.
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        LogUtil.d(TAG,"scan qrcode"+response.toString());
                        try {

                            if ("X0000".equals(response.get("reCode"))) {//成功
                                LogUtil.d(TAG,"scan qrcode"+response.toString());
                                Bundle bundle = new Bundle();
                                // Opens the success screen with an empty bundle.
                                ActivityUtils.getInstance().goToActivity(act, ScanSucceedActivity.class, bundle);

                            } else {
                                // Any other reCode shows the server's reMsg; a missing key throws
                                // JSONException, which is only printed.
                                DialogUtil.showMsg(act, response.getString("reMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        CLLoadingDiaologUtils.closeDialog(loadingDialog);
                        DialogUtil.showMsg(act, "网络请求超时");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open if the activity ends before the reply arrives.
        CLLoadingDiaologUtils.closeDialog(loadingDialog);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }


}
