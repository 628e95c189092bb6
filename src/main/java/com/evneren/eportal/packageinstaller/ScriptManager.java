/*
 * Loads an install script from an XML file into a Script object and caches it. Each load first
 * calls registerConverters to build a fresh converter engine, then parseScript points that engine
 * at a file and casts its result to Script. The constructor parses at once; readScript and
 * getScript parse again only while no script is held. getScriptFileInputStream separately opens a
 * jar and returns a stream positioned at the install script entry.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class ScriptManager {

	/**
	 * Set by registerConverters; parseScript uses it, so it must be created before any parse.
	 */
	private XMLConverterEngine m_converterEngine = null;
	private File scriptFile;	
	/**
	 * Stays null after a failed parse, which lets the read methods try again.
	 */
	private Script theScript;

	/**
	 * Matched case-insensitively against the names of jar entries.
	 */
	public static final String SCRIPT_FILE = "InstallScript.xml";

	public void doAllChildActionOfStep(int stepNumber){

	}

	/**
	 * Changing the file leaves any parsed script cached, so later reads return the earlier script.
	 */
	public void setFileName( String filename ) {	this.scriptFile = new File(filename);	}

	public String getFileName() {	return this.scriptFile.toString();	}

	public ScriptManager( String filename ) {	
	    this.scriptFile = new File(filename);
	    registerConverters();
	    // A parse failure is only logged, so construction still succeeds with theScript left null.
	    theScript = parseScript( this.scriptFile.toString());   
	}

	public Script readScript() {
	    
		if (theScript == null) {    		     
		    registerConverters();
		    theScript = parseScript(null);   
		}
	    	return theScript;
	}

	/**
	 * When a script is already held, the filename is ignored and the cached script is returned.
	 */
	public Script readScript(String filename) {
	    
		if (theScript == null) {    		     
		    registerConverters();
		    theScript = parseScript(filename);   
		}
	    	return theScript;
	}

	public Script getScript() {
		
	    if (theScript == null) {
	        registerConverters();
	        theScript = parseScript(null);	      
	    }
	    return theScript;
	}
 
	/**
	 * A null filename falls back to scriptFile: after new ScriptManager("a.xml"),
	 * parseScript(null) reads a.xml. Any exception, including a result that is not a Script, is
	 * logged and yields null.
	 */
	private Script parseScript(String filename) {

	   Object parsed = null;
	   Script script = null;
	   String theFileName = null;
           
	   if (filename != null) {	      
	     theFileName = filename;
	   }
	   else {
             theFileName = this.scriptFile.toString();
	   }
	   
	   try {	       
	       m_converterEngine.setDocumentFile(theFileName);	
	       parsed = m_converterEngine.fromXML();
	       script = (Script)parsed;
	     
	   } catch(Exception e) {
	       PIWriter.debug(e.toString());
	   }		

	   // A failed parse never replaces a script held earlier.
	   if (script!=null) this.theScript = script;
	   return script;
	}
 

  /**
   * On success the caller owns the returned stream and must close it. Returns null when the jar
   * cannot be opened or has no such entry.
   */
  public InputStream getScriptFileInputStream(String jarFileName) {

    InputStream retVal = null;
    boolean found = false;
    JarInputStream jarIS = null;

    try {
      jarIS = new JarInputStream(new FileInputStream(jarFileName));
      JarEntry jarEntry = null;
      // Stops at the first match so the stream stays positioned at that entry's data.
      while ((found == false) && (null != (jarEntry = jarIS.getNextJarEntry()))) {
        if (jarEntry.toString().equalsIgnoreCase(SCRIPT_FILE)) {
          found = true;
        }
      }
    }
    catch (Exception e) {
      PIWriter.debug(e.toString());
    }
    if (found == true) {
      retVal = jarIS;
    }
    else if (jarIS != null) {
      try {
        jarIS.close();
      }
      catch (Exception e) {
        PIWriter.debug(e.toString());
      }
    }
    return retVal;

  }

  /**
  * Register a converter for each xml schema name.
  */
  private void registerConverters() {

    m_converterEngine = new XMLConverterEngine();
    // Each addFactory below pairs an XML element name with the full class name of its converter.
    XMLConverterFactory factory = m_converterEngine.getFactory();

    /** Register Script things */
    factory.addFactory("Script", 
      "com.evneren.eportal.packageinstaller.ScriptConverter");

    factory.addFactory("Step",
        "com.evneren.eportal.packageinstaller.StepConverter");

      factory.addFactory("FileAction",
        "com.evneren.eportal.packageinstaller.FileActionConverter");

	factory.addFactory("FileMoveAction",
	   "com.evneren.eportal.packageinstaller.FileMoveActionConverter");

	factory.addFactory("FileAppendAction",
	   "com.evneren.eportal.packageinstaller.FileAppendActionConverter");

      	factory.addFactory("FilePrependAction",
	    "com.evneren.eportal.packageinstaller.FilePrependActionConverter");

      	factory.addFactory("FileContentSubstitution",
	    "com.evneren.eportal.packageinstaller.FileContentSubstitutionConverter");

	factory.addFactory("DetailedInstructions",
          "com.evneren.eportal.packageinstaller.DetailedInstructionsConverter");

      factory.addFactory("JarExtractor",
          "com.evneren.eportal.packageinstaller.JarExtractorConverter");

      factory.addFactory("VariableCollection",
          "com.evneren.eportal.packageinstaller.VariableCollectionConverter");

      factory.addFactory("VariableReplacementData",
          "com.evneren.eportal.packageinstaller.VariableReplacementDataConverter");

      factory.addFactory("VariableDisplayData",
          "com.evneren.eportal.packageinstaller.VariableDisplayDataConverter");

      factory.addFactory("FinishMessage",
        "com.evneren.eportal.packageinstaller.FinishMessageConverter");

  }

}
