/*
 * Plain holder for a contact's name and phone number as strings, with getters and setters and no
 * checks; both fields stay null until set.
 */
package com.ralnovo.replacementlibrary.bean;

/**
 * Description:    联系人信息的实体类
 */
public class ContactBean {
    /**
     * 联系人姓名
     */
    private String nameStr;
    /**
     * 联系人手机号码
     */
    private String phoneStr;

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getPhoneStr() {
        return phoneStr;
    }

    public void setPhoneStr(String phoneStr) {
        this.phoneStr = phoneStr;
    }
}
