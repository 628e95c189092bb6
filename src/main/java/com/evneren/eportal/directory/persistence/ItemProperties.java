/*
 * Persistent form of item properties. It holds the content's class name, the name of the data
 * manager that owns the content, and the content's reference object wrapped in a
 * PortalValueHolder, which can also be read and written as a string. The converting constructor
 * splits an SDSItemPropertiesImpl's DataReference into manager name and holder, and
 * getSDSNodeProperties joins them back into a reference. A transient DataReference is cached on
 * read and cleared by each setter that changes the reference.
 */
package com.evneren.eportal.directory.persistence;

import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.directory.impl.SDSAbstractNodeProperties;
import com.evneren.eportal.directory.impl.SDSItemPropertiesImpl;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;

public class ItemProperties extends AbstractNodeProperties {
   public String contentDMName;
   public PortalValueHolder contentReferenceHolder;
   public String contentClassName;
   /**
    * Cache only, not persisted; rebuilt from contentReferenceHolder and contentDMName by
    * getContentReference.
    */
   private transient DataReference contentReference;

   public void setContentReferenceHolderString(String str) {
      // Clearing the cache makes the next getContentReference build from the new holder instead of
      // returning a stale reference.
      this.contentReference = null;
      if (str != null) {
         this.contentReferenceHolder = PortalValueHolder.makeFromStringRep(str);
      } else {
         this.contentReferenceHolder = null;
      }

   }

   public String getContentReferenceHolderString() {
      return this.contentReferenceHolder != null ? this.contentReferenceHolder.getStringRep() : null;
   }

   public void setContentReference(DataReference ref) {
      this.contentReference = null;
      this.contentDMName = ref.getDataManagerName();
      Object obref = ref.getReferenceObject();
      // The holder takes whatever type the type manager reports for the reference object.
      ETType etfv = PortalValueHolder.getTypeManager().getTypeForObject(obref);
      PortalValueHolder holder = new PortalValueHolder(obref, etfv);
      this.contentReferenceHolder = holder;
   }

   public DataReference getContentReference() {
      // Built on first call; contentReferenceHolder must be set by then, since a null holder
      // throws NullPointerException here.
      if (this.contentReference == null) {
         Object obref = this.contentReferenceHolder.getValue();
         this.contentReference = new DataReference(obref, this.contentDMName);
      }

      return this.contentReference;
   }

   public void setContentClassName(String className) {
      this.contentClassName = className;
   }

   public String getContentClassName() {
      return this.contentClassName;
   }

   public SDSAbstractNodeProperties getSDSNodeProperties() {
      return new SDSItemPropertiesImpl(this.name, this.contentClassName, this.getContentReference());
   }

   public ItemProperties(SDSItemPropertiesImpl itemProperties) {
      super(itemProperties);
      this.contentClassName = itemProperties.getClassNameOfContent();
      // The cast requires the item's content reference to be a DataReference; anything else throws
      // ClassCastException.
      this.setContentReference((DataReference)itemProperties.getReferenceOfContent());
   }

   public ItemProperties() {
   }
}
