/*
 * Stand-in for the Zenrano agent's class of this name: only what CLauncherImpl calls.
 */
package com.zenrano.xagent.launcher.runner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a command line in a working directory as a sub-process.
 */
public class CRunner {
	private final String	name;
	private final String	commandLine;
	private final File	workingDir;

	/**
	 * The Class Constructor.
	 * @param name		name of the run, for the traces
	 * @param commandLine	the command and its arguments, split on blanks; a double-quoted part stays whole
	 * @param workingDir	where the command runs
	 */
	public CRunner(String name, String commandLine, File workingDir) {
		this.name = name;
		this.commandLine = commandLine;
		this.workingDir = workingDir;
	}

	/**
	 * Starts the command, sends its output and error output into outputFile and waits for its end:
	 * the only action of this stand-in (action 0, waiting -2: to the end).
	 * @return 1 when it exited with 0, 2 when it exited otherwise or could not be started
	 */
	public short requestAction(short action, short waitTime, File outputFile) {
		List<String> arguments = new ArrayList<String>();
		Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(this.commandLine);
		while (matcher.find())
			arguments.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		try {
			Process process = new ProcessBuilder(arguments).directory(this.workingDir)
				.redirectErrorStream(true).redirectOutput(outputFile).start();
			return (short) (process.waitFor() == 0 ? 1 : 2);
		} catch (IOException e) {
			System.err.println(this.name + ": could not start: " + e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 2;
	}
}
