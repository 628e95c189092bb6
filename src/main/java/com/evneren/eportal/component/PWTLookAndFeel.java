package com.evneren.eportal.component;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;

/**
 * A look and feel is also a PWTStyle, so it can be passed wherever a style is expected, and it is
 * Cloneable. It ties a page shell and a channel frame to a directory-relative refID, a texture and
 * a sub-texture.
 */
public interface PWTLookAndFeel extends java.lang.Cloneable, PWTStyle
{
	/**
	* Set the title for the LAF
	* @param The title to use for this LAF.
	* @return N/A
	*/
	public void setTitle(String title);
	/**
	 * setChannelFrameComponent and setPageShellComponent declare the checked PWTException.
	 * channelFrameOfRefFrom and pageOfRefFrom resolve the stored references through the given
	 * component manager, and they can throw UnknownReferenceException or SDSSecurityException.
	 * Every security method acts through the DirectoryService passed in and declares Exception, so
	 * callers must handle any checked exception. denyAllOthers belongs to the creation of a new
	 * look and feel, before access is granted per role or domain.
	 */
	public String getTitle();
		
	/**
	 * Set the refID (directory-relative) to which this LAF maps.
	 * @param The name of the refID to use for this LAF.
	 * @return N/A
	 */
	public void setRefID(String refID);

	/**
	 * Return the refID (directory-relative) to which this LAF maps.
	 * @returns The name of the refID to use for this LAF.
	 */
	public String getRefID();

	/**
	* Set the style element for this page.
	* @param refStyle The style reference defined for this page (the Style ReferencableComponent
	*        object reference).
	*/
	public void setStyle(ReferencableStyle refStyle);

	/**
	 * Get the style element for this page.
	 * @return The style reference defined for this page (the Style ReferencableComponent
	 *        object reference).
	 */
	public ReferencableStyle getStyle();

	/**
	 * Set the default ChannelFrame  for channels.
	 * @param The component reference that points to the default channel frame that is be rendered for the 
	 *        channels in the page.
	 * @return N/A
	 */		
	public void setChannelFrameComponent(ReferencableComponent aRef) throws PWTException;
	
	/**
	 * Returns the reference Frame  for channels.
	 * @return The ChannelFrame  that is be rendered for the channels in the page.
	 */
	public ReferencableComponent getChannelFrameComponent();
	
	/**
	 * Returns the channel frame component that is currently referenced in this Look and Feel
	 * object for assisting in formatting the current channel.  The rendering would be 
	 * delegated to this channel frame.
	 * @param aCm	ComponentManager
	 * @return ChannelFrame. The Channel Frame that is being used to render this channel.
	 */
	
	public PWTChannelFrame channelFrameOfRefFrom(PWTComponentManager aCm)
		throws UnknownReferenceException, SDSSecurityException;
		
	/**
	 * Return the PWTPage that is the root rendering shell for this Look & Feel.
	 * Example of how a call to this method may look  would be as follows:
	 * <pre>
     * // Retrieve the page to use based on the L&F reference.
     * PWTPage pageToUse = rc.getLookAndFeel().pageOfRefFrom( rc.getComponentManager() );
	 * </pre>
	 * 
	 * @param aCm	ComponentManager
	 * @return PWTPage
	 */
	public PWTPage pageOfRefFrom(PWTComponentManager aCm)
		throws UnknownReferenceException, SDSSecurityException;
	
	/**
	 * Set the ReferencableComponent for the page shell component (which would be PWTPage).  This
	 * component reference is the ID of the component that is used for creating the entire 
	 * page itself.
	 * @param rShellComponent
	 * @return	void	
	 */	
	public void setPageShellComponent(ReferencableComponent rShellComponent) throws PWTException;
		
	/**
	 * Return the ReferencableComponent for the page shell component (which would be PWTPage).  This
	 * component reference is the ID of the component that is used for creating the entire 
	 * page itself.
	 * @return	rShellComponent
	 */			
	public ReferencableComponent getPageShellComponent();

	/**
	 * Set the sub-texture (subdirectory) that corresponds to this texture.
	 */	
	public void setSubTexture(String aSubTexture);

	/**
	 * Retrieve the sub-texture (subdirectory) that corresponds to this texture.
	 * @return String
	 */	
	public String getSubTexture();
	
	/**
	 * Set the texture to use for this LAF.
	 */	
	public void setTexture(String aTexture);

	/**
	 * Retrieve the texture to use for this LAF.
	 * @return String
	 */	
	public String getTexture();
	
	//===========================
	// Security Controls for LAFs
	//===========================

	/**
	 * Used when creating a new L&F.  This establishes the access control directive for the L&F to not allow
	 * others to access the L&F.
	 * 
	 * @throws Exception
	 */
	public void denyAllOthers(DirectoryService aSds)
		throws Exception, UnknownReferenceException, SDSSecurityException;

	/**
	 * Update the security controls on the L&F.
	 */	
	public void updateSecurityControls(DirectoryService aSds)
		throws Exception, UnknownReferenceException, SDSSecurityException;
		
	/**
	 * Remove the entries in the security controls for this L&F for the role supplied.
	 * 
	 * @param aRole	Role
	 */	
	public void removeAccessForRole(Role aRole, DirectoryService aSds)
		throws Exception, UnknownReferenceException, SDSSecurityException;
			
	/**
	 * Grant access to this L&F for everyone in the role supplied.
	 * 
	 * @param aRole	Role
	 */	
	public void grantAccessForRole(Role aRole, DirectoryService aSds)
		throws Exception, UnknownReferenceException, SDSSecurityException;
	
	/**
	 * Remove the entries in the security controls for this L&F for the domain supplied.
	 * 
	 * @param aDomain	Domain
	 */
	public void removeAccessForDomain(Domain aDomain, DirectoryService aSds)
		throws Exception, UnknownReferenceException, SDSSecurityException;
			
	/**
	 * Grant access to this L&F for everyone in the domain supplied.
	 * 
	 * @param aDomain	Domain
	 */
	 public void grantAccessForDomain(Domain aDomain, DirectoryService aSds)
		throws Exception, UnknownReferenceException, SDSSecurityException;
}
