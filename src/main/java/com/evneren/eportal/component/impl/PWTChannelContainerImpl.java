/*
 * Defines the "system.PWTChannelContainer" object class, a container type built on
 * PWTContainerImpl, and creates instances of it. defineOCMClass builds a definition whose parent
 * is the PWTContainerImpl class. It binds the definition to this Java class and three request
 * handles, stores it through the component manager and caches the result in c_ocmClass.
 * getOCMClass and the reference constructor read that cache, falling back to a registry lookup by
 * name when it is empty. The reference constructor gives each container a fresh data object, its
 * reference, a base layout and an empty child list.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTChannelContainer;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.executive.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collection;

public class PWTChannelContainerImpl extends PWTContainerImpl
    implements PWTChannelContainer
    {

    /**
     * Shared cache of this type's object class. defineOCMClass, getCachedOCMClass and
     * fetchOCMClass write it; getOCMClass and the reference constructor read it through them.
     */
    protected static IOCMClass c_ocmClass =
	null;
    private static final String OCM_CLASS_NAME =
	"system.PWTChannelContainer";
    /**
     * Class object loaded by name the first time getJavaClassName or defineOCMClass needs it, then
     * reused by both.
     */
    static Class cachedClass;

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

	    if (cachedClass == null)
		{
		    normalizedClass =
			classForName("com.evneren.eportal.component.impl.PWTChannelContainerImpl");
		    cachedClass = normalizedClass;
		}
	    else
		{
		    normalizedClass = cachedClass;
		}
	    return normalizedClass.getName();
	}

    private static OCMClassReference getOCMClassReference()
	{
	    // The parent of this object class is the container base class, so that class must resolve
	    // before defineOCMClass can build a definition.
	    return PWTContainerImpl.getOCMClass().getClassReference();
	}

    public static IOCMClass getOCMClass()
	{
	    // update the cache if necessary
	    c_ocmClass = getCachedOCMClass();
	    // Null means neither defineOCMClass nor the registry lookup produced a class. The message
	    // is printed and null is still returned, so getFieldDefs and the constructor receive null.
	    if (c_ocmClass == null)
		{
		    System.out.println(
			"** Exception: Unable to retrieve the system class... ");
		}
	    return c_ocmClass;
	}

    private static IOCMClass getCachedOCMClass()
	{
	    // The registry is consulted only while the cache is empty; after that the cached class is
	    // returned without another lookup.
	    if (c_ocmClass == null)
		{
		    c_ocmClass =
			ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		}
	    return c_ocmClass;
	}

    public static Collection getFieldDefs()
	{
	    return getOCMClass().getFields();
	}

    private static IOCMClass fetchOCMClass()
	{
	    // Unlike getCachedOCMClass, this always queries the registry and overwrites the cache,
	    // even with null.
	    IOCMClass theClass =
		ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
	    c_ocmClass = theClass;
	    return theClass;
	}

    static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl sysComp)
	throws PWTException
	{
	    LocalClassDefinition def =
		new LocalClassDefinition(getOCMClassName(),
					 getOCMClassReference());

	    Class normalizedClass;

	    if (cachedClass == null)
		{
		    normalizedClass =
			classForName("com.evneren.eportal.component.impl.PWTChannelContainerImpl");
		    cachedClass = normalizedClass;
		}
	    else
		{
		    normalizedClass = cachedClass;
		}

	    // The recorded Java class name comes from the loaded Class, so a misspelt name fails here
	    // as NoClassDefFoundError rather than later at instantiation.
	    def.setJavaClassName(normalizedClass.getName());

	    // request handles
	    def.addRequestHandle(new RequestHandle("pkg/system/PWTChannelContainer_render.jsp",
						   "render",
						   "Render",
						   true));
	    // The edit and handleEdit handles pass SUB_FLAG_OFF and are marked private, while render
	    // uses the four-argument form with no sub flag.
	    RequestHandle rh =
		new RequestHandle("pkg/system/component/ViewBuilder_view.jsp",
				  "edit",
				  "Edit",
				  true,
				  RequestHandle.SUB_FLAG_OFF);
	    rh.setPrivate(true);
	    def.addRequestHandle(rh);

	    rh = new RequestHandle("pkg/system/component/ViewBuilder_storeView.jsp",
				   "handleEdit",
				   "Handle Edit",
				   true,
				   RequestHandle.SUB_FLAG_OFF);
	    rh.setPrivate(true);
	    def.addRequestHandle(rh);

	    // The stored class replaces the cache, so later getOCMClass calls return this definition
	    // without a registry lookup.
	    IOCMClass result = sysComp.storeClass(null, def, Boolean.TRUE);

	    c_ocmClass = result;
	    return result;
	}

    static Class classForName(String className)
	{
	    try
		{
		    return Class.forName(className);
		}
	    catch (ClassNotFoundException e)
		{
		    // Turns the checked ClassNotFoundException into an unchecked error, so the static
		    // callers need no throws clause.
		    throw new NoClassDefFoundError(e.getMessage());
		}
	}

    //
    // Constructors
    //
    /**
     * Default constructor for <code>PWTChannelContainerImpl</code> instances.
     */
    public PWTChannelContainerImpl()
	{
	}

    /**
     * Creates a PWTChannelContainerImpl object with the given component reference.
     */
    public PWTChannelContainerImpl(ComponentReference reference)
	{
	    IOCMObject t_obj = null;
	    try
		{
		    // If getOCMClass yields null, createInstance throws NullPointerException, which the
		    // catch treats as a RuntimeException. The retry goes straight to the registry, and a
		    // second failure propagates.
		    t_obj = getOCMClass().createInstance(null);
		}
	    catch (RuntimeException r)
		{
		    t_obj = fetchOCMClass().createInstance(null);
		}

	    setTransientDataObject(t_obj);

	    // The data object and reference are set before the base layout is built from this
	    // container and before the child list is attached; the list starts empty with capacity 10.
	    setReference(reference);

	    // create and set a default layout object
	    setLayout(PWTLayoutImpl.getBaseLayout(this));

	    // create and set a children object
	    setChildren(new ArrayList(10));
	}

    }
