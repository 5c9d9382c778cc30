/*
 * Turns text into DES-CBC ciphertext wrapped in Base64 and back, with the key taken from the UTF-8
 * bytes of a string. encrypt and encode only swap their arguments into encryptText. The public
 * methods catch every exception and return an empty string in its place. The two private helpers
 * build the key and cipher and rethrow any failure wrapped in a plain Exception.
 */
package com.soltetia.cartoon.common.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@SuppressLint("TrulyRandom")
public class CryptoUtils {
	/**
	 * PKCS5 padding lets input of any length fill DES's 8-byte blocks, and decryption strips the
	 * padding again.
	 */
	public static final String desTransformation = "DES/CBC/PKCS5Padding";

	/**
	 * Encrypts text with key (DES), as Base64; "" when it fails.
	 */
	public static String encrypt(String text, String key) {
		// encryptText takes the key first, so the arguments are swapped here.
		return encryptText(key, text);
	}

	public static String encode(String text, String key) {
		return encryptText(key, text);
	}

	/**
	 * BASE64解密
	 * @param decryptKey 密钥
	 * @param data 用base64格式
	 * @return 解密后的文本，失败时返回空串
	 */
	public static String decryptBase64(String decryptKey, String data) {
		String ret = "";
		try {
			byte[] target;
			if (System.getProperty("os.name") != null
					&& (System.getProperty("os.name")
							.equalsIgnoreCase("sunos") || System.getProperty(
							"os.name").equalsIgnoreCase("linux")))
				target = decryptBytes(decryptKey,
						Base64.decode(data, Base64.DEFAULT));
			else
				target = decryptBytes(decryptKey,
						Base64.decode(data, Base64.DEFAULT));
			// The decrypted bytes are read as UTF-8, the charset encryptText encodes with.
			ret = new String(target, "utf-8");
		} catch (Exception e) {
			ret = "";
		}

		return ret;
	}

	/**
	 *
	* @Description ：文本加密
	* @param encryptKey 密钥
	* @param text 要加密的文本
	* @return String 字符型的Base64密文
	 */
	public static String encryptText(String encryptKey, String text) {
		String ret = "";
		try {
			byte[] data = text.getBytes("UTF-8");
			ret = encryptBytes(encryptKey, data);
			// trim removes the trailing newline that Base64.DEFAULT appends. Line breaks inside
			// longer output stay.
			ret = ret.trim();

		} catch (Exception e) {

			ret = "";
		}

		return ret;
	}

	private static String encryptBytes(String encryptKey, byte[] data)
			throws Exception {
		try {
			// DESKeySpec uses the first 8 key bytes and throws on fewer. A short or null key
			// therefore ends as an empty result from the public methods.
			DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance(desTransformation);

			IvParameterSpec ivSpec = new IvParameterSpec(new String("")
					.getBytes("UTF-8"));
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

			byte[] encryptedData = cipher.doFinal(data);

			return Base64.encodeToString(encryptedData, Base64.DEFAULT);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	private static byte[] decryptBytes(String decryptKey, byte[] encryptedData)
			throws Exception {
		try {
			DESKeySpec keySpec = new DESKeySpec(decryptKey.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance(desTransformation);
			IvParameterSpec ivSpec = new IvParameterSpec(new String("")
					.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
			byte[] decryptedData = cipher.doFinal(encryptedData);

			return decryptedData;
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}
}
