package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.redirection.replacement.Comparison;

import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 *  The <code>FileAction</code> class is the base class used to derive a
 * class to perform any <b>File</b> action, such as moving, modifying,
 * prepending to or appending to a file.
 * 
 * The base class holds a file location and a list of child file actions,
 * which are executed against that file location.
 */

// FileAction is the base class for any action that needs to take place at the simplest file level
public class FileAction implements com.evneren.eportal.packageinstaller.IAction {
	private String description;
	private String title;
	private File fileLocation;
	/**
	 * Children run in insertion order against fileLocation. Each must be a FileAction, because
	 * DoAction casts it.
	 */
	private Vector fileActions = new Vector();
	/**
	 * A relative path whose parent is exactly this name, compared case-insensitively, resolves
	 * into the model's working directory.
	 */
	public static final String WORKING_FILE_PLACE_HOLDER = "PlaceHolderDir";
    
	//  Marker for a line break in scripts; ${NL} is replaced with a space
    private static final String SCRIPT_LINEBREAK = "NL";

	
	/**
	 * When any ${varName} is found in the text passed, replace the ${} value with any matches found in the variable vector
	 * @param text
	 * @param variables
	 * @return String
	 */
	public String ReplaceText(String text, Vector variables) {

		String retVal = text;
		List variablesToReplace = null;
		String ReplaceString = null;

		// Variable text looks like this '${textValue}'
		String placeHolderRegex = "\\$\\{([a-z,A-Z,0-9, ,_,-]*)\\}";

		try {
			// The substring below assumes each match is the whole placeholder, e.g. "${port}"
			// gives "port". Names may hold letters, digits, spaces, underscores, hyphens and
			// commas.
			variablesToReplace = (List) Comparison.getInstance(placeHolderRegex).getMatches(new StringBuffer(text),
					placeHolderRegex);
		} catch (Exception E) {
			PIWriter.debug(E.toString());
		}

		//Process each replacement value and substitute the placeholder
		for(int ndx = 0, endLoop = variablesToReplace.size(); ndx < endLoop; ndx++ ) {
			String currentValue = null;
			String currentIdentifier = (String) variablesToReplace.get(ndx);
			ReplaceString = null;

			// Remove the braces and the $ from the identifier, then compare to the known variables list 
			String actualIdentifier = currentIdentifier.substring(2,currentIdentifier.length() - 1  );

			// Attempt to find a matching entry in the variable list
			Enumeration numVars = variables.elements();
			// The first case-insensitive name match wins, and later duplicates in variables are
			// ignored.
			boolean foundVar = false;

			while (numVars.hasMoreElements() && !foundVar) {
				VariableReplacementData compareElement = (VariableReplacementData) numVars.nextElement();
				if(compareElement.getName().equalsIgnoreCase(actualIdentifier)){
					foundVar = true;
					ReplaceString = compareElement.getValue();
				}
			}
			
			// Final check for the ${NL} marker used in executable language scripts
			if(foundVar==false && actualIdentifier.equalsIgnoreCase(SCRIPT_LINEBREAK)) { 
				// Only reached when no variable is named NL, so such a variable takes precedence
				// over the marker.
				foundVar=true;
				ReplaceString=" "; 
			}
					
			//If we have found a match, substitute the thing
			if (foundVar == true && ReplaceString != null)
			{
				// Only reached for a non-null value; a matched variable whose value is null leaves
				// its placeholder in the text.
				Comparison Comp = Comparison.getInstance();
				Comp.setFindText(actualIdentifier);
				Comp.setReplaceText(ReplaceString);
				retVal = Comp.doReplacements(retVal);
			}
						
		} //For each variable found
		
		return retVal;
	} //Replacetext

	
	/**
	 * Base Class -- should be overriden by child -- It is important to know how to process children actions
	 * in connection to the files created
	 * @param model
	 * @param currentWorkingFile
	 */
	public void DoAction(InstallerModel model, File currentWorkingFile) throws Exception {
	} // doAction

 /**
  * Run each child action against this action's file location
  * @param model
  */
	public void DoAction(InstallerModel model) throws Exception {
		// Now send out this set of actions
		Enumeration actions = fileActions.elements();
		// The first child exception stops the loop, and the remaining children do not run.
		while (actions.hasMoreElements()) {
			FileAction action = (FileAction) actions.nextElement();
			try {
				// Children receive the parent's already resolved location, which is null if none
				// was set.
				action.DoAction(model, this.fileLocation);
			} catch (Exception E) {
				throw E;
			}
		} //for each child action for the file...

	} // do action

	
	/**
	 * An exception from the pattern check is logged and reported as no place holder.
	 */
	public static boolean LocationHasPlaceHolderDirectory(String filePath) {
		boolean retVal=false;
		try {
			retVal = Comparison.getInstance(FileAction.WORKING_FILE_PLACE_HOLDER).isMatch(filePath);
		} catch (Exception E) {
			PIWriter.debug(E.toString());
		}
		return retVal;
	} //LocationHasPlaceHolderDirectory(String filePath)


