/*
 * Hashes a password with MD5 over its UTF-8 bytes and returns lowercase hex.
 */
package com.milatec.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密。Passwords go to the server only as this hash.
 */
public class PasswordUtils {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制，例如 "123456" 得到 e10adc3949ba59abbe56e057f20f883e
	 */
	public static String encrypt(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff undoes sign extension, so -16 prints f0; %02x keeps leading zeros, so
				// 16 bytes always make 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must support MD5 and UTF-8, so these checked exceptions are wrapped
			// as unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
