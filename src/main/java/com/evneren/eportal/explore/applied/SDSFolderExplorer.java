/*
 * Lists the children of an SDS folder and maps explorer paths to SDS paths.
 * resolveSDSPathFromExplorerpath joins the object ids of the path's trailing nodes into an SDS
 * path. getContents uses that path to find the folder, and addChildNodes reads the folder through
 * the session's caching directory client and turns each child into a typed node. The context's
 * relative-reference flag decides whether child ids are bare names or absolute names paths.
 */
package com.evneren.eportal.explore.applied;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.PWTChannelFrame;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSContextItem;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExploreResultComparator;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReference;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Explores SDS folders.
 */
public class SDSFolderExplorer extends AExplorer {

	public ObjectReference getAbsoluteReferenceFrom (ObjectReferencePath argAbsoluteNodePath) {
		try {
			// The type reference is kept and the object id is replaced by the names path string of
			// the resolved SDS location.
			ObjectReference curReference = argAbsoluteNodePath.getObjectOfInterest().getObjectReference();
			//---get base folder of this component
			SDSPath sdsPath = SDSFolderExplorer.resolveSDSPathFromExplorerpath(argAbsoluteNodePath);
			//---return explorer absolute reference
			return new ObjectReference(curReference.getTypeReference(), sdsPath.toNamesPathString());
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	protected static SDSPath resolveSDSPathFromExplorerpath (ObjectReferencePath argAbsoluteNodePath) {
		try {
			int sdsStartPath;
			if (argAbsoluteNodePath.getObjectOfInterest().getObjectReference().getTypeReference().getBaseType().equals(PortalType.TYPE_SDSFOLDER)) {
				//---walks UP stream until the previous node is not a sds folder
				sdsStartPath = argAbsoluteNodePath.findPathObjectByType(Arrays.asList(new Object[] { PortalType.TYPE_SDSFOLDER}), 1, 0, false);
			}
			else {
				sdsStartPath = argAbsoluteNodePath.findPathObjectByType(Arrays.asList(new Object[] { PortalType.TYPE_SDSFOLDER}), 1, 1, false);
			}
			// A negative index means no matching node was found, so every node of the path goes
			// into the SDS path. Otherwise the segments start just after the found node.
			if (sdsStartPath < 0) {
				sdsStartPath = 0;
			}
			else {
				//---start after the node that was found
				sdsStartPath++;
			}
			StringBuffer resultSDSPath = new StringBuffer();
			// The object of interest is the last node, so the SDS path ends at it whether it is a
			// folder or an item. Example: ids "pkg", "docs", "reports" with the match at index 0
			// give "/docs/reports", and with no match they give "/pkg/docs/reports".
			for (int count = sdsStartPath; count < argAbsoluteNodePath.size(); count++) {
				ObjectNode curNode = (ObjectNode) argAbsoluteNodePath.get(count);
				ObjectReference objectNode = curNode.getObjectReference();
				resultSDSPath.append("/").append(objectNode.getObjectId());
			}
			try {
				return SDSPath.createFromAbsoluteString(resultSDSPath.toString(), '/');
			} catch (Exception e) {
				// Callers get null when the joined string cannot be turned into an SDS path.
				return null;
			}
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	private void addChildNodes (SDSPath argSDSPath, SessionContext uiContext, List returnList, boolean argIsAbsolute) throws UnknownReferenceException {
		try {
			SDSDirectoryServiceClient dir = uiContext.getDirectoryServiceCaching();
			String structPath = argSDSPath.toNamesPathString();
			try {
				ISDSContextNode fileBase = (ISDSContextNode) dir.getNode(structPath);
				int count = fileBase.getChildCount();
				// If an SDSSecurityException is raised partway through, children added before it
				// stay in the list and the rest are skipped.
				for (int index = 0; index < count; index++) {
					boolean isFinal = false;
					boolean isAbsoluteChild = argIsAbsolute;
					ISDSContextNode edgeChild = (ISDSContextNode) fileBase.getChildAt(index);
					ISDSContextNode child = edgeChild.getSpecializedNode();
					TypeReference typeReference;
					if (child.isItem()) {
						// Items are marked final so they do not show as openable. Folders keep
						// isFinal false.
						isFinal = true;
						((SDSContextItem) child).getManagerOfContent();
						((SDSContextItem) child).getClassNameOfContent();
						Object item = ((SDSContextItem) child).getItem();

						// The checks run in this order, so an item matching several gets the first
						// type. Channel frames skip the component branch and fall through to the
						// later checks.
						if (item instanceof PWTPage) {
							typeReference = new TypeReference(PortalType.TYPE_LAF);
							// Pages always carry their absolute names path as their id, even when
							// relative references are allowed.
							isAbsoluteChild = true;
						} else if (item instanceof PWTComponent && !(item instanceof PWTChannelFrame)) {
							String ocmClassName = ((PWTComponent) item).getSupportingClassReference().getFullOCMClassName();
							// For the full OCM class name "a.b.Chan", the type id is
							// "ocm:a.b.Chan".
							typeReference = new TypeReference(PortalType.TYPE_OCM + ":" + ocmClassName);
						} else if (item instanceof IWFDTTask) {
							typeReference = new TypeReference(PortalType.TYPE_WORKFLOW_TASK);
						} else if (item instanceof IWFDTProcedure) {
							typeReference = new TypeReference(PortalType.TYPE_WORKFLOW_PROCEDURE);
						} else {
							typeReference = new TypeReference(PortalType.TYPE_SDSITEM);
						}
					} else {
						typeReference = new TypeReference(PortalType.TYPE_SDSFOLDER);
					}
					String nameId = child.getName();
					//---is the absolute flag set
					if (isAbsoluteChild) {
						nameId = child.getAbsoluteLocation().toNamesPathString();
					} else {
						// keep relative reference
					}
					ObjectReference objectReference = new ObjectReference(typeReference, nameId);
					// The label is always the child's bare name, whatever form the id takes.
					ObjectNode objectNode = new ObjectNode(objectReference, child.getName(), isFinal);
					returnList.add(objectNode);
				}
			} catch (SDSSecurityException e) {
				// folders that may not be read yield no children
			}
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public Collection getContents (ObjectReferencePath argObjectReferencePath, Context argContext, ExplorerManager argRegistry)
		throws UnsupportedObjectException {
		try {
			SDSPath topOfInterest = SDSFolderExplorer.resolveSDSPathFromExplorerpath(argObjectReferencePath);
			SessionContext uiContext = ((PortalContext) argContext).getSessionContext();
			List returnList = new ArrayList();
			// Ids are absolute exactly when the context does not allow relative references.
			boolean isAbsolute = !((PortalContext) argContext).allowsRelativeReferences();
			try {
				addChildNodes(topOfInterest, uiContext, returnList, isAbsolute);
				Collections.sort(returnList, new ExploreResultComparator());
				return returnList;
			} catch (UnknownReferenceException e) {
				throw new UnsupportedObjectException(e);
			}
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}

	public List getExplorableTypes () {
		try {
			final Collection types = Arrays.asList(new Object[] { new TypeReference(PortalType.TYPE_SDSFOLDER)});
			return (List) types;
		} catch (csg3CatchImpl e) {
			throw e;
		}
	}
}
