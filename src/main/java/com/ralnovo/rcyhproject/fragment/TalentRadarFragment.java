/*
 * Shows a map and a list of job points found by cloud search near the user. onCreateView centres
 * the map on a default point, registers this fragment as the CloudManager listener and starts
 * location updates. The first fix, or the first one after the locate button, recentres the map and
 * runs a nearby search. The search button runs a keyword search in the located city, falling back
 * to a nearby search when the box is blank. onGetSearchResult replaces both the list and the map
 * markers, and onDestroyView stops location and releases the cloud and map resources.
 */
package com.ralnovo.rcyhproject.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.LocalSearchInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.adapter.RadarAdapter;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 人才雷达：地图以定位为中心，云检索附近职位，列表显示并在地图上标注
 */
public class TalentRadarFragment extends Fragment implements CloudListener {
    /**
     * Log tag used when a cloud search fails.
     */
    private String TAG = TalentRadarFragment.class.getName();
    // 百度LBS云检索
    private static final String BAIDU_AK = "YOUR_BAIDU_AK";
    private static final int GEO_TABLE_ID = 1;
    /**
     * Radius of every nearby search around the located point.
     */
    private static final int NEARBY_RADIUS = 5000;
    /**
     * Cap on results per request, used by both the nearby and the keyword search.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.radar_search_ll)
    LinearLayout mRadarSearchLL;
    @BindView(R.id.search_content_et)
    EditText mRadarSearchEt;
    @BindView(R.id.search_btn_tv)
    TextView mRadarSearchBtn;
    @BindView(R.id.baidu_texturemap)
    TextureMapView mBaiduTexturemap;
    @BindView(R.id.dingwei_btn)
    ImageView dingWeiBtn;
    @BindView(R.id.radar_recycler_view)
    RecyclerView mRadarRecyclerView;

    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private RadarAdapter mRadarAdapter;
    // 定位前的默认位置和城市
    private double locationLng = 113.949138;
    private double locationLat = 22.529392;
    private String locationCity = "深圳市";
    // 首次定位（或点击定位按钮后）把地图移到定位处并检索附近；定位前不检索，免得旧结果后到覆盖新结果
    private boolean isFirstLoc = true;

    public TalentRadarFragment() {
        // Required empty public constructor
    }

    public static TalentRadarFragment newInstance(String param1, String param2) {
        return new TalentRadarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_radar, container, false);
        ButterKnife.bind(this, view);

        mBaiduMap = mBaiduTexturemap.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // Centres on the default point at zoom 14 so the map has a position before any fix.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(locationLat, locationLng), 14));

        mRadarAdapter = new RadarAdapter(getActivity(), new ArrayList<CloudPoiInfo>());
        mRadarRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRadarRecyclerView.setAdapter(mRadarAdapter);

        // Registers this fragment for all three CloudListener callbacks; CloudManager is shared
        // and is destroyed in onDestroyView.
        CloudManager.getInstance().init(this);

        mRadarSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordSearch();
            }
        });
        dingWeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isFirstLoc makes the next fix recentre and search again; the map first
                // pans to the last known point, and requestLocation asks for a fresh fix.
                isFirstLoc = true;
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(locationLat, locationLng)));
                mLocationClient.requestLocation();
            }
        });

        initLocation();
        return view;
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stops when there is no fix or when the view is gone, since onDestroyView sets
                // mBaiduTexturemap to null.
                if (location == null || mBaiduTexturemap == null) {
                    return;
                }
                locationLng = location.getLongitude();
                locationLat = location.getLatitude();
                // The city changes only when the fix carries one; otherwise the previous or
                // default city stays for keyword searches.
                if (!TextUtils.isEmpty(location.getCity())) {
                    locationCity = location.getCity();
                }
                // Updates the on-map location dot, with the fix's radius as its accuracy circle.
                mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(locationLat)
                        .longitude(locationLng).build());
                // The flag is cleared before searching, so later fixes, about one per second, only
                // move the dot.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(locationLat, locationLng)));
                    nearbySearch();
                }
            }
        });
        // GPS is on, coordinates are bd09ll, a fix is requested every 1000 ms, and address data is
        // asked for so that getCity can fill locationCity.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 检索定位附近的职位
     */
    private void nearbySearch() {
        NearbySearchInfo info = new NearbySearchInfo();
        info.ak = BAIDU_AK;
        info.geoTableId = GEO_TABLE_ID;
        info.q = "";
        // Longitude comes first; the default point gives "113.949138,22.529392".
        info.location = locationLng + "," + locationLat;
        info.radius = NEARBY_RADIUS;
        info.pageSize = PAGE_SIZE;
        CloudManager.getInstance().nearbySearch(info);
    }

    /**
     * 按搜索框的关键字检索定位城市的职位
     */
    private void keywordSearch() {
        String keyword = mRadarSearchEt.getText().toString().trim();
        // A blank or whitespace-only keyword runs a nearby search around the last known point
        // instead.
        if (TextUtils.isEmpty(keyword)) {
            nearbySearch();
            return;
        }
        LocalSearchInfo info = new LocalSearchInfo();
        info.ak = BAIDU_AK;
        info.geoTableId = GEO_TABLE_ID;
        info.q = keyword;
        // Limits the search to the located city name, or to the default city until a fix supplies
        // one.
        info.region = locationCity;
        info.pageSize = PAGE_SIZE;
        CloudManager.getInstance().localSearch(info);
    }

    @Override
    public void onGetSearchResult(CloudSearchResult result, int error) {
        // On a null result or a nonzero error, it logs and shows a toast, leaving the current list
        // and markers in place.
        if (result == null || error != 0) {
            LogUtil.d(TAG, "cloud search error: " + error);
            ToastUtil.showShortToast("职位检索失败");
            return;
        }
        mRadarAdapter.setDatas(result.poiList);
        mRadarAdapter.notifyDataSetChanged();
        // Removes the previous markers before one marker per result is added, so the map matches
        // the list.
        mBaiduMap.clear();
        for (CloudPoiInfo info : result.poiList) {
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(new LatLng(info.latitude, info.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.rcyh_logo))
                    .title(info.title));
        }
        // An empty result has already cleared the list and the map by this point; the toast only
        // explains the empty screen.
        if (result.poiList.isEmpty()) {
            ToastUtil.showShortToast("没有找到职位");
        }
    }

    /**
     * CloudListener requires this callback and the reverse-geocode one below; neither does
     * anything here.
     */
    @Override
    public void onGetDetailSearchResult(DetailSearchResult result, int error) {
    }

    @Override
    public void onGetCloudRgcResult(CloudRgcResult result, int error) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Location stops first so no new fix arrives during teardown; the map field is then nulled
        // so that a late fix returns early at the null check.
        mLocationClient.stop();
        CloudManager.getInstance().destroy();
        mBaiduTexturemap.onDestroy();
        mBaiduTexturemap = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
