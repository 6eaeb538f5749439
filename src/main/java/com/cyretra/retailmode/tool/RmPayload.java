/*
 * Holds one serializable record per customer: the customer and sub-customer names, SHA1 hashes of
 * the customer, master and developer keys, and the master key encrypted under the customer key.
 * generateRmPayload builds the records from a PayloadInfo. writeToFile serializes the list to
 * payload.txt in the working directory, and readRmPayload deserializes such a list from a
 * classpath resource of the same name.
 */
package com.cyretra.retailmode.tool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RmPayload implements Serializable {
	/**
	 * Writer and reader must agree on this value and on the field layout, or a stored list fails
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private static final String RMFILENAME = "payload.txt";
	public String customer;
	public String[] subCustomers;
	public String hashkey;
	public String mainKeyEncText;
	public String masterKeyHash;
	public String devKeyHash;

	/**
	 * This function will create the RmPayload object from the Customer object
	 * 
	 * @param customer
	 *            : Customer object
	 * @param masterKey
	 *            : masterKey
	 * @param devKey
	 *            : Developer Key
	 * @return RmPayload object
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 */

	public static RmPayload generateRmPayload(Customer customer, String masterKey, String devKey)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		RmPayload rmPayloadObj = null;
		// Returns null when the customer or its name, key or description is null; subCustomers
		// alone may be null, and masterKey and devKey are not checked.
		if (customer != null && customer.mCustomer != null && customer.mKey != null && customer.mDescription != null) {
			rmPayloadObj = new RmPayload();
			rmPayloadObj.customer = customer.mCustomer;
			rmPayloadObj.subCustomers = customer.mSubCustomers;
			rmPayloadObj.hashkey = DigestSha1.SHA1(customer.mKey);
			// RmUtil.encrypt encrypts its first argument, so this stores the master key encrypted
			// under a key derived from the customer key.
			rmPayloadObj.mainKeyEncText = RmUtil.encrypt(masterKey, customer.mKey);
			rmPayloadObj.masterKeyHash = DigestSha1.SHA1(masterKey);
			rmPayloadObj.devKeyHash = DigestSha1.SHA1(devKey);
		}

		return rmPayloadObj;
	}

	public static List<RmPayload> generateRmPayload(PayloadInfo payloadInfo) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// A null or empty input yields null rather than an empty list, which main treats as
		// failure.
		if (payloadInfo == null || payloadInfo.customerList == null || payloadInfo.customerList.isEmpty()) {
			return null;
		}
		List<Customer> customerList = payloadInfo.customerList;
		List<RmPayload> list = new ArrayList<RmPayload>();
		for (int i = 0; i < customerList.size(); i++) {
			RmPayload rmPayloadObj = generateRmPayload(customerList.get(i), payloadInfo.masterkey,
					payloadInfo.developerkey);
			// One incomplete customer discards the whole list, so no partial payload is ever
			// written.
			if (rmPayloadObj == null) {

				return null;
			}
			list.add(rmPayloadObj);
			print(rmPayloadObj);
		}
		return list;
	}

	public static void print(RmPayload rmPayloadObj) {
		if (rmPayloadObj == null) {
			Log.println("RmPayload object is null");
			return;
		}

		Log.println(rmPayloadObj.toString());
	}

	@Override
	public String toString() {
		// Leaves out masterKeyHash and devKeyHash; only names, hashkey and mainKeyEncText appear.
		StringBuffer sb = new StringBuffer();

		sb.append("Customer: " + customer);
		if (subCustomers != null) {
			for (String sub : subCustomers) {
				sb.append("\nSubCustomer: " + sub);
			}
		}
		sb.append("\nHashKey: " + hashkey).append("\nmainKeyEncText: " + mainKeyEncText);

		return sb.toString();
	}

	private static String getFileName() {
		return RMFILENAME;
	}

	public static boolean writeToFile(List<RmPayload> listRmPayloadObj) {
		boolean flag = false;
		if (listRmPayloadObj == null || getFileName() == null) {
			return flag;
		}
		Log.println("writeToFile is called...");
		// Let us create file
		try {
			// The relative name resolves against the working directory and replaces any existing
			// file; an IOException is printed and gives false.
			FileOutputStream fout = new FileOutputStream(getFileName());
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(listRmPayloadObj);
			oos.close();
			Log.println("writeToFile is done");
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	public static List<RmPayload> readRmPayload() {
		Log.println("readRmPayload is called...");
		List<RmPayload> listRmPayloadObj = null;
		try {
			// Looks the file up on the classpath, not in the working directory where writeToFile
			// writes it; an IOException or ClassNotFoundException leaves the result null, the same
			// as an empty list.
			InputStream in = RmPayload.class.getClassLoader().getResourceAsStream("payload.txt");
			ObjectInputStream ois = new ObjectInputStream(in);
			listRmPayloadObj = (List<RmPayload>) ois.readObject();
			ois.close();
			if (listRmPayloadObj == null || listRmPayloadObj.isEmpty()) {
				Log.println("readRmPayload failed...");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return listRmPayloadObj;
	}
}
