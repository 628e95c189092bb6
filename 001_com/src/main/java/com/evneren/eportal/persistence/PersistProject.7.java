package com.evneren.eportal.persistence;

import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.ManyToManyMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

/**
 * TOPLink project holding descriptors for directory nodes, node properties, the node data manager
 * and the security-changed event. Each build method resolves its classes, fills one descriptor and
 * registers it with addDescriptor.
 */
public class PersistProject extends Project { 
  // Classes looked up by name on first use and cached.
  static Class securityControlContainedClass = null;
  static Class securityControlClass = null;
  static Class nodeClass = null;
  static Class folderPropertiesClass = null;
  static Class itemPropertiesClass = null;
  static Class abstractNodePropertiesClass = null;
  static Class sdsdbNodeDataManagerClass = null;
  static Class sdsNodesSecurityChangedEventClass = null;
  static Class softCacheWeakIdentityMapClass = null;
  static Class basePortalEventClass = null;
  static Class arrayListClass = null;
  static Class fullIdentityMapClass = null;

protected void buildNodeDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (nodeClass == null) {
    nodeClass = classForName("com.evneren.eportal.directory.persistence.Node");
  }
  descriptor.setJavaClass(nodeClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODE");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODE.ID");

  // Descriptor Properties
  if (softCacheWeakIdentityMapClass == null) {
    // Softly keeps the most recently used nodes, up to the size set below, and holds the rest only
    // weakly.
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  // New nodes take their ID from the sequence named "NODE", written to DS_NODE.ID.
  descriptor.setSequenceNumberName("NODE");
  descriptor.setSequenceNumberFieldName("ID");
  // Existence is decided from the identity map alone: a node found in the cache is updated and one
  // not found is inserted, so an evicted node that is registered again is treated as new.
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(500);

  // Policy
  descriptor.createCopyPolicy("constructor");
  // Both policies build instances through the constructor, so the mapped class needs one they can
  // call.
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("className");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODE.CLASS_NAME");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("name");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODE.NAME");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  // Reads the same DS_NODE.ID column as the primary key, so this attribute always carries the
  // node's own id.
  mapping1.setAttributeName("referenceObject");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODE.ID");
  descriptor.addMapping(mapping1);



