package com.evneren.eportal.component;

import com.evneren.eportal.component.impl.PWTChannelFrameImpl;
import com.evneren.eportal.component.impl.PWTLookAndFeelImpl;
import com.evneren.eportal.component.impl.PWTPackageToolkitImpl;
import com.evneren.eportal.component.impl.PWTPageImpl;
import com.evneren.eportal.component.impl.PWTStyleImpl;
import com.evneren.eportal.component.impl.PWTViewImpl;

import java.util.ArrayList;

/**
* <p>This class provides methods for obtaining the instances of the System constructed (or "default")
* elements in portal (pages, channel frames, styles, look and feels, views). The instances for these objects
* are not obtained from the DirectoryService, but rather constructed on-the-fly on first use.
*/
public class PWTDefaultComponents
{
	/**
	 * Ends with a slash, so a look-and-feel directory name can be appended directly.
	 */
	private static final String BASE_DIRECTORY_LOCATION = "/system/LAFs/";
	
	public static String getBaseLookAndFeelDirectory()
	{
		return BASE_DIRECTORY_LOCATION;
	}
	
	/**
	 * Each default below is built on the first call to its getter and then kept in a static field.
	 * Every caller therefore gets the same instance, and any setter call on it is seen by all
	 * later callers.
	 */
	private static PWTPage c_defaultPage;
	private static ComponentReference c_defaultPageRef;
	
	private static PWTChannelFrame c_defaultChannelFrame;
	private static ComponentReference c_defaultChannelFrameRef;
	
	private static PWTView c_emptyView;
	private static ComponentReference c_emptyViewRef;
	
	private static PWTView c_defaultView;
	private static ComponentReference c_defaultViewRef;

	private static PWTStyle c_defaultStyle;

	private static PWTLookAndFeel c_laf;
	/**
	 * The look and feel is matched by comparing plain strings in isDefaultLookAndFeel. The other
	 * defaults are matched by comparing ComponentReference objects.
	 */
	private static final String DEFAULT_LAF_REFID = "/theSystemDefaultLAFREFID";
	
	// -----------------------------------------------------------------------
	// getDefaultStyle
	// 
	// -- public
	// -- STATIC
	//
	// Return a default style (defines how to render component)
	
	public static PWTStyle getDefaultStyle()
	{
		// This one style object is handed to the default page, channel frame and look and feel, so
		// changing it changes how all of them render.
		if (c_defaultStyle == null) {
			c_defaultStyle = new PWTStyleImpl(new StyleReference("DefaultBlueSystemStyle"));
			c_defaultStyle.setColor("blue");
			c_defaultStyle.setBorderWidth(1);
			c_defaultStyle.setBorderColor("#333b66");
			c_defaultStyle.setBackgroundColor("white");
			c_defaultStyle.setForegroundColor("black");
			c_defaultStyle.setTextColor("white");
			c_defaultStyle.setFont("Helvecia");
			c_defaultStyle.setFontStyle("2");
			c_defaultStyle.setFontSize(10);
			c_defaultStyle.setAlignment("left");
		}
		return c_defaultStyle;
	}
	
	// -----------------------------------------------------------------------
	// getDefaultLookAndFeel
	// 
	// -- public
	// -- STATIC
	//
	// Return a default look and feel (defines how to render components).
	//
	// This is the definition for the "System" look and feel.

	public static PWTLookAndFeel getDefaultLookAndFeel()
	{
		if (c_laf == null) {
			// The look and feel is keyed by a string refID rather than by a ComponentReference.
			c_laf = new PWTLookAndFeelImpl(DEFAULT_LAF_REFID);
			c_laf.setTitle("System");
			try {
				// Builds the default page and channel frame if they do not exist yet. Each of them
				// in turn builds the default style, so the style exists before setStyle below.
				c_laf.setPageShellComponent(getDefaultPage());
				c_laf.setChannelFrameComponent(getDefaultChannelFrame());
			} catch (PWTException e) {
				// The setters declare the checked PWTException. It is rethrown unchecked with its
				// cause, so this getter needs no throws clause.
				throw new PWTRuntimeException(
					"Unable to set the page shell and channel frame of the default look and feel.",
					e
				);
			} 
			c_laf.setTexture("comp2");
			c_laf.setSubTexture("blue");
			// The same style instance that getDefaultStyle returns.
			c_laf.setStyle(getDefaultStyle());
		}
		return c_laf;
	}

	private static final String DEFAULT_PAGE_SHELLNAME = "StaticSystemPage";
	
	// -----------------------------------------------------------------------
	// isDefaultPage
	// 
	// -- public
	// -- STATIC
	//
	// Return whether the given reference is actually referring to the 
	// default page or not.
	
