/*
 * Robolectric tests cover the positions tab inside MainActivity: the recommended-jobs web page,
 * the new-version prompt with its download service, and the talent radar map and list.
 * Permissions, location and network state are faked through Robolectric shadows before
 * MainActivity is built, because the state at start-up decides what the tab first shows. locate()
 * delivers a GPS fix. The tests check that the search URL carries the coordinates and the
 * encrypted token and reloads on refresh, and that job links open MyWebActivity. They also check
 * that the upgrade dialog leads to AppUpgradeService enqueuing the download and starting the
 * installer. Finally they check that radar results, keyword searches, row clicks and the locate
 * button update the map and the list.
 */
package com.ralnovo.rcyhproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comjni.map.cloud.ICloudCenter;
import com.ralnovo.rcyhproject.JobTestSupport;
import com.ralnovo.rcyhproject.MainActivity;
import com.ralnovo.rcyhproject.R;
import com.ralnovo.rcyhproject.activitybyweb.MyWebActivity;
import com.ralnovo.rcyhproject.adapter.RadarAdapter;
import com.ralnovo.rcyhproject.constants.CommonConstant;
import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.service.AppUpgradeService;
import com.ralnovo.rcyhproject.utils.SymDesUtil;
import com.ralnovo.rcyhproject.utils.Util;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3 and 4, the positions tab's pages: recommended jobs (and the upgrade prompt), talent radar. */
@RunWith(RobolectricTestRunner.class)
public class PositionFragmentTest {

    /**
     * Runs JobTestSupport.enableClicks before every test, ahead of the retry, dialog, search and
     * row clicks.
     */
    @Before
    public void enableClicks() throws Exception {
        JobTestSupport.enableClicks();
    }
    /**
     * Prefix of the recommended-jobs search URL; the expected URLs append "longitude,latitude" and
     * then the "&token=" parameter.
     */
    private static final String SEARCH = "http://app.jobsearch.example:8098/public/job/search?data=";

