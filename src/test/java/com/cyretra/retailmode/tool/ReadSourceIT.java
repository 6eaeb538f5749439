/*
 * Tests the built rmtool.jar end to end by running it as a separate java process in a temporary
 * folder and checking its printed messages and the files it writes there. One test also calls the
 * encrypt and decrypt creators directly in the test JVM. Fixtures are a keys XML copied from the
 * working folder and a media file of seeded random bytes. Results are checked with an
 * AES/CBC/PKCS5Padding decrypt using RmUtil's key and IV, with RmUtil.decrypt and with DigestSha1.
 * The jar must already be built at target/rmtool.jar.
 */
package com.cyretra.retailmode.tool;

import static org.junit.Assert.*;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the tool as a user does: java -jar target/rmtool.jar in a folder of its own. */
public class ReadSourceIT {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * stderr is merged into stdout and all output is read before waitFor, so the child cannot
	 * block on a full pipe; only the text is checked, not the exit code.
	 */
	private String run(String... args) throws Exception {
		String[] cmd = new String[args.length + 3];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-jar";
		// The jar path is resolved against the test's working folder, while the process runs in
		// the temporary folder, so relative file arguments name files there.
		cmd[2] = new File("target/rmtool.jar").getAbsolutePath();
		System.arraycopy(args, 0, cmd, 3, args.length);
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	private String keys() throws Exception {
		File keys = new File(tmp.getRoot(), "RetailModeKey.xml");
		Files.copy(new File("RetailModeKey.xml").toPath(), keys.toPath());
		return keys.getName();
	}

	private byte[] media(String name) throws Exception {
		byte[] data = new byte[50000];
		// The fixed seed 7 gives the same 50000 bytes on every run.
		new Random(7).nextBytes(data);
		Files.write(new File(tmp.getRoot(), name).toPath(), data);
		return data;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void keysFileGivesPayloadAndJar() throws Exception {
		String out = run("-keys", keys());
		assertTrue(out, out.contains("RmPayload.jar creation success"));
		try (JarFile jar = new JarFile(new File(tmp.getRoot(), "RmPayload.jar"));
				ObjectInputStream in = new ObjectInputStream(jar.getInputStream(jar.getEntry("payload.txt")))) {
			assertNotNull(jar.getEntry("com/cyretra/retailmode/tool/RmPayload.class"));
			// The payload entry holds a Java-serialized list, so reading it needs RmPayload on the
			// test class path.
			List<RmPayload> list = (List<RmPayload>) in.readObject();
			assertEquals(2, list.size());
			assertEquals("CarrierOne", list.get(0).customer);
			assertArrayEquals(new String[] { "CarrierOneNorth", "CarrierOneSouth" }, list.get(0).subCustomers);
			assertEquals("CarrierTwo", list.get(1).customer);
			assertNull(list.get(1).subCustomers);
			assertEquals("master-key-0001", RmUtil.decrypt(list.get(1).mainKeyEncText, "carrier-two-key"));
			assertEquals(DigestSha1.SHA1("developer-key-0001"), list.get(0).devKeyHash);
		}
		assertTrue(new File(tmp.getRoot(), "payload.txt").isFile());
	}

	@Test
	public void encryptsThenDecryptsBack() throws Exception {
		byte[] plain = media("RetailMedia.zip");
		String out = run("-e", "RetailMedia.zip", keys(), "enc.zip");
		assertTrue(out, out.contains("Encrypting the content suceess"));
		byte[] enc = Files.readAllBytes(new File(tmp.getRoot(), "enc.zip").toPath());
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Decrypting the whole output file back to the plain bytes shows that the file holds
		// nothing but AES/CBC ciphertext under that key and IV.
		c.init(Cipher.DECRYPT_MODE, RmUtil.generateKey("master-key-0001"), new IvParameterSpec(RmUtil.getIv().getBytes()));
		assertArrayEquals(plain, c.doFinal(enc));

		out = run("-ed", "RetailMedia.zip", "RetailModeKey.xml");
		assertTrue(out, out.contains("Decrypte RetailMedia.zip creation success"));
		assertArrayEquals(plain, Files.readAllBytes(new File(tmp.getRoot(), "RetailMedia.zip").toPath()));
	}

	@Test
	public void javaPathEncryptsAndDecryptsBack() throws Exception {
		byte[] plain = media("media.bin");
		// With a null output, the direct calls read and write RetailMedia.zip in the working
		// folder, not in the temporary one, which is why finally deletes it.
		File enc = new File("RetailMedia.zip");
		try {
			// Mode 2 is set for the direct calls and mode 1 is restored in finally, so later code
			// in the same JVM sees mode 1 again.
			ReadSource.setOperationMode(2);
			assertTrue(EncryptedContentCreator.generate(new File(tmp.getRoot(), "media.bin").getPath(), null, "mk"));
			// Only a change in the bytes is checked here; the exact ciphertext is checked in the
			// given-output case below.
			assertFalse(Arrays.equals(plain, Files.readAllBytes(enc.toPath())));
			assertTrue(DecryptedContentCreator.generate(enc.getPath(), null, "mk"));
			assertArrayEquals(plain, Files.readAllBytes(enc.toPath()));

			// the given output file, and another key than the last one
			File out = new File(tmp.getRoot(), "out.zip");
			assertTrue(EncryptedContentCreator.generate(new File(tmp.getRoot(), "media.bin").getPath(), out.getPath(), "other"));
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, RmUtil.generateKey("other"), new IvParameterSpec(RmUtil.getIv().getBytes()));
			assertArrayEquals(plain, c.doFinal(Files.readAllBytes(out.toPath())));
			// Input and output are the same path, so the file is decrypted in place.
			assertTrue(DecryptedContentCreator.generate(out.getPath(), out.getPath(), "other"));
			assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
		} finally {
			ReadSource.setOperationMode(1);
			enc.delete();
		}
	}

	@Test
	public void helpAndBareKeysPrintUsage() throws Exception {
		assertTrue(run().contains("Usage    : java -jar rmtool.jar"));
		assertTrue(run("-help").contains("Usage    : java -jar rmtool.jar"));
		// -keys without a file name prints usage, just as no arguments or -help do.
		assertTrue(run("-keys").contains("Usage    : java -jar rmtool.jar"));
		assertTrue(run("-x", "a.zip").contains("Not valid input"));
	}

	@Test
	public void badKeysFileIsReported() throws Exception {
		media("RetailMedia.zip");
		// keys.txt is never created in the temporary folder.
		assertTrue(run("-e", "RetailMedia.zip", "keys.txt").contains("Keys file is missing or invalid"));
		String out = run("-keys", "missing.xml");
		assertTrue(out, out.contains("Payload.txt generation failed"));
		// Unclosed XML must print a parsing error as well as the generation failure.
		Files.write(new File(tmp.getRoot(), "bad.xml").toPath(), "<retailmode><masterkey>".getBytes());
		out = run("-keys", "bad.xml");
		assertTrue(out, out.contains("** Parsing error") && out.contains("Payload.txt generation failed"));
		Files.write(new File(tmp.getRoot(), "nomaster.xml").toPath(), "<r><developerkey>d</developerkey></r>".getBytes());
		out = run("-keys", "nomaster.xml");
		assertTrue(out, out.contains("Master key validation error"));
		// The second customer has no key element, and that alone must make generation fail.
		Files.write(new File(tmp.getRoot(), "nokey.xml").toPath(), ("<r><masterkey>m</masterkey><developerkey>d</developerkey>"
				+ "<customer><name>A</name><description>a</description><key>k</key></customer>"
				+ "<customer><name>B</name><description>b</description></customer></r>").getBytes());
		out = run("-keys", "nokey.xml");
		assertTrue(out, out.contains("Payload.txt generation failed"));
	}
}
