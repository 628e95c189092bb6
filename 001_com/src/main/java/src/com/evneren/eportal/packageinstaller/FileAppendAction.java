package com.evneren.eportal.packageinstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

// FileAppendAction is the base class for any file append action, e.g. appending text to a source file
public class FileAppendAction extends FileAction {

	/**
	 * Lines counted back from the end at which the text goes in; 0 appends after the last line.
	 */
	private int delta = 0;
	private StringBuffer appendText;

	public void DoAction(Vector variables) {

			LinkedList currentFileText = new LinkedList();
            int lineCount = 0;
            // Not used
            int pointToInsertAt = -1;
            
			// Failures are only logged. An error before the FileWriter opens leaves the file
			// unchanged.
			try {

				// read file to linked list
				FileReader InFile = new FileReader(getFileLocation());
				BufferedReader bufIn = new BufferedReader(InFile);
				String currentString;
				try {
				while ((currentString = bufIn.readLine()) != null) {
					lineCount++;
					currentFileText.addLast(currentString);
				}
				} finally {
					bufIn.close();
				}
				
				// Example: with 10 lines and delta 3 the text goes in at index 7. A delta above
				// the line count appends at the end, and a negative delta throws and is logged.
				int insertPlace;
				// Insert delta lines before the end, but not before the first line
				if(delta > lineCount)
					insertPlace=lineCount;
				else
					insertPlace=lineCount-delta;
				
				// insert the substituted text at the computed position
				currentFileText.add(insertPlace, ReplaceText(appendText.toString(),
						variables));

				// Rewrites the whole file, ending every line, including the last, with the platform
				// line separator. The inserted text keeps its own line breaks.
				ListIterator loIterator = currentFileText.listIterator(0);
				FileWriter outFile = new FileWriter(getFileLocation());
				try {
				while (loIterator.hasNext()) {
					outFile.write((String) loIterator.next());
					outFile.write(System.getProperty("line.separator"));
				}
				} finally {
					outFile.close();
				}
			} catch (Exception E) {
				PIWriter.debug(E.toString());
			}
	} // DoAction


	/**
	 * Set the current file location and then append the text to it
	 * 
	 * @param Variables			Variables used to substitute placeholders in the append text
	 * @param CurrentShellFileFromParentObject		The file the parent is currently operating on
	 */
	public void DoAction(Vector Variables, File CurrentShellFileFromParentObject) {
		// Replaces this action's location with the parent's file, resolved again through
		// MakePathAbsolute.
		setFileLocation(CurrentShellFileFromParentObject);
		DoAction(Variables);
		
	} // doAction
/**
 * Add the specified text to the append text
 * @param appendInfo
 */
	public void addToAppendText(String appendInfo) {
		this.appendText.append(appendInfo);
	} //addtoAppendText
	
	/**
	 * Return the append text as a String
	 * @return String
	 */
	public String getAppendText() {
		return appendText.toString();
		
	} //getAppendText() 
	
	public void setDelta(int currentDelta) {
		delta = currentDelta;
	} // setDelta

	public int getDelta() {
		return delta;
	}; //getDelta
	
	

	public FileAppendAction(String currentFileLocation, StringBuffer typedText, int numLinesDelta){
		super();
		delta = numLinesDelta;
		appendText = typedText;
		setFileLocation(currentFileLocation);
	}

 /**
  * Leaves delta at 0. The caller's StringBuffer is shared, so later appends change it too.
  */
 public FileAppendAction(String currentFileLocation, StringBuffer typedText){
 	super();
 	appendText=typedText;
	setFileLocation(currentFileLocation);
}

/**
 * Starts with empty text so that addToAppendText works before any other setup.
 */
public FileAppendAction(){
	super();
	appendText = new StringBuffer();
}

}
