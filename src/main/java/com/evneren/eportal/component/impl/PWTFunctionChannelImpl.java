package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTFunctionChannel;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.type.ETString;

import java.util.HashMap;

/**
 * <p>
 * A PWTFunctionChannelImpl represents a function channel which is rendered
 * through a JSP template.
 * </p>
 *
 * @see         com.evneren.eportal.component.PWTFunctionChannel
 */

public class PWTFunctionChannelImpl extends PWTChannelImpl implements PWTFunctionChannel {
  final static String PWTFUNCTIONCHANNEL_FUNCTION_NAME_KEY = "pwtfunctionchannel.functionname";
  
  /**
   * Reference to the portal meta-data class for this type of object. A single instance
   * of this object is cached to hold the meta-data.
   */
  protected static IOCMClass c_ocmClass = null;

  /**
   * <p>
   * the portal object class name of this type in persistent storage.
   * </p>
   */
  private final static String OCM_CLASS_NAME = "system.PWTFunctionChannel";

  /**
   * Returns the detailed portal class definition (backend meta-data only) for this
   * PWTFunctionChannel.
   *
   * @return the meta-data object class for this type of object.
   */
  public static IOCMClass getOCMClass() {
    // Goes through the cache, so the data store is queried only while no class is held. On failure
    // the message is printed and null is returned, so callers must handle null.
    c_ocmClass = ensureOCMClass();
    if (c_ocmClass == null) {
      /* The essential class information allowing us to manufacture
       * objects cannot be found in the data store.
       */
      System.out.println("** Exception: Unable to retrieve the system class... ");
    }
    return c_ocmClass;
    
  }

  /**
   * Retrieve the portal object class name of this type.
   *
   * @return The portal object class name of this type.
   */
  public static String getOCMClassName() {
    return OCM_CLASS_NAME;
  }

  /**
   * Helper/convenience method for retrieving the Java class name of the class, i.e.
   * the fully-qualified Java class-name.
   *
   * @return the fully-qualified Java class-name.
   */
  private static String getJavaClassName() {
    // Resolved lazily once and cached in a static field. A missing class surfaces as
    // NoClassDefFoundError, an Error rather than a checked exception.
    if (cachedClass$com$evneren$eportal$component$impl$PWTFunctionChannelImpl == null) {
      cachedClass$com$evneren$eportal$component$impl$PWTFunctionChannelImpl =
          loadClass("com.evneren.eportal.component.impl.PWTFunctionChannelImpl");
    }
    return cachedClass$com$evneren$eportal$component$impl$PWTFunctionChannelImpl
        .getName();
  }

  /**
   * Retrieve the class reference of the parent channel class, from which this
   * class derives in the portal meta-data.
   *
   * @return The class reference of the parent channel class.
   */
  private static OCMClassReference getOCMClassReference() {
    // The parent reference comes from the PWTChannelImpl meta-data, so that class must be
    // resolvable before this one can register.
    return PWTChannelImpl.getOCMClass().getClassReference();
  }

  /**
   * A convenience getter for retrieving the function name of this PWTFunctionChannel instance.
   *
   * @return The function name of this PWTFunctionChannel.
   */
  public String getFunctionName() {
    // The stored value is cast to String, so anything else under this key throws
    // ClassCastException.
    return (String) getValue(PWTFUNCTIONCHANNEL_FUNCTION_NAME_KEY);
  }

  /**
   * A convenience setter for setting the function name of this PWTFunctionChannel instance.
   *
   * @param name The function name of this PWTFunctionChannel.
   */
  public void setFunctionName(String name) {
    _setProperty(PWTFUNCTIONCHANNEL_FUNCTION_NAME_KEY, name);
  }
  
  /**
   * This method is called by the portal component manager to construct the portal
   * meta-data for this type of object from code, and stores the resulting class.
   *
   * @param compManagerObj The portal component manager managing the construction of the meta-data.
   * @return the stored meta-data class.
   */
  static synchronized IOCMClass registerOCMClass(PWTComponentManagerImpl compManagerObj) throws PWTException {
    // Synchronized so that concurrent registrations do not interleave while building and storing
    // the definition.
    LocalClassDefinition ocmClassDef = new LocalClassDefinition(getOCMClassName(),
                                                                getOCMClassReference());
    ocmClassDef.setJavaClassName(getJavaClassName());

    /**
     * Associate the render request handle with this class.
     */
    ocmClassDef.addRequestHandle(
        new RequestHandle(
        "pkg/system/PWTFunctionChannel_render.jsp",
        "render",
        "Render",
        true));

    /**
     * Setup the map describing the function name attribute.
     */
    HashMap infoMap = new HashMap(5);
    infoMap.put("group", "advanced");
    // The field is defined with SCOPE_OBJECT, the scope PWTField uses by default.
    ocmClassDef.addFieldDef(PWTFUNCTIONCHANNEL_FUNCTION_NAME_KEY,
                            ObjectClassManager.SCOPE_OBJECT, new ETString(), infoMap);
    /**
     * Register the definition with the component manager.
     */
    c_ocmClass = compManagerObj.storeClass(null, ocmClassDef, Boolean.TRUE);
    // The stored class replaces the cache, so later getOCMClass calls return it without a lookup.
    return c_ocmClass;
  }

  static Class cachedClass$com$evneren$eportal$component$impl$PWTFunctionChannelImpl;

  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }

  private static IOCMClass fetchOCMClass() {
    // Unlike ensureOCMClass, this always queries the data store and overwrites the cached class.
    c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
    return c_ocmClass;
  }

  /**
   * Will retrieve the class information from the portal data store when the internal
   * static private reference for this class definition is null. If not null, then
   * that static instance is returned (cached).
   */
  private static IOCMClass ensureOCMClass() {
    // The data store is queried only while the cache is null; a lookup that returns null leaves it
    // null, so the next call tries again.
    if (c_ocmClass == null) {
      c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
    }
    return c_ocmClass;
  }

  /**
   * Creates the channel with a fresh transient data object for the given reference.
   *
   * @param reference The component reference of this channel.
   */
  public PWTFunctionChannelImpl(ComponentReference reference) {
    IOCMObject transientComponent = null;
    try {
      // A null class shows up here as a NullPointerException, which also takes the reload path. If
      // the retry fails as well, its exception propagates to the caller.
      transientComponent = getOCMClass().createInstance(null);
    }
    catch (RuntimeException e) {
      // Reload the class definition from the data store and retry.
      transientComponent = fetchOCMClass().createInstance(null);
    }
    // The data object is attached before the reference is set.
    setTransientDataObject(transientComponent);
    setReference(reference);
  }

  /**
   * Leaves the data object and reference unset; the instance needs further setup before use.
   */
  public PWTFunctionChannelImpl() {
  }
}
