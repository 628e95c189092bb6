/*
 * Sets up the built-in object classes. It first ensures hidden "default" and "system" packages
 * exist, then registers the system component, channel, container and shortcut classes with the
 * component manager in a fixed order. PWTAppletChannelImpl and PWTCRSChannelImpl take their parent
 * class reference from PWTChannelImpl.getOCMClass(), so they are registered after PWTChannelImpl.
 * Everything runs inside one try block, so any exception stops the remaining registrations and is
 * then logged and printed.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ocm.OCMPackageAlreadyExistsException;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.HashMap;
import java.util.Map;

class LoadSystemDefinedOCMClasses 
{
    void initialize() 
    {
    }

    void loadSystemDefinedClasses(PWTComponentManagerImpl cmgr) 
    {

	try {
	    ObjectClassManager ocm = ObjectClassManager.getInstance();

	    // Load up the system-defined package
	    PortalValueHolder defaultMap = null;
	    if (defaultMap != null && defaultMap.getValue() != null) 
	    {
		Map tmpMap = (Map) defaultMap.getValue();
		tmpMap.put("_hidden", Boolean.TRUE);

		PortalValueHolder hp = new PortalValueHolder(tmpMap);
		try {
		    ocm.createPackage("default",
				      "default",
				      "Default package for any class that does not specify a package",
				      hp);
		} catch (OCMPackageAlreadyExistsException e) {
		}
		try {
		    ocm.createPackage("system",
				      "system",
				      "Default system package",
				      hp);
		} catch (OCMPackageAlreadyExistsException e) {
		}
	    } else {
		// Both packages share one holder whose map sets _hidden to TRUE.
		PortalValueHolder hp = null;
		Map map = new HashMap();
		map.put("_hidden", Boolean.TRUE);

		hp = new PortalValueHolder(map);

		try {
		    // OCMPackageAlreadyExistsException is swallowed, so an existing package lets the rest
		    // of the sequence run and repeated calls get past package creation.
		    ocm.createPackage("default",
				      "default",
				      "Default package for any class that does not specify a package",
				      hp);
		} catch (OCMPackageAlreadyExistsException e) {
		}
		try {
		    ocm.createPackage("system",
				      "system",
				      "Default system package",
				      hp);
		} catch (OCMPackageAlreadyExistsException e) {
		}
	    }


	    // layout manager
	    PWTLayoutImpl.defineOCMClass(cmgr);

	    // style
	    PWTStyleImpl.defineOCMClass(cmgr);

	    // LookAndFeel
	    PWTLookAndFeelImpl.defineOCMClass(cmgr);

	    // Component
	    PWTComponentImpl.defineOCMClass(cmgr);

	    // Channel
	    PWTChannelImpl.defineOCMClass(cmgr);

	    // FunctionChannel
	    PWTFunctionChannelImpl.registerOCMClass(cmgr);

	    // HTMLChannel
	    PWTHTMLChannelImpl.defineOCMClass(cmgr);

	    // HTTPChannel
	    PWTHTTPChannelImpl.defineOCMClass(cmgr);

	    // HTTPProxyChannelImpl
	    PWTHTTPProxyChannelImpl.defineOCMClass(cmgr);

	    // PWTHTTPSnifferChannel
	    PWTHTTPSnifferChannel.defineOCMClass(cmgr);

	    // InternalHTTPChannelImpl 

	    PWTInternalHTTPChannelImpl.defineOCMClass(cmgr);


	    // AppletChannel
	    PWTAppletChannelImpl.storeSystemClass(cmgr);

	    // Container
	    PWTContainerImpl.defineOCMClass(cmgr);
    
	     // ChannelContainer
	    PWTChannelContainerImpl.defineOCMClass(cmgr);
    
	    // View
	    PWTViewImpl.defineOCMClass(cmgr);

	    // ShellContainer
	    PWTShellContainerImpl.createOCMClass(cmgr);
    
	    // Page
	    PWTPageImpl.createOCMClass(cmgr);

	    // ChannelFrame
	    PWTChannelFrameImpl.createOCMClass(cmgr);

	    // ChannelShortcut
	    PWTChannelShortcut.defineOCMClass(cmgr);

	    // WorkflowShortcut
	    PWTWorkflowShortcut.defineOCMClass(cmgr);

	    // CRS Channel
	    PWTCRSChannelImpl.storeSystemClass(cmgr);

	} catch(Exception e) {

	    // The catch covers every step, so one failing class definition leaves all later ones
	    // unregistered; the error is sent to PWTLogger under this class's name and also printed to
	    // standard error.
	    PWTLogger.logException(
		this.getClass().toString(), "doIt", e);
	    e.printStackTrace();
	}
    }
}
