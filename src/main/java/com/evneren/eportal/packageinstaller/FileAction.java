/*
 * Holds a target file location plus an ordered list of child file actions, and runs those children
 * against that location. Locations are resolved when set: absolute paths are kept, a path naming
 * the placeholder directory is left relative, and other paths are placed under the portal home.
 * DoAction hands this object's resolved location to each child in turn. ReplaceText expands
 * ${name} tokens from a list of VariableReplacementData for subclasses that write text into files,
 * and the static helpers test strings for the placeholder word or for directory separators.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.redirection.replacement.Comparison;

import gnu.regexp.RE;
import gnu.regexp.REMatch;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class FileAction implements IAction {

	/**
	 * Child actions, kept in the order they were added; DoAction casts each one to FileAction.
	 */
	private Vector fileActions = new Vector();
	private String description;
	private String title;
	private String unverifiedFileLocation;
	private File fileLocation;

	public final static String  WORKING_FILE_PLACE_HOLDER = "PlaceHolderDir";
	private final static String SCRIPT_LINEBREAK          = "NL";
 
/**
 * Replaces each ${name} token in the text with the value of the matching
 * VariableReplacementData; ${NL} becomes a single space.
 */
public String  ReplaceText(String text, Vector dsarr)
{
	// A token is "${", then letters, digits, spaces, underscores, hyphens or commas, then "}". For
	// "${db_name}" the name taken below is "db_name".
	String tokenRegEx = "\\$\\{([a-z,A-Z,0-9, ,_,-]*)\\}";
	REMatch[] allMatch = null;
	String res_text = text;

	try {
		RE r1 = new RE(tokenRegEx);
		allMatch = r1.getAllMatches(text);
	
	} catch(Exception e) {
		PIWriter.debug(e.toString());
	}

	for(int i = 0, k = allMatch.length; i < k; i++)
	{
		String token = allMatch[i].toString();
		String replace = null;
		// Drops the leading "${" and the trailing "}".
		String varName = token.substring(2, token.length()-1);
			
		Enumeration e = dsarr.elements();
		boolean found = false;

		// The first entry whose name matches case-insensitively wins, and later duplicates are not
		// consulted. Every element must be a VariableReplacementData.
		while(e.hasMoreElements() && !found)
		{
			VariableReplacementData vrd = (VariableReplacementData) e.nextElement();
			if (vrd.getName().equalsIgnoreCase(varName))
			{
				found   = true;
				replace = vrd.getValue();
			}
		}

		// NL applies only when no supplied variable has that name, so a user value named NL takes
		// precedence over the single space.
		if (!found && varName.equalsIgnoreCase(SCRIPT_LINEBREAK))
		{
			found   = true;
			replace = " "; // One space
		}
		// Replace the variable for the value of varName
		if (found && replace != null) {
			Comparison comp = Comparison.getInstance();
			comp.setFindText(allMatch[i].toString());
			comp.setReplaceText(replace);
			res_text = comp.doSimpleReplacement(res_text);
		}

	}
return res_text;
}
public void DoAction(InstallerModel manager, File absLocation) throws Exception {
}
public void DoAction(InstallerModel manager) throws Exception 
{
	Enumeration actions = fileActions.elements();
	
	while (actions.hasMoreElements()) 
	{
		// Every child receives this action's location rather than its own. An exception from one
		// child stops the remaining ones.
		FileAction virtual = (FileAction) actions.nextElement();
		try 
		{
			virtual.DoAction(manager, fileLocation);	
		}
		 catch(Exception e) 
		 {	
		 	throw e;
		}  
	}
	
		
	
}
public static boolean  LocationHasPlaceHolderDirectory(String data)
{
	boolean isTrue = false;

	REMatch[] allMatch =  null;
	
	try {
		// Matches the placeholder word anywhere in the string, not only as a whole directory name,
		// so "a/PlaceHolderDirX/b" also counts.
		RE r1 = new RE(WORKING_FILE_PLACE_HOLDER);

		allMatch = r1.getAllMatches(data);

	} catch(Exception e)
	{
		PIWriter.debug(e.toString());

	}

	if (allMatch.length >= 1) isTrue = true;
	
	return isTrue;	

}
public static boolean LocationHasDirectory(String d)
{
	// "\\\\" in Java source is the regex \\, which matches one backslash. Either kind of separator
	// marks the string as having a directory.
	String regDirEx1 = "\\\\";
	String regDirEx2 = "/";
	REMatch[] allMatch1 = null;
	REMatch[] allMatch2 = null;
	
	boolean hasDir = false;
	
	try 
	{
		RE r1 = new RE(regDirEx1);
		RE r2 = new RE(regDirEx2);

		allMatch1 = r1.getAllMatches(d);
		allMatch2 = r2.getAllMatches(d);
		
		
	} catch(Exception e) 
	{ 
		PIWriter.debug(e.toString());
	}

	if (allMatch2.length >= 1 || allMatch1.length >= 1) hasDir = true;
	 
	return hasDir;	

}
	public String substituteDirectory(String d)
	{
		return null;
	}
	
	
	public void setDescription(String newDescription) 
	{
		description = newDescription;
	}
	public String getDescription() 
	{
		return description;
	}
	public void setTitle(String newTitle) 
	{
		title = newTitle;
	}
	public String getTitle() 
	{
		return title;
	}
	
	public static File MakePathAbsolute(String fileLoc, InstallerModel manager)
	{
		File filePath = null;
	
		if (new File(fileLoc).isAbsolute()) 
		{
			filePath = new File(fileLoc);
		} 
		else  
		{
			String t = fileLoc;	
			// Only reached for a path the platform does not treat as absolute, such as
			// "/conf/a.xml" on Windows. One leading separator is removed so the path can be
			// appended to a base directory.
			if (fileLoc.startsWith("/") || fileLoc.startsWith("\\")) 
			{
				t = fileLoc.substring(1, fileLoc.length());
			}
			
			File genericFile = new File(t);
		
			// For example, "PlaceHolderDir/app.xml" becomes the working directory plus "/app.xml",
			// and "conf/app.xml" becomes the portal home plus "/conf/app.xml". The placeholder
			// must be the whole parent, so "x/PlaceHolderDir/app.xml" goes under the portal home.
			if (genericFile.getParentFile() != null && genericFile.getParentFile().toString().equalsIgnoreCase(WORKING_FILE_PLACE_HOLDER)) 
			{
				// The placeholder directory resolves to the model's working directory
				filePath = new File(new String(manager.getWorkingDirectory()+"/"+genericFile.getName()));	
			}
			else {	
				
				filePath = new File(new String(InstallerModel.getPortalHome()+"/"+t));
			
	
			}
		}
		
		return filePath;
	
	}
	public File MakePathAbsolute(String fileLoc)
	{
		File filePath = null;
	
		if (new File(fileLoc).isAbsolute()) 
		{
			filePath = new File(fileLoc);
		} 
		else  
		{
			String t = fileLoc;	
			if (fileLoc.startsWith("/") || fileLoc.startsWith("\\")) 
			{
				t = fileLoc.substring(1, fileLoc.length());
			}
			// Unlike the static overload, this one needs no model. A path containing the
			// placeholder word is kept relative, after the leading-separator strip, and any other
			// relative path goes under the portal home.
			if (LocationHasPlaceHolderDirectory(fileLoc)) 
			{
				filePath = new File(t);	
			}
			else {	
				filePath = new File(new String(InstallerModel.getPortalHome()+"/"+t));
			
	
			}
		}
		
		return filePath;
	
	}
	
	public String getFileLocationString(Vector deffils)
	{
		return fileLocation.toString();
	}
	public File getFileLocation() 
	{
		return fileLocation;
	}
	public void setFileLocation(String newFileLocation) 
	{
		// Resolution happens at set time, so the stored File is already absolute unless it holds
		// the placeholder.
		File fs = MakePathAbsolute(newFileLocation);
		fileLocation = fs;
		
	}
	public void setFileLocation(File newFileLocation) 
	{
		// The File is resolved again through its string form, so a relative File is treated the
		// same as a relative string.
		File fs = MakePathAbsolute(newFileLocation.toString());
		fileLocation = fs;
		
	}
	public Vector getFileActions() 
	{
		return fileActions;
	}
	public void setFileActions(IAction newFileAction) 
	{
		// Appends rather than replaces, so each call adds one more child to run.
		fileActions.add(newFileAction);
	}
}
