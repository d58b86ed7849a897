/*
 * Stand-in for the Zenrano agent's class of this name: only what CLauncherImpl and the agent use.
 */
package com.zenrano.xagent.launcher;

import java.util.Vector;

/**
 * What a launcher call returns: its status and its steps.
 */
public class CReturnStatus {
	private final short			status;
	private final Vector<CExecutionStep>	steps;

	public CReturnStatus(short status, Vector<CExecutionStep> steps) {
		this.status = status;
		this.steps = steps;
	}

	public short getStatus() {
		return this.status;
	}

	public Vector<CExecutionStep> getSteps() {
		return this.steps;
	}
}
