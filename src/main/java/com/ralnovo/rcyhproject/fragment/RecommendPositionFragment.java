/*
 * Shows a job-search web page in a WebView whose URL carries the last known longitude and latitude
 * and, when a stored token exists, an encrypted JSON of the token and pkey. Coordinates start as
 * fixed defaults and are overwritten by the BaiDuMapUtils location callback, but the URL is only
 * rebuilt when initWebView runs (view creation, a tap on the no-network image, or
 * pull-to-refresh), so a location that arrives later takes effect on the next load. The shared
 * isSmartRefresh flag decides whether a page start shows the loading dialog or relies on the
 * refresh header. On creation it may also offer an app update, which asks for storage permissions
 * before starting AppUpgradeService.
 */
package com.ralnovo.rcyhproject.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.constants.CommonConstant;
import com.ralnovo.rcyhproject.interfaceClass.MyLocationListener;
import com.ralnovo.rcyhproject.service.AppUpgradeService;
import com.ralnovo.rcyhproject.utils.BaiDuMapUtils;
import com.ralnovo.rcyhproject.utils.CommonUtil;
import com.ralnovo.rcyhproject.utils.LogUtil;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.ToastUtil;
import com.ralnovo.rcyhproject.utils.Util;
import com.ralnovo.replacementlibrary.cldialog.CLDialogBuilder;
import com.ralnovo.replacementlibrary.cldialog.DialogUtils;
import com.ralnovo.replacementlibrary.utils.ActivityUtils;
import com.ralnovo.replacementlibrary.utils.CLLoadingDiaologUtils;
import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RecommendPositionFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RecommendPositionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecommendPositionFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String TAG = RecommendPositionFragment.class.getName();
    @BindView(R.id.recomend_position_webview)
    WebView mRecommendPosWebview;
    @BindView(R.id.frg_recommend_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.no_network_iv)
    ImageView mNoNetworkIv;
    private String mParam1;
    private String mParam2;
    private String mCurrUrl;
    /**
     * Loading dialog for non-refresh page loads; onPageStarted closes any previous one before
     * creating another, so this fragment keeps at most one open.
     */
    private Dialog loadingDialog;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so onButtonPressed does nothing once
     * the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    // 滑动webView 标志位
    private boolean isSmartRefresh = false;

    //权限集合
    private RxPermissions rxPermission;

    // 定位请求返回经纬度
    private String locationLng = "113.949138";
    /**
     * Defaults used until the location callback replaces them; with no callback yet, initWebView
     * sends "113.949138,22.529392".
     */
    private String locationLat = "22.529392";

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };

    public RecommendPositionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecommendPositionFragment.
     */
    public static RecommendPositionFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle rather than fields so that they survive when the framework
        // recreates the fragment with the empty constructor.
        RecommendPositionFragment fragment = new RecommendPositionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the plain constructor instead of newInstance; both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend_position, container, false);
        // Binding must come before initView and initWebView, which use the bound WebView, refresh
        // layout and image.
        ButterKnife.bind(this,view);

        //初始化百度地图
        initBaiDuMap();

        initView(view);
        // Offline at creation, the no-network image replaces the WebView, and tapping it retries
        // through onCLick.
        if(CommonUtil.isNetWorkConnected(getContext())){
            initWebView();
        }else{
            mRecommendPosWebview.setVisibility(View.INVISIBLE);
            mNoNetworkIv.setVisibility(View.VISIBLE);
        }

        //发现新版本的信息提示
        if(CommonConstant.newVersionCode > CommonConstant.appVersionCode){
            appVersionMsg(CommonConstant.newVersionInfo);
        }

        return view;
    }

    @OnClick(R.id.no_network_iv)
    public void onCLick(View view){
        // Only no_network_iv is wired to this method, so the single case covers every click it
        // receives.
        switch (view.getId()){
            case R.id.no_network_iv:
                if(CommonUtil.isNetWorkConnected(getContext())){
                    initWebView();
                }else{
                    ToastUtil.showShortToast("请检查您的网络设置！");
                }
                break;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is checked here so a host without the interface fails at attach time, not at
        // the first callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * initView also creates rxPermission, which appVersionMsg later reuses; onCreateView calls
     * initView first, so it is set before the update dialog can use it.
     */
    public void initView(View view){
        //权限集合
        rxPermission = new RxPermissions(getActivity());
        // requestEach emits one result per permission, so startBaiDuMap is called once for each of
        // the two that is granted.
        rxPermission.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            BaiDuMapUtils.startBaiDuMap();
                            LogUtil.d(TAG,permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            LogUtil.d(TAG,permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });

        // The flag set here stops onPageStarted from opening the loading dialog while the refresh
        // header is showing; it stays true until onPageFinished resets it, including when the
        // offline branch ends the refresh as failed.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isSmartRefresh = true;
                if(CommonUtil.isNetWorkConnected(getContext())){
                    initWebView();
                }else{
                    mRecommendPosWebview.setVisibility(View.INVISIBLE);
                    mNoNetworkIv.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.finishRefresh(false);
                    ToastUtil.showShortToast("请检查您的网络设置！");
                }
            }
        });





    }

    /**
     * Every call shows the WebView, rebuilds the URL from the current coordinates and token, and
     * installs a fresh WebViewClient.
     */
    private void initWebView(){
        mRecommendPosWebview.setVisibility(View.VISIBLE);
        mNoNetworkIv.setVisibility(View.INVISIBLE);
        JSONObject json = new JSONObject();
        JSONObject locationJson = new JSONObject();
        // TextUtils.isEmpty treats both null and "" as empty, so either choice below sends no
        // token parameter.
        String token = SharedpreferenceUtils.getStringData(getActivity(), "token");
        try {
            json.put("token",token);
            json.put("pkey",SharedpreferenceUtils.getStringData(getActivity(),"pkey"));
            locationJson.put("lon",locationLat);
            locationJson.put("lat",locationLng);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Longitude first, then latitude, joined by a comma, for example "113.949138,22.529392".
        String locationStr = locationLng+","+locationLat;
        String url;
        if(TextUtils.isEmpty(token)){
            url = "http://app.jobsearch.example:8098/public/job/search?data="+locationStr;
        }else{
            url = "http://app.jobsearch.example:8098/public/job/search?data="+locationStr+
                    "&token="+ SymDesUtil.encrypt("YOUR_DES_KEY",json.toString());
        }
        mRecommendPosWebview.loadUrl(url);
        mCurrUrl = url;
        mRecommendPosWebview.getSettings().setJavaScriptEnabled(true);
        mRecommendPosWebview.setWebViewClient(new WebViewClient(){
            // Returning true in every branch means the WebView never navigates by itself: links
            // outside the search path open in MyWebActivity after Util.transWebUrl, search links
            // on the same host are reloaded here, and search links on any other host are only
            // logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!url.contains("public/job/search")){
                    url = Util.transWebUrl(getContext(),url);
                    ActivityUtils.getInstance().goToWebActivity(getActivity(),MyWebActivity.class,"",url);
                }else if(url.contains("http://app.jobsearch.example:8098/")){
                    view.loadUrl(url);
                }
                LogUtil.d("RecommendPositionFragment","RecommendPositionFragment: "+ url);
                return true;
            }

            // Pull-to-refresh loads skip the dialog, since the refresh header already shows
            // progress.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(!isSmartRefresh){
                    CLLoadingDiaologUtils.closeDialog(loadingDialog);
                    loadingDialog = CLLoadingDiaologUtils.createLoadingDialog(getContext());
                }
                super.onPageStarted(view, url, favicon);
                LogUtil.d("RecommendPositionFragment","onPageStarted RecommendPositionFragment: "+url);

            }

            // Runs for both refresh and plain loads, so it always closes the dialog, ends the
            // refresh as successful and clears the flag for the next load.
            @Override
            public void onPageFinished(WebView view, String url) {
                CLLoadingDiaologUtils.closeDialog(loadingDialog);
                mSmartRefreshLayout.finishRefresh(true);
                isSmartRefresh = false;

                super.onPageFinished(view, url);
            }

            // Only main-frame failures swap in the no-network image; errors on sub-resources such
            // as images leave the page visible.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mSmartRefreshLayout.finishRefresh(false);
                    mRecommendPosWebview.setVisibility(View.INVISIBLE);
                    mNoNetworkIv.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }
        });


    }

    /**
     * Only the "longitude" and "latitude" entries change state; a result missing either key keeps
     * the previous value, and the strings go into the URL exactly as received.
     */
    public void initBaiDuMap(){
        BaiDuMapUtils.initBaiDuMap(getContext(), new MyLocationListener.BaiDuResultListener() {
            @Override
            public void getResult(HashMap<String, String> addressMap) {
                Iterator<Map.Entry<String, String>> it = addressMap.entrySet().iterator();

                while(it.hasNext()){
                    Map.Entry<String, String> entry=it.next();
                    if("longitude".equals(entry.getKey())){
                        locationLng = entry.getValue();
                    }else if("latitude".equals(entry.getKey())){
                        locationLat = entry.getValue();
                    }else if("address".equals(entry.getKey())){
                    }
                    LogUtil.d(TAG,"得到的定位----->key= "+ entry.getKey() + " and value= " + entry.getValue());
                }
            }
        });
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it was given.
         */
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 版本更新的提示窗口 是否当前提示更新最新版本
     * @param updateInfo
     */
    private void appVersionMsg(final String updateInfo) {

        // The left button only dismisses; the right one dismisses and then asks for storage
        // permissions, and because requestEach reports each permission separately, startService
        // runs once for every one that is granted.
        DialogUtils.showCLDialogWithTwoBtn(getActivity(), "温馨提示", "发现新的版本，请去更新", "暂不更新",
                R.drawable.cldialog_leftbtn_selector, false, new DialogUtils.CLDialogListener() {
                    @Override
                    public void onClickDialogbtn(CLDialogBuilder builder) {
                        builder.dismiss();
                    }
                }, "立即更新", R.drawable.cldialog_rightbtn_selector, new DialogUtils.CLDialogListener() {
                    @Override
                    public void onClickDialogbtn(CLDialogBuilder builder) {
                        builder.dismiss();
                        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            Intent intent = new Intent(getActivity(), AppUpgradeService.class);
                                            LogUtil.i(TAG,"updateNow.setOnClickListener");
                                            getActivity().startService(intent);
                                            LogUtil.d(TAG, permission.name + " is granted.");
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // Denied permission without ask never again
                                            LogUtil.d(TAG, permission.name + " is denied. More info should be provided.");
                                        } else {
                                            // Denied permission with ask never again
                                            LogUtil.d(TAG, permission.name + " is denied.");
                                        }
                                    }
                                });
                    }
                });
    }
}
