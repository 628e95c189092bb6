/*
 * Defines the "system.PWTChannelShortcut" object class, a channel type built on PWTChannelImpl
 * whose objects hold three string fields keyed by PWTCRS_COMPID, PWTCRS_REQUEST and
 * PWTCRS_SOURCECOMPID. defineOCMClass creates a definition with its parent taken from
 * PWTChannelImpl and four request handles: render, plus private edit, lookup and lookupSource. It
 * adds the fields, stores the definition through the component manager and caches it in
 * c_ocmClass. getOCMClass and the reference constructor read that cache, falling back to a
 * registry lookup by name.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.type.ETString;

public class PWTChannelShortcut extends PWTChannelImpl
    implements PWTChannel, Cloneable
    {
	private static final String OCM_CLASS_NAME = 
	    "system.PWTChannelShortcut";
	/**
	 * Class object loaded by name on first use by getJavaClassName or defineOCMClass and reused
	 * afterwards.
	 */
	static Class cachedClass;
	
	public static final String PWTCRS_REQUESTARGS =
	    "pwtcrs.requestargs";
	/**
	 * These keys name the object-scoped ETString fields added in defineOCMClass.
	 */
	public static final String PWTCRS_SOURCECOMPID =
	    "pwtcrs.sourcecompid";
	public static final String PWTCRS_REQUEST =
	    "pwtcrs.request";
	public static final String PWTCRS_COMPID =
	    "pwtcrs.compid";

	/**
	 * Shared cache of this type's object class, written by defineOCMClass, lookupOCMClass and
	 * fetchOCMClass.
	 */
	protected static IOCMClass c_ocmClass =
	    null;
	

	//
	// OCM metadata methods
	//
	public static String getOCMClassName() 
	    { 
		return OCM_CLASS_NAME;
	    }

	private static String getJavaClassName() 
	    {
		Class normalizedClass;

		if  (cachedClass == null) {
		    normalizedClass = 
			loadClass("com.evneren.eportal.component.impl.PWTChannelShortcut");
		    cachedClass = normalizedClass;
		} else {
		    normalizedClass = cachedClass;
		}
		return normalizedClass.getName();							   
	    }

	private static OCMClassReference getParentClassReference() 
	    {
		// The parent is the channel base class, which must resolve before defineOCMClass can build
		// the definition.
		return PWTChannelImpl.getOCMClass().getClassReference();
	    }

	public static IOCMClass getOCMClass() 
	    {
		// update the cache if necessary
		c_ocmClass = 
		    lookupOCMClass();
		// A null class is printed as a message but still returned, so the constructor's
		// createInstance call then throws and triggers its retry.
		if (c_ocmClass == null) 
		    {
		   	System.out.println(
			   "** Exception: Unable to retrieve the system class... ");
		    }
		    return c_ocmClass;
	    }

	private static IOCMClass lookupOCMClass() 
	    {
		// The registry is queried only while the cache is empty.
		if(c_ocmClass == null) 
		    {
			c_ocmClass = 
			    ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		    }
		return c_ocmClass;
	    }

	private static IOCMClass fetchOCMClass()
	    {
			// This always queries the registry and overwrites the cache, even with null.
			IOCMClass theClass = 
				ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
			c_ocmClass = theClass;
				return theClass;
	    }

	/**
	 * Synchronized on the class, so the definition is built and stored by one thread at a time;
	 * the result replaces the cache.
	 */
	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl sysComp) 
	    throws PWTException
	    {
		LocalClassDefinition def = 
		    new LocalClassDefinition(getOCMClassName(),
					     getParentClassReference());

		Class normalizedClass;

		if  (cachedClass == null) {
		    normalizedClass = 
			loadClass("com.evneren.eportal.component.impl.PWTChannelShortcut");
		    cachedClass = normalizedClass;
		} else {
		    normalizedClass = cachedClass;
		}

		// The Java class name comes from the loaded Class, so a bad name fails here as
		// NoClassDefFoundError.
		def.setJavaClassName(normalizedClass.getName());

		// request handles
		def.addRequestHandle(new RequestHandle("pkg/system/PWTChannelShortcut_render.jsp",
						   "render",
						   "Render",
						   true));
		
		RequestHandle rh = new RequestHandle("pkg/system/PWTChannelShortcut_edit.jsp",
						    "edit",
						    "Edit",
						    true,
						    RequestHandle.SUB_FLAG_OFF);
		 rh.setPrivate(true);
		 def.addRequestHandle(rh);
		 
		 // lookup and lookupSource are both served by the same JSP and told apart only by handle
		 // name. Both are private and, unlike edit, use the four-argument form without a sub flag.
		 rh = new RequestHandle("pkg/system/PWTChannelShortcut_lookup.jsp",
							"lookup",
							"Lookup",
							true);
		rh.setPrivate(true);
		def.addRequestHandle(rh);
		 
		 rh = new RequestHandle("pkg/system/PWTChannelShortcut_lookup.jsp",
							"lookupSource",
							"Lookup Source",
							true);
		rh.setPrivate(true);
		def.addRequestHandle(rh);
		 


		// fields
		def.addFieldDef(PWTCRS_COMPID,
			ObjectClassManager.SCOPE_OBJECT,
			new ETString());
		def.addFieldDef(PWTCRS_REQUEST,
			ObjectClassManager.SCOPE_OBJECT,
			new ETString());
		def.addFieldDef(PWTCRS_SOURCECOMPID,
			ObjectClassManager.SCOPE_OBJECT,
			new ETString());
	        
		 // The stored class becomes the cached one that getOCMClass returns from then on.
		 IOCMClass result = sysComp.storeClass(null, def, Boolean.TRUE);

		c_ocmClass = result;
		return result;
	    }


	// load the class
	static Class loadClass(String className) 
	    {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
		    // Turns the checked ClassNotFoundException into an unchecked error, so static callers
		    // need no throws clause.
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }

     /**
      * Default constructor for <code>PWTChannelShortcut</code> instances.
      */
    public PWTChannelShortcut() 
      {
    	}

    /**
     * Creates a PWTChannelShortcut object with the given component reference.
     */
    public PWTChannelShortcut(ComponentReference reference) 
      {
    		IOCMObject t_obj = null;
    		try {
    			// A null or failing cached class throws a RuntimeException here. The catch retries
    			// with a direct registry lookup, and a second failure propagates.
    			t_obj = getOCMClass().createInstance(null);
    		}
    		catch (RuntimeException r) {
    			t_obj = fetchOCMClass().createInstance(null);
  		}
  
    		// Only the data object and the reference are set by this constructor.
    		setTransientDataObject(t_obj);
  
    		setReference(reference);
  
        }
}
