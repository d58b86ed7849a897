/*
 * Stand-in for the Zenrano agent's class of this name: only what CLauncherImpl uses.
 */
package com.zenrano.xcommon.type;

/**
 * Thrown when a configuration parameter cannot be read.
 */
public class CParamParsingException extends Exception {
	private static final long serialVersionUID = 1L;

	public CParamParsingException(String message) {
		super(message);
	}
}