    @Test
    public void pageCarriesLocationAndTokenRetriesRefreshesAndOpensLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before MainActivity starts, so the tab is allowed to
        // ask for position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JobTestSupport.registerAndSave(app);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A Wi-Fi network reported as disconnected makes the tab start in its no-network state; no
        // dialog is expected because newVersionCode is left unchanged.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = main.findViewById(R.id.recomend_position_webview);
        View noNetwork = main.findViewById(R.id.no_network_iv);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // An offline retry must only toast; idle() runs pending main-looper work before the toast
        // is read.
        noNetwork.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);
        // Once back online, the retry is expected to load the search with the default coordinates
        // 113.949138,22.529392, since no fix has been simulated yet. The token comes from
        // Util.getEncrytionTokenParam.
        noNetwork.performClick();
        String token = "&token=" + Util.getEncrytionTokenParam(app);
        assertEquals(SEARCH + "113.949138,22.529392" + token, shadowOf(page).getLastLoadedUrl());

        // A new fix at 114.0579,22.5431 is delivered, and the refresh listener is read by
        // reflection from the layout's mListener field and invoked as a pull-down would. The
        // reload must use the new coordinates.
        locate(app, 114.0579, 22.5431);
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                main.findViewById(R.id.frg_recommend_refreshLayout), "mListener").onRefresh();
        assertEquals(SEARCH + "114.0579,22.5431" + token, shadowOf(page).getLastLoadedUrl());

        String link = "http://app.jobsearch.example:8098/public/job/jobDetails?datas=0A1B";
        // The WebViewClient consumes a job-details link, returning true, and opens it in
        // MyWebActivity with the same token parameter appended.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(link + token, details.getStringExtra("url"));
    }

    @Test
    public void newerVersionPromptStartsTheDownloadAndInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Setting newVersionCode one past the running version makes start-up show the prompt; the
        // static is reset in finally so it cannot leak into other tests.
        CommonConstant.newVersionCode = CommonConstant.appVersionCode + 1;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            CommonConstant.newVersionCode = 0;
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("发现新的版本，请去更新",
                ((TextView) prompt.findViewById(com.ralnovo.replacementlibrary.R.id.cl_dialog_message)).getText().toString());
        // The dialog's right button accepts the update and is expected to start AppUpgradeService.
        prompt.findViewById(com.ralnovo.replacementlibrary.R.id.cl_dialog_right_btn).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), start.getComponent().getClassName());

        ServiceController<AppUpgradeService> service =
                Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first enqueued download is read back by id 0, the same id the completion broadcast
        // below carries.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(UrlConstant.APP_DOWNLOAD_URL, shadowOf(request).getUri().toString());
        // After the request is marked successful and completion is broadcast, the service is
        // expected to start the installer for an APK MIME type and stop itself.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void nearbyJobsListedAndMarkedKeywordSearchRowsAndLocate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is delivered before MainActivity is built, so the radar can centre on
        // 113.9465,22.5405.
        locate(app, 113.9465, 22.5405);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.position_view_pager)).setCurrentItem(1, false);
        BaiduMap map = ((TextureMapView) main.findViewById(R.id.baidu_texturemap)).getMap();
        RecyclerView list = main.findViewById(R.id.radar_recycler_view);
        // nearest first: job 1 is right here (last from the default location)
        JobTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4 && "Java开发工程师".equals(text(list, R.id.radar_item_jobname)));
        assertEquals(22.5405, map.getMapStatus().target.latitude, 1e-9);
        // The map's overlays field is read by reflection; four overlays are expected, matching the
        // four listed jobs.
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(map, "overlays")).size());

        EditText keyword = main.findViewById(R.id.search_content_et);
        // The keyword "前端" is expected to find nothing: a toast and an empty list.
        keyword.setText("前端");
        main.findViewById(R.id.search_btn_tv).performClick();
        JobTestSupport.waitUntil(() -> "没有找到职位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        keyword.setText("电子");
        main.findViewById(R.id.search_btn_tv).performClick();
        // The keyword "电子" is expected to leave exactly one laid-out row, whose reward image is
        // hidden.
        JobTestSupport.waitUntil(() -> list.getChildCount() == 1 && "电子装配技工".equals(text(list, R.id.radar_item_jobname)));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.radar_item_reward_iv).getVisibility());

        // The job-info area of a row opens job details with the title "职位详情". The URL is built by
        // Util.transWebUrl from the details URL with job id 3 encrypted.
        list.getChildAt(0).findViewById(R.id.radar_job_info_rl).performClick();
        Intent job = shadowOf(main).getNextStartedActivity();
        assertEquals("职位详情", job.getStringExtra("title"));
        assertEquals(Util.transWebUrl(app, "http://app.jobsite.example:8098/public/job/jobDetails?datas="
                + SymDesUtil.encrypt("CHANGEME", "{\"jobId\":3}")), job.getStringExtra("url"));
        // The job-details intent must give a visible share button, and the company-page intent
        // below must hide it.
        openAppPage(job, View.VISIBLE);
        // The company-info area opens the static page of company 102, without the transWebUrl
        // step.
        list.getChildAt(0).findViewById(R.id.radar_com_info_rl).performClick();
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals("http://app.jobsite.example:8098/public/company/coms/102.html", company.getStringExtra("url"));
        openAppPage(company, View.GONE);

        // After the map is moved away, the locate button is expected to recentre it on the fix
        // latitude and reload the four nearby jobs.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(23.1, 113.3)));
        main.findViewById(R.id.dingwei_btn).performClick();
        assertEquals(22.5405, map.getMapStatus().target.latitude, 1e-9);
        JobTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);

        // a detail search sent before the keyword search's answer comes leaves that answer a search's
        ICloudCenter center = ReflectionHelpers.getField(CloudManager.getInstance(), "cloudCenter");
        // The listener's keywordSearch is called by reflection, and a detail-search URL is then
        // passed to center.b; afterwards the list is expected to settle at one row.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(center, "listener"), "keywordSearch");
        center.b("http://lbs.cloud.example/geosearch/v3/detail/1?ak=A");
        JobTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // the adapter's own list handed back to it keeps its rows
        RadarAdapter adapter = (RadarAdapter) list.getAdapter();
        // Passing the adapter's own list object back in checks that setDatas still ends with the
        // same row count.
        adapter.setDatas(adapter.dataList);
        assertEquals(1, adapter.getItemCount());
    }

    /** Opens the page in MyWebActivity: the bridge is added and the share button shows or not. */
    private static void openAppPage(Intent intent, int shareVisibility) {
        // The intent from the radar row is reused as is, so its url and title extras decide how
        // the page is set up.
        MyWebActivity page = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        assertEquals(shareVisibility, page.findViewById(R.id.cl_topbar_right).getVisibility());
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.my_activity_webview)).getJavascriptInterface("jsObj"));
    }

    private static void locate(Application app, double longitude, double latitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        // The fix is stamped with the current time along with its coordinates before the shadow
        // LocationManager delivers it.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static String text(RecyclerView list, int id) {
        // Returns null while no rows are laid out, so the waitUntil conditions keep polling
        // instead of throwing.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