	/**
	 * The regex "\\\\" stands for one literal backslash. A path counts as having a directory if it
	 * has either separator, and a failed check counts as none.
	 */
	public static boolean LocationHasDirectory(String filePath) {
		boolean hasDir=false;
		String dirPlaceHolderRegEx="\\\\";
		String altDirChar = "/";
		boolean isWindowsDir = false;
		boolean isOtherDir = false;
		try {
			
			Comparison dirPlaceHolderCompare = Comparison.getInstance(dirPlaceHolderRegEx);
			Comparison altDirCompare = Comparison.getInstance(altDirChar);
			isWindowsDir = dirPlaceHolderCompare.isMatch(filePath);
			isOtherDir = altDirCompare.isMatch(filePath);
		} catch (Exception E) {
			PIWriter.debug(E.toString());
		}
		if(isOtherDir || isWindowsDir)
			hasDir=true;
		return hasDir;
	} //LocationHasDirectory(String filePath)
	
	
	// Not implemented; always returns null
	public String substituteDirectory(String dirWithPlaceHolderName) {
		return null;
	} //substituteDirectory

	/**
	 * Sets the description
	 * @param description
	 *            The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the title
	 * @param title
	 *            The title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Convert the string parameter into a File object; a path whose parent is
	 * the place holder directory is resolved against the model's working directory
	 * 
	 * @param filePath
	 * @param model
	 * @return File
	 */
	public static File MakePathAbsolute(String filePath, InstallerModel model) {
		// Absolute paths are returned as is, and only one leading separator is stripped. Example:
		// "/PlaceHolderDir/a.xml" becomes working dir + "/a.xml", and "conf/a.xml" becomes portal
		// home + "/conf/a.xml".
		File retVal = null;

		// Remove any leading / from the string
		String filePathFix = filePath;

		// First, see if this is already an absolute file name
		if (new File(filePath).isAbsolute()) {
			retVal = new File(filePath);
		} else {
			// Strip a leading path separator
			if (filePath.startsWith("/") || filePath.startsWith("\\"))
				filePathFix = filePath.substring(1, filePath.length());

			// The place holder must be the whole parent, so "x/PlaceHolderDir/a.xml" resolves
			// under portal home.
			if (new File(filePathFix).getParentFile() != null
					&& new File(filePathFix).getParentFile().toString().equalsIgnoreCase(
							WORKING_FILE_PLACE_HOLDER)) {
				/// Place Holder means indeed there's a new file. Return the new
				// file name in the working directory
				retVal = new File(new String(model.getWorkingDirectory() + "/"
						+ (new File(filePathFix)).getName()));
			} else { // This has no place holder, the old file has to be
						// referenceable although it doesn't exist yet
				retVal = new File(InstallerModel.getPortalHome() + "/"
						+ filePathFix);
			}
		}
		return retVal;
	} // MakePathAbsolute(String filePath, InstallerModel model) 

	/**
	 * Convert the string parameter into a File object. Also do any work that
	 * may be necessary to make the location relative
	 * 
	 * @param filePath
	 * @return File
	 */
	public File MakePathAbsolute(String filePath) {
		// Unlike the static overload, a place holder anywhere in the path keeps it relative.
		// Example: "/PlaceHolderDir/a.txt" becomes "PlaceHolderDir/a.txt".
		File retVal = null;

		// Remove any leading / from the string
		String filePathFix = filePath;

		// First, see if this is already an absolute file name
		if (new File(filePath).isAbsolute()) {
			retVal = new File(filePath);
		} else {
			// Strip a leading path separator
			if (filePath.startsWith("/") || filePath.startsWith("\\"))
				filePathFix = filePath.substring(1, filePath.length());

			// If it's a placeholder, keep the path relative
			if (LocationHasPlaceHolderDirectory(filePath)) {
				retVal = new File(filePathFix);
			} else { // This has no place holder, the old file has to be
						// referenceable although it doesn't exist yet
				retVal = new File(InstallerModel.getPortalHome() + "/"
						+ filePathFix);
			}
		}
		return retVal;
	} // MakePathAbsolute

	public String getFileLocationString(Vector currentEnvironmentSettings) {
		String retVal = null;
		// Throws NullPointerException if no location has been set.
		retVal = fileLocation.toString();
		return retVal;
	}

	/**
	 * Returns full path name of referenced file
	 * 
	 * @return File
	 */
	public File getFileLocation() {
		return fileLocation;
	}

	/**
     * The SetFileLocation sets the fileLocation,
     *  depending upon whether the file has a place holder path or not
     *  
	 * @param fileLocation
	 */
	public void setFileLocation(String fileLocation) {
		// Every location passes through MakePathAbsolute, so getFileLocation may differ from the
		// string given.
		this.fileLocation = MakePathAbsolute(fileLocation);
	}

	/**
	 * Sets the file location
	 * 
	 * @param fileLocation
	 */
	public void setFileLocation(File fileLocation) {
		// Re-resolving is stable for absolute paths and for place holder paths, which stay
		// relative.
		this.fileLocation = MakePathAbsolute(fileLocation.toString());
	}

	/**
	 * @return Returns the fileActions.
	 */
	public Vector getFileActions() {
		return fileActions;
	}

	/**
	 * @param action
	 *            The child action to add.
	 */
	public void setFileActions(IAction action) {
		// Accepts any IAction, but DoAction later casts each child to FileAction.
		fileActions.add(action);
	}
}
