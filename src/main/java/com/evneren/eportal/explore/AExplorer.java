/*
 * Resolves artifacts and actions for the object at the end of an ObjectReferencePath, keying both
 * lookups on that object's type id. Artifact names come from a file-system utility and actions
 * from a directory-service utility. Both utilities are created in the constructor and reused by
 * every call. Subclasses supply the explorable types and the contents, and the argument methods
 * here return null.
 */
package com.evneren.eportal.explore;

import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;

/** Base explorer that resolves artifacts from the file system and actions from the directory service
 * based on the type of the object of interest.
 * Subclasses supply the explorable types and the contents.
 */
public abstract class AExplorer implements ArtifactExplorer, ActionExplorer, ContentExplorer
{
	/**
	 * Created once per explorer and reused for every getActions call.
	 */
	SDSManagedActionUtility m_actionLookup;
	FSManagedArtifactUtility m_artifactUtility;

	public ExplorerArgument getArgument(String name, ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		return null;
	}

	public Collection getArguments(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		return null;
	}

	public Collection getArguments(TypeReference type)
	{
		return null;
	}

	public String getArtifact(ObjectReferencePath contextPath, String variationSpecification, Context context, ArtifactStoreConventions conventions, ExplorerManager emanager)
	{
		
		// Only the type id matters: a path ending in an object of type "x" gets the artifact for
		// "x", and emanager is not used.
		return m_artifactUtility.getArtifactForType(contextPath.getObjectOfInterest().getObjectReference().getTypeReference().getTypeId(), variationSpecification, context, conventions);
	}

	public ObjectReference getAbsoluteReferenceFrom(ObjectReferencePath resourcePath)
	{
		return resourcePath.getObjectOfInterest().getObjectReference();
	}

	public Collection getActions(ObjectReferencePath contextPath, Context context, ExplorerManager explorerManager)
	{
		// The context must be a PortalContext, or this cast throws ClassCastException.
		PortalContext sc = (PortalContext) context;
		SessionContext sessionContext = sc.getSessionContext();
		return m_actionLookup.getActionsForType(contextPath.getObjectOfInterest().getObjectReference().getTypeReference().getTypeId(), sessionContext.getComponentService(), sessionContext.getDirectoryServiceCaching(), context);
	}

	public AExplorer()
	{
		super();
		m_artifactUtility = new FSManagedArtifactUtility();
		m_actionLookup = new SDSManagedActionUtility();
		
	}
}
