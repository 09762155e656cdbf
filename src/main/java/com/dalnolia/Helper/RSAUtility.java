/*
 * Turns text into RSA ciphertext for a Base64 public key: the key bytes are read as an X.509
 * public key, the text's UTF-8 bytes are encrypted with PKCS#1 v1.5 padding, and the result is
 * Base64 with no line breaks.
 */
package com.dalnolia.Helper;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment gateway's post data with the public key that its RSA-key URL answers.
 */
public class RSAUtility {

    public static String encrypt(String plainText, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // One RSA block bounds plainText: a 2048-bit key with PKCS#1 padding takes at most 245
            // bytes (256 minus 11), and longer input throws.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a bad key, oversize input or null plainText, ends here, and
            // the caller gets null instead of an exception.
            e.printStackTrace();
        }
        return null;
    }
}
