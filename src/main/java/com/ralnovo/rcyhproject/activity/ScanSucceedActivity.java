/*
 * Shows a success screen with two ring images that spin using rotation animations loaded from
 * resources, plus a button that leads to a web page. initView starts both animations with linear
 * timing, and onStop clears them so they do not keep running while the screen is hidden. The
 * button builds a URL with Util.transWebUrl and opens it in MyWebActivity with the fixed title
 * shown. It then finishes this screen.
 */
package com.ralnovo.rcyhproject.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;

public class ScanSucceedActivity extends CLBaseActivity {

    @BindView(R.id.scan_success_img_inner)
    ImageView mScanSuccessImgInner;
    @BindView(R.id.scan_success_img_outer)
    ImageView mScanSuccessImgOuter;
    @BindView(R.id.scan_success_enter_btn)
    Button mEnterBtn;
    private Activity act;
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_scan_succeed);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        act = this;
        //内圈动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.scan_rotate_aim);
        LinearInterpolator lin = new LinearInterpolator();
        // A LinearInterpolator keeps the rotation speed constant for the whole animation instead
        // of easing in at the start and out at the end.
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            // Starts the inner ring spinning as soon as the views are bound.
            mScanSuccessImgInner.startAnimation(operatingAnim);
        } else {
            mScanSuccessImgInner.setAnimation(operatingAnim);
            mScanSuccessImgInner.startAnimation(operatingAnim);
        }

        //外圈转动
        Animation operatingAnimOuter = AnimationUtils.loadAnimation(this, R.anim.scan_rotate_anim_outer);
        LinearInterpolator lin2 = new LinearInterpolator();
        // The outer ring uses its own animation resource and its own linear interpolator, and it
        // is started the same way as the inner ring.
        operatingAnimOuter.setInterpolator(lin2);
        if (operatingAnim != null) {
            mScanSuccessImgOuter.startAnimation(operatingAnimOuter);
        } else {
            mScanSuccessImgOuter.setAnimation(operatingAnimOuter);
            mScanSuccessImgOuter.startAnimation(operatingAnimOuter);
        }
        mEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Util.transWebUrl receives the activity and the base page address, and its return
                // value is what MyWebActivity loads.
                String url = Util.transWebUrl(act, "http://app.example:8098/apply/trans");
                ActivityUtils.getInstance().goToWebActivity(ScanSucceedActivity.this, MyWebActivity.class, "资金明细", url);
                // Finishing after the launch takes this screen off the back stack, so leaving the
                // web page does not return here.
                ActivityUtils.getInstance().finishCurrentActivity(act);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks let onStop run without error even if the views were never bound.
        if (mScanSuccessImgInner != null) {
            mScanSuccessImgInner.clearAnimation();
        }
        if (mScanSuccessImgOuter != null) {
            mScanSuccessImgOuter.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar created in setContentViewByID.
        mImmersionBar.destroy();
    }
}
