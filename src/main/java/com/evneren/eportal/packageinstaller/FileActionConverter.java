/*
 * Builds a FileAction from a parsed XML node. The fileName, title and description entries set the
 * action's fields, and each child named for one of the five file action kinds is appended to its
 * child list. Names match case-insensitively, and unknown names are ignored. Children keep their
 * arrival order, which is the order DoAction later runs them in.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

public class FileActionConverter  extends XMLConverterNode{

	private static final String FA_CHILD_JAREXTRACTOR 				= "JarExtractor";
	private static final String FA_CHILD_FILEPREPENDACTION			= "FilePrependAction";
	private static final String FA_CHILD_FILEMOVEACTION 			= "FileMoveAction";
	private static final String FA_CHILD_FILECONTENTSUBSTITUTION 	= "FileContentSubstitution";
	private static final String FA_CHILD_FILEAPPENDACTION 			= "FileAppendAction";
	private static final String FA_DESCRIPTION 						= "description";
	private static final String FA_TITLE 							= "title";
	private static final String FA_FILENAME 						= "fileName";
	private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FileAction";

public String producesType() {
	return CLASS_TYPE;
	
}
public void setAttribute(String lpredName, Object value, FileAction newInstance) {

	if (lpredName.equalsIgnoreCase(FA_FILENAME)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found fileName");
		// setFileLocation resolves the location immediately, either against the portal home or
		// left relative for the placeholder directory.
		newInstance.setFileLocation((String) value);

	} else if (lpredName.equalsIgnoreCase(FA_TITLE)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found title");
		newInstance.setTitle((String) value);

	} else if (lpredName.equalsIgnoreCase(FA_DESCRIPTION)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found description");
		newInstance.setDescription((String) value);
		
	} else if (lpredName.equalsIgnoreCase(FA_CHILD_FILEAPPENDACTION)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found FileAppendAction");
		// Every child value is cast to FileAction, so each child kind's converter must yield a
		// FileAction or a subclass. A child that arrives before fileName still works, because
		// children receive the parent's location only when DoAction runs.
		newInstance.setFileActions((FileAction) value);

	} else if (lpredName.equalsIgnoreCase(FA_CHILD_FILECONTENTSUBSTITUTION)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found FileContentSubstitution");
		newInstance.setFileActions((FileAction) value);

	} else if (lpredName.equalsIgnoreCase(FA_CHILD_FILEMOVEACTION)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found FileMoveAction");
		newInstance.setFileActions((FileAction) value);

	} else if (lpredName.equalsIgnoreCase(FA_CHILD_FILEPREPENDACTION)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found FilePrependAction");
		newInstance.setFileActions((FileAction) value);

	} else if (lpredName.equalsIgnoreCase(FA_CHILD_JAREXTRACTOR)) {
		PIWriter.debug("com.evneren.eportal.packageinstaller.FileActionConverter:  Found JarExtractor");
		newInstance.setFileActions((FileAction) value);

	}
return;	
}

public void setAttribute(String attrName, Object value, Object o) {
	// The untyped override only casts and delegates, so the target must be a FileAction.
	setAttribute(attrName, value, (FileAction)o);
}

public Object toObject() throws ConversionException {

	// A new empty FileAction goes to the base class's toObject(Object), and the result is cast
	// back.
	return (FileAction) toObject(new FileAction());
}
}
