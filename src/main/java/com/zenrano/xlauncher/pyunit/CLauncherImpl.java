package com.zenrano.xlauncher.pyunit;

import com.zenrano.xagent.launcher.CExecutionStep;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xagent.launcher.CReturnStatus;
import com.zenrano.xagent.launcher.runner.CRunner;
import com.zenrano.xcommon.CAttribute;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.type.CParam;
import com.zenrano.xcommon.type.CParamParsingException;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/*
 * --------------------------------------------------------------------------------------
 *  Class Header
 * --------------------------------------------------------------------------------------
 */
/**
 * <font face="Tahoma|Helvetica" size="2" color="Black">This class is the implementation of a launcher for PyUnit. It
 * allows to execute test cases written in Python.
 * Tests Cases are executed by creating a sub-process which runs the Python
 * interpreter on the specified test script.
 * <p>
 */
@SuppressWarnings("unused") 
public class CLauncherImpl extends CLauncher implements IConstantsResults {
	static final String	TRACE_HEADER = "{pyunit        }  "; // HEADER of traces
	static final String TRACE_FILE_NAME = "python_traces.txt";
	
	private String		testRootPath;
	private String 		pythonInstallPath;
	private String 		pyunitInterpreter;
	private File 		workingDir;
	
	/**
	 * The executable name is adapted by CUtils for the current platform.
	 */
	private static final String PYTHON_INTERPRETER_EXE	= CUtils.getExecutableName("python");

	 /**
     * The Class Constructor.
     */

    public CLauncherImpl() {
    	super(TRACE_HEADER);
    }
         
    
    /**
    * <font face="Tahoma|Helvetica" size="2" color="Black">This method initialize the launcher. It gets the test root path and the Python install path.
    * Returns the execution status.
    * <p>
    * @param    <b>sutId</b>		Integer representing the SUT ID
    * @param    <b>sutName</b>		String representing the SUT Name
    * @param    <b>sutVersion</b>	String representing the SUT Version
    * @return   <b>statusExecution</b>	Execution status
    */

    @Override
    public CReturnStatus initialize(int sutId, String sutName, String sutVersion) {
    	
    	setSutDetails(sutId, sutName, sutVersion);
    	printConfiguration();
    	
    	Vector<CExecutionStep> steps = new Vector<CExecutionStep>();
        
        try {
        	// retrieve the configuration params:
        	this.testRootPath = getStringParamValue("General", "Test root path");
        	this.pythonInstallPath = getStringParamValue("PyUnit", "Python install path");
        			
        	// The path is quoted so install paths with spaces survive. The trailing space
        	// separates the interpreter from the script argument.
        	this.pyunitInterpreter = CFileUtils.quoteFilePath(this.pythonInstallPath + "/"+ PYTHON_INTERPRETER_EXE) + " ";
        	
        } catch (CParamParsingException e) {
    		traceln((short) 1, "parsing error during initialization");
    		steps.add(new CExecutionStep((short) 2, "Exception during initialize: " + e.getMessage()));
    		// Show an error dialog
    		CUtils.showErrorMessage(null, "Error: Outdated configuration", "At least one launcher is requiring some missing configuration parameters." +
    				"<br/>This may happen when a launcher is updated and needs new or modified parameters.", "Please go to the <b>Configuration</b> tab" +
    				" and create a new configuration for the indicated category" +
    				"<br/>(and of course select this new configuration)", 0);
    		// On a parameter error the fields stay unset, and later calls depend on them.
    		return new CReturnStatus((short) 2, steps);
    	}
    	
        return new CReturnStatus((short) 1, steps);
    }
    
    
    /**
     * <font face="Tahoma|Helvetica" size="2" color="Black">This method is called before
     * executing a test.
     * <p>
     * @param testId
     *            An integer identifying the test.
     * @param testPath
     *            String representing the test path.
     * @param testName
     *            String representing the name of the test.
     */
    @Override
    public CReturnStatus preRun(int testId, String testPath, String testName, Vector<CAttribute> attributes, String details) {
        traceln((short) 3, "preRun testId=" +  testId + " testPath="+testPath + " ["+testName+"]...");
        // An empty testPath runs directly in the test root. For example, root "/t" with path "a/b"
        // gives "/t/a/b".
        this.workingDir = new File(this.testRootPath + ((testPath.length() > 0) ? "/" + testPath : ""));

        Vector<CExecutionStep> stepsThis = new Vector<CExecutionStep>();
        return new CReturnStatus((short) 1, stepsThis);
    }

