/*
 * Registers and caches the OCM class for a workflow shortcut channel, and builds component
 * instances from it. defineOCMClass assembles a class definition under the channel class
 * reference, adding JSP request handles and two object-scoped fields. It stores that definition
 * through the component manager and keeps the result in the static c_ocmClass. getOCMClass reads
 * that cache and fills it by a name lookup when it is empty. The reference constructor uses it to
 * create its transient data object, retrying once with a forced fresh lookup if creation throws a
 * RuntimeException.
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
import com.evneren.type.ETMap;
import com.evneren.type.ETString;

import java.util.Arrays;
import java.util.List;

public class PWTWorkflowShortcut extends PWTChannelImpl implements PWTChannel
{
  /**
   * Key of the object-scoped map field for arguments, declared as an ETMap in defineOCMClass.
   */
  public final static String PWTWS_ARGS = "pwtws.args";
  /**
   * Key of the object-scoped string field for the workflow; it is also the single target
   * restriction on the render, renderProcedure and renderTask handles.
   */
  public final static String PWTWS_WORKFLOW = "pwtws.workflow";

  /**
   * cached OCM class of this component
   */
  protected static IOCMClass c_ocmClass = null;

  /**
   * system class that should be registered with OCM
   */
  private static final String OCM_CLASS_NAME = "system.PWTWorkflowShortcut";

  /**
   * defines the OCM class of this component and stores it
   *
   */
  static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl compService) throws PWTException {

    // The class reference is taken from the channel class, so that class must already be
    // resolvable when this definition is built.
    LocalClassDefinition lcd = new LocalClassDefinition(getOCMClassName(), getOCMClassReference());

    lcd.setJavaClassName( PWTWorkflowShortcut.class.getName());

    // set request handles
    List targetRestrictions = Arrays.asList(new Object[] {PWTWS_WORKFLOW} );
    // The three handles that share targetRestrictions also pass SUB_FLAG_ON; the rest use the
    // shorter constructor without restrictions.
    lcd.addRequestHandle(new RequestHandle("pkg/system/PWTWorkflowShortcut_render.jsp",
        "render", "Render", targetRestrictions, true, RequestHandle.SUB_FLAG_ON));
        
    RequestHandle requestHandle = 
        new RequestHandle("pkg/system/PWTWorkflowShortcut_edit.jsp", "edit", "Edit", true);
    // Of the handles registered here, only edit is set private.
    requestHandle.setPrivate( true);
    lcd.addRequestHandle( requestHandle);
    lcd.addRequestHandle(new RequestHandle("pkg/system/PWTShortcut_createFrame.jsp",
        "createFrame", "Create Frame", true));
    lcd.addRequestHandle(new RequestHandle("pkg/system/PWTWorkflowShortcut_lookup.jsp",
        "lookup", "Lookup", true));
    lcd.addRequestHandle(new RequestHandle("pkg/system/PWTWorkflowShortcut_submitInput.jsp",
        "submitInput", "submitInput", true));
    lcd.addRequestHandle(new RequestHandle("pkg/system/PWTWorkflowShortcut_renderProcedure.jsp",
        "renderProcedure", "renderProcedure", targetRestrictions, true, RequestHandle.SUB_FLAG_ON));
    lcd.addRequestHandle(new RequestHandle("pkg/system/PWTWorkflowShortcut_renderTask.jsp",
        "renderTask", "renderTask", targetRestrictions, true, RequestHandle.SUB_FLAG_ON));

    // add the fields
    lcd.addFieldDef(PWTWS_WORKFLOW, ObjectClassManager.SCOPE_OBJECT, new ETString());
    lcd.addFieldDef(PWTWS_ARGS, ObjectClassManager.SCOPE_OBJECT, new ETMap());

    // Whatever was cached is replaced by the stored class, so later getOCMClass calls return it
    // without a lookup.
    c_ocmClass = compService.storeClass(null, lcd, Boolean.TRUE);

    return c_ocmClass;
  }

  /*
  *  looks the class up again and caches it
  */
  private static IOCMClass fetchOCMClass()
  {
    // Unlike getCachedOCMClass, this always queries the component service and overwrites the
    // cache, even with null.
    IOCMClass theOCMClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
    c_ocmClass = theOCMClass;
    return theOCMClass;
  }

  /*
   *  static version to get the cached class
   */
  private static IOCMClass getCachedOCMClass()
  {
    // The lookup runs only while nothing is cached; a null result leaves the cache empty, so the
    // next call tries again.
    if (c_ocmClass == null) {
      c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
    }
    return c_ocmClass;
  }

  /**
   * returns this component's IOCMClass object
   */
  public static IOCMClass getOCMClass() {
    IOCMClass theOCMClass = getCachedOCMClass();
    // A missing class is only reported on standard output; the caller still receives null.
    if (theOCMClass == null
      ) {
      System.out.println("** Exception: Unable to retrieve the system class... ");
    }
    return theOCMClass;
  }

  /**
   * returns the Class Name
   */
  public static String getOCMClassName() {
    return OCM_CLASS_NAME;
  }

  /**
   * returns the Java Class Name
   */
  private static String getJavaClassName() {
    return PWTWorkflowShortcut.class.getName();
  }

  /**
   * returns the Class Reference
   */
  private static OCMClassReference getOCMClassReference() {
    return PWTChannelImpl.getOCMClass().getClassReference();
  }
  
  public PWTWorkflowShortcut(ComponentReference compRef) 
  {
    IOCMObject obj = null;
    try {
       // If getOCMClass returns null, calling createInstance throws NullPointerException, a
       // RuntimeException. The catch therefore covers both a missing class and a stale cached one.
       // A second failure propagates out of the constructor.
       obj = getOCMClass().createInstance(null);
    } catch (RuntimeException rte)          // retry with a fresh lookup of the class
    {
        obj = fetchOCMClass().createInstance(null);
    }

    setTransientDataObject( obj);
    setReference(compRef);
  }

  /**
   * Creates a new PWTWorkflowShortcut object.
   */
  public PWTWorkflowShortcut() {
    // Unlike the reference constructor, this creates no OCM instance here.
    super();
  }

}