	public static boolean isDefaultPage(ComponentReference ref)
	{
		boolean rc = false;
		
		// A null reference, or one with a null refID, is never the default page. In that case the
		// default reference is not built.
		if (ref != null && ref.getRefID() != null) {
			// Equality is left to ComponentReference.equals, compared against the cached reference
			// built from DEFAULT_PAGE_SHELLNAME.
			rc = ref.equals(getDefaultPageReference());
		}
		
		return rc;
	}
	
	// -----------------------------------------------------------------------
	// getDefaultPageReference
	// 
	// -- public
	// -- STATIC
	//
	// Return reference for default page
	
	public static ComponentReference getDefaultPageReference()
	{	
		if (c_defaultPageRef == null) {
			c_defaultPageRef = new ComponentReference(DEFAULT_PAGE_SHELLNAME);
		}
		return c_defaultPageRef;
	}

	// -----------------------------------------------------------------------
	// getDefaultPage
	// 
	// -- public
	// -- STATIC
	//
	// Returns the default page

	public static PWTPage getDefaultPage()
	{
		
		if (c_defaultPage == null) {
			// The page is built with the cached reference, so isDefaultPage matches references
			// equal to this page's own.
			c_defaultPage = new PWTPageImpl(getDefaultPageReference());
			c_defaultPage.setTitle("enPortal Home Page");
			c_defaultPage.setLogo("/enportal/framework/images/comp2/blue/comp2logo.gif");
			c_defaultPage.setBackgroundImage("/enportal/framework/images/comp2/blue/comp2background.gif");
			c_defaultPage.setSmallImage("/enportal/framework/images/smallE.gif");
			c_defaultPage.setThumbnail("/enportal/framework/images/comp2/blue/thumbNail.gif");
			c_defaultPage.setBackgroundColorOfSelectedMenuItem("red");
			c_defaultPage.setForegroundColorOfSelectedMenuItem("white");
			c_defaultPage.setBackgroundColorOfMenu("#5656AB");
			c_defaultPage.setForegroundColorOfMenu("white");
			c_defaultPage.setHeaderHeight(99);
			c_defaultPage.setDescription("This is the page..");
			c_defaultPage.setStyle(getDefaultStyle());
		}
		
		return c_defaultPage;
	}
	
	/** 
	* The reference ID for the system default channel frame.
	*/
	private static final String DEFAULT_CHANNEL_FRAME_REFID 
		= "/theSystemDefaultChannelFrame";
	
	// -----------------------------------------------------------------------
	// isDefaultChannelFrame
	// 
	// -- public
	// -- STATIC
	//
	// Return whether the given reference is actually referring to the 
	// default channel frame or not.
	public static boolean isDefaultChannelFrame(ComponentReference ref)
	{
		boolean rc = false;
		
		// A null reference, or one with a null refID, yields false.
		if (ref != null && ref.getRefID() != null) {
			rc = ref.equals(getDefaultChannelFrameReference());
		}
		
		return rc;
	}
	
	// -----------------------------------------------------------------------
	// getDefaultChannelFrameReference
	// 
	// -- public
	// -- STATIC
	//
	// Return reference for channel frame

	public static ComponentReference getDefaultChannelFrameReference()
	{
		if (c_defaultChannelFrameRef == null) {
			c_defaultChannelFrameRef = new ComponentReference(DEFAULT_CHANNEL_FRAME_REFID);
		}
		return c_defaultChannelFrameRef;
	}

	// -----------------------------------------------------------------------
	// getDefaultChannelFrame
	// 
	// -- public
	// -- STATIC
	//
	// Return default ChannelFrame

	public static PWTChannelFrame getDefaultChannelFrame()
	{
		if (c_defaultChannelFrame == null) {
			// Built with the cached reference, so isDefaultChannelFrame matches references equal
			// to this frame's own.
			c_defaultChannelFrame = new PWTChannelFrameImpl(getDefaultChannelFrameReference());
			c_defaultChannelFrame.setTitle("enPortal Frame");
			c_defaultChannelFrame.setDescription("This is the system defined channel frame...");
			c_defaultChannelFrame.setStyle(getDefaultStyle());
			// The system frame hides its edit, min/max and delete buttons.
			c_defaultChannelFrame.displayEditButton(false);
			c_defaultChannelFrame.displayMinMaxButton(false);
			c_defaultChannelFrame.displayDeleteButton(false);
		}
		return c_defaultChannelFrame;
	}

