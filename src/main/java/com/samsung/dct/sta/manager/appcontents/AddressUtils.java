package com.samsung.dct.sta.manager.appcontents;

/**
 * Phone-number recipients: a number written with separators ("+1 (555) 010-0199") is normalized
 * to its digits and leading '+'; e-mail addresses are left alone.
 */
public class AddressUtils {

    public static boolean needsNormalizing(String address) {
        return address != null && !address.contains("@") && address.matches("\\+?[0-9 ()./-]+")
                && !address.matches("\\+?[0-9]+");
    }

    public static String normalize(String address) {
        return address.replaceAll("[^0-9+]", "").replaceAll("(?!^)\\+", "");
    }
}
