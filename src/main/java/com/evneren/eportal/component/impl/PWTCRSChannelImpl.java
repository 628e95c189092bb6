/*
 * Channel holding a single crsFileName property, rendered by pkg/system/PWTCRSChannel_render.jsp.
 * storeSystemClass defines the system.PWTCRSChannel OCM class as a child of the channel class and
 * stores it through the component manager. Each instance gets its data object from that class,
 * taken from the static c_ocmClass cache or looked up in the component service. The property is
 * read and written by key through getValue and _setProperty.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTCRSChannel;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.type.ETString;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PWTCRSChannelImpl extends PWTChannelImpl
    implements PWTCRSChannel
{
   
    /**
     * Holds this class's Class object; storeSystemClass or getJavaClassName fills it on first use
     * through loadClass.
     */
    static Class cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl;

    // Property key holding the CRS file name
    /*package*/ static final String CRSCHANNEL_CRSFILE_KEY = "crsFileName";

    /**
     * Static cache of the stored or looked-up OCM class, shared by all instances and overwritten
     * by storeSystemClass and fetchOCMClass.
     */
    protected static IOCMClass c_ocmClass = null;

    public static final String OCM_CLASS_NAME = "system.PWTCRSChannel";

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Synchronized on the class, so two registrations cannot interleave their updates of
     * c_ocmClass. It defines one object-scoped string field in the advanced group and needs
     * PWTChannelImpl's class to be resolvable for the parent reference.
     */
    static synchronized IOCMClass storeSystemClass(PWTComponentManagerImpl cmgr)
	throws PWTException
    {
	LocalClassDefinition def = new LocalClassDefinition(
            getOCMClassName(), getOCMClassReference());

	Class channelClass;
	if(cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl
	   == null) {
	    channelClass 
		= cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl
		= loadClass("com.evneren.eportal.component.impl.PWTCRSChannelImpl");
	} else {
	    channelClass = 
		cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl;
	}
	def.setJavaClassName(channelClass.getName());


	def.addRequestHandle(
	    new RequestHandle(
		"pkg/system/PWTCRSChannel_render.jsp", 
		"render", 
		"Render", 
		true));

	Map attMap = new HashMap(5);
	attMap.put("group", "advanced");

	def.addFieldDef(CRSCHANNEL_CRSFILE_KEY, 
			ObjectClassManager.SCOPE_OBJECT, 
			new ETString(), attMap);
	c_ocmClass = cmgr.storeClass(null, def, Boolean.TRUE);

	return c_ocmClass;
    }

    private static IOCMClass fetchOCMClass() {
	c_ocmClass = 
	    ServiceRegistry.getComponentService().getOCMClassForName( getOCMClassName() );

	return c_ocmClass;
    }

    private static IOCMClass getCachedOCMClass() {
	if (c_ocmClass == null) {
	    c_ocmClass = 
		ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName() );
	}
	return c_ocmClass;
    }

    public static IOCMClass getOCMClass() {
	c_ocmClass = getCachedOCMClass ();
	if (c_ocmClass == null) {
	    // Only prints to standard output, without the class name; callers still receive null.
	    System.out.println 
		("** Exception: Unable to retrieve the system class... ");
	}
	return c_ocmClass;
    }

    public static String getOCMClassName() {
	return OCM_CLASS_NAME;
    }

    private static String getJavaClassName()
    {
						   
	Class channelClass;
	if(cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl 
	   == null) {
	    channelClass 
		= cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl
		= loadClass("com.evneren.eportal.component.impl.PWTCRSChannelImpl");
	} else {
	    channelClass 
		= cachedClass$com$evneren$eportal$component$impl$PWTCRSChannelImpl;
	}
	return channelClass.getName();
    }

    private static OCMClassReference getOCMClassReference()
    {
	return PWTChannelImpl.getOCMClass().getClassReference();
    }


    public static Collection getFieldDefs() {
	return getOCMClass().getFields();
    }

    public void setCRSFileName(String CRSFileName) {
	_setProperty(CRSCHANNEL_CRSFILE_KEY, CRSFileName);
    }
    public String getCRSFileName()  {
	// The cast throws ClassCastException if anything other than a String is stored under the key.
	return (String)getValue (CRSCHANNEL_CRSFILE_KEY);
    }

    public PWTCRSChannelImpl(ComponentReference ref) {
	
	IOCMObject cachedIO = null;

	try {
	    // A null class makes createInstance throw NullPointerException; the catch then retries
	    // with a fresh lookup from fetchOCMClass.
	    cachedIO 
		= getOCMClass().
		createInstance(null);
	} catch(RuntimeException e) {
	    cachedIO 
		= fetchOCMClass().
		createInstance(null);
	}
	setTransientDataObject(cachedIO);
	setReference(ref);
    }


    /**
     * Sets neither a data object nor a reference here.
     */
    public PWTCRSChannelImpl() {
    }
}
