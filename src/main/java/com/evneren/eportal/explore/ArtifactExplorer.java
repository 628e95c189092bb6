package com.evneren.eportal.explore;

/** Interface to get type specific artifacts.
 * 
 *
 */
public interface ArtifactExplorer extends Explorer
{
	/** Get the name of a type specific artifact for the specified content object.
	 * The type is identified by its complete path.
	 *
	 * @param contextPath Path of relationships to this object.
	 * @param variatonSpecification Specifics on how the context causes the artifact to be different.
	 * @param context Current context objects.
	 * @param conventions naming conventions of the artifact store.
	 * @param emanager manager of the explorers.
	 * @return name of the artifact.
	 */
	public String getArtifact(ObjectReferencePath contextPath, String variatonSpecification, Context context, ArtifactStoreConventions conventions, ExplorerManager emanager);
}
