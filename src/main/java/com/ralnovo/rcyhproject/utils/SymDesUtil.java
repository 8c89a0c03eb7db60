/*
 * Util calls encrypt to turn the token JSON into the hex value sent as the token parameter.
 */
package com.ralnovo.rcyhproject.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES加密：DES/ECB/PKCS5Padding，密钥取key的前8个字节，结果为大写十六进制字符串（可直接放入URL和表单）。
 */
public class SymDesUtil {

    public static String encrypt(String key, String data) {
        try {
            // Longer keys are cut to 8 bytes and shorter ones are padded with zero bytes; a
            // multi-byte UTF-8 character counts as several bytes.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            // Padding rounds up to whole 8-byte blocks, so 10 input bytes give 16 cipher bytes, or
            // 32 hex characters.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : encrypted) {
                // %02X prints a Byte as unsigned, so -1 becomes FF.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
