/*
 * Tests that CLauncherImpl runs unittest scripts and reports the right status and steps, the way
 * the agent drives it: two parameters are set, then initialize, preRun and run are called, and
 * sometimes postRun and terminate. Each script is written into a fresh temporary test root and run
 * by the python found on PATH, so a python executable must be there. A status of 1 means success
 * and 2 means failure. Steps are matched only by status and message prefix, so their order and any
 * extra steps do not matter.
 */
package com.zenrano.xlauncher.pyunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.utils.CUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives CLauncherImpl as the agent does: its parameters handed in, then its calls,
 * on unittest scripts written into a temporary test root.
 */
public class CLauncherImplTest {
	/**
	 * Two test methods, so a run should report "Ran 2 tests". The module-level unittest.main() is
	 * what runs them when the script is executed.
	 */
	private static final String PASSING = "import unittest\nclass T(unittest.TestCase):\n"
		+ "    def test_a(self): pass\n    def test_b(self): pass\nunittest.main()\n";

	/**
	 * JUnit gives each test method its own new folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder testRoot = new TemporaryFolder();

	/**
	 * @return the folder of the python found on PATH
	 */
	private static String pythonInstallPath() {
		// Returns the first folder on PATH, in order, that holds an executable python (python.exe
		// on Windows).
		for (String folder : System.getenv("PATH").split(File.pathSeparator))
			if (new File(folder, CUtils.getExecutableName("python")).canExecute())
				return folder;
		throw new IllegalStateException("no python on PATH");
	}

	private CLauncherImpl launcher(String pythonInstallPath) {
		CLauncherImpl launcher = new CLauncherImpl();
		// Both values must be set before initialize reads them. An empty value counts as missing,
		// which is why launcher("") fails to initialize.
		launcher.setParamValue("General", "Test root path", this.testRoot.getRoot().getPath());
		launcher.setParamValue("PyUnit", "Python install path", pythonInstallPath);
		return launcher;
	}

	/**
	 * Writes the script as test_script.py in the test root, then calls preRun and run on it.
	 */
	private CReturnStatus run(CLauncherImpl launcher, String script) throws IOException {
		// Each call overwrites the same file, so a second run in one test replaces the script of
		// the first.
		Files.write(new File(this.testRoot.getRoot(), "test_script.py").toPath(), script.getBytes());
		// A test path of "." puts test_script.py directly in the test root.
		assertEquals(1, launcher.preRun(1, ".", "test_script", new Vector<CAttribute>(), "").getStatus());
		return launcher.run(1, ".", "test_script", 1, 0, "", new Vector<CParam>(), "");
	}

	private static void assertStep(CReturnStatus returnStatus, int status, String messageStart) {
		for (CExecutionStep step : returnStatus.getSteps())
			if (step.getStatus() == status && step.getMessage().startsWith(messageStart))
				return;
		throw new AssertionError("no step " + status + " \"" + messageStart + "...\"");
	}

	@Test
	public void initializeNeedsBothParameters() {
		assertEquals(1, launcher(pythonInstallPath()).initialize(1, "PyUnit", "1.0").getStatus());
		CReturnStatus failed = launcher("").initialize(1, "PyUnit", "1.0");
		assertEquals(2, failed.getStatus());
		assertStep(failed, 2, "Exception during initialize");
	}

	@Test
	public void runReportsPassingAndFailingScripts() throws IOException {
		CLauncherImpl launcher = launcher(pythonInstallPath());
		launcher.initialize(1, "PyUnit", "1.0");
		CReturnStatus passed = run(launcher, PASSING);
		assertEquals(1, passed.getStatus());
		assertStep(passed, 1, "execution process succeeded");
		assertStep(passed, 6, "Ran 2 tests");
		assertTrue(launcher.getAttachments().contains(new File("python_traces.txt")));
		CReturnStatus failed = run(launcher, "import unittest\nclass T(unittest.TestCase):\n"
			+ "    def test_a(self): self.fail()\nunittest.main()\n");
		assertEquals(2, failed.getStatus());
		assertStep(failed, 2, "FAIL:");
		assertStep(failed, 2, "FAILED (failures=1)");
	}

	@Test
	public void runFailsOnNoTestEmptyTraceOrMissingPython() throws IOException {
		CLauncherImpl launcher = launcher(pythonInstallPath());
		launcher.initialize(1, "PyUnit", "1.0");
		// Without a TestCase, unittest runs 0 tests, which the launcher reports as a failure.
		CReturnStatus noTest = run(launcher, "import unittest\nunittest.main()\n");
		assertEquals(2, noTest.getStatus());
		assertStep(noTest, 2, "Ran 0 tests");
		// This script writes no output, so the trace file is empty.
		CReturnStatus silent = run(launcher, "pass\n");
		assertEquals(2, silent.getStatus());
		assertStep(silent, 2, "empty trace");
		// The test root holds no python executable, so the process cannot be started.
		CLauncherImpl withoutPython = launcher(this.testRoot.getRoot().getPath());
		withoutPython.initialize(1, "PyUnit", "1.0");
		CReturnStatus noPython = run(withoutPython, PASSING);
		assertEquals(2, noPython.getStatus());
		assertStep(noPython, 2, "execution process failed");
	}

	@Test
	public void postRunAndTerminateSucceedAfterRun() throws IOException {
		CLauncherImpl launcher = launcher(pythonInstallPath());
		launcher.initialize(1, "PyUnit", "1.0");
		run(launcher, PASSING);
		assertEquals(1, launcher.postRun(1, ".", "test_script").getStatus());
		assertEquals(1, launcher.terminate().getStatus());
	}
}
