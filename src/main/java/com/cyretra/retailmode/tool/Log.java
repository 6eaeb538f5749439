/*
 * Prints the tool's messages, or an empty line, to standard output.
 */
package com.cyretra.retailmode.tool;

/**
 * The tool's console output.
 */
public class Log {

	public static void println(String msg) {
		System.out.println(msg);
	}

	public static void println() {
		System.out.println();
	}
}
