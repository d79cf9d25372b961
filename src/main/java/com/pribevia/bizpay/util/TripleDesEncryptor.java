/*
 * Encrypts a string with Triple DES in CBC mode, using a key and IV fixed in the code, and returns
 * the ciphertext as Base64.
 */
package com.pribevia.bizpay.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES(3DES) Encryptor
 */
public class TripleDesEncryptor {
    public static String encrypt(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // DESedeKeySpec uses the first 24 bytes of the key string's platform-default encoding and
        // throws InvalidKeyException if fewer are available.
        DESedeKeySpec dks = new DESedeKeySpec("REPLACE_WITH_YOUR_3DES_SECRET_KEY".getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

        // CBC needs an 8-byte IV, matching the DES block size, and this string gives exactly 8
        // ASCII bytes.
        IvParameterSpec iv = new IvParameterSpec("97312468".getBytes());

        cipher.init(Cipher.ENCRYPT_MODE, key, iv);

        // Input is encoded as UTF-8 and PKCS5-padded to a multiple of 8 bytes. Base64.DEFAULT
        // wraps the result and ends it with a newline, unlike toFlatBase64 in CommonUtils.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.DEFAULT);
    }
}
