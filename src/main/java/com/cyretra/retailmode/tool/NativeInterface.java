/*
 * Loads the native-crypto library when the class is first initialised and declares the native
 * entry points for file encryption, decryption and verification. Loading tries the library path
 * first. On UnsatisfiedLinkError it extracts native-crypto.dll from the archive this class was
 * loaded from into the system temp folder and loads it from there.
 */
package com.cyretra.retailmode.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NativeInterface {

	private final String TAG = "NativeInterface";
	static {

		try {
		
			Log.println("NativeInterface: trying to load native-crypto.dll ");
			System.loadLibrary("native-crypto");
			Log.println("NativeInterface: native-crypto.dll load is completed ");
		} catch (UnsatisfiedLinkError e) {
			
			Log.println("NativeInterface: loading from jar ");
			// The result is not checked. If extraction also fails, the class still initialises,
			// and the native methods throw UnsatisfiedLinkError when called.
			loadJarDll("native-crypto.dll");
		} catch (Exception e) {
			System.err.println("Native code library failed to load.\n" + e);
			e.printStackTrace();
		}
	}

	/**
	 * This method copies the named native library out of the jar file into
	 * the temp folder and loads it from there.
	 * 
	 * @param name
	 *            of the library.
	 * @return true, if dll loaded
	 */
	private static boolean loadJarDll(String name) {
		boolean loaded = false;
		byte[] buffer = new byte[5 * 1024];
		CodeSource codeSource = NativeInterface.class.getProtectionDomain()
				.getCodeSource();
		if (codeSource != null) {
			URL url = codeSource.getLocation();
			ZipInputStream zipInputStream = null;
			FileOutputStream output = null;
			try {
				String tempDir = System.getProperty("java.io.tmpdir");
				File targetDir = new File(tempDir);
				String targetDirPath = targetDir.getCanonicalPath();
				// The code source location is read as a zip archive and scanned entry by entry
				// until the named library is found.
				zipInputStream = new ZipInputStream(url.openStream());
				ZipEntry libEntry = null;
				while ((libEntry = zipInputStream
						.getNextEntry()) != null) {
					String libName = libEntry.getName();
					File newFile = new File(targetDirPath, libName);
					Log.println("Folder: "+targetDirPath+" \t CanonicalPath: "+newFile.getCanonicalPath());
					 // Each entry's resolved path must stay inside the temp folder. A name such as
					 // ../x resolves outside it, and the IOException thrown below ends the scan
					 // with false.
					 if ((newFile.getCanonicalPath()).startsWith(targetDirPath))
					 {
						 
						 if (libName.equals(name)) {
							 Log.println("found: "+name);
								File file = new File(targetDirPath, libName);
								Log.println("NativeInterface: Copying dll to temp location: " + file.getAbsolutePath());
								output = new FileOutputStream(file);

								int read = 0;
								// After getNextEntry the stream yields only the current entry's
								// bytes and returns -1 at its end.
								while ((read = zipInputStream
										.read(buffer)) != -1) {
									output.write(buffer, 0, read);
 
								}
								// Closed before System.load so the library file is complete when
								// it is loaded.
								output.close();
								output = null;
								 Log.println("NativeInterface: load dll from temp location: "+ file.getAbsolutePath());
								System.load(file.getAbsolutePath());
								 Log.println("NativeInterface: Native library loaded successful: "+name);
								loaded = true;
								break;
							}

					 }
					
	else { 
		throw new IOException("Directory traversal attack!");
		}
			
				}
				zipInputStream.close();
				return loaded;
			} catch (IOException e) {

				Log.println("NativeInterface: Native library loaded failed: "+name);
				e.printStackTrace();
			}
		}
		return loaded;
	}

	/**
	 * These declarations must match the names the library exports for this class, so renaming the
	 * methods, the class or the package breaks the link.
	 */
	public native boolean C_Encrypt(String inputFile, String outputFile,
			String key);

	public native boolean C_Decrypt(String inputFile, String outputFile,
			String key);

	public native boolean C_VerifyFile(String xml, long xmllength);
}
