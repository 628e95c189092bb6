package com.evneren.eportal.packageinstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

public class FileAppendAction extends FileAction {

	private StringBuffer appendText;
	private int delta = 0;
public void DoAction(Vector deffils) {
		
	LinkedList buffer = new LinkedList();
	int runningTotal = 0;
	int lineDelta = -1;
	
	try 
	{	
		// read the file and store the lines in a buffer
		FileReader inFile = new FileReader(getFileLocation());
		BufferedReader ipstr = new BufferedReader(inFile);
		String inLine;
		try {
		
		while ((inLine = ipstr.readLine()) != null) 
		{
			runningTotal++;
			buffer.addLast(inLine);
		}
		
		} finally {
			ipstr.close();
		}
		// If delta exceeds the line count, insert at the end;
		// otherwise insert delta lines before the end of the file.
	
		
		if (delta > runningTotal) 
		{
			lineDelta = runningTotal;
		} else {
			lineDelta = runningTotal-delta;
		}
	
		// put the new string in the buffer
		buffer.add(lineDelta, ReplaceText(appendText.toString(), deffils));
		
		//loop through the buffer
		ListIterator outBuffer = buffer.listIterator(0);					
	
		// write the buffer to the file.
		FileWriter outFile = new FileWriter(getFileLocation());
		try {
		
		while(outBuffer.hasNext()) {
			outFile.write((String)outBuffer.next());
			outFile.write(System.getProperty("line.separator"));
		}
		} finally {
			outFile.close();
		}
	
	} catch(Exception e) 
	{
		PIWriter.debug(e.toString());
	}
}
public void DoAction(InstallerModel manager, File absLocation) 
{
	setFileLocation(absLocation);
	DoAction(manager.getDataDictionary().getUserSuppliedValues());
}
public void addToAppendText(String replaceString)
{
	appendText.append(replaceString);
}
public String getAppendText() {
	return appendText.toString();
}
public void setDelta(int newDelta) {
	delta = newDelta;
}
public int getDelta() {
	return delta;
}
public FileAppendAction(String replaceTokenFileLocation, StringBuffer replaceString, int numberOfLines) 
{
	super();
	delta = numberOfLines;
	appendText = replaceString;
	setFileLocation(replaceTokenFileLocation);

}
public FileAppendAction(String replaceTokenFileLocation, StringBuffer replaceString) 
{
	super();
	delta = 0;
	appendText = replaceString;
	setFileLocation(replaceTokenFileLocation);

}
public FileAppendAction() 
{
	super();
	delta = 0;
	appendText = new StringBuffer();

}
}
