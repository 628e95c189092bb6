/*
 * Stores portal components as objects in the ObjectClassManager and hands out DataReferences that
 * pair the stored object's OCM reference with DM_NAME. create saves a new object and put
 * overwrites one behind a reference of this manager; before either, containers reset their child
 * storage and shell containers swap a full style for its StyleReference. get calls _get, which
 * rebuilds a component by instantiating the Java class named in the stored object's class
 * reference and attaching the stored data; get then resolves a channel's target through the
 * package service. remove, cloneObject, isManaging and doesRefEqualObject all act on the OCM
 * reference inside a DataReference, using the manager field that the constructor sets.
 */
package com.evneren.eportal.component.dm;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.ReferencableStyle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.impl.PWTChannelImpl;
import com.evneren.eportal.component.impl.PWTChannelShortcut;
import com.evneren.eportal.component.impl.PWTComponentImpl;
import com.evneren.eportal.component.impl.PWTContainerImpl;
import com.evneren.eportal.component.impl.PWTLogger;
import com.evneren.eportal.component.impl.PWTWorkflowShortcut;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.IOCMReference;
import com.evneren.eportal.component.ocm.OCMClassNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectAlreadyExistsException;
import com.evneren.eportal.component.ocm.OCMObjectNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.ptm.TargetNotFoundException;
import com.evneren.eportal.datamgr.DataManagerAbstract;
import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.logger.PortalDebugger;
import com.evneren.eportal.logger.component.PWTSystemLogger;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.Map;
import java.util.Random;

/**
 * Each DataReference this manager builds carries DM_NAME, and put compares that name to decide
 * whether a reference is its own.
 */
public class PWTDataManagerMemory extends DataManagerAbstract {

  @Override
  public String getDataManagerName() {
    return DM_NAME;
  }

  @Override
  public void remove(final IDataReference reference) {
    try {

      // A null reference is logged and ignored, so remove returns without throwing.
      if (reference == null) {
        PortalDebugger.logException("PWT.DM",
            getClass().toString(), "remove",
            "Unable to remove reference, reference is null.");
        return;
      }
      PortalDebugger.logMethodEntry("PWT.DM",
          getClass().toString(), "remove");

      PortalDebugger.logInfo("PWT.DM", getClass().toString(),
          "remove", "Remove DM Reference",
          "PWTDataManagerMemory::remove(" + reference + ").");

      // The cast assumes the reference wraps an IOCMReference; any other reference object makes
      // this line throw ClassCastException.
      IOCMReference objectReference = (IOCMReference) reference
          .getReferenceObject();
      // If the object exists... delete it.
      if (objectReference != null) {
        try {
          // The lookup comes first so that a missing object raises OCMObjectNotFoundException here
          // and deleteObject is skipped.
          m_objectClassManager.getOCMObject(objectReference);
          m_objectClassManager.deleteObject(objectReference);
        } catch (final OCMObjectNotFoundException e) {
          // Couldn't find object.
          final OCMObjectNotFoundException objectNotFound = e;
          // The failure is logged, not rethrown, so callers cannot tell from remove whether
          // anything was deleted.
          PWTSystemLogger.getInstance().logDeleteOCMObjectException(null,
              (objectReference).toString(), "Unable to delete ocm object",
              objectNotFound);
        }
      }
      PortalDebugger.logMethodExit("PWT.DM",
          getClass().toString(), "remove");
    } finally {
    }
  }

  @Override
  public boolean doesRefEqualObject(final IDataReference reference,
      final Object object) {
    try {

      // Check its type
      boolean doesRefEqualObject = false;
      // A null object throws NullPointerException here; the result is true only if the type is
      // manageable, the object is IOCMCapable and its transient object's reference equals the
      // stored one.
      if (canManageType(object.getClass())) {
        if (object instanceof IOCMCapable) {
          final IOCMCapable ocmCapableObject = (IOCMCapable) object;
          final IOCMObject ocmObject = ocmCapableObject
              .getTransientDataObject();
          // Equality is decided by the IOCMReference equals, not by comparing field values of the
          // two objects.
          if (((IOCMReference) reference.getReferenceObject()).equals(ocmObject
              .getReference())) {
            doesRefEqualObject = true;
          }
        }
      }
      return doesRefEqualObject;

    } finally {
    }

  }

