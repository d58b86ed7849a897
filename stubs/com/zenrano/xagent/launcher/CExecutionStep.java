/*
 * Stand-in for the Zenrano agent's class of this name: only what CLauncherImpl and the agent use.
 */
package com.zenrano.xagent.launcher;

/**
 * One step of a launcher call: a status and a message.
 */
public class CExecutionStep {
	private final short	status;
	private final String	message;

	public CExecutionStep(short status, String message) {
		this.status = status;
		this.message = message;
	}

	public short getStatus() {
		return this.status;
	}

	public String getMessage() {
		return this.message;
	}
}
