/*
 * Stand-in for the Zenrano agent's class of this name: only what CLauncherImpl calls.
 */
package com.zenrano.xcommon.utils;

import java.awt.Component;

/**
 * Helpers of the agent.
 */
public class CUtils {
	/**
	 * @return the name of the executable: with ".exe" on Windows, as it is elsewhere
	 */
	public static String getExecutableName(String name) {
		return System.getProperty("os.name").startsWith("Windows") ? name + ".exe" : name;
	}

	/**
	 * The agent shows this as a dialog; the stand-in prints it on the error stream.
	 */
	public static void showErrorMessage(Component parent, String title, String message, String advice, int messageType) {
		System.err.println(title + "\n" + message + "\n" + advice);
	}
}