  @Override
  public IDataReference cloneObject(final IDataReference reference)
      throws UnmanagedReferenceException {
    try {

      DataReference datReference = null;
      // Get the object from memory, get its ocmObject.
      final PWTComponent pwtComponent = (PWTComponent) get(reference);
      // When get finds nothing, or the component has no transient object, the else branch logs and
      // cloneObject returns null.
      if ((pwtComponent != null)
          && (((IOCMCapable) pwtComponent).getTransientDataObject() != null)) {
        final IOCMObject oldObject = ((IOCMCapable) pwtComponent)
            .getTransientDataObject();
        IOCMObject newObject = null;

        final Random generator = new Random();
        // The suffix is the first five characters of a random long in decimal, e.g. 1234567890123
        // gives "12345", so "MyPage" becomes "MyPage12345"; a negative long keeps its minus sign,
        // e.g. -987654321 gives "-9876".
        final String miniGUID = String.valueOf(generator.nextLong()).substring(
            0, 5);
        final String objectName = oldObject.getObjectName() + miniGUID;
        try {
          // The old object acts as the template, and the new object is stored under the suffixed
          // name.
          newObject = m_objectClassManager.createObjectFromTemplate(
              oldObject.getReference(), objectName);
          if (newObject == null) {
            throw new UnmanagedReferenceException(
                "Could not find the data reference, "
                    + "so try to perform the create/push instead.");
          }
          datReference = new DataReference(newObject.getObjectReference(),
              DM_NAME);
        } catch (final OCMObjectAlreadyExistsException objectAlreadyExists) {
          // A name clash from an equal random suffix is reported as UnmanagedReferenceException;
          // calling again draws a new suffix.
          throw new UnmanagedReferenceException(
              "Could not clone item, please try again.");
        } catch (final OCMObjectNotFoundException objectNotFound) {
          throw new UnmanagedReferenceException(
              "Could not find the data reference, "
                  + "so try to perform the create/push instead.");
        }

      } else {
        PortalDebugger
            .logException(
                "PWT.DM",
                getClass().toString(),
                "create",
                "Failed to create clone of this object, could not find an ocmObject with this dataReference.");
      }
      // Holds the new object's reference on success and null when the source was not found.
      return datReference;
    } finally {
    }
  }

  @Override
  public boolean isManaging(final IDataReference reference) {
    try {
      // Stays false unless the wrapped object is an OCMObjectReference that the manager resolves
      // to a non-null object.
      boolean isManaging = false;
      if (reference != null) {
        if (isManaging == false) {
          // The instanceof test guards the cast, so references of any other kind return false with
          // no lookup.
          if (reference.getReferenceObject() instanceof OCMObjectReference) {
            try {
              final OCMObjectReference ocmRef = (OCMObjectReference) reference
                  .getReferenceObject();
              if (m_objectClassManager.getOCMObject(ocmRef) != null) {
                isManaging = true;
              }
            } catch (final OCMObjectNotFoundException e) {
            }
          }
        }
      }
      return isManaging;
    } finally {
    }
  }

  /**
   * Saves a component as a new stored object; containers first reset child storage through a
   * PWTContainerImpl cast, which assumes every PWTContainer passed here is that implementation.
   */
  public IDataReference create(final Object component)
      throws UnsupportedTypeException {
    try {
      PortalDebugger.logMethodEntry("PWT.DM",
          getClass().toString(), "create");
      PortalDebugger.logInfo("PWT.DM", getClass().toString(),
          "create", "Create DM Reference",
          "PWTDataManagerMemory::create(" + component + ").");
      DataReference reference = null;

    // Make sure that the datamanager can manage the type they are trying to save...
      if (canManageType(component.getClass()) == false) {
        UnsupportedTypeException unsupportedTypeException = null;
        unsupportedTypeException = new UnsupportedTypeException(
            getDataManagerName() + " doesn't support class : "
                + component.getClass());
        throw unsupportedTypeException;
      }
      // Are we storing children on the parent?.
      if (component instanceof PWTContainer) {
        ((PWTContainerImpl) component).resetOCMStorageOfChildren();
      }
      // Store a shell container's style by its reference.
      if (component instanceof PWTShellContainer) {
        // A shell container holding a full PWTStyle is given its StyleReference instead before
        // saving; _get later reads a StyleReference back from the "pwtcomponent.stylerefid" field.
        ReferencableStyle style = ((PWTShellContainer) component).getStyle();

        if (style instanceof PWTStyle) {
          ((PWTShellContainer) component)
              .setStyle(style.getStyleReference());
        }
      }
      // A null result means saving failed and was already logged; create then logs again and
      // returns null instead of throwing.
      IOCMReference objectReference = saveNewComponent(component);

      if (objectReference != null) {
        reference = new DataReference(objectReference,
            DM_NAME);
        PortalDebugger.logInfo("PWT.DM", getClass().toString(),
            "create", "Create DM Reference",
            "PWTDataManagerMemory::Create new key:" + reference + ".");
      } else {
        PortalDebugger.logException("PWT.DM",
            getClass().toString(), "create", "Failed on create objectRef is null.");
      }

      PortalDebugger.logMethodExit("PWT.DM", getClass()
          .toString(), "create");
      return reference;
    } finally {
    }
  }

