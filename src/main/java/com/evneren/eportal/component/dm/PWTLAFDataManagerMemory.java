/*
 * Stores look and feel instances through the shared ObjectClassManager by way of the OCM data
 * object each one carries. create and put write that data object. They return a DataReference that
 * wraps the stored object's reference under DM_NAME. get reads the object back by that reference
 * and builds a new instance of the Java class the object names. remove, isManaging and cloneObject
 * work from the reference alone. Whenever a store succeeds, and whenever get builds an instance,
 * that instance's transient data object is replaced with the object the manager returned.
 */
package com.evneren.eportal.component.dm;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.impl.PWTLogger;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.IOCMReference;
import com.evneren.eportal.component.ocm.OCMClassNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectAlreadyExistsException;
import com.evneren.eportal.component.ocm.OCMObjectNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.datamgr.DataManagerAbstract;
import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;

import java.util.Random;

/**
 * Keeps look and feels for the directory service, the way PWTDataManagerMemory keeps
 * components: the reference of an item is the OCM reference of the look and feel's data object,
 * and a look and feel is rebuilt from its object on every get.
 */
public class PWTLAFDataManagerMemory extends DataManagerAbstract {

  /**
   * put accepts only references carrying this name.
   */
  public static final String DM_NAME = "PWTLAFDataManager";

  /**
   * Loaded once by the SUPPORTED_TYPES initializer below. While this class initializes it is still
   * null, so that initializer always loads the class by name.
   */
  static Class lookAndFeelImplClass;

  /**
   * Loading by name here means a missing implementation class surfaces as NoClassDefFoundError
   * when this class is first initialized.
   */
  public static final Class[] SUPPORTED_TYPES = {
      (lookAndFeelImplClass == null)
          ? (lookAndFeelImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTLookAndFeelImpl"))
          : lookAndFeelImplClass};

  /**
   * Set by the constructor from the shared instance. Being transient, it is not part of the
   * serialized state.
   */
  transient ObjectClassManager m_objectClassManager = null;

  static Class loadClassByName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      // The checked exception is turned into an Error so the static initializer above can throw
      // it.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  public PWTLAFDataManagerMemory() {
    m_objectClassManager = ObjectClassManager.getInstance();
  }

  @Override
  public String getDataManagerName() {
    return DM_NAME;
  }

  @Override
  public Class[] getSupportedTypes() {
    return SUPPORTED_TYPES;
  }

  /**
   * Stores the look and feel's data object as a new object; a copy of a stored one is stored
   * as a new object too.
   */
  public IDataReference create(Object laf) throws UnsupportedTypeException {
    if (canManageType(laf.getClass()) == false) {
      throw new UnsupportedTypeException(getDataManagerName() + " doesn't support class : " + laf.getClass());
    }
    // This cast assumes that any class passing canManageType is IOCMCapable. If it is not, the
    // cast throws ClassCastException.
    IOCMObject data = ((IOCMCapable) laf).getTransientDataObject();
    IOCMObject stored = null;
    try {
      // A data object that already refers to a stored, non-local object is cloned and reset to
      // unmanaged. setOCMObject then stores a new object and leaves the original untouched. Local
      // data objects are stored as they are.
      if (!data.getObjectReference().isLocalObject()) {
        data = (IOCMObject) data.clone();
        data.resetObjectToUnmanaged();
      }
      stored = m_objectClassManager.setOCMObject(data);
    } catch (OCMClassNotFoundException e) {
      throw new UnsupportedTypeException("Failed to store the look and feel.", e);
    } catch (OCMObjectNotFoundException e) {
      throw new UnsupportedTypeException("Failed to store the look and feel.", e);
    }
    // Unlike put, a store that returns nothing is only logged here, and the caller receives null
    // instead of an exception.
    if (stored == null) {
      PWTLogger.logException(getClass().toString(), "create", "Unable to store look and feel " + ((PWTLookAndFeel) laf).getRefID() + ".");
      return null;
    }
    ((IOCMCapable) laf).setTransientDataObject(stored);
    // The wrapped value is the stored object's reference, which get and remove later cast back to
    // IOCMReference.
    return new DataReference(stored.getObjectReference(), DM_NAME);
  }

