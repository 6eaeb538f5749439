package com.cyretra.retailmode.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestSha1 {
		public static String SHA1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md;
        byte[] sha1hash = null;
        md = MessageDigest.getInstance("SHA-1");
        byte[] bytes = text.getBytes("iso-8859-1");
        md.update(bytes, 0, text.length());
       sha1hash = md.digest();
     
       return Base64.encodeToString(sha1hash, 0);
  
    }
	/**
	 * This method verifies that the SHA-1 digest of the given xml matches
	 * inDigest.
	 * 
	 * @param xml
	 *            the text whose digest is calculated.
	 * @param inDigest
	 *            the expected digest.
	 * @return true, if digests are equals
	 */
	@SuppressWarnings("unused")
	public static boolean verifyDigest(String xml, String inDigest)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		boolean match = false;
		if (xml != null && inDigest != null) 
		{
			String outDigest = SHA1(xml); 
			Log.println("Digest:  inDigest: " + inDigest + " outDigest: "
					+ outDigest);
	if (outDigest.equals(inDigest)) {
		Log.println(" Digests are equal");
		match = true;
	} else {
		Log.println(" Digests are not equal");
		match = false;
	}
		}
	return match;
	}
}