  /*
   * Save a component to the objectClassManager
   */
  private IOCMReference saveNewComponent(final Object component)
      throws UnsupportedTypeException {
    try {
      IOCMObject newObject;
      // The cast relies on create having accepted the class, so every component here must extend
      // PWTComponentImpl.
      final PWTComponentImpl pwtComponent = (PWTComponentImpl) component;

      OCMObjectReference objectReference = null;
      final IOCMObject transientDataObject = pwtComponent
          .getTransientDataObject();
      // Whether this reference is local decides which branch below stores the object.
      objectReference = transientDataObject.getObjectReference();

      newObject = null;

      // A local object is stored as it is.
      if (objectReference.isLocalObject()) {
        try {
          // A missing class or object is logged with its cause, and null is returned.
          newObject = m_objectClassManager.setOCMObject(transientDataObject);

        } catch (final OCMClassNotFoundException objectClassNotFound) {
          PWTSystemLogger.getInstance().logSetOCMObjectException(null, null,
              "Unable to set component", objectClassNotFound);
          return null;
        } catch (final OCMObjectNotFoundException objectNotFound) {
          PWTSystemLogger.getInstance().logSetOCMObjectException(null, null,
              "Unable to set component", objectNotFound);
          return null;
        }
        // Otherwise a copy is stored as an unmanaged object.
      } else {
        try {
          // The object is reset to unmanaged before storing, so the manager stores it as a new
          // unmanaged copy under the same transient object.
          transientDataObject.resetObjectToUnmanaged();
          newObject = m_objectClassManager.setOCMObject(transientDataObject);

        } catch (final Exception e) {
          // Any failure in this branch becomes UnsupportedTypeException, whereas the local branch
          // logs and returns null.
          throw new UnsupportedTypeException(
              "Failed to store a copy of the ocm object.", e);
        }
      }

      // A null object from setOCMObject leaves no reference; the log message ascribes this to an
      // existing object with the same name.
      if (newObject != null) {
        objectReference = newObject.getObjectReference();
      } else {
        objectReference = null;
        PWTLogger
            .logException(getClass().toString(), "create",
                "Unable to set component, object with this name already exists.");
      }
      return objectReference;
    } finally {
    }
  }

  /*
   * Save a component to the objectClassManager
   */
  private IOCMReference overwriteComponent(final Object component) {
    // Unlike saveNewComponent, the transient object is stored directly with no local check or
    // reset, and every failure yields null instead of an exception.
    try {
      IOCMObject newObject;
      final PWTComponentImpl pwtComponent = (PWTComponentImpl) component;

      OCMObjectReference objectReference = null;
      final IOCMObject transientDataObject = pwtComponent
          .getTransientDataObject();

      newObject = null;

      try {
        // setOCMObject writes the component's current data over the stored object referred to by
        // its transient object.
        newObject = m_objectClassManager.setOCMObject(transientDataObject);
        if (newObject != null) {
          objectReference = newObject.getObjectReference();
          if (component instanceof PWTChannel) {
            PWTChannel channel = (PWTChannel) component;
            // A changed target name on a channel with a package name is only logged here; the
            // stored data is whatever setOCMObject already wrote.
            if (channel.isTargetNameChanged()) {
              if (channel.getPackageName() != null) {
                String comment = "Channel " + channel.getReference().getRefID()
                    + " has be reassigned to target "
                    + channel.getTargetName() + ".";
                PWTLogger.logInfo(this.getClass().toString(),
                    "updateChannel", "ChannelTargetAssociation", comment);
              }

            }
          }
        } else {
          PWTLogger
              .logException(getClass().toString(), "create",
                  "Unable to set component, object with this name already exists.");
        }
      } catch (final OCMClassNotFoundException objectClassNotFound) {
        PWTSystemLogger.getInstance().logSetOCMObjectException(null, null,
            "Unable to set component", objectClassNotFound);
      } catch (final OCMObjectNotFoundException objectNotFound) {
        PWTSystemLogger.getInstance().logSetOCMObjectException(null, null,
            "Unable to set component", objectNotFound);
      }
      // Null on any failure; put turns that null into an exception.
      return objectReference;
    } finally {
    }
  }

