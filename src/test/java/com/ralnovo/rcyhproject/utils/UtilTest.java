package com.ralnovo.rcyhproject.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.ralnovo.replacementlibrary.utils.SharedpreferenceUtils;

import backendstub.BackendStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void encryptDecryptsWithTheKeysFirstEightBytes() throws Exception {
        String hex = SymDesUtil.encrypt("YOUR_DES_KEY", "{\"phone\":\"13800138000\",\"名\":\"张三\"}");
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("{\"phone\":\"13800138000\",\"名\":\"张三\"}", BackendStub.decrypt("YOUR_DES", hex));
        assertEquals("x", BackendStub.decrypt("ab", SymDesUtil.encrypt("ab", "x")));
    }

    @Test
    public void isMobileNO() {
        assertTrue(Util.isMobileNO("13800138000") && Util.isMobileNO("19912345678"));
        assertFalse(Util.isMobileNO("1380013800"));
        assertFalse(Util.isMobileNO("12800138000") || Util.isMobileNO("23800138000"));
    }

    @Test
    public void transWebUrlCarriesTheSavedToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedpreferenceUtils.saveStringData(context, "token", "tok-1");
        SharedpreferenceUtils.saveStringData(context, "pkey", "pk-1");
        Uri plain = Uri.parse(Util.transWebUrl(context, "http://app.example:8098/apply/trans"));
        Uri company = Uri.parse(Util.transComWebUrl(context, "http://app.example:8098/page?a=1", "c9"));
        JSONObject token = new JSONObject(BackendStub.decrypt("YOUR_DES_KEY", plain.getQueryParameter("token")));
        assertEquals("tok-1", token.getString("token"));
        assertEquals("pk-1", token.getString("pkey"));
        assertEquals("1", company.getQueryParameter("a"));
        assertEquals(plain.getQueryParameter("token"), company.getQueryParameter("token"));
        assertEquals("c9", company.getQueryParameter("comId"));
    }
}
