/*
 * Encrypts and decrypts strings with AES-GCM. encrypt draws a fresh random IV, seals the UTF-8
 * text and returns Base64 of IV and cipher bytes; decrypt splits them apart again. Every failure,
 * from a bad key length to a failed tag check, is rethrown as CommonException.
 */
package com.neusoft.bsh.boot.util;

import com.neusoft.bsh.boot.common.exception.CommonException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a 16-byte key. The cipher text is Base64 of the random IV followed by the
 * encrypted bytes, so a wrong key or altered text fails the tag check instead of decrypting.
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM is built around a 12-byte IV.
     */
    private static final int IV_LENGTH = 12;
    /**
     * doFinal appends this 16-byte tag to the cipher bytes.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call makes the same text encrypt differently each time.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // For a 5-byte text: 12 IV + 5 + 16 tag = 33 bytes, which gives 44 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (Exception e) {
            throw new CommonException("aes encrypt error. " + e.getMessage());
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            byte[] bytes = Base64.getDecoder().decode(cipherText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Takes the IV from the first 12 bytes. The rest is the cipher bytes plus the tag.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Only the cause's message is kept in the CommonException.
            throw new CommonException("aes decrypt error. " + e.getMessage());
        }
    }

    private static SecretKeySpec secretKey(String key) {
        // The key's UTF-8 bytes are used directly, so the key must be 16, 24 or 32 bytes long or
        // cipher init fails.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
