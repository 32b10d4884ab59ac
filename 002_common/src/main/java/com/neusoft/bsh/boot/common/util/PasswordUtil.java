/*
 * Encrypts and decrypts password text with AesUtil under one fixed class-level key, rejecting null
 * or empty input with CommonException before AesUtil is called.
 */
package com.neusoft.bsh.boot.common.util;

import com.neusoft.bsh.boot.common.exception.CommonException;
import com.neusoft.bsh.boot.util.AesUtil;

import org.apache.commons.lang3.StringUtils;

public class PasswordUtil {

    /**
     * 密码加密key
     */
    private static final String AES_KEY = "REPLACE_WITH_KEY";

    public static String encryption(String pwd) {
        if (StringUtils.isEmpty(pwd)) {
            throw new CommonException("密码加密失败。密文为：" + pwd);
        }
        return AesUtil.encrypt(pwd, AES_KEY);
    }

    /**
     * Text can only be read back under the same AES_KEY it was encrypted with.
     */
    public static String decrypt(String str) {
        if (StringUtils.isEmpty(str)) {
            throw new CommonException("密码解密失败。密文为：" + str);
        }
        return AesUtil.decrypt(str, AES_KEY);
    }

    /**
     * Command-line entry point that decrypts a built-in sample and prints the result.
     */
    public static void main(String[] args) {
        String str = "ytLffomvv+Dt7v4/xXGGTQ==";
        System.out.println(PasswordUtil.decrypt(str));
    }
}
