/*
 * Stand-in for the Zenrano agent's class of this name: only what CLauncherImpl calls.
 */
package com.zenrano.xcommon.utils;

/**
 * File helpers.
 */
public class CFileUtils {
	/**
	 * @return the path between double quotes
	 */
	public static String quoteFilePath(String path) {
		return "\"" + path + "\"";
	}
}
