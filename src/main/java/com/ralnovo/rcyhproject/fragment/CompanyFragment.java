package com.ralnovo.rcyhproject.fragment;

import android.os.Bundle;

import com.ralnovo.rcyhproject.constants.UrlConstant;

/**
 * 公司：企业列表网页
 */
public class CompanyFragment extends WebPageFragment {
    private static final String ARG_INDEX = "index";

    public static CompanyFragment newInstance(int index) {
        CompanyFragment fragment = new CompanyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String pageUrl() {
        return UrlConstant.COMPANY_PAGE_URL;
    }
}
