/*
 * Defines the view component as an OCM class "system.PWTView", whose parent is the container
 * class, on top of PWTContainerImpl. defineOCMClass adds no fields of its own, only four request
 * handles: render, channel event, and two private edit pages. The class is cached in a static
 * field, filled either at definition or by lookup from the component service. The main constructor
 * creates an unnamed object instance, then sets the reference, a base layout and an empty child
 * list, in that order.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.executive.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collection;

public class PWTViewImpl 
    extends PWTContainerImpl 
    implements PWTView {

    /**
     * Lazily filled Class object for this type, used for the Java class name.
     */
    static Class viewImplClass;
    protected static IOCMClass c_ocmClass = null; 
    private static final String OCM_CLASS_NAME = "system.PWTView";
 
    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

    /**
     * The parent reference comes from PWTContainerImpl.getOCMClass(), so the container class must
     * already be retrievable. If it is not, getOCMClassReference dereferences null here.
     */
    static synchronized IOCMClass defineOCMClass(
            PWTComponentManagerImpl componentManager) 
            throws PWTException {
        LocalClassDefinition containerClassDef = 
                new LocalClassDefinition(
                    getOCMClassName(), getOCMClassReference());
         
        containerClassDef.setJavaClassName(
                ((viewImplClass == null) 
                    ? (viewImplClass = classForName("com.evneren.eportal.component.impl.PWTViewImpl"))
                    : viewImplClass).getName());
        
        containerClassDef.addRequestHandle(
            new RequestHandle("pkg/system/PWTView_render.jsp",
                "render", "Render", true));
                
        containerClassDef.addRequestHandle(
            new RequestHandle("pkg/system/PWTView_channelEvent.jsp", 
                "channelEvent", "Channel Event", true));
        
        // The two edit handles use SUB_FLAG_OFF and are marked private, unlike render and
        // channelEvent, which use the four-argument constructor.
        RequestHandle requestHandle = new RequestHandle(
            "pkg/system/component/ViewBuilder_view.jsp", 
                "edit", "Edit", true, RequestHandle.SUB_FLAG_OFF);
	    requestHandle.setPrivate(true);
        containerClassDef.addRequestHandle(requestHandle);
        
        requestHandle = new RequestHandle(
            "pkg/system/component/ViewBuilder_storeView.jsp", 
                "handleEdit", "Handle Edit", true, 
                RequestHandle.SUB_FLAG_OFF);
	    requestHandle.setPrivate(true);
        containerClassDef.addRequestHandle(requestHandle);
                
        c_ocmClass =
            componentManager.storeClass(null, containerClassDef, Boolean.TRUE);
            
        return c_ocmClass;
    }

    /**
     * Always queries the service and overwrites the cache; used only as the constructor's
     * fallback.
     */
    private static IOCMClass fetchOCMClass() {

        c_ocmClass = ServiceRegistry.getComponentService().
                getOCMClassForName(getOCMClassName());

        return c_ocmClass;
    }

    /**
     * Queries the service only while the cache is empty.
     */
    private static IOCMClass getCachedOCMClass() {
        if (c_ocmClass == null) 
            c_ocmClass = 
                ServiceRegistry.getComponentService().
                getOCMClassForName(getOCMClassName());
        return c_ocmClass;
    }

    /**
     * A missing class is only printed to standard output; null is returned to the caller.
     */
    public static IOCMClass getOCMClass() {
        c_ocmClass = getCachedOCMClass();
        if (c_ocmClass == null) {
            System.out.println("** Exception: Unable to retrieve " +
                "the system class... ");
        }
        return c_ocmClass;
    }

    public static String getOCMClassName() {
        return OCM_CLASS_NAME;
    }

    private static String getJavaClassName() {
        return (
            (viewImplClass == null) 
                ? (viewImplClass = classForName("com.evneren.eportal.component.impl.PWTViewImpl"))
                : viewImplClass).getName();
    }

    private static OCMClassReference getOCMClassReference() {
            return PWTContainerImpl.getOCMClass().getClassReference();
    }
    
    public static Collection getFieldDefs() {
        return getOCMClass().getFields();
    }

    /**
     * The instance is created with a null id rather than one taken from cmpref. If the cached
     * class path throws, it retries once after a fresh lookup. The data object is set before the
     * reference, and getBaseLayout receives this only after both are set.
     */
    public PWTViewImpl(ComponentReference cmpref) {
        
        IOCMObject ocmObj = null;
        try{
            ocmObj = getOCMClass().createInstance(null);
        } catch(RuntimeException t) {
            ocmObj = fetchOCMClass().createInstance(null);
        }
        setTransientDataObject(ocmObj);
        setReference(cmpref);
        setLayout(PWTLayoutImpl.getBaseLayout(this));
        setChildren(new ArrayList<>(10));
    }
    
    /**
     * Leaves the data object, reference, layout and children unset for the caller to fill.
     */
    public PWTViewImpl() {}
    
}
