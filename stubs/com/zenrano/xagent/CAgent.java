/*
 * Stand-in for the Zenrano agent, the host program that loads launchers: it creates the
 * PyUnit launcher, hands it its configuration and drives it through one session.
 */
package com.zenrano.xagent;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xlauncher.pyunit.CLauncherImpl;

import java.io.File;
import java.util.Vector;

/**
 * Runs Python test scripts through CLauncherImpl, as the agent does, and prints what each call returns.
 */
public class CAgent {
	/**
	 * @param args	test root path, Python install path, test path (a folder under the root), then the test names
	 */
	public static void main(String[] args) {
		if (args.length < 4) {
			System.err.println("usage: CAgent <test root path> <Python install path> <test path> <test name>...");
			System.exit(1);
		}
		CLauncherImpl launcher = new CLauncherImpl();
		launcher.setParamValue("General", "Test root path", args[0]);
		launcher.setParamValue("PyUnit", "Python install path", args[1]);
		if (print("initialize", launcher.initialize(1, "PyUnit", "1.0")) == 1) {
			for (int testId = 1; testId < args.length - 2; testId++) {
				String testName = args[testId + 2];
				print("preRun", launcher.preRun(testId, args[2], testName, new Vector<CAttribute>(), ""));
				print("run", launcher.run(testId, args[2], testName, 1, 0, "", new Vector<CParam>(), ""));
				for (File attachment : launcher.getAttachments())
					System.out.println("  attached: " + attachment.getAbsolutePath());
				launcher.getAttachments().clear();
				print("postRun", launcher.postRun(testId, args[2], testName));
			}
		}
		print("terminate", launcher.terminate());
	}

	/**
	 * Prints the status of a call and each of its steps.
	 * @return the status
	 */
	private static short print(String call, CReturnStatus returnStatus) {
		System.out.println(call + ": status " + returnStatus.getStatus());
		for (CExecutionStep step : returnStatus.getSteps())
			System.out.println("  step " + step.getStatus() + ": " + step.getMessage());
		return returnStatus.getStatus();
	}
}
