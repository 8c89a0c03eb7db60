/*
 * Checks phone numbers, builds the encrypted token parameter that web URLs carry, and hashes the
 * login password for local storage.
 */
package com.ralnovo.rcyhproject.utils;

import android.content.Context;
import android.util.Base64;

import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /** - 大陆手机号码：1开头，第二位3-9，共11位
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string: 13812345678 passes, 12812345678 fails on the second
        // digit, and a 12-digit number fails on length.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /** - 加密后的token参数（本地保存的token和pkey）
     */
    public static String getEncrytionTokenParam(Context context) {
        JSONObject json = new JSONObject();
        try {
            // A null stored value removes the key from the JSON, so a missing token is left out
            // rather than sent as null.
            json.put("token", SharedpreferenceUtils.getStringData(context, "token"));
            json.put("pkey", SharedpreferenceUtils.getStringData(context, "pkey"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SymDesUtil.encrypt("YOUR_DES_KEY", json.toString());
    }

    /** - 网页地址加上token参数
     */
    public static String transWebUrl(Context context, String url) {
        return url + (url.contains("?") ? "&" : "?") + "token=" + getEncrytionTokenParam(context);
    }

    /** - 企业网页地址加上token和comId参数
     */
    public static String transComWebUrl(Context context, String url, String comId) {
        // transWebUrl always leaves a query string, so comId is always joined with &.
        return transWebUrl(context, url) + "&comId=" + comId;
    }

    /** - 本地保存的登录密码：不存明文，存以手机号为盐的PBKDF2摘要
     */
    public static String passwordDigest(String phone, String password) {
        try {
            byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), ("rcyh" + phone).getBytes(), 10000, 256)).getEncoded();
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