  /**
   * Writes the look and feel over the object the reference names; a look and feel made
   * locally is stored as a new object instead.
   */
  public IDataReference put(IDataReference reference, Object laf) throws UnsupportedTypeException {
    // A reference owned by another data manager is ignored, and the method returns null rather
    // than throwing.
    if (!getDataManagerName().equals(reference.getDataManagerName())) {
      return null;
    }
    if (canManageType(laf.getClass()) == false) {
      throw new UnsupportedTypeException(getDataManagerName() + " doesn't support class : " + laf.getClass());
    }
    IOCMObject data = ((IOCMCapable) laf).getTransientDataObject();
    IOCMObject stored = null;
    try {
      // Nothing is cloned here, so the data object's own reference decides which stored object is
      // written. The passed reference is used only for its manager name.
      stored = m_objectClassManager.setOCMObject(data);
    } catch (OCMClassNotFoundException e) {
      throw new UnsupportedTypeException("Failed to store the look and feel.", e);
    } catch (OCMObjectNotFoundException e) {
      throw new UnsupportedTypeException("Failed to store the look and feel.", e);
    }
    if (stored == null) {
      throw new UnsupportedTypeException("Unable to store look and feel " + ((PWTLookAndFeel) laf).getRefID() + ".");
    }
    ((IOCMCapable) laf).setTransientDataObject(stored);
    return new DataReference(stored.getObjectReference(), DM_NAME);
  }

  /**
   * A new look and feel of the stored object's Java class, or null when the object is gone.
   */
  public Object get(IDataReference reference) {
    if (reference == null) {
      return null;
    }
    try {
      IOCMObject ocmObject = m_objectClassManager.getOCMObject((IOCMReference) reference.getReferenceObject());
      // The class to instantiate comes from the stored object's class reference, so the returned
      // type follows what was stored. The class needs a public no-argument constructor. Any
      // reflection or cast failure falls to the general catch and yields null.
      Object laf = csg3ReflImpl.forName(ocmObject.getClassReference().getJavaClassName()).newInstance();
      ((IOCMCapable) laf).setTransientDataObject(ocmObject);
      return laf;
    } catch (OCMObjectNotFoundException e) {
      PWTLogger.logException(getClass().toString(), "get", "Could not find the look and feel object " + reference + ".");
    } catch (Exception e) {
      PWTLogger.logException(getClass().toString(), "get", e);
    }
    return null;
  }

  public void remove(IDataReference reference) {
    if (reference == null) {
      return;
    }
    try {
      // A missing object is logged, not thrown, so removing the same reference twice does not
      // fail.
      m_objectClassManager.deleteObject((IOCMReference) reference.getReferenceObject());
    } catch (OCMObjectNotFoundException e) {
      PWTLogger.logException(getClass().toString(), "remove", "Unable to delete look and feel object " + reference + ".");
    }
  }

  public boolean isManaging(IDataReference reference) {
    // The type check comes before the cast, so a reference holding some other kind of object gives
    // false instead of a ClassCastException.
    if (reference == null || !(reference.getReferenceObject() instanceof OCMObjectReference)) {
      return false;
    }
    try {
      return m_objectClassManager.getOCMObject((OCMObjectReference) reference.getReferenceObject()) != null;
    } catch (OCMObjectNotFoundException e) {
      return false;
    }
  }

  /**
   * A stored copy of the object under a new name, the old name with five characters of a random
   * number added.
   */
  public IDataReference cloneObject(IDataReference reference) throws UnmanagedReferenceException {
    try {
      IOCMReference ref = (IOCMReference) reference.getReferenceObject();
      IOCMObject old = m_objectClassManager.getOCMObject(ref);
      // For a stored name "blue" and a drawn value 9182736455, the first five characters "91827"
      // give "blue91827". For a negative value, the minus sign counts as one of the five
      // characters. An unnamed object gets a null name.
      String name = (old.getObjectName() != null)
          ? old.getObjectName() + String.valueOf(new Random().nextLong()).substring(0, 5)
          : null;
      IOCMObject copy = m_objectClassManager.createObjectFromTemplate(ref, name);
      if (copy == null) {
        throw new UnmanagedReferenceException("Could not clone item, please try again.");
      }
      return new DataReference(copy.getObjectReference(), DM_NAME);
    } catch (OCMObjectAlreadyExistsException e) {
      throw new UnmanagedReferenceException("Could not clone item, please try again.");
    } catch (OCMObjectNotFoundException e) {
      throw new UnmanagedReferenceException("Could not find the data reference, so try to perform the create/push instead.");
    }
  }

  public boolean doesRefEqualObject(IDataReference reference, Object object) {
    if (object instanceof IOCMCapable && canManageType(object.getClass())) {
      IOCMObject ocmObject = ((IOCMCapable) object).getTransientDataObject();
      // An object with no data object never matches. Otherwise the reference's wrapped value is
      // compared with the data object's reference by equals.
      return ocmObject != null && reference.getReferenceObject().equals(ocmObject.getReference());
    }
    return false;
  }
}
