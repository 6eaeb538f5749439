/*
 * Builds RmPayload.jar in the working directory from this tool's own classes plus payload.txt,
 * always with a fresh empty manifest. generate checks where the class was loaded from. From a jar,
 * it copies that jar's entries and appends payload.txt at the root. Otherwise it lists bin/ plus
 * the package path under the working directory and stores each file under the package path, with
 * payload.txt at the root.
 */
package com.cyretra.retailmode.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.CodeSource;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class PayloadJarCreator {

	/**
	 * Copy buffer size in bytes, used by both archive writers.
	 */
	public static int BUFFER_SIZE = 10240;  

	private static boolean createJarArchive(File outputJarFile, File[] fileList)
	{
			boolean result = false;
			try {
				byte buffer[] = new byte[BUFFER_SIZE];
				// Open archive file
				FileOutputStream stream = new FileOutputStream(outputJarFile);
				JarOutputStream out = new JarOutputStream(stream, new Manifest());

					// Files other than payload.txt go under the package path, for example
					// com/cyretra/retailmode/tool/Customer.class.
					String packageName = PayloadJarCreator.class.getPackage().getName().replace('.', '/');
				for (int i = 0; i < fileList.length; i++) {

					// Null, missing and directory entries are skipped, so a missing payload.txt is
					// simply left out of the archive.
					if (fileList[i] == null || !fileList[i].exists() || fileList[i].isDirectory()) // Just
																									// in
																									// case...
						continue;

					JarEntry jarAdd;
					if(fileList[i].getName().equals("payload.txt"))
					 jarAdd = new JarEntry(fileList[i].getName());
					else
					 jarAdd = new JarEntry(packageName+"/"+fileList[i].getName());

					jarAdd.setTime(fileList[i].lastModified());
					out.putNextEntry(jarAdd);

					// Write file to archive
					FileInputStream in = new FileInputStream(fileList[i]);
					while (true) {
						int nRead = in.read(buffer, 0, buffer.length);
						if (nRead <= 0)
							break;
						out.write(buffer, 0, nRead);
					}
					in.close();
				}
				out.close();
				stream.close();
				return true;
			}

			catch (Exception ex) {
				ex.printStackTrace();
				Log.println("Error: " + ex.getMessage());
			}
			return result;
		}

		

		private static File[] getJarFileList()
		{
			
				File[] list = null;
				String packageName = PayloadJarCreator.class.getPackage().getName().replace('.', '/');
				// Resolved against the working directory, not the code source. If the folder is
				// absent, listFiles returns null, this method returns null, and createJarArchive
				// then fails and returns false.
				String path = "bin/" + packageName;
				File folder = new File(path);
				File[] listOfFiles = folder.listFiles(); 
				
					int i=0;
					  if(listOfFiles!=null)
					  {
						  // One extra slot follows the listed files for payload.txt: five files
						  // give an array of six, with payload.txt at index 5.
						  list = new File[listOfFiles.length+1];
						  for (i = 0; i < listOfFiles.length; i++)
							{
								 path = "bin/" + packageName+"/"+listOfFiles[i].getName();
								File jarFile = new File(path);
								
								list[i] = jarFile;
							 }
					      File file = new File("payload.txt");
					      list[i++] = file;
					      
						 
					}
				return list;
		}

		/**
		 * This method creates RmPayload.jar from the running classes (or the
		 * running jar) together with payload.txt.
		 */

		public static boolean generate() {
			boolean result = false;
			File outputJarFile = new File("RmPayload.jar");
			CodeSource codeSourc = PayloadJarCreator.class.getProtectionDomain()
					.getCodeSource();
			if (codeSourc != null) {
				String jardir = codeSourc.getLocation().getPath();
				Log.println("Path: "+jardir);
				// A location ending in .jar means the tool runs from a jar; any other location
				// takes the bin/ listing branch.
				if (!jardir.endsWith(".jar")) {
					result = createJarArchive(outputJarFile, getJarFileList());
				} else {
					result = createJarArchiveFromJar(outputJarFile);
				}
			}
			return result;
		}

		private static boolean createJarArchiveFromJar(File outputJarFile) {
			boolean result = false;
			try {
				byte buffer[] = new byte[BUFFER_SIZE];
				// Open archive file
				FileOutputStream stream = new FileOutputStream(outputJarFile);
				JarOutputStream out = new JarOutputStream(stream, new Manifest());

				// Reopens the running jar through its code source URL. JarInputStream reads the
				// manifest separately, so it is not copied, and the output keeps only the empty
				// manifest given above.
				JarInputStream jarinstream = new JarInputStream(PayloadJarCreator.class
						.getProtectionDomain().getCodeSource().getLocation().toURI()
						.toURL().openStream());
				
				JarEntry inEntry = jarinstream.getNextJarEntry();
				Log.println("Entery name: " +inEntry.getName());
				while (inEntry != null) {
					JarEntry outEntry = new JarEntry(inEntry.getName());
					outEntry.setTime(inEntry.getTime());
					out.putNextEntry(outEntry);
					// Write file to archive
					
					while (true) {
						int nRead = jarinstream.read(buffer, 0, buffer.length);
						if (nRead <= 0)
							break;
						out.write(buffer, 0, nRead);
					}
					jarinstream.closeEntry();
					inEntry = jarinstream.getNextJarEntry();
				}
				jarinstream.close();
				// payload.txt is read from the working directory and added at the archive root; if
				// it is missing, FileInputStream throws and the method returns false.
				File zipFile = new File("payload.txt");
				
				JarEntry jarAdd = new JarEntry(zipFile.getName());

				out.putNextEntry(jarAdd);

				// Write file to archive
				FileInputStream in = new FileInputStream(zipFile);
				while (true) {
					int nRead = in.read(buffer, 0, buffer.length);
					if (nRead <= 0)
						break;
					out.write(buffer, 0, nRead);
				}  

				
				out.close();
				stream.close();
				
				return true;
			}

			catch (Exception ex) {
				ex.printStackTrace();
				Log.println("Error: " + ex.getMessage());
			}
			return result;
		}
}