  // Stores this component in the objectmanager and returns the key corresponding
  // to this object.
  public IDataReference put(final IDataReference reference,
      final Object component) throws UnsupportedTypeException {
    try {
      PortalDebugger.logMethodEntry("PWT.DM",
          getClass().toString(), "put");
      PortalDebugger
          .logInfo("PWT.DM", getClass().toString(), "put",
              "Put DM Reference", "PWTDataManagerMemory::put(" + reference + ","
                  + component + ").");

      // Stays null when the reference names another data manager, so put then does nothing and
      // returns null.
      DataReference newReference = null;
      /*
       * We can only manage our datareferences, but to store that object in
       * ocmObjectManager, we must handle it.
       */
      if ((getDataManagerName()).equals(reference.getDataManagerName())) {

      // Make sure that the datamanager can manage the type they are trying to save...
        if (canManageType(component.getClass()) == false) {
          // Same type check as create, run before the casts below so an unsupported class fails
          // with a clear message.
          UnsupportedTypeException unsupportedTypeException = null;
          unsupportedTypeException = new UnsupportedTypeException(
              getDataManagerName() + " doesn't support class : "
                  + component.getClass());
          throw unsupportedTypeException;
        }
        // Are we storing children on the parent?.
        if (component instanceof PWTContainer) {
          ((PWTContainerImpl) component).resetOCMStorageOfChildren();
        }
        // Store a shell container's style by its reference.
        if (component instanceof PWTShellContainer) {
          ReferencableStyle style = ((PWTShellContainer) component).getStyle();
          if (style instanceof PWTStyle) {
            ((PWTShellContainer) component).setStyle(style
                        .getStyleReference());
          }
        }

        IOCMReference objectReference = null;

        // The result is the reference of the overwritten object, not necessarily the reference
        // passed in.
        objectReference = overwriteComponent(component);
        if (objectReference != null) {
          newReference = new DataReference(objectReference,
              DM_NAME);
        } else {

          // Any null from overwriteComponent surfaces as this exception, whatever cause was logged
          // there.
          throw new UnsupportedTypeException(
              "Object being stored was created local and is trying to overwrite an existing dataObject.");
        }

      }

      PortalDebugger.logMethodExit("PWT.DM", getClass()
          .toString(), "put");

      return newReference;
    } finally {
    }
  }

  // Returns the object associated with this key.
  public Object get(final IDataReference reference) {
    try {

      PWTComponent component;
      PortalDebugger.logMethodEntry("PWT.DM",
          getClass().toString(), "get");

      // A null reference returns null at once, before the debug and exit logging.
      if (reference == null) {
        component = null;
        return component;
      }

      PortalDebugger.logDebug("PWT.DM", getClass().toString(),
          "get", "Retrieve DM Reference",
          "PWTDataManagerMemory:get(" + reference + ").");

      // Get the component and its associated objectReference.
      component = _get(reference);
      if (component instanceof PWTChannel) {

        final PWTChannel dataChan = (PWTChannel) component;
        final String targetName = dataChan.getTargetName();
        // Without a target name the channel is returned as loaded, with no package lookup.
        if (targetName != null) {
          try {
            // The target is found by the channel's package name and target name; a missing package
            // or target is swallowed and the channel comes back without a target.
            final PWTTarget target = getPackageService().getTarget(
                dataChan.getPackageName(), targetName);
            if (target != null) {
              ((PWTChannelImpl) dataChan).setTarget(target);
            }
          } catch (PackageNotFoundException pwte) {
          } catch (TargetNotFoundException pwte) {
          }
        }

      }

      PortalDebugger.logDebug("PWT.DM", getClass().toString(),
          "get", "Retrieve DM Reference", "Returning " + component + ".");

      PortalDebugger.logMethodExit("PWT.DM", getClass()
          .toString(), "get");
      return component;
    } finally {
    }

  }

