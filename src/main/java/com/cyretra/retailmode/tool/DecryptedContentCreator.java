/*
 * Decrypts an encrypted media file, either through the native library or, in any other operation
 * mode, in Java with AES/CBC/PKCS5Padding, reading 10 KB chunks and logging progress about once
 * per percent. The Java path writes the plaintext to a separate output file, then deletes the
 * encrypted input and renames the output onto the input's path. On success the decrypted content
 * therefore replaces the encrypted file in place. The derived key is cached in static fields
 * shared by every call.
 */
package com.cyretra.retailmode.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The <code>DecryptedContentCreator</code> class is responsible for
 * creating a decrypted media content file.
 * 
 */
public class DecryptedContentCreator {

	/**
	 * Last derived key and the text it came from; getKey reuses the key while the same text is
	 * passed, which spares repeated derivation.
	 */
	private static SecretKey mkey = null;
	private static String mkeyText = null;
	/**
	 * This method extracts content from the argument
	 * encryptedInputFile, accepts keys and saves the decrypted content to
	 * outputFile.
	 * 
	 * @param encryptedInputFile
	 *            the encrypted input media content file.
	 * @param outputFile
	 *            the decrypted output media content file.
	 * @param key
	 *            key for decryption
	 * @return true, if decryption was successful.
	 */
	public static boolean generate(String encryptedInputFile,
			String outputFile, String key) {
		NativeInterface nativeInterface;
		boolean success = false;
		// A null input path, or a file that is missing or unreadable, leaves success false without
		// writing anything.
		if (encryptedInputFile != null) {
			File inputFile = new File(encryptedInputFile);
			if (inputFile.exists() && inputFile.canRead()) {
				// operation mode 1: decrypt through the native library
				if (ReadSource.getOperationMode() == 1) {
					if (outputFile != null) {
						File file = new File(outputFile);
						// The native call receives an absolute output path; a null output is
						// passed through as null.
						outputFile = file.getAbsolutePath();
					}
					nativeInterface = new NativeInterface();
					try {
						success = nativeInterface.C_Decrypt(
								inputFile.getAbsolutePath(), outputFile, key);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else {
					long totalSize = inputFile.length();
					// Progress step: a 250,000-byte file gives 2,500, so a log line appears each
					// time sofar reaches 2,500 times prcent. Below 100 bytes the step is 0 and
					// every chunk logs.
					long oneprcent = totalSize / 100;
					 Log.println("onepart: "+oneprcent);
					long sofar = 0;
					long prcent = 1;
					FileOutputStream outputStream = null;
					FileInputStream inputStream = null;
					try {
						String folder = encryptedInputFile.substring(0, encryptedInputFile.indexOf(inputFile.getName()));

						// Writing to the input's own path would truncate the file being read, so
						// without a distinct output the plaintext goes to RMD.zip in the input's
						// folder.
						if (outputFile == null || new File(outputFile).getAbsolutePath().equals(inputFile.getAbsolutePath())) {
							outputFile = folder.concat("RMD.zip");
						}

						File outfile = new File(outputFile);

						// A leftover output file is deleted first; if that fails, the method
						// returns false before reading anything.
						if (outfile.exists()) {
							if (!outfile.delete()) {
								 Log.println("output file already exist and unable to remove ");
								return false;
							}

						}
						Log.println("outputFile: "+outputFile);
						outputStream = new FileOutputStream(outputFile);
						inputStream = new FileInputStream(
								encryptedInputFile);
						byte[] bytes = new byte[1024 * 10]; // 10 kb buffer
						// This IV must equal the one the encryptor uses; with any other IV, CBC
						// decryption corrupts the first block.
						byte[] iv = "1234567887654321".getBytes();
						IvParameterSpec ivParam = new IvParameterSpec(iv);
						long ST = System.currentTimeMillis();

						SecretKey secretKey = getKey(key);
						Cipher cipher = Cipher
								.getInstance("AES/CBC/PKCS5Padding");
						cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParam);
						int length;
						while ((length = inputStream.read(bytes)) > 0) {
							byte[] output = cipher.update(bytes, 0, length);
							outputStream.write(output, 0, output.length);
							sofar += length;
							if (sofar >= oneprcent * prcent) {
								Log.println("Decryption completed sofar :  " + sofar
										+ " outof " + totalSize);
								Log.println("Decryption :  " + prcent
										+ "% precent completed");
								prcent++;
							}
						}
						// doFinal strips the PKCS5 padding. A wrong key or damaged data usually
						// surfaces here as BadPaddingException, which is caught below with success
						// left false.
						byte[] finalBlock = cipher.doFinal();
						outputStream.write(finalBlock, 0, finalBlock.length);
						Log.println("Decryption completed  :  " + (sofar + finalBlock.length)
								+ " outof " + totalSize);

						// The streams are closed before the delete and rename, which can fail
						// while the files are still open; closing them again in finally has no
						// effect.
						inputStream.close();
						outputStream.close();
						String Original = inputFile.getAbsolutePath();
						// Success needs both steps: the encrypted file is deleted and the output
						// is renamed onto its former path.
						if (inputFile.delete()) {
							Log.println("Encrypted file delete success: "
									+ encryptedInputFile);
							File fileFrom = new File(outputFile);
							if (fileFrom.renameTo(new File(Original))) {
								Log.println("Decrypted file moved to:  "
										+ fileFrom.getAbsolutePath());
								success = true;
							} else {
								Log.println("Decrypted file move failed ");
								success = false;
							}
						} else {
							Log.println("Encrypted File delete failed ");
							success = false;
						}

						 Log.println("Decryption time: Strat: " +  ST + " end: " +
						 System.currentTimeMillis());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (NoSuchPaddingException e) {
						e.printStackTrace();
					} catch (IllegalBlockSizeException e) {
						e.printStackTrace();
					} catch (BadPaddingException e) {
						e.printStackTrace();
					} catch (InvalidKeyException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (inputStream != null) inputStream.close();
							if (outputStream != null) outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else
				Log.println("inputFile: "+encryptedInputFile+" not exist or can not read");
		}
		return success;
	}

	private static SecretKey getKey(String key)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Derives a new key through RmUtil.generateKey only when none is cached or the key text
		// has changed.
		if (mkey == null || !key.equals(mkeyText)) {
			mkey = RmUtil.generateKey(key);
			mkeyText = key;
		}
		return mkey;
	}
}
