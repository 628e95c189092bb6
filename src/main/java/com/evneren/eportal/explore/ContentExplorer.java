package com.evneren.eportal.explore;

import java.util.Collection;

/** Interface that extracts a ContentItem based on a specified type.
 * 
 *
 */
public interface ContentExplorer extends Explorer
{

	/** get the absolute object reference for the <code>contextPath</code>.
	 * Convention states that the end of the path is the object.
	 * 
	 * @param contextPath path identifying the referenced object.
	 * @return reference identifying the resource described by path.  This is NOT a reference to an artifact.
	 */
	public abstract ObjectReference getAbsoluteReferenceFrom(ObjectReferencePath contextPath);

	/** Get the declared arguments for the supplied type of object.
	 * Arguments are a set of externally supplied data required to correctly generate the content item.
	 * 
	 * @param type resource type to inspected for paramters.
	 * @return Collection of {@link ExplorerArgument} references specificing core arguments for the type.
	 */
	public abstract Collection getArguments(TypeReference type);

	/** Get a single named argument for the object at the end of the path.
	 *
	 * @param name name of the argument.
	 * @param contextPath path identifying the object.
	 * @param context current context objects.
	 * @param emanager manager of the explorers.
	 * @return the argument.
	 * @throws UnsupportedObjectException the explorer does not support this type of object.
	 */
	public abstract ExplorerArgument getArgument(String name, ObjectReferencePath contextPath, Context context, ExplorerManager emanager) throws UnsupportedObjectException;

	/** Get the arguments for the object at the end of the path.
	 *
	 * @param contextPath path identifying the object.
	 * @param context current context objects.
	 * @param emanager manager of the explorers.
	 * @return a collection of items that will be used to identify the object
	 * @throws UnsupportedObjectException the explorer does not support this type of object.
	 */
	public abstract Collection getArguments(ObjectReferencePath contextPath, Context context, ExplorerManager emanager) throws UnsupportedObjectException;

	/** Get all the ContentItem object specific to this explorer.
	 * 
	 * @param contextPath path identifying the object to explore.
	 * @param context current context objects.
	 * @param emanager manager of the explorers.
	 * @return contents of the object.
	 * @throws UnsupportedObjectException - this object type  not be resolvable by this explorer.
	 */
	public abstract Collection getContents(ObjectReferencePath contextPath, Context context, ExplorerManager emanager) throws UnsupportedObjectException;

}