  // Returns the object associated with this key.
  public PWTComponent _get(final IDataReference reference) {
    try {

      PWTComponent persistedObject = null;
      PortalDebugger.logMethodEntry("PWT.DM",
          getClass().toString(), "_get");
      /*
       * Get the key corresponding to this component
       */
      final IOCMReference objectReference = (IOCMReference) reference
          .getReferenceObject();
      try {
        // A missing object skips the whole rebuild, is logged below, and _get returns null.
        final IOCMObject ocmObject = m_objectClassManager
            .getOCMObject(objectReference);
        try {
          // The class named in the stored object's class reference is loaded through csg3ReflImpl
          // and created with newInstance, so each stored class needs an accessible no-argument
          // constructor; a failure here leaves persistedObject null.
          persistedObject = (PWTComponent) csg3ReflImpl.forName(
              ocmObject.getClassReference().getJavaClassName())
              .newInstance();

          ((IOCMCapable) persistedObject)
              .setTransientDataObject(ocmObject);

          try {
            if (persistedObject instanceof PWTShellContainer) {
              // The style is restored only when the field exists and holds a non-null value, which
              // is then cast to StyleReference; an unknown field is logged and the component is
              // still returned.
              PortalValueHolder newStyleReferenceField = ((IOCMCapable) persistedObject)
                  .getTransientDataObject().getValue(
                      "pwtcomponent.stylerefid");
              StyleReference ref;
              if ((newStyleReferenceField != null)
                  && (newStyleReferenceField.getValue() != null)) {
                ref = (StyleReference) newStyleReferenceField.getValue();
                ((PWTShellContainer) persistedObject)
                    .setStyle(ref);
              }
            }
          } catch (final UnknownFieldException e) {
            PWTLogger.logException(getClass().toString(),
                "getProperty", e);
          }
          // Check for upgrading the channelshortcuts and workflowshortcuts
          // The first time the channel, referenced by a shortcut, is retrieved.
          IOCMObject ocmObj = ((IOCMCapable) persistedObject)
              .getTransientDataObject();
          PortalValueHolder holder;
          // Channel shortcut data is moved from "pwtcrs.requestargs" to "pwtchannel.genericholder"
          // only when the first holds a non-empty map and the second is missing or empty; e.g.
          // requestargs {a=1} with an empty holder moves {a=1} and sets requestargs to null, so a
          // second load finds nothing to move.
          if (ocmObj.getClassReference().getFullOCMClassName()
              .equals(PWTChannelShortcut.getOCMClassName())) {
            try {
              holder = ocmObj.getValue("pwtcrs.requestargs");
              if ((holder != null) && (holder.getValue() != null)
                  && !((Map) holder.getValue()).isEmpty()) {
                PortalValueHolder genericHolder = ((IOCMCapable) persistedObject)
                    .getTransientDataObject().getValue(
                        "pwtchannel.genericholder");
                if ((genericHolder == null) || (genericHolder.getValue() == null)
                    || ((Map) genericHolder.getValue()).isEmpty()) {
                  // The PortalValueHolder object itself is moved, not a copy of its map.
                  ocmObj.setValue("pwtchannel.genericholder",
                      holder);
                  ocmObj.setValue("pwtcrs.requestargs", null);
                }

              }
            } catch (final Exception e) {
              // Any failure during the move, including a value that is not a Map, is logged and
              // the component is still returned.
              PWTLogger.logException(getClass().toString(),
                  "getProperty", e);
            }
          }
          // The workflow shortcut case applies the same rule to "pwtws.args", moving it into the
          // same generic holder field.
          if (ocmObj.getClassReference().getFullOCMClassName()
              .equals(PWTWorkflowShortcut.getOCMClassName())) {
            try {
              holder = ocmObj.getValue("pwtws.args");
              if ((holder != null) && (holder.getValue() != null)
                  && !((Map) holder.getValue()).isEmpty()) {
                PortalValueHolder genericHolder = ocmObj
                    .getValue("pwtchannel.genericholder");
                if ((genericHolder == null) || (genericHolder.getValue() == null)
                    || ((Map) genericHolder.getValue()).isEmpty()) {
                  ocmObj.setValue("pwtchannel.genericholder",
                      holder);
                  ocmObj.setValue("pwtws.args", null);
                }

              }
            } catch (final Exception e) {
              PWTLogger.logException(getClass().toString(),
                  "getProperty", e);
            }
          }
        } catch (final IllegalAccessException illegalAccess) {
          // Each reflection failure is logged, and _get returns null because persistedObject was
          // never assigned.
          PortalDebugger.logException("PWT.DM",
              getClass().toString(), "_get", illegalAccess);
        } catch (final InstantiationException instantiation) {
          PortalDebugger.logException("PWT.DM",
              getClass().toString(), "_get", instantiation);
        } catch (final ClassNotFoundException classNotFound) {
          PortalDebugger.logException("PWT.DM",
              getClass().toString(), "_get", classNotFound);
        }
      } catch (final OCMObjectNotFoundException objectNotFound) {
        PortalDebugger.logException("PWT.DM",
            getClass().toString(), "_get",
            "Could not find Object within the OCMObjectManager, where objectRef = "
                + objectReference + "... ");
      }

      PortalDebugger.logMethodExit("PWT.DM", getClass()
          .toString(), "_get");
      return persistedObject;
    } finally {
    }

  }