  // ObjectRelational Mappings
  ManyToManyMapping mapping2 = new ManyToManyMapping();
  mapping2.setAttributeName("children");
  mapping2.setIsReadOnly(false);
  // Indirection defers reading the linked nodes until the attribute is first accessed.
  mapping2.setUsesIndirection(true);
  if (nodeClass == null) {
    nodeClass = classForName("com.evneren.eportal.directory.persistence.Node");
  }
  mapping2.setReferenceClass(nodeClass);
  mapping2.setIsPrivateOwned(false);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping2.useCollectionClass(arrayListClass);
  mapping2.setRelationTableName("DS_NODEJOIN");
  mapping2.addSourceRelationKeyFieldName("DS_NODEJOIN.PARENT_ID", "DS_NODE.ID");
  mapping2.addTargetRelationKeyFieldName("DS_NODEJOIN.CHILD_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping2);

  ManyToManyMapping mapping3 = new ManyToManyMapping();
  // Read-only twin of "children" over the same DS_NODEJOIN rows with the key roles swapped, so
  // join rows are written only through "children"; making this writable as well would write each
  // link from both sides.
  mapping3.setAttributeName("parents");
  mapping3.setIsReadOnly(true);
  mapping3.setUsesIndirection(true);
  if (nodeClass == null) {
    nodeClass = classForName("com.evneren.eportal.directory.persistence.Node");
  }
  mapping3.setReferenceClass(nodeClass);
  mapping3.setIsPrivateOwned(false);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping3.useCollectionClass(arrayListClass);
  mapping3.setRelationTableName("DS_NODEJOIN");
  mapping3.addSourceRelationKeyFieldName("DS_NODEJOIN.CHILD_ID", "DS_NODE.ID");
  mapping3.addTargetRelationKeyFieldName("DS_NODEJOIN.PARENT_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping3);

  // FK Relationships
  OneToManyMapping mapping4 = new OneToManyMapping();
  mapping4.setAttributeName("securityControls");
  mapping4.setIsReadOnly(false);
  mapping4.setUsesIndirection(true);
  if (securityControlClass == null) {
    securityControlClass = classForName("com.evneren.eportal.directory.persistence.SecurityControl");
  }
  mapping4.setReferenceClass(securityControlClass);
  // Private ownership means these controls are deleted along with their node and are never shared
  // between nodes; the foreign key lives in DS_SECCNTRL.NODE_ID, not in DS_NODE.
  mapping4.setIsPrivateOwned(true);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping4.useCollectionClass(arrayListClass);
  mapping4.addTargetForeignKeyFieldName("DS_SECCNTRL.NODE_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping4);

  // FK Relationships
  OneToManyMapping mapping5 = new OneToManyMapping();
  mapping5.setAttributeName("securityControlsForContainedNodes");
  mapping5.setIsReadOnly(false);
  mapping5.setUsesIndirection(true);
  if (securityControlContainedClass == null) {
    securityControlContainedClass = classForName("com.evneren.eportal.directory.persistence.SecurityControlContained");
  }
  mapping5.setReferenceClass(securityControlContainedClass);
  mapping5.setIsPrivateOwned(true);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping5.useCollectionClass(arrayListClass);
  mapping5.addTargetForeignKeyFieldName("DS_SECCNTRL_C.NODE_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping5);

  // FK Relationships
  OneToOneMapping mapping6 = new OneToOneMapping();
  mapping6.setAttributeName("abstractNodeProperties");
  mapping6.setIsReadOnly(false);
  mapping6.setUsesIndirection(true);
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  mapping6.setReferenceClass(abstractNodePropertiesClass);
  mapping6.setIsPrivateOwned(true);
  // Here the key sits on the node side: DS_NODE.NODEPROP_ID points at DS_NODEPROP.ID, and the
  // properties row is deleted with the node.
  mapping6.addForeignKeyFieldName("DS_NODE.NODEPROP_ID", "DS_NODEPROP.ID");
  descriptor.addMapping(mapping6);



  addDescriptor(descriptor);
}


protected void buildItemPropertiesDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (itemPropertiesClass == null) {
    itemPropertiesClass = classForName("com.evneren.eportal.directory.persistence.ItemProperties");
  }
  descriptor.setJavaClass(itemPropertiesClass);

  // Inheritance
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  // ItemProperties shares the DS_NODEPROP table with its parent and is told apart only by the
  // SUBCLASS indicator set on the parent descriptor.
  descriptor.getInheritancePolicy().setParentClass(abstractNodePropertiesClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODEPROP");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

  // Descriptor Properties
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(250);

  // Policy
  descriptor.addDirectQueryKey("id", "DS_NODEPROP.ID");
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("contentClassName");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.CON_CLASS");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("contentDMName");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.CON_DM_NAME");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  // The column is read and written through these two methods instead of the field, so
  // ItemProperties must define both, and CON_REF holds their string form.
  mapping1.setAttributeName("contentReferenceHolder");
  mapping1.setIsReadOnly(false);
  mapping1.setGetMethodName("getContentReferenceHolderString");
  mapping1.setSetMethodName("setContentReferenceHolderString");
  mapping1.setFieldName("DS_NODEPROP.CON_REF");
  descriptor.addMapping(mapping1);


  addDescriptor(descriptor);
}


protected void buildFolderPropertiesDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (folderPropertiesClass == null) {
    folderPropertiesClass = classForName("com.evneren.eportal.directory.persistence.FolderProperties");
  }
  descriptor.setJavaClass(folderPropertiesClass);

  // Inheritance
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  descriptor.getInheritancePolicy().setParentClass(abstractNodePropertiesClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODEPROP");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

  // Descriptor Properties
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  descriptor.setSequenceNumberName("DS_NODEPROP");
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(250);

  // Policy
  descriptor.addDirectQueryKey("id", "DS_NODEPROP.ID");
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");


  addDescriptor(descriptor);
}


protected void buildAbstractNodePropertiesDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  descriptor.setJavaClass(abstractNodePropertiesClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODEPROP");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

  // Descriptor Properties
  descriptor.setSequenceNumberName("DS_NODEPROP");
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(200);

  // Policy
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  // Parent descriptor of the node-properties family: rows in DS_NODEPROP are read back as the
  // subclass their SUBCLASS value names.
  descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
  // With class names switched off, the codes registered below are the only values the indicator
  // column may hold.
  descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
  if (itemPropertiesClass == null) {
    itemPropertiesClass = classForName("com.evneren.eportal.directory.persistence.ItemProperties");
  }
  // The SUBCLASS column holds these one-letter codes rather than class names, so stored rows
  // depend on "I" and "F"; changing a code stops existing rows from being read as that subclass.
  descriptor.getInheritancePolicy().addClassIndicator(itemPropertiesClass, "I");
  if (folderPropertiesClass == null) {
    folderPropertiesClass = classForName("com.evneren.eportal.directory.persistence.FolderProperties");
  }
  descriptor.getInheritancePolicy().addClassIndicator(folderPropertiesClass, "F");
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("ID");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.ID");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("name");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.NAME");
  descriptor.addMapping(mapping1);


  addDescriptor(descriptor);
}


protected void buildSDSDBNodeDataManagerDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (sdsdbNodeDataManagerClass == null) {
    sdsdbNodeDataManagerClass = classForName("com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager");
  }
  descriptor.setJavaClass(sdsdbNodeDataManagerClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_DATAMAN");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_DATAMAN.ID");

  // Descriptor Properties
  if (fullIdentityMapClass == null) {
    fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
  }
  // A full identity map never evicts, so every data manager read stays cached; 10 is its starting
  // size.
  descriptor.setIdentityMapClass(fullIdentityMapClass);
  descriptor.setExistenceChecking("Check cache");
  // No sequence is configured here, so the id is never generated by this descriptor and has to be
  // set before the object is written.
  descriptor.setIdentityMapSize(10);

  // Policy
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("id");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_DATAMAN.ID");
  descriptor.addMapping(mapping1);


  addDescriptor(descriptor);
}


protected void buildSDSNodesSecurityChangedEventDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (sdsNodesSecurityChangedEventClass == null) {
    sdsNodesSecurityChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesSecurityChangedEvent");
  }
  descriptor.setJavaClass(sdsNodesSecurityChangedEventClass);

  // Inheritance
  if (basePortalEventClass == null) {
    basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
  }
  // Events of this type are stored in the parent's EV_BASEEVENT table and draw their ids from the
  // EV_EVENT sequence.
  descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("EV_BASEEVENT");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

  // Descriptor Properties
  if (fullIdentityMapClass == null) {
    fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
  }
  // Every event of this type that is read or written stays in the full identity map for the life
  // of the session.
  descriptor.setIdentityMapClass(fullIdentityMapClass);
  descriptor.setSequenceNumberName("EV_EVENT");
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(100);

  // Policy
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");


  addDescriptor(descriptor);
}
}
