package com.evneren.eportal.explore;

import java.util.Collection;

/** Explore the underlying EPortal system components.
 * The manager dispatches to the registered explorers.
 *
 */
public interface ExplorerManager extends ArtifactExplorer, ActionExplorer, ContentExplorer
{
	/**
	 * Register an explorer.
	 * 
	 * @param parent the explorer to register.
	 */
	public void register(AExplorer parent);
	/** Get the contents of the object at the end of the path, limited to the requested types.
	 * 
	 * @param contextPath path identifying the object to explore.
	 * @param context current context objects.
	 * @param requestedTypes types of interest.
	 * @return contents of the object.
	 * @throws UnsupportedObjectException - this object type  not be resolvable by this explorer.
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context, Collection requestedTypes) throws UnsupportedObjectException;
	
	/**
	 * Unlike ActionExplorer.getActions, this takes no ExplorerManager argument. Callers use it
	 * when they hold only the manager and a context. It returns the collection of action records
	 * for the object at the end of the path.
	 */
	public Collection getActions(ObjectReferencePath contextPath, Context context);

	/** get the reference artifact for the suppliedd context.
	 * This is a resolved file name.
	 * 
	 * @param contextPath object path.
	 * @param variationSpecification
	 * @param context
	 * @param conventions
	 * @return artifact that is the name of the artifact.  Null means nothing found and there is no default.
	 */
	public String getArtifact(ObjectReferencePath contextPath, String variationSpecification, Context context, ArtifactStoreConventions conventions);
	/** shortcut without the collection of types of interest.
	 * 
	 * @param contextPath
	 * @param context
	 * @return contents of the object.
	 * @throws UnsupportedObjectException - there is no explorer that can explore the corrent type of the object.
	 */
	public Collection getContents(ObjectReferencePath contextPath, Context context) throws UnsupportedObjectException;
}
