package com.evneren.eportal.explore;

import java.io.File;

/**
 * defines the artifact store naming and configuration. 
 * <p> 
 * this allows artifact processor to look up file names
 */
public class ArtifactStoreConventions {
	/**
	 * The separator and name fields may stay null. Their getters then fall back to the DEFAULT_
	 * constants, so setting null restores the default.
	 */
	String m_subtypeSeparator;
	static final String DEFAULT_SUBTYPE_SEP="_";
	String m_variationSeparator;
	static final String DEFAULT_VARIATION_SEP="__";
	String m_defaultArtifactName;
	static final String DEFAULT_ARTIFACT_NAME="default";
	/**
	 * The extension has no default. It is appended verbatim after the name and any variation, so
	 * it must carry its own leading dot.
	 */
	String m_extension;
	/**
	 * Existence checks build each candidate as new File(root, name), so names are relative to this
	 * folder.
	 */
	File m_artifactRoot;
	
	public String getArtifactExtension()
	{
		return m_extension;
	}
	/**
	 * get the name to use as the last ditch place to look when an artifact can't be found.
	 * this name does not include any seperator to identify or any of the prefixes.
	 * 
	 * @return default artifact name if set, else {@link #DEFAULT_ARTIFACT_NAME}
	 */
	public String getDefaultArtifactName()
	{
		return m_defaultArtifactName!=null?m_defaultArtifactName:DEFAULT_ARTIFACT_NAME;
		
	}
	
	/**
	 * Set the default artifact name to look for.
	 * 
	 * @param defaultArtifactName new defaultArtifactName.
	 */
	public void setDefaultArtifactName(String defaultArtifactName)
	{
		m_defaultArtifactName = defaultArtifactName;
	}

	/**
	 * The seperator used to separate portions of a type.
	 * 
	 * @return m_subtypeseparator if not null, else {@link #DEFAULT_SUBTYPE_SEP}
	 */
	public String getSubTypeSeparator()
	{
		return m_subtypeSeparator!=null?m_subtypeSeparator:DEFAULT_SUBTYPE_SEP;
	}
	
	/**
	 * Set the subtype separator.
	 * 
	 * @param subtypeSeparator new seperator to use.
	 */
	public void setSubtypeSeparator(String subtypeSeparator)
	{
		m_subtypeSeparator = subtypeSeparator;
	}
	/**
	 * Returns the separator between the base name and the variation of an artifact.
	 * 
	 * @return m_variationSeparator if not null, else {@link #DEFAULT_VARIATION_SEP}
	 */
	public String getVariationSeparator()
	{
		return m_variationSeparator!=null?m_variationSeparator:DEFAULT_VARIATION_SEP;
		
	}
	/**
	 * Set the separator to separate the base name from the variation specification.
	 * 
	 * @param variationSeparator new separator to use.
	 */
	public void setVariationSeparator(String variationSeparator)
	{
		m_variationSeparator = variationSeparator;
	}
	/**
	 * Get the root location for the artifact.
	 * @return root that all artifacts are relative to.
	 */
	public File getArtifactRoot()
	{
		return m_artifactRoot;
	}
	/**
	 * @param artifactRoot root that all artifacts are relative to.
	 * @param artifactExtension extension appended to artifact names.
	 */
	public ArtifactStoreConventions(File artifactRoot,String artifactExtension)
	{
		super();
		// Only the root and extension are fixed at construction; the separators and default name
		// are optional setters.
		m_artifactRoot = artifactRoot;
		m_extension=artifactExtension;
		
	}


}
