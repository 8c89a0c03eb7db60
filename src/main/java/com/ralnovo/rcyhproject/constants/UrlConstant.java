package com.ralnovo.rcyhproject.constants;

/** 网页地址
 */
public class UrlConstant {
    // 企业注册第二步
    public static final String COM_REGISTER_SECOND_PAGE_URL = "http://app.talent-portal.example:8098/company/register/second";
    // 企业用户中心
    public static final String COM_USER_INDEX_PAGE_URL = "http://app.talent-portal.example:8098/company/index";
    // 公司列表
    public static final String COMPANY_PAGE_URL = "http://app.jobsite.example:8098/public/company/list";
    // 我的投递
    public static final String DELIVERY_PAGE_URL = "http://app.jobsite.example:8098/apply/delivery";
    // 个人中心
    public static final String MY_PAGE_URL = "http://app.jobsite.example:8098/identity/personalCenter";
    // 新版本安装包下载
    public static final String APP_DOWNLOAD_URL = "http://app.jobsite.example:8098/app/download/rcyh.apk";
}
