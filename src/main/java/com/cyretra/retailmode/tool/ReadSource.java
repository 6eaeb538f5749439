/*
 * Command-line entry point that reads a keys XML file and turns each customer in it into a payload
 * record. It writes those records out, builds a jar through PayloadJarCreator and, when a content
 * file is named, encrypts that file with the master key, optionally decrypting the result again.
 * main first parses the arguments into the static fields operation, contentFile, keysFile and
 * contentOutFile. It then calls GetCustomerInfo, RmPayload.generateRmPayload,
 * RmPayload.writeToFile, PayloadJarCreator.generate and the content creators in that order,
 * stopping at the first step that fails. Every usage problem goes through displayToolOption, which
 * ends the process.
 */
package com.cyretra.retailmode.tool;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ReadSource {
	private static final String ENC_DEC_OPTION = "-ed";
	private static final String ENC_OPTION = "-e";
	private static final String HELP_OPTION = "-help";
	private static final String KEYS_OPTION = "-keys";
	private static final int RM_OPERATION_NONE = 0;
	private static final int RM_OPERATION_ENC = 1;
	private static final int RM_OPERATION_ENC_DEC = 2;

	/**
	 * Element tag names looked up in the keys XML; all lookups are by descendant tag name, so an
	 * element matches at any depth below the node searched.
	 */
	private static String RM_CUSTOMER = "customer";
	private static String RM_SUBCUSTOMER = "subcustomer";
	private static String RM_CUSTOMER_NAME = "name";
	private static String RM_CUSTOMER_KEY = "key";
	private static String RM_CUSTOMER_DESCRIPTION = "description";
	private static String RM_MASTER_KEY = "masterkey";
	private static String RM_CLOUD_KEY = "cloudkey";
	private static String RM_DEVELOPER_KEY = "developerkey";

	/**
	 * Set by setOption from args[0] before any other argument is read; RM_OPERATION_NONE here
	 * means no content file is taken and content encryption is skipped.
	 */
	private static int operation = RM_OPERATION_NONE;
	/**
	 * contentOutFile stays null when no output argument follows the keys file, and that null is
	 * passed on unchanged to both content creators.
	 */
	private static String contentFile = null;
	private static String contentOutFile = null;
	private static String keysFile = null;

	/**
	 * Only these three pass isValidOption; -help is matched separately, and -keys is accepted but
	 * leaves operation at RM_OPERATION_NONE.
	 */
	private static final String[] OPTIONS = { ENC_OPTION, ENC_DEC_OPTION, KEYS_OPTION };
	private static int RM_OPERATION_MODE = RM_OPERATION_ENC;

	public static void main(String[] args) {
		// index points at the next unread argument; it moves past a content file only for -e or
		// -ed, so the keys file is args[1] for -keys and args[2] for -e or -ed.
		int index = 1;
		Log.println();
		Log.println("\t\t\t\t\t RETAILMODE TOOL");
		Log.println();

		// validate and set option; help and invalid input exit the tool
		if (args.length > 0 && args[0].startsWith("-") && isValidOption(args[0])) {
			// Past this if/else args[0] is always -e, -ed or -keys, because the other branches
			// never return.
			setOption(args[0]);
		} else if (args.length > 0 && args[0].startsWith("-") && isHelpOption(args[0])) {
			displayToolOption();
		} else {
			Log.println("Not valid input. Please refer below tool options ");
			displayToolOption();
		}

		// Fewer than two arguments also ends the run, since even -keys needs a keys file after it.
		if (args.length < 2) {
			displayToolOption();
		} else if (args[1] == null) {
			Log.println("Content file is missing. Please refer below tool options");
			displayToolOption();
		} else {
			// Validation for Content file
			if (getOption() != RM_OPERATION_NONE) {
				setContentFile(args[1]);
				index++;
			}
			// The keys file is recognised only by its .xml suffix. Example: -e RetailMedia.zip
			// RetailModeKey.xml out.zip gives contentFile RetailMedia.zip, keysFile
			// RetailModeKey.xml and contentOutFile out.zip; leaving out out.zip keeps
			// contentOutFile null.
			if (args.length > index && args[index] != null && args[index].endsWith(".xml")) {
				setKeysFile(args[index++]);

				// validation for output filename
				if (args.length > index && args[index] != null) {
					setContentOutFile(args[index]);
				} else {
					Log.println("Output filename is null. Output will overwrite input ");
					setContentOutFile(null);
				}
			} else {
				Log.println("Keys file is missing or invalid. Please refer below tool options ");
				displayToolOption();
				return;
			}
		}

		Log.println("Payload.txt Generation: ");
		// A null result is not checked here; generateRmPayload returns null for it, which ends the
		// run below, so payloadInfoObj is non-null wherever masterkey is read later.
		PayloadInfo payloadInfoObj = GetCustomerInfo(getKeysFile());

		try {
			List<RmPayload> listPayloadObj = RmPayload.generateRmPayload(payloadInfoObj);
			if (listPayloadObj == null) {
				Log.println("Payload.txt generation failed ");
				return;
			}
			RmPayload.writeToFile(listPayloadObj);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Log.println("Payload.txt Generation success!!! ");

		// Generation of RmPayload.jar for application
		if (PayloadJarCreator.generate()) {
			Log.println("RmPayload.jar creation success");
		} else {
			Log.println("RmPayload.jar creation failed");
			return;
		}
		// Generation of RetailMedia.zip for encryption of content

		if (getContentFile() != null) {
			Log.println("Encrypting the content :" + getContentFile());
			// Only the master key from the keys file is handed to the content encryption; customer
			// keys are used only in the payload.
			if (EncryptedContentCreator.generate(getContentFile(), getContentOutFile(), payloadInfoObj.masterkey)) {
				Log.println("Encrypting the content suceess: " + getContentFile());
			} else {
				Log.println("Encrypting the content failed: " + getContentFile());
				return;
			}

			// Decryption reads the output file when one was named, otherwise the content file, and
			// is given the same possibly null output name; its failure is only logged.
			if (operation == RM_OPERATION_ENC_DEC) {
				String inputFile = null;
				if (getContentOutFile() != null) {
					inputFile = getContentOutFile();
				} else {
					inputFile = getContentFile();
				}
				Log.println("Decrypting the content :" + inputFile);
				if (DecryptedContentCreator.generate(inputFile, getContentOutFile(), payloadInfoObj.masterkey)) {
					Log.println("Decrypte RetailMedia.zip creation success");
				} else {
					Log.println("Decrypte RetailMedia.zip creation failed");
				}
			}
		}
	}

	/**
	 * Prints usage and then always ends the process with status 1, even for -help, so code after
	 * any call to it never runs.
	 */
	private static void displayToolOption() {
		Log.println();
		Log.println();
		Log.println("Usage    : java -jar rmtool.jar  INPUT KEYS OUTPUT");
		Log.println("INPUT    : Input file name (e.g RetailMedia.zip)");
		Log.println(
				"KEYS     : File containing the master password and individual carrier passwords(e.g. RetailModeKey.xml). This should be an xml file");
		Log.println("OUTPUT   : Output file name. If its not mention or null output will replace input ");
		Log.println("OPTIONS    ");
		Log.println("  -e\t\tDo only encryption. ");
		Log.println("  -ed\t\tDo both encryption and decryption ");
		Log.println("  -help\t\tHelp ");
		Log.println();
		Log.println();
		System.exit(1);
		return;
	}

	private static void setContentFile(String file) {
		contentFile = file;
	}

	private static void setContentOutFile(String outfile) {
		contentOutFile = outfile;
	}

	private static String getContentOutFile() {
		return contentOutFile;
	}

	private static void setKeysFile(String file) {
		keysFile = file;
	}

	private static String getContentFile() {
		return contentFile;
	}

	private static String getKeysFile() {
		return keysFile;
	}

	/**
	 * Any other string, including -keys, leaves operation unchanged at its current value.
	 */
	private static void setOption(String opt) {

		if (ENC_OPTION.equals(opt)) {
			operation = RM_OPERATION_ENC;
		} else if (ENC_DEC_OPTION.equals(opt)) {
			operation = RM_OPERATION_ENC_DEC;
		}
	}

	private static int getOption() {
		return operation;
	}

	private static boolean isValidOption(String opt) {
		boolean isValidOpt = false;
		for (String option : OPTIONS) {
			if (option.equals(opt)) {
				isValidOpt = true;
				break;
			}
		}
		return isValidOpt;
	}

	private static boolean isHelpOption(String opt) {
		return HELP_OPTION.equals(opt);
	}

	/**
	 * Builds a PayloadInfo from the keys XML at file, or returns null on a parse error, on a
	 * masterkey or developerkey count other than one, or when a customer lacks a name, description
	 * or key element or its text, since the resulting NullPointerException falls into the
	 * Throwable catch.
	 */
	private static PayloadInfo GetCustomerInfo(String file) {
		PayloadInfo payloadInfoObj = new PayloadInfo();
		List<Customer> customerList = payloadInfoObj.customerList;
		try {

			// parse the xml file and get the dom object
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.parse(new File(file));
			// normalize merges adjacent text nodes, so item(0) of an element's children holds its
			// whole text unless a comment or child element splits it.
			doc.getDocumentElement().normalize();

			Log.println("Root element of the doc is " + doc.getDocumentElement().getNodeName());

			// The search spans the whole document, so exactly one masterkey element may exist
			// anywhere; its value is the trimmed first child node, and an empty element has no
			// child, which ends in null.
			NodeList nl = doc.getElementsByTagName(RM_MASTER_KEY);
			if (nl.getLength() != 1) {
				Log.println("Master key validation error");
				return null;
			} else {
				payloadInfoObj.masterkey = ((Element) nl.item(0)).getChildNodes().item(0).getNodeValue().trim();
			}

			nl = doc.getElementsByTagName(RM_DEVELOPER_KEY);
			if (nl.getLength() != 1) {
				Log.println("Developer key validation error");
				return null;
			} else {
				// developerkey follows the same exactly-one rule as masterkey.
				payloadInfoObj.developerkey = ((Element) nl.item(0)).getChildNodes().item(0).getNodeValue().trim();
			}
			// get a nodelist of elements
			nl = doc.getElementsByTagName(RM_CUSTOMER);

			int length = nl.getLength();
			Log.println("Total no of customer : " + length);
			// count records every customer element, including nested ones, because the search is
			// by descendant tag.
			payloadInfoObj.count = length;
			for (int i = 0; i < nl.getLength(); i++) {

				Customer c = new Customer();
				// get the customer element
				Node node = nl.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {

					Element el = (Element) node;

					// A name inside the subcustomer block also matches, and item(0) is the first
					// in document order, so the customer's own name must come before its
					// subcustomer element.
					NodeList n = el.getElementsByTagName(RM_CUSTOMER_NAME);
					el = (Element) n.item(0);

					n = el.getChildNodes();
					Log.println(" Name : " + n.item(0).getNodeValue().trim());
					c.mCustomer = n.item(0).getNodeValue().trim();
					// get the subcustomer if exist
					c.mSubCustomers = getSubCustomer((Element) node);

					// get description
					n = ((Element) node).getElementsByTagName(RM_CUSTOMER_DESCRIPTION);
					el = (Element) n.item(0);
					n = el.getChildNodes();
					Log.println(" Description : " +  n.item(0).getNodeValue().trim());
					c.mDescription =  n.item(0).getNodeValue().trim();

					// get the customer key

					n = ((Element) node).getElementsByTagName(RM_CUSTOMER_KEY);
					el = (Element) n.item(0);
					n = el.getChildNodes();
					c.mKey = n.item(0).getNodeValue().trim() ;

					customerList.add(c);

				}

			}
		} catch (SAXParseException err) {
			// SAXParseException must be caught before its parent SAXException; it carries the line
			// number and system id of the error.
			Log.println("** Parsing error" + ", line " + err.getLineNumber() + ", uri " + err.getSystemId());
			Log.println(" " + err.getMessage());
			return null;
		} catch (SAXException e) {
			// getException gives the exception wrapped inside the SAXException, if any, so the
			// printed trace shows the underlying cause.
			Exception x = e.getException();
			((x == null) ? e : x).printStackTrace();
			return null;
		} catch (Throwable t) {
			// Also catches runtime failures such as a missing element above, turning them into a
			// null result.
			t.printStackTrace();
			return null;
		}

		return payloadInfoObj;
	}

	/**
	 * Returns the trimmed names found under the first subcustomer element of the customer, or null
	 * when there is no subcustomer or it holds no name. Example: a subcustomer holding names " A "
	 * and "B" gives {"A", "B"}; later subcustomer elements are ignored.
	 */
	private static String[] getSubCustomer(Element el) {
		String[] subCustomerList = null;
		NodeList nl = el.getElementsByTagName(RM_SUBCUSTOMER);
		if (nl == null || nl.getLength() <= 0) {
			return null;
		}
		el = (Element) nl.item(0);
		nl = el.getElementsByTagName(RM_CUSTOMER_NAME);
		int nSubCustomer = nl.getLength();
		Log.println("Total no of sub customer : " + nSubCustomer);
		if (nSubCustomer <= 0) {
			return null;
		}
		subCustomerList = new String[nSubCustomer];
		for (int j = 0; j < nl.getLength(); j++) {
			el = (Element) nl.item(j);
			NodeList n = el.getChildNodes();
			Log.println(" Sub Name : " +  n.item(0).getNodeValue().trim());
			subCustomerList[j] =  n.item(0).getNodeValue().trim();
		}
		return subCustomerList;
	}
	public static void setOperationMode(int opmode) {
		RM_OPERATION_MODE = opmode;
	}

	public static int getOperationMode() {
		return RM_OPERATION_MODE;
	}

}
