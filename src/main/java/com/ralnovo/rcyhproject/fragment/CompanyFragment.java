/*
 * Web tab for the company list, using the page URL as is; the index given to newInstance is not
 * used.
 */
package com.ralnovo.rcyhproject.fragment;

import com.ralnovo.rcyhproject.constants.UrlConstant;

/**
 * 公司：企业列表网页
 */
public class CompanyFragment extends WebPageFragment {

    public static CompanyFragment newInstance(int index) {
        return new CompanyFragment();
    }

    @Override
    protected String pageUrl() {
        return UrlConstant.COMPANY_PAGE_URL;
    }
}
