package com.cyretra.retailmode.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys and customers read from the keys file.
 */
public class PayloadInfo {
	public String masterkey;
	public String developerkey;
	public int count;
	public List<Customer> customerList = new ArrayList<Customer>();
}
