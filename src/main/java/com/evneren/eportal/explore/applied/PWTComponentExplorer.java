/*
 * Explores component items found in SDS folders. It turns a component node's SDS location into an
 * absolute reference, and looks up the node's artifact and actions by the type id of the path's
 * object of interest. Artifact lookups go through an FSManagedOCMArtifactUtility created in the
 * constructor, and action lookups through an SDSManagedOCMActionUtility created with its field.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.explore.ArtifactStoreConventions;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.EmptyExplorer;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectReference;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;

public class PWTComponentExplorer extends EmptyExplorer {

	FSManagedOCMArtifactUtility m_ocmArtifactLookup;
	SDSManagedOCMActionUtility m_ocmActionLookup = new SDSManagedOCMActionUtility();

	/**
	 * Returns the absolute reference of the component the path points to, built from the
	 * SDS location of the path.
	 *
	 * @param argAbsoluteNodePath path. Must be an absolute path.
	 * @return absolute reference of the object of interest.
	 */
	public ObjectReference getAbsoluteReferenceFrom (ObjectReferencePath argAbsoluteNodePath) {
		try {
			// Keeps the node's type reference and replaces its object id with the names path
			// string of the SDS location that SDSFolderExplorer resolves from the whole path.
			ObjectReference curReference = argAbsoluteNodePath.getObjectOfInterest().getObjectReference();
			//---get base folder of this component
			SDSPath sdsPath = SDSFolderExplorer.resolveSDSPathFromExplorerpath(argAbsoluteNodePath);
			//---return explorer absolute reference
			return new ObjectReference(curReference.getTypeReference(), sdsPath.toNamesPathString());
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public String getArtifact (ObjectReferencePath argPath, String argAction, Context context, ArtifactStoreConventions argTSC, ExplorerManager argFacade) {
		try {
			// The artifact choice depends only on this type id, the action name, the context and
			// the store conventions.
			String ocmComponentNameClass = argPath.getObjectOfInterest().getObjectReference().getTypeReference().getTypeId();
			return this.m_ocmArtifactLookup.getArtifactForType(ocmComponentNameClass, argAction, context, argTSC);
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public Collection getActions (ObjectReferencePath argPath, Context argContext, ExplorerManager argFacade) {
		try {
			// The context must be a PortalContext, or the cast fails with a ClassCastException.
			// Its session supplies the component service and the caching directory client that the
			// action lookup needs.
			SessionContext uiContext = ((PortalContext) argContext).getSessionContext();
			String ocmComponentNameClass = argPath.getObjectOfInterest().getObjectReference().getTypeReference().getTypeId();
			return this.m_ocmActionLookup.getActionsForType(ocmComponentNameClass, uiContext.getComponentService(), uiContext.getDirectoryServiceCaching(), argContext);
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public PWTComponentExplorer () {
		// Passes the "ocm" type string, the same value as PortalType.TYPE_OCM, which
		// SDSFolderExplorer uses as the prefix of component item type ids.
		super("ocm");
		this.m_ocmArtifactLookup = new FSManagedOCMArtifactUtility();
	}
}