    /**
     * <font face="Tahoma|Helvetica" size="2" color="Black">This method executes a test
     * case. It is called once for each test.
     * <p>
	 * @param testPath 	String representing the test path.
	 * @param testName 	String representing the test name.
     * @param testId 	An integer identifying the test.
     * @param parameters	Vector of CParam 'parameters'.
     * @param testcaseIndex Index of the testcase
	 * @param extra 	optional explain data for this call.
     * @return <b>statusExecution</b> Execution status
     */
    @Override
    public CReturnStatus run(int testId, String testPath, String testName, int version, 
    					int testcaseIndex, String extra, Vector<CParam> parameters, String debugFile) {
        traceln((short) 3, "run testId=" +  testId + " testPath="+this.testRootPath+"/"+testPath+"/"+testName+ " testcaseIndex="+testcaseIndex +"...");
        Vector<CExecutionStep> steps = new Vector<CExecutionStep>();
 
        // Relative name, so it resolves against the launcher process's current directory, not
        // workingDir. parseResultFile opens the same name, so both must stay in step. The file is
        // deleted and recreated so a previous test's output is never parsed again.
        File fileResultExecution = new File(TRACE_FILE_NAME);
        if (fileResultExecution.exists()) fileResultExecution.delete();
        
        try {
			// A creation failure is only traced and the run goes on. If the file is then absent,
			// parseResultFile reports "result file not found" as a failure.
			fileResultExecution.createNewFile();
		} catch (IOException e) {
    		traceln((short) 1, "Could not create file \"" + TRACE_FILE_NAME + "\"...");
		}
		
        
    	String nameOut = "[" + testId + "] " + testPath +"."+testName;

    	// The script name is resolved inside workingDir, which preRun sets, so preRun must be
    	// called before run. pyunitInterpreter already ends in a space, so the command line
    	// carries two spaces before the script name.
    	CRunner run = new CRunner(nameOut, this.pyunitInterpreter.toString() + " " + testName + ".py", this.workingDir);
    	
    	short status_out = run.requestAction((short) 0, (short) -2, fileResultExecution);
    	addAttachment(fileResultExecution);
    	
        // A status of 2 from the runner fails the test whatever the trace says. The trace is still
        // parsed so its FAIL lines appear as steps.
        if (status_out == 2) {
	  		steps.add(new CExecutionStep((short) 2, "execution process failed"));
	  	
		  	// and then, parse the result file to get more details
			parseResultFile(steps);

			//return a failure status, of course...
  			return new CReturnStatus((short) 2, steps);
    	}

        steps.add(new CExecutionStep((short) 1, "execution process succeeded"));

        // On a successful process, the final status comes only from the trace contents.
        return parseResultFile(steps);

    } 
    

    /**
     * <font face="Tahoma|Helvetica" size="2" color="Black">This method is called after having executed the test
     */
    @Override
    public CReturnStatus postRun(int testId, String testPath, String testName) {
        traceln((short) 3, "postRun testId=" +  testId + " testPath="+testPath + ":" + testName + "...");
        Vector<CExecutionStep> steps = new Vector<CExecutionStep>();
        steps.add(new CExecutionStep((short) 1, "postRun: succeeded"));
        return new CReturnStatus((short) 1, steps);
    }

    /**
     * <font face="Tahoma|Helvetica" size="2" color="Black">This method is called before ending the execution.
     * @return The termination status
     */
    @Override
    public CReturnStatus terminate() {
    	Vector<CExecutionStep> steps = new Vector<CExecutionStep>();
    	steps.add(new CExecutionStep((short) 1, "Terminate"));
        return new CReturnStatus((short) 1, steps);
    }
    
    /**
     * <font face="Tahoma|Helvetica" size="2" color="Black">This method will be used to check the status of result trace, if available
 * 
     * @param steps The actual set of steps, which will be used directly to report the details (if any)
     * @return The status of file parsing
     */
    private CReturnStatus parseResultFile(Vector<CExecutionStep> steps) {
    	File fileResultExecution = new File(TRACE_FILE_NAME);
    	boolean isAnyKoForThis = false;
    	boolean isTestCaseFound = false;
    	
    	if (!fileResultExecution.exists())
		{  
			traceln((short) 1, "Result file not found!");
	  		steps.add(new CExecutionStep((short) 2, "run: result file not found!"));
	  		return new CReturnStatus((short) 2, steps);
    	}
  		
    	steps.add(new CExecutionStep((short) 1, "run: result file found"));
    	
    	try {
    		FileInputStream traceInput = new FileInputStream(fileResultExecution);
    		BufferedReader br = new BufferedReader(new InputStreamReader(traceInput));
    		String strLine;
    		int nbLignes = 0;
    		while ((strLine = br.readLine()) != null)  {
    			// Print the content on the console
    			nbLignes++;
    			// Lines are trimmed before the prefix checks, so indented output still matches.
    			strLine = strLine.trim();
    			System.out.println(">" + strLine);
    			
    			// One step is added per failing test, each with the full "FAIL:" line.
    			if (strLine.startsWith("FAIL:")) {
    				isAnyKoForThis = true;
    				steps.add(new CExecutionStep((short) 2,  strLine));
    				
    			}
    			else if (strLine.startsWith("Ran ")) {
    				isTestCaseFound = true;
    				// A run that collected no tests is a failure even though the process
    				// succeeded.
    				if (strLine.startsWith("Ran 0 tests")) {
    					isAnyKoForThis = true;
        				steps.add(new CExecutionStep((short) 2,  strLine));
    				}
    				else {
        				steps.add(new CExecutionStep((short) 6,  strLine));
    				}
    				
    			}
    			else if (strLine.startsWith("FAILED (")) {
    				isAnyKoForThis = true;
    				steps.add(new CExecutionStep((short) 2,  strLine));
    				
    			}
    			
    					
    		}
    		br.close();
    		traceInput.close();
    		
    		
    		// An existing but empty trace is treated as a failure, not as a pass.
    		if (nbLignes == 0) {
    			isAnyKoForThis = true;
    			steps.add(new CExecutionStep((short) 2,  "empty trace"));
    		}
    	} catch (Exception e) {
    		
    		traceln((short) 1, "exception whle parsing the result file: " + e);
    		steps.add(new CExecutionStep((short) 2, "Exception while parsing the result file: " + e));
    		isAnyKoForThis = true;
  		}
    	
    	// Success needs both no failure marker and at least one "Ran " summary line. A trace
    	// without that line, such as a crash before the summary, counts as a failure.
    	if (isAnyKoForThis || !isTestCaseFound)
    		return new CReturnStatus((short) 2, steps);
    	else
    		return new CReturnStatus((short) 1, steps);
    }
}
