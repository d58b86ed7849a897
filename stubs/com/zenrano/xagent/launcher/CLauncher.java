/*
 * Stand-in for the Zenrano agent's class of this name (the agent is the host program
 * that loads launchers, and no registry serves it): only what CLauncherImpl calls.
 */
package com.zenrano.xagent.launcher;

import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Base class of the launchers: holds the configuration that the agent hands in,
 * the SUT details, the traces and the attached files.
 */
public abstract class CLauncher {
	private final String			traceHeader;
	private final Map<String, String>	params = new LinkedHashMap<String, String>();
	private final Vector<File>		attachments = new Vector<File>();
	private int				sutId;
	private String				sutName;
	private String				sutVersion;

	/**
	 * The Class Constructor.
	 * @param traceHeader	printed before each trace of the launcher
	 */
	protected CLauncher(String traceHeader) {
		this.traceHeader = traceHeader;
	}

	public abstract CReturnStatus initialize(int sutId, String sutName, String sutVersion);

	public abstract CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> attributes, String details);

	public abstract CReturnStatus run(int testId, String testPath, String testName, int version,
					int testcaseIndex, String extra, Vector<CParam> parameters, String debugFile);

	public abstract CReturnStatus postRun(int testId, String testPath, String testName);

	public abstract CReturnStatus terminate();

	/**
	 * Hands in one configuration parameter, as the agent does before initialize.
	 */
	public void setParamValue(String category, String name, String value) {
		this.params.put(category + "/" + name, value);
	}

	/**
	 * @return the value handed in for this category and name
	 * @throws CParamParsingException when none is set or the value is empty
	 */
	protected String getStringParamValue(String category, String name) throws CParamParsingException {
		String value = this.params.get(category + "/" + name);
		if (value == null || value.isEmpty())
			throw new CParamParsingException("no value for parameter \"" + name + "\" of category \"" + category + "\"");
		return value;
	}

	protected void setSutDetails(int sutId, String sutName, String sutVersion) {
		this.sutId = sutId;
		this.sutName = sutName;
		this.sutVersion = sutVersion;
	}

	/**
	 * Traces the SUT details and every parameter held.
	 */
	protected void printConfiguration() {
		traceln((short) 3, "SUT id=" + this.sutId + " name=" + this.sutName + " version=" + this.sutVersion);
		for (Map.Entry<String, String> param : this.params.entrySet())
			traceln((short) 3, param.getKey() + " = " + param.getValue());
	}

	protected void traceln(short level, String message) {
		System.out.println(this.traceHeader + message);
	}

	protected void addAttachment(File file) {
		this.attachments.add(file);
	}

	/**
	 * @return the files attached so far, for the agent to list
	 */
	public Vector<File> getAttachments() {
		return this.attachments;
	}
}
