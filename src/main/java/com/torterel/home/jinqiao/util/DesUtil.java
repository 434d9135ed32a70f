/*
 * Encrypts UTF-8 text with DES in CBC mode, using the key's own bytes as both the key and the IV.
 * It also renders cipher bytes as lowercase hex, and its output fits encrypt's result.
 */
package com.torterel.home.jinqiao.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密：DES/CBC/PKCS5Padding，密钥取key的前8个字节，向量与密钥相同
 */
public class DesUtil {

    public static byte[] encrypt(String data, String key) throws Exception {
        // DESKeySpec reads only the first 8 bytes and the IV takes bytes 0–7, so a key shorter
        // than 8 UTF-8 bytes makes init throw, and bytes past the eighth are ignored.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher.doFinal(data.getBytes("UTF-8"));
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints "ff"
            // rather than "ffffffff"; each byte gives exactly two characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
