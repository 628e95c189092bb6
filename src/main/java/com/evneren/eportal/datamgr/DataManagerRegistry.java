package com.evneren.eportal.datamgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

 /**
  *
  * This implementation of IDataManager acts like a router.  Objects are
  * persisted using the approriate data manager.
  *
  */
 public class DataManagerRegistry extends DataManagerAbstract {


   /**
    * Map of the IDataManager instances that we are multiplexing.
    */
   Map m_registeredDataManagers = new HashMap();


   /**
   * Method doesRefEqualObject
   *
   * @param    reference           an IDataReference
   * @param    object              an Object
   *
   * @return   a boolean
   *
   */
   public boolean doesRefEqualObject(IDataReference reference, Object object) {
      // Returns false instead of throwing when the reference is null or no manager is registered
      // under its name.
      boolean result = false;
      if (reference != null) {
         String name = reference.getDataManagerName();
         IDataManager mgr = (IDataManager) m_registeredDataManagers.get(name);
         if (mgr != null) {
            result = mgr.doesRefEqualObject(reference, object);
         }
      }
      return result;
   }


   /**
    * Method cloneObject
    *
    * @param    reference           an IDataReference
    *
    * @return   an IDataReference
    *
    */
   public IDataReference cloneObject(IDataReference reference) throws UnmanagedReferenceException {
      // A null reference gives null. A reference whose manager name is not registered throws
      // UnmanagedReferenceException.
      IDataReference result = null;
      if (reference != null) {
         String name = reference.getDataManagerName();
         IDataManager mgr = (IDataManager) m_registeredDataManagers.get(name);
         if (mgr != null) {
            result = mgr.cloneObject(reference);
         } else {
            throw new UnmanagedReferenceException("no data manager is managing " + reference);
         }
      }
      return result;
   }

   /**
    * Method isManaging
    *
    * @param    ref                 an IDataReference
    *
    * @return   a boolean
    *
    */
   public boolean isManaging(IDataReference ref) {
      // Requires a non-null ref whose data manager name is registered.
      String name = ref.getDataManagerName();
      IDataManager mgr = (IDataManager) m_registeredDataManagers.get(name);
      return mgr.isManaging(ref);
   }

   /**
    * Method remove
    *
    * @param    ref                 an IDataReference
    *
    */
   public void remove(IDataReference ref) {
      // Requires a non-null ref whose data manager name is registered.
      String name = ref.getDataManagerName();

      // find the corrent IDataManager
      IDataManager mgr = (IDataManager) m_registeredDataManagers.get(name);

      // use this IDataManager to remove
      mgr.remove(ref);
   }


   /**
    * Method create
    *
    * @param    obj                 an Object
    *
    * @return   an IDataReference
    *
    */
   public IDataReference create(Object obj) throws UnsupportedTypeException {
      // The manager is chosen by the object's class alone, so obj must be non-null.

      // find the types IDataManager (throws UnsupportedTypeException)
      IDataManager mgr = findDataManagerFor(obj.getClass());

      // create using this IDataManager
      return mgr.create(obj);
   }

   /**
    * Method put
    *
    * @param    ref                 an IDataReference
    * @param    obj                 an Object
    *
    * @return   an IDataReference
    *
    */
   public IDataReference put(IDataReference ref, Object obj) throws UnsupportedTypeException {
      // The object's class picks the target manager. ref is written through in place only when its
      // own manager is that same manager and agrees that ref matches obj. In every other case the
      // old entry is removed and a new reference is created, so callers must keep the returned
      // reference, not ref.
      IDataReference result = null;

      // find an IDataManager that supports the types provided
      IDataManager mgr = findDataManagerFor(obj.getClass());

      // find the managers for the obj and ref
      String mgrName = mgr.getDataManagerName();
      // A null result here means no registered manager owns ref. Nothing is removed in that case,
      // and a fresh reference is created.
      IDataManager refMgr = (IDataManager) m_registeredDataManagers.get(ref.getDataManagerName());

      // use the same IDataManager if possible
      if (refMgr != null) {
         // check if its the same DataManager
         if (mgrName.equals(refMgr.getDataManagerName())) {

            // check with the DataManager if it thinks the ref is valid for
            // the object.  If this would not even do to check if the ref
            // is persisted.
            if (refMgr.doesRefEqualObject(ref, obj)) {
               // put via this data maanger
               result = refMgr.put(ref, obj);
            } else {
               // the ref object is not valid for the obj passed.  This is
               // probably not persisted
               refMgr.remove(ref);
               // The stale entry is removed before the replacement is created.
               result = mgr.create(obj);
            }

         } else {
            // can not persist via multiple managers, must remove and create.
            refMgr.remove(ref);
            result = mgr.create(obj);
         }

      } else {
         // reference object has no associated manager.  These can not be shared
         // so a new reference is made and persisted using the IDataManager for
         // the object
         result = mgr.create(obj);
      }

      return result;
   }

   /**
    * Method get
    *
    * @param    ref                 an IDataReference
    *
    * @return   an Object
    *
    */
   public Object get(IDataReference ref) {
      // Returns null for a null ref or for a manager name that is not registered.
      Object result = null;
      if (ref != null) {
         String dataManagerName = ref.getDataManagerName();
         IDataManager mgr = (IDataManager) m_registeredDataManagers.get(dataManagerName);
         if (mgr != null) {
            result = mgr.get(ref);
         }
      }
      return result;
   }


   /**
    * Method getSupportedTypes
    *
    * @return   a Class[]
    *
    */
   public Class[] getSupportedTypes() {
      // Merges the types of all registered managers and drops duplicates. The order follows
      // HashMap iteration, so it is not stable.
      ArrayList list = new ArrayList();
      for (Iterator it = m_registeredDataManagers.values().iterator(); it.hasNext();) {
         IDataManager mgr = (IDataManager) it.next();
         Class[] types = mgr.getSupportedTypes();
         for (int i = 0; i < types.length; i++) {
            Class ts = types[i];
            if (!list.contains(ts)) {
               list.add(ts);
            }
         }
      }
      Class[] result = new Class[list.size()];
      list.toArray(result);
      return result;
   }

   /**
    * Method getDataManagerName
    *
    * @return   a String
    *
    */
   public String getDataManagerName() {
      // The registry has no name of its own. Lookups always go by the names of the registered
      // managers.
      return null;
   }

   /**
    *
    * This will add a IDataManager for the bean maper to use, when performing save
    * and retrieves.
    *
    * @param mgr IDataManager
    */
   public void registerDataManager(IDataManager mgr) {
      // Managers are keyed by their name, so registering a second manager under the same name
      // replaces the first.
      m_registeredDataManagers.put(mgr.getDataManagerName(), mgr);
   }

   /**
    * Returns the first manager whose canManageType accepts the class. HashMap iteration decides
    * the order, so when several managers accept a class, which one wins is not fixed. Throws
    * UnsupportedTypeException carrying the class name when none accepts it.
    */
   protected IDataManager findDataManagerFor(Class aClass) throws UnsupportedTypeException {
      IDataManager result = null;
      for (Iterator it = m_registeredDataManagers.values().iterator(); it.hasNext();) {
         IDataManager mgr = (IDataManager) it.next();
         if (mgr.canManageType(aClass)) {
            result = mgr;
            break;
         }
      }
      if (result == null) {
         throw new UnsupportedTypeException(aClass.getName());
      }
      return result;
   }

   /**
    * These are all of the properties used/required by the data manager
    */
   public static final String ROOT_FOLDER_KEY = "dm.rootpath";

 }
