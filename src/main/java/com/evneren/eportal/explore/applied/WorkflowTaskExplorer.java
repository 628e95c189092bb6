/*
 * Explores workflow task ("wftask") objects, which it lists as having no children.
 * getAbsoluteReferenceFrom maps an explorer path onto an absolute reference whose id is built from
 * the resolved directory path.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectReference;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class WorkflowTaskExplorer extends AExplorer
{
	/**
	 * This list instance is shared by all callers, and Arrays.asList makes its size fixed.
	 */
	List m_types = Arrays.asList (new Object[] {new TypeReference ("wftask")});

	public Collection getContents (ObjectReferencePath pathToObject, Context exploreContext, ExplorerManager explorerManager) throws UnsupportedObjectException
	{
		return Collections.EMPTY_LIST;
	}

	public ObjectReference getAbsoluteReferenceFrom (ObjectReferencePath ref)
	{
		ObjectReference oi = ref.getObjectOfInterest().getObjectReference();
		SDSPath path = SDSFolderExplorer.resolveSDSPathFromExplorerpath (ref);
		TypeReference tr = oi.getTypeReference();

		// The type reference is unchanged, and only the id becomes the names string of the
		// directory path.
		return new ObjectReference (tr, path.toNamesPathString());
	}

	public List getExplorableTypes()
	{
		return m_types;
	}
}
