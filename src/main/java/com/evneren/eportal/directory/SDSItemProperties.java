package com.evneren.eportal.directory;

import com.evneren.eportal.datamgr.IDataReference;

/**
Common interface to objects for holding the info about an items contents that
isn't the actually item itself.
*/
public interface SDSItemProperties
{
	/**
	 * Reference, manager name and class name together describe the content without holding it.
	 */
	IDataReference getReferenceOfContent();
	String getManagerOfContent();
	String getClassNameOfContent();
}
