/*
 * Folder node properties that add no state or behaviour to the shared node properties base.
 */
package com.evneren.eportal.directory.impl;

public class SDSFolderProperties extends SDSAbstractNodeProperties	
{	

	public SDSFolderProperties()
	{
	}

	public SDSFolderProperties(String name)
	{
		super(name);
	}
}
