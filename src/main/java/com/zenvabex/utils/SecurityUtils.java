/*
 * Computes MD5 digests as 32-character lowercase hex, either over a string's UTF-8 bytes in one
 * step or over a file's contents streamed in 8 KB chunks. Both paths get a fresh digest from
 * md5Digest and format the result with toHex.
 */
package com.zenvabex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

	/** 字符串 UTF-8 字节的 MD5，32 位小写十六进制 */
	public static String encryptMD5(String s) {
		MessageDigest digest = md5Digest();
		return toHex(digest.digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	/** 文件内容的 MD5，32 位小写十六进制；读取失败时返回空串 */
	public static String encryptMD5(File file) {
		MessageDigest digest = md5Digest();
		byte[] buffer = new byte[8192];
		try (InputStream in = new FileInputStream(file)) {
			int n;
			// Only the first n bytes of the buffer are fresh on each read, so a short final read
			// never hashes leftover bytes from the previous chunk.
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} catch (IOException e) {
			return "";
		}
		return toHex(digest.digest());
	}

	/**
	 * Each call makes its own MessageDigest, which keeps running state, so two hashes never mix.
	 * Java platforms must provide MD5, so the exception path is not expected in practice.
	 */
	private static MessageDigest md5Digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff gives 0..255, so byte -1 prints as "ff" and byte 10 as "0a",
			// always two digits per byte.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
