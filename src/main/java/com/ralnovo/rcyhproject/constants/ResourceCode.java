package com.ralnovo.rcyhproject.constants;

/** 基本信息选项，下标即提交的编码
 */
public class ResourceCode {
    // 最高学历
    public static final String[] diploma = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};
    // 工作年限
    public static final String[] workyear = {"应届生", "1年以下", "1-3年", "3-5年", "5-10年", "10年以上"};
}
