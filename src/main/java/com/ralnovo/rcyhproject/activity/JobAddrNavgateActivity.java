/*
 * Shows a job's location on a map. The job's longitude, latitude and address come from the
 * launching intent in setContentViewByID. initView reads those coordinates, so it relies on that
 * method having run first. initView then sets up the map view, feeds the job coordinates to the
 * location layer so its marker sits on the job, and animates the camera there at zoom 16.
 * MyLocationListenner, when given fixes, replaces that marker with the device position and
 * recentres only on the first fix. onDestroy releases the map view and status-bar helper.
 */
package com.ralnovo.rcyhproject.activity;

import android.content.Intent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.replacementlibrary.activity.CLBaseActivity;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.widget.TopBar;

public class JobAddrNavgateActivity extends CLBaseActivity {

    @BindView(R.id.job_navigate_topbar_id)
    TopBar mJobNavigateTopBar;
    @BindView(R.id.nav_baidu_texturemap)
    TextureMapView mNavBaiduTexturemap;

    private BaiduMap mBaiduMap;
    private UiSettings mBdUiSetting;
    // 定位相关
    private MyLocationData locData;
    private BDLocation mBDLocation;
    /**
     * Stay 0 until setContentViewByID parses the intent extras.
     */
    private double mJobLat = 0;
    private double mJobLng = 0;
    private String mJobAddress = "";
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Cleared on the first fix so only that fix moves the camera; later fixes just move the
     * marker.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Built from the job's coordinates, not the device's, so the location layer draws its marker
     * at the job.
     */
    private MyLocationData jobLocData;
    //标题栏
    private ImmersionBar mImmersionBar;

    @Override
    protected void setContentViewByID() {
        setContentView(R.layout.activity_job_addr_navgate);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.rcyh_subject_red_color)
                .init();
        Intent intent = getIntent();
        // The launcher must pass "lng" and "lat" as numeric strings: Double.valueOf throws
        // NullPointerException for a missing extra and NumberFormatException for text such as
        // "abc".
        mJobLng = Double.valueOf(intent.getStringExtra("lng"));
        mJobLat = Double.valueOf(intent.getStringExtra("lat"));
        mJobAddress = intent.getStringExtra("address");
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mJobNavigateTopBar.setOnTopbarClickListner(new TopBar.topBarClickListenter() {
            @Override
            public void onLeftClick() {
                ActivityUtils.getInstance().finishCurrentActivity(JobAddrNavgateActivity.this);
            }

            @Override
            public void onRightClick() {

            }
        });

        // Keeps the map instance from being fetched again if initView runs more than once.
        if (null == mBaiduMap) {
            mBaiduMap = mNavBaiduTexturemap.getMap();
        }

        mBdUiSetting = mBaiduMap.getUiSettings();
        mBdUiSetting.setCompassEnabled(true);
        mNavBaiduTexturemap.showScaleControl(true);//显示比例尺
        mNavBaiduTexturemap.showZoomControls(false);//不显示缩放控件
        // Clamps zoom to 3–18, so the zoom 16 and 14 used below fall inside the range.
        mBaiduMap.setMaxAndMinZoomLevel(3f, 18f);//缩放级别范围
        mBdUiSetting.setOverlookingGesturesEnabled(false);//禁用3D视角
        mBdUiSetting.setRotateGesturesEnabled(true);//允许地图手势旋转

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        jobLocData = new MyLocationData.Builder()
                .latitude(mJobLat)
                .longitude(mJobLng).build();

        BitmapDescriptorFactory
                .fromResource(R.mipmap.rcyh_logo);
        // NORMAL mode leaves the camera where it is instead of following the marker; true turns on
        // the direction arrow and null keeps the default marker icon.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        // The job coordinates go in as "my location" data, which is how the job gets a marker
        // without a separate overlay.
        mBaiduMap.setMyLocationData(jobLocData);
        mBaiduMap.setMyLocationConfiguration(config);

        // Centres on the job at zoom 16, inside the 3–18 range set above.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(mJobLat, mJobLng), 16);
        mBaiduMap.animateMapStatus(msu);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view has its own lifecycle, so it must be destroyed here to release its
        // resources.
        mNavBaiduTexturemap.onDestroy();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores empty fixes and fixes arriving after the view field is gone.
            if (location == null || mNavBaiduTexturemap == null) {
                return;
            }

            LogUtil.d("BDLocation", "BDLocation: " + location.getLatitude() + location.getLongitude());
            mBDLocation = location;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            // Replaces the job marker data set in initView; the radius becomes the accuracy circle
            // around the device position.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
