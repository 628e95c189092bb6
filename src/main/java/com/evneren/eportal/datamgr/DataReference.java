package com.evneren.eportal.datamgr;

import java.io.Serializable;

/**
 * A reference owned by a named data manager, which is always reported as managed.
 */
public final class DataReference extends IDataReference implements Serializable {
   Object m_referenceObject;

   /**
    * Name for the data manager that created and uses this reference object
    */
   String m_dataManagerName;

   public int compareTo(Object obj) {
      return compareTo((IReferencableData) obj);
   }

   /**
    * Orders first by manager name, then by reference object. Both reference objects must be
    * mutually Comparable, otherwise a ClassCastException is thrown.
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

   /**
    * Hashes only the reference object, which must be non-null. This matches equals, because equal
    * references have equal reference objects.
    */
   public int hashCode() {
      return getReferenceObject().hashCode();
   }

   /**
    * Equality goes through the other object's reference wrapper, so obj may be any
    * IReferencableData. A wrapper that is not a DataReference never matches, even with the same
    * name and key.
    */
   public boolean equals(Object obj) {
      if (obj == null) {
         return false;
      }
      if (obj == this) {
         return true;
      }
      if (obj instanceof IReferencableData) {
         IDataReference ref = ((IReferencableData) obj).getReferenceWrapper();
         if (getDataManagerName().equals(ref.getDataManagerName())) {
            if (ref instanceof DataReference) {
	       Object otherRefObject = ref.getReferenceObject();
               if (getReferenceObject().equals(otherRefObject)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   public String toString() {
      return new StringBuffer().append("[sdr:").append(m_referenceObject).append("]").toString();
   }

   public boolean isManaged() {
      return true;
   }

   /**
    * Get the key that can be used to retrieve the data.
    * @return Object
    */
   public Object getReferenceObject() {
      return m_referenceObject;
   }

   /**
    * The name for the data manager that created the reference.
    * @return Name for the data manager that created the reference
    */
   public String getDataManagerName() {
      return m_dataManagerName;
   }

   /**
    * Contruct a reference with the key.
    *
    * @param refObject Object
    */
   public DataReference(Object refObject, String dataManagerName) {
      m_referenceObject = refObject;
      m_dataManagerName = dataManagerName;
   }
}
