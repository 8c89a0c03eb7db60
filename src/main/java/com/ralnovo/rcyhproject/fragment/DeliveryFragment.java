/*
 * Web tab for the user's deliveries; the URL passes through Util.transWebUrl with the fragment's
 * context on every load, and newInstance stores the given bundle as arguments.
 */
package com.ralnovo.rcyhproject.fragment;

import android.os.Bundle;

import com.ralnovo.rcyhproject.constants.UrlConstant;
import com.ralnovo.rcyhproject.utils.Util;

/**
 * 投递：我的投递网页（需登录）
 */
public class DeliveryFragment extends WebPageFragment {

    public static DeliveryFragment newInstance(Bundle bundle) {
        DeliveryFragment fragment = new DeliveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String pageUrl() {
        return Util.transWebUrl(getContext(), UrlConstant.DELIVERY_PAGE_URL);
    }
}
