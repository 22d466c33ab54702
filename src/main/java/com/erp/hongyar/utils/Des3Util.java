/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding, using a fixed built-in key and
 * IV, and returns the ciphertext as single-line Base64. Because the IV never changes, the same
 * plaintext always yields the same output.
 */
package com.erp.hongyar.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding），结果为 Base64 文本
 */
public class Des3Util {
    // 密钥（24 字节）
    private static final String SECRET_KEY = "hongyar-erp-community-3d";
    // 向量（8 字节）
    private static final String IV = "hy201801";

    /**
     * 3DES 加密
     *
     * @param plainText 明文
     * @return Base64 编码的密文
     */
    public static String encode(String plainText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        Key deskey = keyFactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        byte[] encryptData = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP leaves out line breaks, so the result can be sent as one field value.
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }
}
