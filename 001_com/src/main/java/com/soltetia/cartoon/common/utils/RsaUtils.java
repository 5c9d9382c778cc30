/*
 * Provides RSA helpers on Base64 strings. It signs with SHA1withRSA using a PKCS#8 private key and
 * verifies with an X.509 public key. It also encrypts with PKCS#1 padding using the public key and
 * decrypts with the private key, cutting the data into blocks because one RSA operation accepts at
 * most one block. Every method catches all exceptions and returns null or false, so callers see a
 * failure only as that value.
 */
package com.soltetia.cartoon.common.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {


	/** 加密算法RSA */
	private static final String ALGORITHM_RSA = "RSA";

	/** 签名算法 */
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/** 编码 */
	private static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * RSA最大加密明文大小
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * RSA最大解密密文大小
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * 签名
	 * @param content 待签名的内容
	 * @param key 私钥
	 */
	public static String sign(String content, String key) {
		// Stays null on any failure, such as a bad key, a null content or a Base64 error.
		String signedString = null;
		try {
			byte[] keyBytes = Base64Utils.decode(key);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(privateKey);
			signature.update(content.getBytes(CHARSET_UTF8));
			signedString = Base64Utils.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signedString;
	}

	/**
	 * 验签
	 * @param content 待签名的内容,
	 * @param sign 签名值
	 * @param key 公钥
	 */
	public static boolean verify(String content, String sign, String key) {
		boolean isVerify = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			byte[] encodedKey = Base64Utils.decode(key);
			PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(publicKey);
			signature.update(content.getBytes(CHARSET_UTF8));
			// A malformed signature or key yields false, the same result as a signature that does
			// not match.
			isVerify = signature.verify(Base64Utils.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isVerify;
	}

	/**
	 * 对内容进行加密，返回base64编码
	 * @param content 加密的内容
	 * @param key 公钥
	 */
	public static String encryptString(String content,String key) {
		try {
			// Returns null when the text cannot be encoded or encrypted.
			return encrypt(content.getBytes(CHARSET_UTF8),key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 使用公钥进行加密，返回base64编码
	 */
	public static String encrypt(byte[] data,String key){
		try {
			byte[] decoded = Base64Utils.decode(key);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
			PublicKey publicKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(keySpec);
			// 对数据加密
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			// 加密时超过117字节就报错。为此采用分段加密的办法来加密
			int inputLength = data.length;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] cache;
			// Block i covers at most 117 bytes starting at i*117, and each block goes through its
			// own doFinal. For example, 300 bytes give blocks of 117, 117 and 66. With a 1024-bit
			// key each block becomes 128 bytes, so the output is 384 bytes. Empty input skips the
			// loop and encodes an empty array.
			int i = 0;
			// 对数据分段加密
			while (inputLength - i * MAX_ENCRYPT_BLOCK > 0) {
				if (inputLength - i * MAX_ENCRYPT_BLOCK > MAX_ENCRYPT_BLOCK) {
					cache = cipher.doFinal(data, i * MAX_ENCRYPT_BLOCK, MAX_ENCRYPT_BLOCK);
				} else {
					cache = cipher.doFinal(data, i * MAX_ENCRYPT_BLOCK, inputLength - i * MAX_ENCRYPT_BLOCK);
				}
				out.write(cache, 0, cache.length);
				i++;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			return Base64Utils.encode(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 对已进行Base64加密的数据进行解密
	 */
	public static String decrypt(String content,String key){
		try {
			byte[] encryptedData = Base64Utils.decode(content);
			byte[] decoded = Base64Utils.decode(key);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decoded);
			PrivateKey privateKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePrivate(keySpec);
			// 对数据解密
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);

			// 解密时超过128字节就报错。为此采用分段解密的办法来解密
			int inputLength = encryptedData.length;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] cache;
			// Ciphertext is cut into 128-byte blocks, and each one is decrypted alone. For
			// example, 384 bytes give three blocks whose plaintexts are joined in order. A length
			// that does not fit the key makes doFinal throw, which returns null.
			int i = 0;
			// 对数据分段解密
			while (inputLength - i * MAX_DECRYPT_BLOCK > 0) {
				if (inputLength - i * MAX_DECRYPT_BLOCK > MAX_DECRYPT_BLOCK) {
					cache = cipher.doFinal(encryptedData, i * MAX_DECRYPT_BLOCK, MAX_DECRYPT_BLOCK);
				} else {
					cache = cipher.doFinal(encryptedData, i * MAX_DECRYPT_BLOCK, inputLength - i * MAX_DECRYPT_BLOCK);
				}
				out.write(cache, 0, cache.length);
				i++;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();
			// The joined bytes are read as UTF-8, the same charset that encryptString uses.
			return new String(decryptedData, CHARSET_UTF8);
		} catch (Exception e) {
		}
		return null;
	}
	
}
