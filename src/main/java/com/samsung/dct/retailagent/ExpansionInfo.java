/*
 * Holds fixed values only: two int constants and one Base64-encoded string, all public static
 * final. As compile-time constants, they are copied into any code that reads them.
 */
package com.samsung.dct.retailagent;

public class ExpansionInfo {
    public static final int MAIN = 15030600;
    public static final int PATCH = 16030400;
    
    
    public static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmv7AXtwObPXYQskcJ36I8HVMfvKngLKr8GUkmenHOwUHA2+OFly9Oll3r5pTOP84jlZUafB6J8TWChvmPkpF5FVi5Zrwqywmhionj/mY9upjvTsrwKyNpx1utEZ4TCb6XrE+2qvJz+kz8MDM8j6/W5uUTre4gM24sszVw/zddaJqIJ5ZOBdY8Z02Yrz9t37Nl1HQ+Ef81uorPZopKCgyS29Xk/OaYl78a89mGm7cRfxzKQ4Qahi6ikarn0DUamlHhs3jIAjbGwxG4+BFzH2CBu9trNItiuPnkJT3p/k0tBqrFWcpB+LYUCiPqIXTq1cBKexYhVs0art0fTnM4jyAWQIDAQAB";

}
