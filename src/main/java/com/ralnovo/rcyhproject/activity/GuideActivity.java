/*
 * Shows a three-page intro before the main screen. setContentViewByID makes the status and
 * navigation bars transparent, with content drawn beneath them. initView then fills a Banner that
 * does not play on its own with three images, and shows the enter button only while the pager is
 * on the last image. Tapping enter opens MainActivity and finishes this screen through
 * ActivityUtils.
 */
package com.ralnovo.rcyhproject.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.utils.PicassoResLoader;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends CLBaseActivity {

    @BindView(R.id.guide_banner)
    Banner guideBanner;
    @BindView(R.id.guide_enter_tv)
    TextView enterTV;

    private List<Integer> imageList = new ArrayList<>();

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_guide);

        // The bar colour setters need API 21, so older devices keep their default bars and layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initView() {
        // Swipe-back is turned off so a swipe cannot close the guide.
        setSwipeBackEnable(false);
        ButterKnife.bind(this);

        guideBanner.isAutoPlay(false);
        // The order of these adds is the page order; index 2 is the last image, which the page
        // listener relies on.
        imageList.add(R.mipmap.guide_first);
        imageList.add(R.mipmap.guide_second);
        imageList.add(R.mipmap.guide_third);

        guideBanner.setImageLoader(new PicassoResLoader());
        guideBanner.setDelayTime(2000);
        guideBanner.setIndicatorGravity(6);

        guideBanner.setImages(imageList);
        guideBanner.start();

        guideBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });

        guideBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Checked while scrolling rather than on selection, so the button appears once the
                // third page is the left-most visible one and hides as soon as a drag back toward
                // the second begins.
                if (position == 2){
                    enterTV.setVisibility(View.VISIBLE);
                }else {
                    enterTV.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        enterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getInstance().goToActivity(GuideActivity.this, MainActivity.class);
                ActivityUtils.getInstance().finishCurrentActivity(GuideActivity.this);
            }
        });
    }
}
