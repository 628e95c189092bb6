/*
 * Page component backed by an OCM object of class "system.PWTPage", with an OCM class cached in
 * c_ocmClass. createOCMClass registers the class definition with the component manager, parented
 * on the shell container's class reference, and adds one render handle plus three private edit,
 * save and delete handles. lookupOCMClass asks the component service only while the cache is
 * empty. The reference constructor creates a transient data object from the cached class and, if
 * that throws a RuntimeException, refetches the class once and retries.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.executive.ServiceRegistry;

import java.util.Collection;

public class PWTPageImpl extends PWTShellContainerImpl implements PWTPage {

  /**
   * Lazily filled cache of the PWTPageImpl Class object. Only its name is ever read.
   */
  static Class pageImplClass = null;

  /**
   * Shared cache written by createOCMClass, fetchOCMClass, lookupOCMClass and getOCMClass. Only
   * createOCMClass is synchronized.
   */
  protected static IOCMClass c_ocmClass = null;
  private final static String OCM_CLASS_NAME = "system.PWTPage";

  // Resolves a class by name, turning a missing class into a NoClassDefFoundError.
  static Class loadClass(String name) {
    Class loadClass = null;
    try {
      loadClass = Class.forName(name);
    } catch (ClassNotFoundException e1) {
      throw new NoClassDefFoundError(e1.getMessage());
    }
    return loadClass;
  }

  /**
   * The parent reference comes from PWTShellContainerImpl's OCM class, so that class must already
   * be resolvable. Otherwise getOCMClassReference throws NullPointerException before anything is
   * stored.
   */
  static synchronized IOCMClass createOCMClass(PWTComponentManagerImpl manager)
      throws PWTException {
    LocalClassDefinition definition =
        new LocalClassDefinition(getOCMClassName(), getOCMClassReference());
    Class pageImplClass;
    pageImplClass = PWTPageImpl.pageImplClass;
    if (pageImplClass == null)
      pageImplClass =
          PWTPageImpl.pageImplClass = loadClass("com.evneren.eportal.component.impl.PWTPageImpl");
    definition.setJavaClassName(pageImplClass.getName());
    // The render handle is left public. The three handles that follow are marked private and built
    // with SUB_FLAG_OFF.
    definition.addRequestHandle(new RequestHandle("comp2page.jsp", "render", "Render", true));
    RequestHandle edit =
        new RequestHandle("pkg/system/user/laf/defaultLAFEditor.jsp", "edit", "Edit", true, RequestHandle.SUB_FLAG_OFF);
    edit.setPrivate(true);
    definition.addRequestHandle(edit);
    edit =
        new RequestHandle(
            "pkg/system/user/laf/defaultLAFSave.jsp",
            "handleEdit",
            "Handle Edit",
            true,
            RequestHandle.SUB_FLAG_OFF);
    edit.setPrivate(true);
    definition.addRequestHandle(edit);
    edit =
        new RequestHandle(
            "pkg/system/user/laf/lafDelete.jsp",
            "handleDelete",
            "Handle Delete",
            true,
            RequestHandle.SUB_FLAG_OFF);
    edit.setPrivate(true);
    definition.addRequestHandle(edit);
    // The stored class replaces any cached value, so later lookups skip the component service.
    c_ocmClass = manager.storeClass(null, definition, Boolean.TRUE);
    return c_ocmClass;
  }

  /**
   * Queries the service unconditionally and overwrites the cache, even with null. The constructor
   * uses it to retry with a fresh definition.
   */
  private static IOCMClass fetchOCMClass() {

    c_ocmClass =
        ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
    return c_ocmClass;
  }

  /**
   * A null result leaves the cache empty, so the next call queries the service again.
   */
  private static IOCMClass lookupOCMClass() {
    if (c_ocmClass == null) {
      c_ocmClass =
          ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());

    }
    return c_ocmClass;
  }

  /**
   * On failure it only prints to standard output and still returns null. getFieldDefs and the
   * constructor would then throw NullPointerException.
   */
  public static IOCMClass getOCMClass() {
    c_ocmClass = lookupOCMClass();
    if (c_ocmClass == null) {
      System.out.println("** Exception: Unable to retrieve the system class... ");
    }
    return c_ocmClass;
  }

  public static String getOCMClassName() {
    return OCM_CLASS_NAME;
  }

  /**
   * Same lazy load as in createOCMClass, returning the fully qualified name.
   */
  private static String getJavaClassName() {
    Class pageImplClass;
    pageImplClass = PWTPageImpl.pageImplClass;
    if (pageImplClass == null)
      pageImplClass =
          PWTPageImpl.pageImplClass = loadClass("com.evneren.eportal.component.impl.PWTPageImpl");
    return pageImplClass.getName();
  }

  private static OCMClassReference getOCMClassReference() {
    return PWTShellContainerImpl.getOCMClass().getClassReference();
  }

  public static Collection getFieldDefs() {
    return getOCMClass().getFields();
  }

  /**
   * A stale cached class that throws a RuntimeException is replaced by one fetch-and-retry. A
   * second failure propagates.
   */
  public PWTPageImpl(ComponentReference reference) {
    IOCMObject object = null;
    try {
      object = getOCMClass().createInstance(null);
    } catch (RuntimeException x) {
      // retry with a freshly fetched class definition
      object = fetchOCMClass().createInstance(null);
    }
    setTransientDataObject(object);
    setReference(reference);

  }

  /**
   * Leaves the transient data object and reference unset.
   */
  public PWTPageImpl() {
  }

}
