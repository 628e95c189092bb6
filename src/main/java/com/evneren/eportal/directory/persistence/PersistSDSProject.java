/*
 * Builds the TOPLink project that maps the directory's persistent classes to their SQL tables.
 * Project-wide sequencing and the database login are set up first, then one descriptor per mapped
 * class is built and registered with addDescriptor. Nodes form a graph through the DS_NODEJOIN
 * table, each node owns two lists of access-control rows and one properties object, and the
 * properties classes share the DS_NODEPROP table, told apart by a one-letter SUBCLASS code. The
 * static Class fields are shared by all builders, so each class name is resolved once however many
 * descriptors refer to it.
 */
package com.evneren.eportal.directory.persistence;

import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.ManyToManyMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.Mappings.SerializedObjectMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

public class PersistSDSProject extends Project {
   /**
    * Lazily filled caches for Class lookups. Each is null until the first classForName call for
    * that name stores the result, and later references reuse it. They are statics, so every
    * instance of the project shares them.
    */
   static Class securityControlContainedCache;
   static Class securityControlCache;
   static Class arrayListCache;
   static Class nodeCache;
   static Class folderPropertiesCache;
   static Class itemPropertiesCache;
   static Class softCacheWeakIdentityMapCache;
   static Class abstractNodePropertiesCache;
   static Class fullIdentityMapCache;
   static Class sdsDbNodeDataManagerCache;

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, an unchecked Error, so
    * the descriptor builders and the constructor need no throws clause. A misspelled class name
    * therefore fails construction of the whole project instead of returning null.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch(ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage());
      }
   }

   public PersistSDSProject() {
      // Sequencing settings are put on the project before applyLOGIN passes the login to
      // setLoginAndApplySequenceProperties. Each build method ends with addDescriptor, so the
      // project holds seven descriptors once the constructor returns.
      applyPROJECT();
      /* Login attribute(s) for the Project */
      applyLOGIN();
      /* the "DS_DATAMAN" descriptor */
      buildSDSDBNodeDataManagerDescriptor();
      /* the "DS_NODEPROP" descriptor */
      buildAbstractNodePropertiesDescriptor();
      /* the "DS_NODEPROP" descriptor */
      buildFolderPropertiesDescriptor();
      /* the "DS_NODEPROP" descriptor */
      buildItemPropertiesDescriptor();
      /* the "DS_NODE" descriptor */
      buildNodeDescriptor();
      /* the "DS_SECCNTRL" descriptor */
      buildSecurityControlDescriptor();
      /* the "DS_SECCNTRL_C" descriptor */
      buildSecurityControlContainedDescriptor();
   }

