/*
 * Computes string hashes: MD5 as a lowercase hex string built by toHexString, and HMAC-SHA1 as raw
 * bytes. Both encode their inputs with the platform default charset.
 */
package utils;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Md5Utils {
	private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; masking before the shift
	 * keeps negative bytes in range, so (byte)0xA5 gives "a5".
	 */
	private static String toHexString(byte[] hash){
		StringBuffer resultSb = new StringBuffer(hash.length * 2);
		for (byte b : hash) {
			resultSb.append(HEX_DIGITS[(b & 0xf0) >> 4]);
			resultSb.append(HEX_DIGITS[b & 0xf]);
		}
		return resultSb.toString();
	}

	public static String MD5(String origin) {
		// Null or empty input returns the empty string without hashing, and any hashing failure
		// also leaves the empty string.
		if(TextUtils.isEmpty(origin)){
			return "";
		}
		MessageDigest md;
		String result ="";
		try {
			md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(origin.getBytes());
			result = toHexString(hash);
		} catch (Exception e) {
			YetuLog.e(e);
		}
		
		return result;
	}


	public static byte[] SHA1(String origin, String key){
		final String MAC_NAME = "HMAC-SHA1";

		SecretKeySpec signingKey = null;
		// The HMAC key is the key string's default-charset bytes; the method returns null if the
		// algorithm is missing or the key is rejected.
		signingKey = new SecretKeySpec(key.getBytes(), MAC_NAME);

		Mac mac;
		try {
			mac = Mac.getInstance(MAC_NAME);
			mac.init(signingKey);
			return mac.doFinal(origin.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return null;

	}
}
