package com.evneren.eportal.tags;

import com.evneren.eportal.client.jsp.ClientViewSet;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSActionWriteItem;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.web.JSPUtilities;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

/**
  *	<P> The ViewSelect class creates a &lt;form&gt; that contains a &lt;select&gt; tag.  The tag is filled with the list 
  *     of Views that belong to the user.  The list of Views is stored in a ClientViewSet. </P>
  *
  *	<P>The ePViewCompRef attribute for the tag allows an optional initial View setting.  It is compared with the
  *	  reference id of each View.</P>
  */
public class ViewSelect extends TagSupport 
{
   ///////////////////////////////////////////////////////////////////////
    //  Instance Methods and Classes
    ///////////////////////////////////////////////////////////////////////

	// cache the PWTRequestContext
    private PWTRequestContext ePRequestContext = null;
	// cache the ClientViewSet filled by this tag
    private ClientViewSet ePViewSet = null;
	// cache the ServletRequest
    private ServletRequest request = null;

    private UserService ePUserService = null;

    private static String NOT_FOUND = new String("NOT_FOUND");

	private String ePViewCompRef = null;

	
/**
*	This method returns the ePViewCompRef state for the ViewSelect tag.
*/
    public String getePViewCompRef()
        {
        return ePViewCompRef;
        }

/**
*	This method sets the ePViewCompRef state for the ViewSelect tag.
*/
    public void setePViewCompRef(String newVal)
        {
        if ( newVal == null )
            return;
        ePViewCompRef = new String(newVal);
        }


/**
*	Initialization of state.
*/
    public ViewSelect() 
    {
		ePViewCompRef = null;		
		ePRequestContext = null;
        ePViewSet = null;
        request = null;
    }        
       
////////////////////////////////////////////////
//          Private Methods                   //
////////////////////////////////////////////////

/**
*	This method does the work of calculating the list of Views for the User and putting the list into
*      the ClientViewSet.
*/
    private boolean fillViewSet()
    {
		Actor ePEffectiveActor = null;
		PWTComponentManager ePCompService = null;
		DirectoryService ePDirectoryService = null;
		SDSPath path;
		PWTComponent component;
		UserCustomization ePUserCustom = null;
		ComponentReference ref;
		String viewRefId;
		String viewTitle;
		String viewDescription;
		String viewURL;
		String anotherSegment;
		String goodString;
		StringTokenizer segments;

		// Get the ServletRequest
		request = pageContext.getRequest();
		if ( request == null )
			return false;

		// Get the PWTRequestContext
		ePRequestContext = PWTRequestContext.getRequestContextFrom(request);
		if ( ePRequestContext == null )
			return false;

		// Dig out SessionContext to access the component and directory services
		SessionContext ePSessionContext = ePRequestContext.getSessionContext();
		
		// Get the actor, the services and the user customization from the session.
		ePEffectiveActor = ePSessionContext.getActor();		
		ePSessionContext.getToken();
	   ePCompService = ePSessionContext.getComponentService();
	   ePDirectoryService = ePSessionContext.getDirectoryService(); 
		ePUserCustom = ePSessionContext.getUserCustomizationService();
		if (ePDirectoryService == null)
			return false;

		// Create a new ClientViewSet
		ePViewSet = new ClientViewSet();

		try
			{
			// Get the Views out of the UserCustomization Property
			Collection c = ePUserCustom.getViewSet(ePEffectiveActor).getViews();

			String ePViewCompRefId = null;

			if (!c.isEmpty())
				{
					// set the number of Views found to display in the selection box
				ePViewSet.setNumViews(c.size());
	
				Iterator iter = c.iterator();	
				SDSActionWriteItem writeitem = new SDSActionWriteItem();
					int index = 0;
					while (iter.hasNext())
					{
						path = (SDSPath)iter.next();
						ref = new ComponentReference(path.toNamesPathString());
						viewRefId = ref.getReference().getRefID();

						// Remember the reference id of the first View in the list.
						if ( ePViewCompRefId == null )
							ePViewCompRefId = viewRefId;

						if ( ePViewCompRef != null && ePViewCompRef.compareTo(viewRefId) == 0 )
							ePViewSet.setSelectedViewIndex(index);

						try
						{
						// Get the Component
						component = ref.componentOfRefFrom(ePCompService);

						// See if user has write permission on the referenced item
						if (ePDirectoryService.testCommandOn(writeitem, viewRefId) == false)
						ePViewSet.setViewPermission("READONLY", index);
						else
						ePViewSet.setViewPermission("READWRITE", index);

						// View title comes from the last segment of path
						viewTitle = getLastPathSegment(component.getDisplayName());
						ePViewSet.setViewTitle(viewTitle, index);  

						// View description comes from the component's description field
						viewDescription = component.getDescription();

						// Escape each single-quote in the description with a backslash.  The delimiters are
						// returned as tokens, so leading, trailing and repeated single-quotes are all kept.
						if ( viewDescription != null )
							{		
							segments = new StringTokenizer(viewDescription, "'", true);

							if ( segments.hasMoreTokens() )
								{
								goodString = "";
								while ( segments.hasMoreTokens() )
									{
									anotherSegment = segments.nextToken();
									if ( anotherSegment.equals("'") )
										anotherSegment = "\\'";
									goodString =  new StringBuffer().append(goodString).append(anotherSegment).toString();
									}
							viewDescription = goodString;
							}
							}
						
						ePViewSet.setViewDescription(viewDescription, index);

						// View URL comes from the full View name
						viewURL = PortalRequestUtility.absoluteCB(viewRefId, null, "renderType=page");
						ePViewSet.setViewURL(viewURL, index); 
						}
					catch (SDSSecurityException ex) 
						{
						ePViewSet.setViewTitle("NOT READABLE", index);
						ePViewSet.setViewDescription(new StringBuffer().append("You have no read permission on view: ").append(viewRefId).toString(), index);
						ePViewSet.setViewURL(new StringBuffer().append("javascript: alert('You have no read permission on view: ").append(viewRefId).append(".\nPlease use Content Manager to change your permission.');").toString(), index);
						ePViewSet.setViewPermission("NOT READABLE", index);
						}
					catch (Exception ex) 
						{
						ePViewSet.setViewTitle("NOT FOUND", index);
						ePViewSet.setViewDescription(new StringBuffer().append("Cannot find view: ").append(viewRefId).toString(), index);
						ePViewSet.setViewURL(new StringBuffer().append("javascript: alert('Cannot find view: ").append(viewRefId).append("');").toString(), index);			
						ePViewSet.setViewPermission("NOT FOUND", index);
						}
					index++;
				}
			}
			}
		catch (RoleNotFoundException ex) 
			{
			// User exists but is not a member of any role assigned to some view.
			} 
		
		return true;
    }

public int doEndTag() 
    {
	try
		{
		// Get the list of Views for the current user.  This will be added to the return html.
	 if ( fillViewSet() )
		{

		String ret;

		ret = new StringBuffer().append("<form name=\"ePViewForm\" id=\"ePViewForm\" ").append(" method=\"post\" ").append("action=\"\"").append(">\n")       
                        .toString();		

		// now that the form is ready for the select tag add the select tag
		ret = new StringBuffer().append(ret).append("<select style=\"font-family: Arial; font-size: 9pt\" name=\"viewselect\" ")
                        .append("id=\"viewselect\" onChange=\"ePProcessViewChange(this, document.ePViewForm)\">\n")
                        .toString();

		// Add the option that points to the selected view, if there is one
		if ( ePViewSet.viewNotFound(ePViewSet.getSelectedViewIndex()) || ePViewSet.viewNotReadable(ePViewSet.getSelectedViewIndex()) )
			{
				ret = new StringBuffer().append(ret).append("<option value=\"")
                                .append(NOT_FOUND)
                                .append("\" selected>")
                                .append(NOT_FOUND)
                                .append("\n")
                                .toString();
			} 
		  else 
			{
			ret = new StringBuffer().append(ret).append("<option value=\"")
                                .append(ePViewSet.getViewURL(ePViewSet.getSelectedViewIndex()))
                                .append("\" selected>")
                                .append(JSPUtilities.toHTMLString(ePViewSet.getViewTitle(ePViewSet.getSelectedViewIndex())))
                                .append("\n")
                                .toString();
			}
			
		for ( int i=0; i < ePViewSet.getNumViews(); i++ )
			{
				if ( i != ePViewSet.getSelectedViewIndex() )
					{
					if ( ePViewSet.viewNotFound(i) || ePViewSet.viewNotReadable(i) )
						{
							ret = new StringBuffer().append(ret).append("<option value=\"")
                                        .append(NOT_FOUND)
                                        .append("\">")
                                        .append(NOT_FOUND)
                                        .append("\n")
                                        .toString();
						} 
					  else 
						{
						ret = new StringBuffer().append(ret).append("<option value=\"")
                                        .append(ePViewSet.getViewURL(i))
                                        .append("\">")
                                        .append(JSPUtilities.toHTMLString(ePViewSet.getViewTitle(i)))
                                        .append("\n")
                                        .toString();
						}
					}
			}

		// close the select
		ret = new StringBuffer().append(ret).append("</select>\n")
                        .toString();

			// Close the form 
		ret = new StringBuffer().append(ret).append("</form>")
                       .toString();

		try
			{
			pageContext.getOut().write(ret);

			return TagSupport.EVAL_PAGE;
			} 
			catch ( IOException ex ) 
			{
			return TagSupport.EVAL_PAGE;
			}
		}
	 return TagSupport.EVAL_PAGE;
		}
	catch ( Exception ex )
		{
			pageContext.getServletContext().log("Uncaught Exception in com.evneren.eportal.tags.ViewSelect.java", ex);
			return TagSupport.EVAL_PAGE;
		}
	}

	String getLastPathSegment(String path)
		{
			return path.substring(path.lastIndexOf("/") + 1, path.length());
		}
}
