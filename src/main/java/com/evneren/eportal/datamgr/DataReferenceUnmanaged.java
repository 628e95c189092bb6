/*
 * Base for references that report isManaged as false. The constructor sets the reference object
 * once, and that object drives hashing, equality and ordering. Subclasses supply the data manager
 * name, which equality and ordering also compare.
 */
package com.evneren.eportal.datamgr;

import java.io.Serializable;

public abstract class DataReferenceUnmanaged extends IDataReference implements Serializable {


   public int compareTo(Object obj) {
      return compareTo((IReferencableData) obj);
   }

   /**
    * Orders by data manager name first, then by reference object, which must be Comparable. For
    * example, equal names with keys 3 and 5 give a negative result.
    */
   public int compareTo(IReferencableData data) {
      int result = 0;
      IDataReference ref = data.getReferenceWrapper();
      result = (getDataManagerName().compareTo(ref.getDataManagerName()));
      if (result == 0) {
         Comparable comp = (Comparable) data.getReferenceWrapper().getReferenceObject();
         result = ((Comparable) getReferenceObject()).compareTo(comp);
      }
      return result;
   }

   public int hashCode() {
      return getReferenceObject().hashCode();
   }

   /**
    *
    * Subclasses should override this for more speed equals comparisions.
    */
   public boolean equals(Object obj) {
      if (obj == null) {
         return false;
      }
      if (obj == this) {
         return true;
      }
      boolean result = false;
      if (obj instanceof IReferencableData) {
         IDataReference ref = ((IReferencableData) obj).getReferenceWrapper();
         if (getDataManagerName().equals( ref.getDataManagerName() )) {
            // Only another unmanaged reference can match, so a DataReference with the same name
            // and key is not equal.
            if (ref instanceof DataReferenceUnmanaged) {
	       Object otherRefObject = ref.getReferenceObject();
               result = (getReferenceObject().equals(otherRefObject));
            }
	 }
      }
      return result;
   }

   public boolean isManaged() {
      return false;
   }

   /**
    * Get the key that can be used to retrieve the data.
    *
    * @return Object
    */
   public Object getReferenceObject() {
      return m_referenceObject;
   }

   /**
    * Contruct a reference with the key.
    *
    * @param refObject Object
    */
   public DataReferenceUnmanaged(Object refObject) {
      super();
      m_referenceObject = refObject;
   }


   Object m_referenceObject;


}
