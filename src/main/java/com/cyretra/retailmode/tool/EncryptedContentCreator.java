/*
 * Encrypts a media file, either through the native library or, in other operation modes, in Java
 * with AES/CBC/PKCS5Padding. The Java path uses the same fixed IV and the same cached key
 * derivation as the decryptor, so its output decrypts there. It streams 10 KB chunks, logs
 * progress about once per percent, and writes to the given output path or to RetailMedia.zip in
 * the working directory. An input named RetailMedia.zip is first renamed with an _E suffix, so the
 * default output can't truncate it when both are in the working directory.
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
	 * The <code>EncryptedContentCreator</code> class is responsible for
	 * creating a encrypted media content file.
	 * 
	 */
	public class EncryptedContentCreator {

		/**
		 * Last derived key and its source text, reused by getKey while the same key text is
		 * passed.
		 */
		private static SecretKey mkey = null;
		private static String mkeyText = null;

		/**
		 * This method accepts input media content file, key and generates encrypted
		 * content to encryptedOutputFile.
		 * 
		 * @param inputFile
		 *            the input media content file.
		 * @param encryptedOutputFile
		 *            the encrypted output media content file.
		 * @param key
		 *            key for encryption
		 * @return true, if encryption was successful.
		 */
		public static boolean generate(String inputFile, String encryptedOutputFile, String key) {
			NativeInterface nativeInterface;

			boolean success = false;
			// A null, missing or unreadable input leaves success false.
			if (inputFile != null) {
				File file = new File(inputFile);
				if(file.exists() && file.canRead()){
					// operation mode 1: encrypt through the native library
					if (ReadSource.getOperationMode() == 1) {
						if (encryptedOutputFile != null) {
							File encryptFile = new File(encryptedOutputFile);
							encryptedOutputFile = encryptFile.getAbsolutePath();
							
						}
						nativeInterface = new NativeInterface();
						
						try {
							success = nativeInterface.C_Encrypt(file.getAbsolutePath(),
									encryptedOutputFile, key);
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
					} else {
						String folder = null;
						String fileName = file.getName();
						if (fileName.equals("RetailMedia.zip")) {
							  folder = inputFile.substring(0, inputFile.indexOf(fileName));
							  // Splits at the last dot only: RetailMedia.zip gives RetailMedia and
							  // zip, so the new name is RetailMedia_E.zip.
							  String splitFileName[]= fileName.split("\\.(?=[^\\.]+$)"); 
							  String newFileName = splitFileName[0]+"_E"+"."+splitFileName[1];
							inputFile = folder.concat(newFileName);
							// If this rename fails, opening the renamed path below throws
							// FileNotFoundException and the method returns false.
							file.renameTo(new File(inputFile));
						}
						
						
						long totalSize = new File(inputFile).length();
						// Progress step: a 1,000,000-byte input gives 10,000, so one log line
						// appears per 10,000 bytes. Under 100 bytes the step is 0 and every chunk
						// logs.
						long oneprcent = totalSize / 100;
						long sofar = 0;
						long prcent = 1;
						// try-with-resources closes both streams on every exit path; a null output
						// path falls back to RetailMedia.zip relative to the working directory.
						try (FileOutputStream outputStream = new FileOutputStream(
									encryptedOutputFile != null ? encryptedOutputFile : "RetailMedia.zip");
							FileInputStream inputStream = new FileInputStream(
									inputFile)) {

							byte[] iv = "1234567887654321".getBytes();
							IvParameterSpec ivParam = new IvParameterSpec(iv);
							SecretKey secretKey = getKey(key);
							Cipher cipher = Cipher
									.getInstance("AES/CBC/PKCS5Padding");
								cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);
								Log.println("Algoritham :  " + cipher.getAlgorithm());
								Log.println("IV :  " + new String(cipher.getIV()));
							byte[] bytes = new byte[1024 * 10]; // 10 kb buffer
							int length;
							long ST = System.currentTimeMillis();
							while ((length = inputStream.read(bytes)) > 0) {
								byte[] output = cipher.update(bytes, 0, length);
								outputStream.write(output, 0, output.length);
								sofar += length;
								if (sofar >= oneprcent * prcent) {
									Log.println("Encryption completed sofar :  "
											+ sofar + " outof " + totalSize);
									Log.println("Encryption :  " + prcent
											+ " % precent completed");
									prcent++;
								}
							}
							// doFinal pads the last block, so the output is 1 to 16 bytes longer
							// than the input: 100 bytes of input give 112.
							byte[] finalBlock = cipher.doFinal();
							outputStream.write(finalBlock, 0, finalBlock.length);
							// Closed here before success is set; the automatic close at the end of
							// the try block then has no further effect.
							outputStream.close();

							success = true;
							Log.println("Encryption completed  :  "
									+ (sofar + finalBlock.length) + " outof "
									+ totalSize);
							Log.println("Encryption time: Strat: " + ST + " end: "
									+ System.currentTimeMillis());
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
						}
					}
				}else
				Log.println("inputFile: "+inputFile+" not exist or can not read");
			}

			return success;
		}

		private static SecretKey getKey(String key)
				throws NoSuchAlgorithmException, InvalidKeySpecException {
			// Re-derives through RmUtil.generateKey only when nothing is cached or the key text
			// differs.
			if (mkey == null || !key.equals(mkeyText)) {
				mkey = RmUtil.generateKey(key);
				mkeyText = key;
			}
			return mkey;
		}
}
