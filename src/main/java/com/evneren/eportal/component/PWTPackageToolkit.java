package com.evneren.eportal.component;

import com.evneren.eportal.component.impl.PWTPackageToolkitImpl;
import com.evneren.eportal.session.SessionContext;

/**
 * Static factories that each delegate to PWTPackageToolkitImpl and return the interface type, so
 * callers need not name the impl classes. Each call returns whatever the impl factory returns.
 */
public class PWTPackageToolkit {
	/** 
	 * Make an instance of a PWTRequestContext object.
	 * @return	PWTRequestContext	A PWT Request Context
	 */
	public static	PWTRequestContext	makePWTRequestContext(SessionContext aSession) {
		
		// Built from the session only. Unlike PWTRequestContext.makeAndBindToServletRequest, the
		// result is not bound to any servlet request.
		PWTRequestContext context =
		  PWTPackageToolkitImpl.makePWTRequestContext(aSession);
							
		return context;
	}
	  
	/** 
	 * Make an instance of a PWTStyle object.
	 * @return	PWTStyle	A PWT Style
	 */
	public static	PWTStyle	makePWTStyle(StyleReference refID) {
		
		// Styles take a StyleReference. Pages, frames, views, containers and channels take a
		// ComponentReference, and the look and feel takes a plain String.
		PWTStyle style = 
		  PWTPackageToolkitImpl.makePWTStyle(refID);
								
		return style;
	}
	
	/** 
	 * Make an instance of a PWTPage object.
	 * @return	PWTPage	A PWT Page
	 */
	public static	PWTPage	makePWTPage(ComponentReference refID) {
		
		PWTPage page = 
		  PWTPackageToolkitImpl.makePWTPage(refID);
		
		return page;
	}
	  
	/** 
	 * Make an instance of a PWTChannelFrame object.
	 * @return	PWTChannelFrame	A PWT channel frame 
	 */
	public static	PWTChannelFrame	makePWTChannelFrame(ComponentReference refID) {
		
		PWTChannelFrame frame = 
		  PWTPackageToolkitImpl.makePWTChannelFrame(refID);
		
		return frame;
	}

	/** 
	 * Make an instance of a PWTLookAndFeel object.
	 * @return	PWTLookAndFeel	A custom look and feel object 
	 */
	public static	PWTLookAndFeel	makePWTLookAndFeel(String refID)
	{
		PWTLookAndFeel laf =
		  PWTPackageToolkitImpl.makePWTLookAndFeel(refID);
		
		return laf;
	}
	  
	/** 
	 * Make an instance of a PWTView object.
	 * @return	PWTView	A PWTView  
	 */
	public static	PWTView	makePWTView(ComponentReference refID)
	{
		PWTView view =
		  PWTPackageToolkitImpl.makePWTView(refID);
		
		return view;
	}
	  
	/** 
	 * Make an instance of a PWTInternalHTTPChannel object.
	 * @return	PWTHTMLChannel	An HTML channel object
	 */
	public static	PWTHTMLChannel	makePWTInternalHTTPChannel(ComponentReference refID)
	{				
		// Typed as the wider PWTHTMLChannel, so reaching getRelativeURL from
		// PWTInternalHTTPChannel needs a cast.
		PWTHTMLChannel channel =
		  PWTPackageToolkitImpl.makePWTInternalHTTPChannel(refID);
		return channel;
	}
	  
	/** 
	 * Make an instance of a PWTHTTPProxyChannel object.
	 * @return	PWTHTTPProxyChannel	An HTTP Proxy channel object  
	 */
	public static	PWTHTTPProxyChannel	makePWTHTTPProxyChannel(ComponentReference refID)
	{				
		PWTHTTPProxyChannel channel = 
		  PWTPackageToolkitImpl.makePWTHTTPProxyChannel(refID);
		return channel;
	}
	  
	/** 
	 * Make an instance of a PWTHTTPChannel object.
	 * @return	PWTHTMLChannel	An HTML (HTTP) channel object  
	 */
	public static	PWTHTMLChannel	makePWTHTTPChannel(ComponentReference refID)
	{				
		// Also typed as PWTHTMLChannel rather than PWTHTTPChannel.
		PWTHTMLChannel channel = 
		  PWTPackageToolkitImpl.makePWTHTTPChannel(refID);
		return channel;
	}
	  
	/** 
	 * Make an instance of a PWTFunctionChannel object.
	 * @return	PWTFunctionChannel	A function channel object  
	 */
	public static	PWTFunctionChannel	makePWTFunctionChannel(ComponentReference refID)
	{				
		PWTFunctionChannel channel = 
		  PWTPackageToolkitImpl.makePWTFunctionChannel(refID);
		return channel;
	}
	  
	/** 
	 * Make an instance of a PWTChannelContainer object.
	 * @return	PWTChannelContainer	A channel container
	 */
	public static	PWTChannelContainer	makePWTChannelContainer(ComponentReference refID)
	{				
		PWTChannelContainer container = 
		PWTPackageToolkitImpl.makePWTChannelContainer(refID);
		return container;
	}
	  
	/** 
	 * Make an instance of a PWTChannel object.
	 * @return	PWTChannel	A channel object 
	 */
	public static	PWTChannel makePWTChannel(ComponentReference refID)
	{				
		PWTChannel channel = PWTPackageToolkitImpl.makePWTChannel(refID);
		return channel;
	}
	  
	/** 
	 * Make an instance of a PWTAppletChannel object.
	 * @return	PWTAppletChannel	An applet channel object  
	 */
	public static	PWTAppletChannel	makePWTAppletChannel(ComponentReference refID)
	{				
		PWTAppletChannel channel =  PWTPackageToolkitImpl.makePWTAppletChannel(refID);
		return channel;
	}
	  
	/** 
	 * Make an instance of a PWTCRSChannel object.
	 * @return PWTCRSChannel	A custom-rendered shell channel
	 */
	public static	PWTCRSChannel makePWTCRSChannel(ComponentReference refID)
	{				
		PWTCRSChannel channel = PWTPackageToolkitImpl.makePWTCRSChannel(refID);
		return channel;
	}
}
