/*
 * Starts the navigation screen with longitude, latitude and address as string extras. It checks
 * that the map centres on that point at zoom 16 and places the location data there too.
 */
package com.ralnovo.rcyhproject.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.ralnovo.rcyhproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the job's address on the map, started as MyJsBridgeInterface.jumpJobAddrNavigateActivity does. */
@RunWith(RobolectricTestRunner.class)
public class JobAddrNavgateActivityTest {

    @Test
    public void mapCentresOnTheJob() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobAddrNavgateActivity.class)
                .putExtra("lng", "113.9465").putExtra("lat", "22.5405").putExtra("address", "深圳市南山区科技中二路");
        JobAddrNavgateActivity navigate = Robolectric.buildActivity(JobAddrNavgateActivity.class, intent).setup().get();
        BaiduMap map = ((TextureMapView) navigate.findViewById(R.id.nav_baidu_texturemap)).getMap();
        // The coordinates arrive as strings. The 1e-9 tolerance allows for parsing to double, and
        // because the two values differ, a swap of lat and lng would still fail.
        assertEquals(22.5405, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(113.9465, map.getMapStatus().target.longitude, 1e-9);
        // The zoom must match exactly.
        assertEquals(16f, map.getMapStatus().zoom, 0f);
        assertEquals(22.5405, map.getLocationData().latitude, 1e-9);
        assertEquals(113.9465, map.getLocationData().longitude, 1e-9);
    }
}