  /**
   * Every method uses the manager taken here from ObjectClassManager.getInstance(), so it is set
   * before any other call.
   */
  public PWTDataManagerMemory() {

    m_lockObject = new Object();
    m_objectClassManager = ObjectClassManager.getInstance();

  }

  @Override
  public Class[] getSupportedTypes() {
    // Returns the static array itself, not a copy.
    return SUPPORTED_TYPES;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing
   * implementation class makes the static initializer of this class fail.
   */
  static Class loadClassByName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  private PackageService getPackageService() {
    // The package service is fetched from PrivilegedServiceRegistry on every call, never cached.
    return PrivilegedServiceRegistry.getPackageService();
  }

  public static final String DM_NAME = "PWTComponentDataManager";

  transient Object m_lockObject;

  transient ObjectClassManager m_objectClassManager = null;

  /**
   * These static Class fields are null when the static initializer runs, so each ternary below
   * loads its class by name and caches it in the matching field.
   */
  static Class componentImplClass;

  static Class channelImplClass;

  static Class functionChannelImplClass;

  static Class appletChannelImplClass;

  static Class htmlChannelImplClass;

  static Class containerImplClass;

  static Class viewImplClass;

  static Class channelContainerImplClass;

  static Class shellContainerImplClass;

  static Class channelFrameImplClass;

  static Class pageImplClass;

  /**
   * Lists eleven implementation classes, from PWTComponentImpl through PWTPageImpl, each loaded by
   * its fully qualified name.
   */
  public static final Class[] SUPPORTED_TYPES = {
      (componentImplClass == null)
          ? (componentImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTComponentImpl"))
          : componentImplClass,
      (channelImplClass == null)
          ? (channelImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTChannelImpl"))
          : channelImplClass,
      (functionChannelImplClass == null)
          ? (functionChannelImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTFunctionChannelImpl"))
          : functionChannelImplClass,
      (appletChannelImplClass == null)
          ? (appletChannelImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTAppletChannelImpl"))
          : appletChannelImplClass,
      (htmlChannelImplClass == null)
          ? (htmlChannelImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTHTMLChannelImpl"))
          : htmlChannelImplClass,
      (containerImplClass == null)
          ? (containerImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTContainerImpl"))
          : containerImplClass,
      (viewImplClass == null)
          ? (viewImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTViewImpl"))
          : viewImplClass,
      (channelContainerImplClass == null)
          ? (channelContainerImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTChannelContainerImpl"))
          : channelContainerImplClass,
      (shellContainerImplClass == null)
          ? (shellContainerImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTShellContainerImpl"))
          : shellContainerImplClass,
      (channelFrameImplClass == null)
          ? (channelFrameImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTChannelFrameImpl"))
          : channelFrameImplClass,
      (pageImplClass == null)
          ? (pageImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTPageImpl"))
          : pageImplClass};

}