/* SecurityControlContained */
protected void buildSecurityControlContainedDescriptor() {
   // Maps SecurityControlContained to DS_SECCNTRL_C, a table laid out like DS_SECCNTRL. Node
   // reaches these rows through its securityControlsForContainedNodes list, which keeps them apart
   // from the node's own securityControls.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(securityControlContainedCache == null ? securityControlContainedCache = classForName("com.evneren.eportal.directory.persistence.SecurityControlContained") : securityControlContainedCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_SECCNTRL_C");
   descriptor.setTableNames(tableNames);
   // The key is composite because NODE_ID alone repeats for every control of one node; CTRL_ORDER
   // separates them. For example, rows (order 1, node 7) and (order 2, node 7) are two distinct
   // objects. NODE_ID doubles as the foreign key used by the owner mapping below.
   descriptor.addPrimaryKeyFieldName("DS_SECCNTRL_C.CTRL_ORDER");
   descriptor.addPrimaryKeyFieldName("DS_SECCNTRL_C.NODE_ID");

   // Soft-cache weak identity map: recently used objects stay cached up to the size set below, and
   // the others are held weakly and may be collected once the application drops them.
   descriptor.setIdentityMapClass(softCacheWeakIdentityMapCache == null ? softCacheWeakIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapCache);
   // On write, an object found in this identity map is updated and one not found is inserted.
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(250);
   
   // Both policies use the class's no-argument constructor, so each mapped class needs one for
   // TOPLink to build and clone instances.
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   // ActionBits
   DirectToFieldMapping actionBits = new DirectToFieldMapping();
   actionBits.setAttributeName("actionBits");
   actionBits.setIsReadOnly(false);
   actionBits.setFieldName("DS_SECCNTRL_C.ACTION_BITS");
   descriptor.addMapping(actionBits);

   // Actor
   DirectToFieldMapping actor = new DirectToFieldMapping();
   actor.setAttributeName("actor");
   actor.setIsReadOnly(false);
   actor.setFieldName("DS_SECCNTRL_C.ACTOR");
   descriptor.addMapping(actor);

   // GrantTdenyF
   DirectToFieldMapping grantTdenyF = new DirectToFieldMapping();
   grantTdenyF.setAttributeName("grantTdenyF");
   grantTdenyF.setIsReadOnly(false);
   grantTdenyF.setFieldName("DS_SECCNTRL_C.GRANT_DENY");
   descriptor.addMapping(grantTdenyF);

   // Order
   DirectToFieldMapping order = new DirectToFieldMapping();
   order.setAttributeName("order");
   order.setIsReadOnly(false);
   order.setFieldName("DS_SECCNTRL_C.CTRL_ORDER");
   descriptor.addMapping(order);

   // Type
   DirectToFieldMapping ctrl_type = new DirectToFieldMapping();
   ctrl_type.setAttributeName("type");
   ctrl_type.setIsReadOnly(false);
   ctrl_type.setFieldName("DS_SECCNTRL_C.CTRL_TYPE");
   descriptor.addMapping(ctrl_type);

   // Owner
   OneToOneMapping owner = new OneToOneMapping();
   owner.setAttributeName("owner");
   owner.setIsReadOnly(false);
   owner.setUsesIndirection(false);
   owner.setReferenceClass(nodeCache == null ? nodeCache = classForName("com.evneren.eportal.directory.persistence.Node") : nodeCache);
   owner.setIsPrivateOwned(false);
   // Joins DS_SECCNTRL_C.NODE_ID to DS_NODE.ID. Without indirection, the owning Node is fetched
   // when the control is built, not on first access.
   owner.addForeignKeyFieldName("DS_SECCNTRL_C.NODE_ID", "DS_NODE.ID");
   descriptor.addMapping(owner);



   addDescriptor(descriptor);
}
/* SecurityControl */
protected void buildSecurityControlDescriptor() {
   // Same layout as the contained variant but against DS_SECCNTRL, with a cache of 1000 objects
   // instead of 250. Node's privately owned securityControls list loads these rows.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(securityControlCache == null ? securityControlCache = classForName("com.evneren.eportal.directory.persistence.SecurityControl") : securityControlCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_SECCNTRL");
   descriptor.setTableNames(tableNames);
   descriptor.addPrimaryKeyFieldName("DS_SECCNTRL.CTRL_ORDER");
   descriptor.addPrimaryKeyFieldName("DS_SECCNTRL.NODE_ID");

   descriptor.setIdentityMapClass(softCacheWeakIdentityMapCache == null ? softCacheWeakIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapCache);
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(1000);
   
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   // ActionBits
   DirectToFieldMapping actionBits = new DirectToFieldMapping();
   actionBits.setAttributeName("actionBits");
   actionBits.setIsReadOnly(false);
   actionBits.setFieldName("DS_SECCNTRL.ACTION_BITS");
   descriptor.addMapping(actionBits);

   // Actor
   DirectToFieldMapping actor = new DirectToFieldMapping();
   actor.setAttributeName("actor");
   actor.setIsReadOnly(false);
   actor.setFieldName("DS_SECCNTRL.ACTOR");
   descriptor.addMapping(actor);

   // GrantTdenyF
   DirectToFieldMapping grantTdenyF = new DirectToFieldMapping();
   grantTdenyF.setAttributeName("grantTdenyF");
   grantTdenyF.setIsReadOnly(false);
   grantTdenyF.setFieldName("DS_SECCNTRL.GRANT_DENY");
   descriptor.addMapping(grantTdenyF);

   // Order
   DirectToFieldMapping order = new DirectToFieldMapping();
   order.setAttributeName("order");
   order.setIsReadOnly(false);
   order.setFieldName("DS_SECCNTRL.CTRL_ORDER");
   descriptor.addMapping(order);

   // Type
   DirectToFieldMapping ctrl_type = new DirectToFieldMapping();
   ctrl_type.setAttributeName("type");
   ctrl_type.setIsReadOnly(false);
   ctrl_type.setFieldName("DS_SECCNTRL.CTRL_TYPE");
   descriptor.addMapping(ctrl_type);

   // Owner
   OneToOneMapping owner = new OneToOneMapping();
   owner.setAttributeName("owner");
   owner.setIsReadOnly(false);
   owner.setUsesIndirection(false);
   owner.setReferenceClass(nodeCache == null ? nodeCache = classForName("com.evneren.eportal.directory.persistence.Node") : nodeCache);
   owner.setIsPrivateOwned(false);
   // The owner foreign key is also the second key column, so moving a control to another node
   // changes its primary key.
   owner.addForeignKeyFieldName("DS_SECCNTRL.NODE_ID", "DS_NODE.ID");
   descriptor.addMapping(owner);



   addDescriptor(descriptor);
}
/* Node */
protected void buildNodeDescriptor() {
   // Maps Node to DS_NODE, the hub of the model: it links to other nodes, to both control tables
   // and to one properties row.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(nodeCache == null ? nodeCache = classForName("com.evneren.eportal.directory.persistence.Node") : nodeCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_NODE");
   descriptor.setTableNames(tableNames);
   descriptor.addPrimaryKeyFieldName("DS_NODE.ID");

   descriptor.setIdentityMapClass(softCacheWeakIdentityMapCache == null ? softCacheWeakIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapCache);
   // New nodes take their ID from the NODE counter in the sequence table configured in
   // applyPROJECT. The value is written into the ID field before insert.
   descriptor.setSequenceNumberName("NODE");
   descriptor.setSequenceNumberFieldName("ID");
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(500);
   
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   // ClassName
   DirectToFieldMapping className = new DirectToFieldMapping();
   className.setAttributeName("className");
   className.setIsReadOnly(false);
   className.setFieldName("DS_NODE.CLASS_NAME");
   descriptor.addMapping(className);

   // Name
   DirectToFieldMapping name = new DirectToFieldMapping();
   name.setAttributeName("name");
   name.setIsReadOnly(false);
   name.setFieldName("DS_NODE.NAME");
   descriptor.addMapping(name);

   // ReferenceObject
   DirectToFieldMapping referenceObject = new DirectToFieldMapping();
   referenceObject.setAttributeName("referenceObject");
   referenceObject.setIsReadOnly(false);
   // referenceObject reads the same DS_NODE.ID column as the primary key, so it carries the node's
   // ID value under a second attribute name.
   referenceObject.setFieldName("DS_NODE.ID");
   descriptor.addMapping(referenceObject);

   // Children
   ManyToManyMapping children = new ManyToManyMapping();
   children.setAttributeName("children");
   children.setIsReadOnly(false);
   // With indirection, the children list is loaded from DS_NODEJOIN only when first accessed, so
   // reading one node does not pull in the whole graph.
   children.setUsesIndirection(true);
   children.setReferenceClass(nodeCache == null ? nodeCache = classForName("com.evneren.eportal.directory.persistence.Node") : nodeCache);
   children.setIsPrivateOwned(false);
   children.useCollectionClass(arrayListCache == null ? arrayListCache = classForName("java.util.ArrayList") : arrayListCache);
   // children treats PARENT_ID as this node's side and CHILD_ID as the target, and parents below
   // uses the same table with the two columns swapped. For example, a join row (PARENT_ID 3,
   // CHILD_ID 9) puts node 9 in node 3's children and node 3 in node 9's parents.
   children.setRelationTableName("DS_NODEJOIN");
   children.addSourceRelationKeyFieldName("DS_NODEJOIN.PARENT_ID","DS_NODE.ID");
   children.addTargetRelationKeyFieldName("DS_NODEJOIN.CHILD_ID","DS_NODE.ID");
   descriptor.addMapping(children);

   // Parents
   ManyToManyMapping parents = new ManyToManyMapping();
   parents.setAttributeName("parents");
   // Read-only, so only the children mapping writes DS_NODEJOIN rows. A link is created by adding
   // to a parent's children, and changes made only to a parents list are not saved.
   parents.setIsReadOnly(true);
   parents.setUsesIndirection(true);
   parents.setReferenceClass(nodeCache == null ? nodeCache = classForName("com.evneren.eportal.directory.persistence.Node") : nodeCache);
   parents.setIsPrivateOwned(false);
   parents.useCollectionClass(arrayListCache == null ? arrayListCache = classForName("java.util.ArrayList") : arrayListCache);
   parents.setRelationTableName("DS_NODEJOIN");
   parents.addSourceRelationKeyFieldName("DS_NODEJOIN.CHILD_ID","DS_NODE.ID");
   parents.addTargetRelationKeyFieldName("DS_NODEJOIN.PARENT_ID","DS_NODE.ID");
   descriptor.addMapping(parents);

   // SecurityControls
   OneToManyMapping securityControls = new OneToManyMapping();
   securityControls.setAttributeName("securityControls");
   securityControls.setIsReadOnly(false);
   securityControls.setUsesIndirection(true);
   securityControls.setReferenceClass(securityControlCache == null ? securityControlCache = classForName("com.evneren.eportal.directory.persistence.SecurityControl") : securityControlCache);
   // Private ownership ties each control's lifetime to the node: deleting the node deletes its
   // DS_SECCNTRL rows, and a control removed from the list is deleted too.
   securityControls.setIsPrivateOwned(true);
   securityControls.useCollectionClass(arrayListCache == null ? arrayListCache = classForName("java.util.ArrayList") : arrayListCache);
   // Target foreign key: the key column lives in the target table DS_SECCNTRL and points back to
   // DS_NODE.ID, so DS_NODE itself has no column for this list.
   securityControls.addTargetForeignKeyFieldName("DS_SECCNTRL.NODE_ID","DS_NODE.ID");
   descriptor.addMapping(securityControls);


   // SecurityControlsForContainedNodes
   OneToManyMapping securityControlsForContainedNodes = new OneToManyMapping();
   securityControlsForContainedNodes.setAttributeName("securityControlsForContainedNodes");
   securityControlsForContainedNodes.setIsReadOnly(false);   
   securityControlsForContainedNodes.setUsesIndirection(true);
   securityControlsForContainedNodes.setReferenceClass(securityControlContainedCache == null ? securityControlContainedCache = classForName("com.evneren.eportal.directory.persistence.SecurityControlContained") : securityControlContainedCache);
   securityControlsForContainedNodes.setIsPrivateOwned(true);
   securityControlsForContainedNodes.useCollectionClass(arrayListCache == null ? arrayListCache = classForName("java.util.ArrayList") : arrayListCache);
   securityControlsForContainedNodes.addTargetForeignKeyFieldName("DS_SECCNTRL_C.NODE_ID","DS_NODE.ID");
   descriptor.addMapping(securityControlsForContainedNodes);



   // AbstractNodeProperties
   OneToOneMapping abstractNodeProperties = new OneToOneMapping();
   abstractNodeProperties.setAttributeName("abstractNodeProperties");
   abstractNodeProperties.setIsReadOnly(false);
   abstractNodeProperties.setUsesIndirection(true);
   abstractNodeProperties.setReferenceClass(abstractNodePropertiesCache == null ? abstractNodePropertiesCache =classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties") : abstractNodePropertiesCache);
   abstractNodeProperties.setIsPrivateOwned(true);
   // Unlike the control lists, this foreign key lives on DS_NODE. NODEPROP_ID holds the ID of the
   // node's DS_NODEPROP row, and that row's SUBCLASS code chooses its concrete class.
   abstractNodeProperties.addForeignKeyFieldName("DS_NODE.NODEPROP_ID","DS_NODEPROP.ID");
   descriptor.addMapping(abstractNodeProperties);



   addDescriptor(descriptor);
}
/* ItemProperties */
protected void buildItemPropertiesDescriptor() {
   // ItemProperties shares DS_NODEPROP with its parent class. Rows with SUBCLASS "I" are built as
   // this class, which adds the two content columns on top of the ID and name mapped by the parent
   // descriptor.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(itemPropertiesCache == null ? itemPropertiesCache = classForName("com.evneren.eportal.directory.persistence.ItemProperties") : itemPropertiesCache);
   descriptor.getInheritancePolicy().setParentClass(abstractNodePropertiesCache == null ? abstractNodePropertiesCache =classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties") : abstractNodePropertiesCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_NODEPROP");
   descriptor.setTableNames(tableNames);
   descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

   descriptor.setIdentityMapClass(softCacheWeakIdentityMapCache == null ? softCacheWeakIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapCache);
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(250);
   // The query key "id" lets queries on this class refer to DS_NODEPROP.ID by that name; the
   // parent maps the column to an attribute spelled "ID".
   descriptor.addDirectQueryKey("id", "DS_NODEPROP.ID");
   descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
   
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   // ContentClassName
   DirectToFieldMapping contentClassName = new DirectToFieldMapping();
   contentClassName.setAttributeName("contentClassName");
   contentClassName.setIsReadOnly(false);
   contentClassName.setFieldName("DS_NODEPROP.CON_CLASS");
   descriptor.addMapping(contentClassName);

   // ContentReference
   SerializedObjectMapping contentReference = new SerializedObjectMapping();
   contentReference.setAttributeName("contentReference");
   contentReference.setIsReadOnly(false);
   contentReference.setFieldName("DS_NODEPROP.CON_REF");
   descriptor.addMapping(contentReference);



   addDescriptor(descriptor);
}
/* FolderProperties */
protected void buildFolderPropertiesDescriptor() {
   // FolderProperties adds no mappings of its own. Rows with SUBCLASS "F" are built as this class,
   // with ID and name coming from the parent descriptor.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(folderPropertiesCache == null ? folderPropertiesCache = classForName("com.evneren.eportal.directory.persistence.FolderProperties") : folderPropertiesCache);
   descriptor.getInheritancePolicy().setParentClass(abstractNodePropertiesCache == null ? abstractNodePropertiesCache =classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties") : abstractNodePropertiesCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_NODEPROP");
   descriptor.setTableNames(tableNames);
   descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

   descriptor.setIdentityMapClass(softCacheWeakIdentityMapCache == null ? softCacheWeakIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapCache);
   // Same sequence name and field as the parent descriptor, so IDs for new folder rows come from
   // the one DS_NODEPROP counter.
   descriptor.setSequenceNumberName("DS_NODEPROP");
   descriptor.setSequenceNumberFieldName("ID");
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(250);
   descriptor.addDirectQueryKey("id", "DS_NODEPROP.ID");
   descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
   
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   addDescriptor(descriptor);
}
/* AbstractNodeProperties */
protected void buildAbstractNodePropertiesDescriptor() {
   // Root of the properties hierarchy. With subclass reading enabled, reading this class returns
   // ItemProperties or FolderProperties objects depending on each row.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(abstractNodePropertiesCache == null ? abstractNodePropertiesCache =classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties") : abstractNodePropertiesCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_NODEPROP");
   descriptor.setTableNames(tableNames);
   descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");
   descriptor.setSequenceNumberName("DS_NODEPROP");

   descriptor.setIdentityMapClass(softCacheWeakIdentityMapCache == null ? softCacheWeakIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapCache);
   descriptor.setSequenceNumberFieldName("ID");
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(200);
   descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
   // The SUBCLASS column picks the class for each row: "I" yields ItemProperties and "F" yields
   // FolderProperties. Because class names are not used as indicators, stored rows hold only these
   // short codes.
   descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
   descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
   descriptor.getInheritancePolicy().addClassIndicator(itemPropertiesCache == null ? itemPropertiesCache =classForName("com.evneren.eportal.directory.persistence.ItemProperties") : itemPropertiesCache, "I");
   descriptor.getInheritancePolicy().addClassIndicator(folderPropertiesCache == null ? folderPropertiesCache =classForName("com.evneren.eportal.directory.persistence.FolderProperties") : folderPropertiesCache, "F");
   
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   // ID
   DirectToFieldMapping iD = new DirectToFieldMapping();
   iD.setAttributeName("ID");
   iD.setIsReadOnly(false);
   iD.setFieldName("DS_NODEPROP.ID");
   descriptor.addMapping(iD);

   // Name
   DirectToFieldMapping name = new DirectToFieldMapping();
   name.setAttributeName("name");
   name.setIsReadOnly(false);
   name.setFieldName("DS_NODEPROP.NAME");
   descriptor.addMapping(name);



   addDescriptor(descriptor);
}
/* SDSDBNodeDataManager */
protected void buildSDSDBNodeDataManagerDescriptor() {
   // Maps SDSDBNodeDataManager, from the nodedm package, to DS_DATAMAN with just its id attribute.
   Descriptor descriptor = new Descriptor();
   
   descriptor.setJavaClass(sdsDbNodeDataManagerCache == null ? sdsDbNodeDataManagerCache = classForName("com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager") : sdsDbNodeDataManagerCache);
   Vector tableNames = new Vector();
   tableNames.addElement("DS_DATAMAN");
   descriptor.setTableNames(tableNames);
   descriptor.addPrimaryKeyFieldName("DS_DATAMAN.ID");

   // A full identity map keeps every object it reads for the session's life, with no eviction; the
   // size of 10 below is only its starting size.
   descriptor.setIdentityMapClass(fullIdentityMapCache == null ? fullIdentityMapCache =classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapCache);
   descriptor.setExistenceChecking("Check cache");
   descriptor.setIdentityMapSize(10);
   
   descriptor.createCopyPolicy("constructor");
   descriptor.createInstantiationPolicy("constructor");
   
   // ID
   DirectToFieldMapping iD = new DirectToFieldMapping();
   iD.setAttributeName("id");
   iD.setIsReadOnly(false);
   iD.setFieldName("DS_DATAMAN.ID");
   descriptor.addMapping(iD);



   addDescriptor(descriptor);
}
protected void applyLOGIN() {
   // Login attribute(s) for the Project 
   DatabaseLogin login = new DatabaseLogin();
	
   // Connection settings for the JDBC-ODBC bridge driver, paired with the SQL Server database
   // platform class.
   login.setUserName("yourUsername");            
   login.setDriverClassName("sun.jdbc.odbc.JdbcOdbcDriver");
   login.setConnectionString("jdbc:odbc:enPortal_SDS");
   
   login.setPlatformClassName("TOPLink.Private.DatabaseAccess.SQLServerPlatform");
   // Hands the login to the project along with the sequence settings that applyPROJECT stored
   // earlier, which is why the constructor calls applyPROJECT first.
   setLoginAndApplySequenceProperties(login);
}
protected void applyPROJECT() {
   // One sequence table, DS_SEQUENCE, serves every sequenced descriptor. SEQ_NAME holds a
   // counter's name, such as NODE or DS_NODEPROP, and SEQ_COUNT holds its value.
   setName("DirSvcs");
   setSequenceTableName("DS_SEQUENCE");
   setSequenceFieldName("SEQ_NAME");
   setSequenceCounterName("SEQ_COUNT");
   // Each trip to DS_SEQUENCE reserves 50 IDs at once. For example, if SEQ_COUNT for NODE moves
   // from 100 to 150, the next 50 new nodes get IDs from that block without reading the table
   // again.
   setSequencePreallocationSize(50);
}
}
