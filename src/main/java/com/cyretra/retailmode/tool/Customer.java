/*
 * Holds one customer record: a name, sub-customer names, a key and a description, set by the
 * constructor or through the public fields.
 */
package com.cyretra.retailmode.tool;

public class Customer 
{
	public String  mCustomer, mSubCustomers[];
	public String  mKey;
	public String  mDescription;

	public Customer()
	 {
		 
	 }
	 public Customer(String customer, String subCustomers[], String key,  String description)
	 {
		 mCustomer = customer;
		 this.mSubCustomers = subCustomers;
		 this.mKey = key;
		 this.mDescription = description;
		
	 }
	 
}
