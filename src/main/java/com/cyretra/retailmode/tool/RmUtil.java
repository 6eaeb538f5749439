/*
 * Password-based AES helpers: a text secret becomes a 128-bit AES key through PBKDF2WithHmacSHA1.
 * encrypt and decrypt use that key to convert between plain strings and text encoded by the Base64
 * helper. decryptAndVerify and getDecryptionKey both wrap decrypt: the first compares the
 * plaintext with the key string, and the second turns every failure into null.
 */
package com.cyretra.retailmode.tool;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class RmUtil {

	/**
	 * Salt and iteration count are fixed, so the same text always yields the same key, which lets
	 * decrypt rebuild the key encrypt used from the same string.
	 */
	public static SecretKey generateKey(String data) throws NoSuchAlgorithmException, InvalidKeySpecException {

		SecretKey tmp = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
				new PBEKeySpec(data.toCharArray(), ("examplesalt").getBytes(), 10, 128));
		return new SecretKeySpec(tmp.getEncoded(), "AES");

	}

	public static String getKey(String data) throws NoSuchAlgorithmException, InvalidKeySpecException {

		SecretKey tmp = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
				new PBEKeySpec(data.toCharArray(), ("examplesalt").getBytes(), 10, 128));
		SecretKey key = new SecretKeySpec(tmp.getEncoded(), "AES");
		// Returns the derived key bytes decoded as a string in the platform default charset.
		return new String(key.getEncoded());

	}

	public static String getIv() {
		return "1234567887654321";
	}

	public static String encrypt(String data, String clientKey) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Log.println("encrypt is called...");
		// The plain "AES" name uses the provider's default mode and padding with no parameters
		// passed to init, so decrypt must run with the same provider defaults.
		Cipher c = Cipher.getInstance("AES");
		SecretKey key = generateKey(clientKey);
		c.init(Cipher.ENCRYPT_MODE, key);
		// getBytes here and new String in decrypt both use the platform default charset, so both
		// sides need the same default for non-ASCII text.
		byte[] encryptionValue = c.doFinal(data.getBytes());

		return Base64.encodeToString(encryptionValue, 0);
	}

	public static String decrypt(String data, String clientKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher c = Cipher.getInstance("AES");
		SecretKey key = generateKey(clientKey);
		c.init(Cipher.DECRYPT_MODE, key);
		byte[] decodedValue = Base64.decode(data, 0);
		byte[] decryptionValue = c.doFinal(decodedValue);
		return new String(decryptionValue);

	}

	public static boolean decryptAndVerify(String data, String clientKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		boolean ret = false;
		// Null inputs give false without throwing, but failures inside decrypt still propagate as
		// exceptions.
		if (data == null || clientKey == null) {
			return ret;
		}

		String result = decrypt(data, clientKey);
		// True only when data decrypts to clientKey itself, that is, when data came from
		// encrypt(clientKey, clientKey).
		if (result.equals(clientKey)) {
			ret = true;
			Log.println(" decryptAndVerify returns success");
		} else {
			Log.println(" decryptAndVerify returns fail");
		}
		return ret;
	}

	// This will return decryption key, in case of fail it will return null
	public static String getDecryptionKey(String hashedKey, String masterKey) {
		String key = null;
		if (hashedKey == null || masterKey == null) {
			return key;
		}
		try {
			// hashedKey takes the role of the encoded ciphertext and masterKey the text the key is
			// derived from; the last catch takes every remaining exception, so null is the only
			// failure signal.
			key = decrypt(hashedKey, masterKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

}