	// -----------------------------------------------------------------------
	// isDefaultLookAndFeel
	// 
	// -- public
	// -- STATIC
	//
	// Return whether the given reference is actually referring to the 
	// default look and feel or not.
	public static boolean isDefaultLookAndFeel(String refID)
	{
		boolean rc = false;
		
		// A null refID yields false rather than throwing.
		if (refID != null) {
			rc = refID.equals(DEFAULT_LAF_REFID);
		}
		
		return rc;
	}
	
	/** 
	 * Reference ID to empty view.
	 */
	private static final String EMPTY_VIEW_REFID = "/theSystemEmptyView";

	// -----------------------------------------------------------------------
	// isEmptyView
	// 
	// -- public
	// -- STATIC
	//
	// Return whether the given reference is actually referring to the 
	// empty view or not.
	
	public static boolean isEmptyView(ComponentReference ref)
	{
		boolean rc = false;
		
		// A null reference, or one with a null refID, yields false.
		if (ref != null && ref.getRefID() != null) {
			if (ref.equals(getEmptyViewReference()))	{
				rc = true;
			} else if (ref.equals("/"))	{
				rc = true;
			}
		}
		
		return rc;
	}

	// -----------------------------------------------------------------------
	// getEmptyViewReference
	// 
	// -- public
	// -- STATIC
	//
	// Return reference for empty view.
	
	public static ComponentReference getEmptyViewReference()
	{	
		if (c_emptyViewRef == null) {
			c_emptyViewRef = new ComponentReference(EMPTY_VIEW_REFID);
		}
		return c_emptyViewRef;
	}

	// -----------------------------------------------------------------------
	// getEmptyView
	// 
	// -- public
	// -- STATIC
	//
	// Returns an empty view for cases where a view may not be defined
	
	public static PWTView getEmptyView()
	{
		if (c_emptyView == null) {
			// Built with the cached reference, so isEmptyView matches references equal to this
			// view's own.
			c_emptyView = new PWTViewImpl( getEmptyViewReference() );
			c_emptyView.setTitle("Empty View for case where first view in the view-set is actually a channel");
			c_emptyView.setDescription("Empty View for case where first view in the view-set is actually a channel.");
			// The layout is made from the view it is then attached to. The cast on the next line
			// always succeeds because the field was just assigned a PWTViewImpl.
			PWTLayout layout = PWTPackageToolkitImpl.makePWTLayout(c_emptyView);
			((PWTViewImpl)c_emptyView).setLayout(layout);
			// Starts with no children. The capacity of 1 only sizes the backing array.
			c_emptyView.setChildren(new ArrayList(1));
		}
		
		return c_emptyView;
	}

	/** 
	 * Reference ID to default view.
	 */
	private static final String DEFAULT_VIEW_REFID = "/theSystemDefaultView";

	// -----------------------------------------------------------------------
	// isDefaultView
	// 
	// -- public
	// -- STATIC
	//
	// Return whether the given reference is actually referring to the 
	// default view or not.
	
	public static boolean isDefaultView(ComponentReference ref)
	{
		boolean rc = false;
		
		// A null reference, or one with a null refID, yields false.
		if (ref != null && ref.getRefID() != null) {
			if (ref.equals(getDefaultViewReference()))	{
				rc = true;
			} else if (ref.equals("/"))	{
				rc = true;
			}
		}
		
		return rc;
	}
	
	// -----------------------------------------------------------------------
	// getDefaultViewReference
	// 
	// -- public
	// -- STATIC
	//
	// Return reference for default view.
	
	public static ComponentReference getDefaultViewReference()
	{	
		if (c_defaultViewRef == null) {
			c_defaultViewRef = new ComponentReference(DEFAULT_VIEW_REFID);
		}
		return c_defaultViewRef;
	}

	// -----------------------------------------------------------------------
	// getDefaultView
	// 
	// -- public
	// -- STATIC
	//
	// Returns a PWTView for the case where a view has not been defined for
	// a role/domain/user.
	
	public static PWTView getDefaultView()
	{
		if (c_defaultView == null) {
			c_defaultView = new PWTViewImpl( getDefaultViewReference() );
			c_defaultView.setTitle("Default View (Empty - No views assigned to domain, user, or role)");
			c_defaultView.setDescription("This is the system defined default view for enPortal, returned " + 
			 	"when no view were assigned for a user with a given role.");
			// Same steps as getEmptyView: the layout is made from this view, and the cast always
			// succeeds because the field holds a PWTViewImpl.
			PWTLayout layout = PWTPackageToolkitImpl.makePWTLayout(c_defaultView);
			((PWTViewImpl)c_defaultView).setLayout(layout);
			// Starts with no children.
			c_defaultView.setChildren(new ArrayList(1));
		}
		
		return c_defaultView;
	}
}
