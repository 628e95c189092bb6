/*
 * Keeps the data manager name given at construction and hands the reference object to the
 * superclass, whose field getReferenceObject reads.
 */
package com.evneren.eportal.datamgr;

public class SimpleDataReferenceUnmanaged extends DataReferenceUnmanaged {

   String m_dataManagerName;
   Object m_referenceObject;

   public String getDataManagerName() {
      return m_dataManagerName;
   }

   public SimpleDataReferenceUnmanaged(Object referenceObject, String dataManagerName) {
      super(referenceObject);
      m_dataManagerName = dataManagerName;
   }

}
