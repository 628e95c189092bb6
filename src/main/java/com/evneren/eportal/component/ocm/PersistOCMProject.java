/*
 * Builds a TOPLink Project that maps six classes of this package onto OC_ tables and sets up the
 * database login and table-based sequencing they depend on. The constructor first applies
 * project-wide sequence settings, then the login, then adds one Descriptor per class. Each build
 * method creates a Descriptor, names its table and primary key, picks a cache and a sequence row,
 * and adds field and relationship mappings. Class objects are looked up by name on first use and
 * cached in static fields that every build method and every instance share. PClass and PObject
 * each own a map of value holders, PClass also owns its field definitions, and the value holders
 * point back to their owner and field definition through the same foreign key columns.
 */
package com.evneren.eportal.component.ocm;

import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

public class PersistOCMProject extends Project {
    //************************************************
    //*** Lazily resolved class references        ****
    //************************************************
    static java.lang.Class pObjectValueHolderClass;
    /**
     * Class references used by the build methods. Each stays null until the first descriptor that
     * needs it calls classForName; the ternary at each use site then stores the result here.
     * Because the fields are static, later descriptors and later PersistOCMProject instances reuse
     * the stored Class instead of looking the name up again.
     */
    static java.lang.Class pObjectClass;
    static java.lang.Class pClassValueHolderClass;
    static java.lang.Class hashMapClass;
    static java.lang.Class pFieldDefClass;
    static java.lang.Class pClassClass;
    static java.lang.Class fullIdentityMapClass;
    static java.lang.Class oCMDataManagerClass;
    
    //************************************************
    //*** Loads a class, a missing one becomes     ****
    //*** a NoClassDefFoundError                   ****
    //************************************************
    static java.lang.Class classForName(String className) {
    // Converts the checked ClassNotFoundException into NoClassDefFoundError, which is an unchecked
    // Error. This lets the descriptor builders and the constructor call it without declaring
    // anything. A misspelled or absent class therefore stops project construction with the
    // original message, and no half-built descriptor is added for it.
    try {
        return java.lang.Class.forName(className);
    } catch (ClassNotFoundException ex) {        
        throw new NoClassDefFoundError(ex.getMessage());
    }
        
    }
    /**
     * The order matters. applyPROJECT sets the sequence table, column names and preallocation size
     * before applyLOGIN hands the login to setLoginAndApplySequenceProperties, so those settings
     * exist when it applies them. The descriptors are added afterwards, one per class. Each build
     * method resolves its own Class references as it needs them, so the order among the build
     * calls does not depend on which Class fields are already filled.
     */
    public PersistOCMProject() {
        applyPROJECT();
        applyLOGIN();
        buildOCMDataManagerDescriptor();
        buildPClassDescriptor();
        buildPClassValueHolderDescriptor();
        buildPFieldDefDescriptor();
        buildPObjectDescriptor();
        buildPObjectValueHolderDescriptor();
    }
    /**
     * Maps OCMDataManager to the single table OC_DATAMAN with one attribute, id, as its primary
     * key.
     */
    protected void buildOCMDataManagerDescriptor() {
        Descriptor iliad_descriptor;
        {
            iliad_descriptor = new Descriptor();
            Vector tables;
            DirectToFieldMapping aTDirectToFieldMapping;
            
            // The ternary reads the cached Class if it is present; otherwise it resolves the class
            // once and stores it in the static field in the same expression. Every setJavaClass
            // and setReferenceClass call in this file uses the same pattern.
            iliad_descriptor.setJavaClass(
                oCMDataManagerClass == null ? (oCMDataManagerClass = classForName("com.evneren.eportal.component.ocm.OCMDataManager")) : oCMDataManagerClass);
            tables = new Vector();
            tables.addElement("OC_DATAMAN");
            iliad_descriptor.setTableNames(tables);
            // Unlike the other five descriptors, this one sets no sequence number name. TOPLink
            // therefore does not draw its ID from OC_SEQUENCE, and the id value already held by
            // the object is what gets written to OC_DATAMAN.ID.
            iliad_descriptor.addPrimaryKeyFieldName("OC_DATAMAN.ID");
            iliad_descriptor.setIdentityMapClass(
                fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass);
            // A full identity map keeps every object read or written for this class cached by
            // primary key. Checking existence against the cache means the decision to insert or
            // update is based on whether the key is already cached, without a query. Size 100 is
            // the map's initial sizing.
            iliad_descriptor.setExistenceChecking("Check cache");
            iliad_descriptor.setIdentityMapSize(100);
            // The copy policy and the instantiation policy are both "constructor", so TOPLink
            // builds new and working-copy instances by calling the class's constructor.
            iliad_descriptor.createCopyPolicy("constructor");
            iliad_descriptor.createInstantiationPolicy("constructor");
            
            // This mapping gives no get or set method names, so TOPLink reads and writes the id
            // field directly. That differs from the PClass and PObject ID mappings, which go
            // through getID and setID.
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("id");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setFieldName("OC_DATAMAN.ID");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            
        }
        addDescriptor(iliad_descriptor);
    }
    /**
     * Maps PClass to OC_CLASS. It has four plain columns, two privately owned maps of children
     * keyed by getKey, and a lazily loaded link to a parent PClass in the same table.
     */
    protected void buildPClassDescriptor() {
        Descriptor iliad_descriptor;
        {
            iliad_descriptor = new Descriptor();
            Vector tables;
            DirectToFieldMapping aTDirectToFieldMapping;
            OneToManyMapping aTOneToManyMapping;
            OneToOneMapping aTOneToOneMappingCL;
            
            iliad_descriptor.setJavaClass(
                pClassClass == null ? (pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")) : pClassClass);
            tables = new Vector();
            tables.addElement("OC_CLASS");
            iliad_descriptor.setTableNames(tables);
            iliad_descriptor.addPrimaryKeyFieldName("OC_CLASS.ID");
            iliad_descriptor.setIdentityMapClass(
                fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass);
            // OC_OBJCLASS names the row in OC_SEQUENCE, matched on SEQ_NAME, whose SEQ_COUNT
            // supplies new values for OC_CLASS.ID. buildPObjectDescriptor uses the same row name,
            // so PClass and PObject draw from one counter, and no ID is handed to both a class and
            // an object.
            iliad_descriptor.setSequenceNumberName("OC_OBJCLASS");
            iliad_descriptor.setSequenceNumberFieldName("ID");
            iliad_descriptor.setExistenceChecking("Check cache");
            iliad_descriptor.setIdentityMapSize(100);
            iliad_descriptor.createCopyPolicy("constructor");
            iliad_descriptor.createInstantiationPolicy("constructor");
            
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_id");
                aTDirectToFieldMapping.setIsReadOnly(false);
                // Giving get and set method names makes TOPLink go through getID and setID instead
                // of touching m_id directly. Any logic in those accessors therefore runs on every
                // read from and write to the row.
                aTDirectToFieldMapping.setGetMethodName("getID");
                aTDirectToFieldMapping.setSetMethodName("setID");
                aTDirectToFieldMapping.setFieldName("OC_CLASS.ID");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_javaClassName");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getJavaClassName");
                aTDirectToFieldMapping.setSetMethodName("setJavaClassName");
                aTDirectToFieldMapping.setFieldName("OC_CLASS.JAVA_CLASS_NAME");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_ocmClassName");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getOCMClassName");
                aTDirectToFieldMapping.setSetMethodName("setOCMClassName");
                aTDirectToFieldMapping.setFieldName("OC_CLASS.OCM_CLASS_NAME");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_version");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getVersion");
                aTDirectToFieldMapping.setSetMethodName("setVersion");
                aTDirectToFieldMapping.setFieldName("OC_CLASS.VERSION");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            // m_fieldDefs is filled from OC_FIELDDEF rows whose OWNER column equals this class's
            // OC_CLASS.ID. With indirection on, those rows are read on first access to the
            // attribute, not when the PClass is loaded. Being privately owned, the field
            // definitions are written and deleted together with their PClass.
            aTOneToManyMapping = new OneToManyMapping();
                aTOneToManyMapping.setAttributeName("m_fieldDefs");
                aTOneToManyMapping.setIsReadOnly(false);
                aTOneToManyMapping.setUsesIndirection(true);
                aTOneToManyMapping.setReferenceClass(
                    pFieldDefClass == null ? (pFieldDefClass = classForName("com.evneren.eportal.component.ocm.PFieldDef")) : pFieldDefClass);
                aTOneToManyMapping.setIsPrivateOwned(true);
                // The collection is a HashMap, and each entry's key is the result of calling
                // getKey on the PFieldDef. PFieldDef maps getKey to OC_FIELDDEF.FD_KEY, so two
                // definitions of one class with the same FD_KEY would share one map key.
                aTOneToManyMapping.useMapClass(
                hashMapClass == null ? (hashMapClass = classForName("java.util.HashMap")) : hashMapClass, "getKey");
                aTOneToManyMapping.addTargetForeignKeyFieldName("OC_FIELDDEF.OWNER", "OC_CLASS.ID");
                iliad_descriptor.addMapping(aTOneToManyMapping);
            // This map holds the class-level values, one PClassValueHolder per OC_CLASSVH row
            // whose OWNER is this class's ID. Like m_fieldDefs, it is loaded lazily, keyed by each
            // holder's getKey, and written and deleted with its owner.
            aTOneToManyMapping = new OneToManyMapping();
                aTOneToManyMapping.setAttributeName("m_valueHolders");
                aTOneToManyMapping.setIsReadOnly(false);
                aTOneToManyMapping.setUsesIndirection(true);
                aTOneToManyMapping.setReferenceClass(
                    pClassValueHolderClass == null ? (pClassValueHolderClass = classForName("com.evneren.eportal.component.ocm.PClassValueHolder")) : pClassValueHolderClass);
                aTOneToManyMapping.setIsPrivateOwned(true);
                aTOneToManyMapping.useMapClass(
                hashMapClass == null ? (hashMapClass = classForName("java.util.HashMap")) : hashMapClass, "getKey");
                aTOneToManyMapping.addTargetForeignKeyFieldName("OC_CLASSVH.OWNER", "OC_CLASS.ID");
                iliad_descriptor.addMapping(aTOneToManyMapping);
            // This is a self-reference. OC_CLASS.PARENT_CLASS holds the ID of another OC_CLASS
            // row, and that row is loaded on first access. It is not privately owned, so deleting
            // a class leaves its parent untouched.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("m_parentClass");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(true);
                aTOneToOneMappingCL.setReferenceClass(
                    pClassClass == null ? (pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")) : pClassClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_CLASS.PARENT_CLASS", "OC_CLASS.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
        }
        addDescriptor(iliad_descriptor);
    }
    /**
     * Maps PClassValueHolder to OC_CLASSVH. Each row ties one stored value to the field definition
     * it fills and to the PClass that owns it.
     */
    protected void buildPClassValueHolderDescriptor() {
        Descriptor iliad_descriptor;
        {
            iliad_descriptor = new Descriptor();
            Vector tables;
            DirectToFieldMapping aTDirectToFieldMapping;
            OneToOneMapping aTOneToOneMappingCL;
            
            iliad_descriptor.setJavaClass(
                pClassValueHolderClass == null ? (pClassValueHolderClass = classForName("com.evneren.eportal.component.ocm.PClassValueHolder")) : pClassValueHolderClass);
            tables = new Vector();
            tables.addElement("OC_CLASSVH");
            iliad_descriptor.setTableNames(tables);
            iliad_descriptor.addPrimaryKeyFieldName("OC_CLASSVH.ID");
            iliad_descriptor.setIdentityMapClass(
                fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass);
            // The sequence row name here is PClassValueHolder, in mixed case. The other
            // descriptors use upper-case row names, so this one only matches an OC_SEQUENCE row
            // whose SEQ_NAME is stored the same way.
            iliad_descriptor.setSequenceNumberName("PClassValueHolder");
            iliad_descriptor.setSequenceNumberFieldName("ID");
            iliad_descriptor.setExistenceChecking("Check cache");
            iliad_descriptor.setIdentityMapSize(100);
            iliad_descriptor.createCopyPolicy("constructor");
            iliad_descriptor.createInstantiationPolicy("constructor");
            
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("ID");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getID");
                aTDirectToFieldMapping.setSetMethodName("setID");
                aTDirectToFieldMapping.setFieldName("OC_CLASSVH.ID");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                // The column holds text. Reads pass OC_CLASSVH.FIELDVALUE to
                // setValueHolderFromString, and writes store whatever getStringFromValueHolder
                // returns, so the string conversion lives in those two methods.
                aTDirectToFieldMapping.setAttributeName("value");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getStringFromValueHolder");
                aTDirectToFieldMapping.setSetMethodName("setValueHolderFromString");
                aTDirectToFieldMapping.setFieldName("OC_CLASSVH.FIELDVALUE");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("version");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setFieldName("OC_CLASSVH.VERSION");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            // Indirection is off, so the referenced PFieldDef is fetched through
            // OC_CLASSVH.FIELD_DEF as soon as the holder is read, and it is set through
            // setFieldDef. It is not privately owned, so deleting a holder keeps its definition.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("fieldDef");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(false);
                aTOneToOneMappingCL.setGetMethodName("getFieldDef");
                aTOneToOneMappingCL.setSetMethodName("setFieldDef");
                aTOneToOneMappingCL.setReferenceClass(
                    pFieldDefClass == null ? (pFieldDefClass = classForName("com.evneren.eportal.component.ocm.PFieldDef")) : pFieldDefClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_CLASSVH.FIELD_DEF", "OC_FIELDDEF.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
            // OC_CLASSVH.OWNER is the same column that PClass.m_valueHolders uses as its target
            // foreign key. This mapping and that map are therefore two views of one link and must
            // name the same column. The owner is read eagerly through setOwner.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("owner");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(false);
                aTOneToOneMappingCL.setGetMethodName("getOwner");
                aTOneToOneMappingCL.setSetMethodName("setOwner");
                aTOneToOneMappingCL.setReferenceClass(
                    pClassClass == null ? (pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")) : pClassClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_CLASSVH.OWNER", "OC_CLASS.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
        }
        addDescriptor(iliad_descriptor);
    }
    /**
     * Maps PFieldDef to OC_FIELDDEF. A definition carries a key, a scope, a type, a description
     * and a default value stored as text, and it points back to the PClass that owns it.
     */
    protected void buildPFieldDefDescriptor() {
        Descriptor iliad_descriptor;
        {
            iliad_descriptor = new Descriptor();
            Vector tables;
            DirectToFieldMapping aTDirectToFieldMapping;
            OneToOneMapping aTOneToOneMappingCL;
            
            iliad_descriptor.setJavaClass(
                pFieldDefClass == null ? (pFieldDefClass = classForName("com.evneren.eportal.component.ocm.PFieldDef")) : pFieldDefClass);
            tables = new Vector();
            tables.addElement("OC_FIELDDEF");
            iliad_descriptor.setTableNames(tables);
            iliad_descriptor.addPrimaryKeyFieldName("OC_FIELDDEF.ID");
            iliad_descriptor.setIdentityMapClass(
                fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass);
            // New OC_FIELDDEF.ID values come from the OC_SEQUENCE row named PFIELDDEF.
            iliad_descriptor.setSequenceNumberName("PFIELDDEF");
            iliad_descriptor.setSequenceNumberFieldName("ID");
            iliad_descriptor.setExistenceChecking("Check cache");
            iliad_descriptor.setIdentityMapSize(100);
            iliad_descriptor.createCopyPolicy("constructor");
            iliad_descriptor.createInstantiationPolicy("constructor");
            
            aTDirectToFieldMapping = new DirectToFieldMapping();
                // The default value uses the same pair of string conversion methods as the value
                // holders' value column, so OC_FIELDDEF.DEFAULT_VALUE holds the text produced by
                // getStringFromValueHolder.
                aTDirectToFieldMapping.setAttributeName("defaultValue");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getStringFromValueHolder");
                aTDirectToFieldMapping.setSetMethodName("setValueHolderFromString");
                aTDirectToFieldMapping.setFieldName("OC_FIELDDEF.DEFAULT_VALUE");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("description");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setFieldName("OC_FIELDDEF.DESCRIPTION");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("ID");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getID");
                aTDirectToFieldMapping.setSetMethodName("setID");
                aTDirectToFieldMapping.setFieldName("OC_FIELDDEF.ID");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                // getKey supplies both this column and the map key that PClass.m_fieldDefs uses.
                // Changing the key of a definition already placed in that HashMap leaves it filed
                // under its old key until the map is rebuilt.
                aTDirectToFieldMapping.setAttributeName("key");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getKey");
                aTDirectToFieldMapping.setSetMethodName("setKey");
                aTDirectToFieldMapping.setFieldName("OC_FIELDDEF.FD_KEY");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("scope");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getScope");
                aTDirectToFieldMapping.setSetMethodName("setScope");
                aTDirectToFieldMapping.setFieldName("OC_FIELDDEF.SCOPE");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                // The type and description mappings name no accessors, so TOPLink reads and writes
                // those fields directly.
                aTDirectToFieldMapping.setAttributeName("type");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setFieldName("OC_FIELDDEF.FD_TYPE");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            // This back-reference uses OC_FIELDDEF.OWNER, the same column as PClass.m_fieldDefs.
            // It is read eagerly, and the identity map returns the cached PClass if that class is
            // already loaded.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("owner");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(false);
                aTOneToOneMappingCL.setGetMethodName("getOwner");
                aTOneToOneMappingCL.setSetMethodName("setOwner");
                aTOneToOneMappingCL.setReferenceClass(
                    pClassClass == null ? (pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")) : pClassClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_FIELDDEF.OWNER", "OC_CLASS.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
        }
        addDescriptor(iliad_descriptor);
    }
    /**
     * Maps PObject to OC_OBJECT. An object has a name and a version, a privately owned map of its
     * value holders, and a lazily loaded link to the PClass that describes it.
     */
    protected void buildPObjectDescriptor() {
        Descriptor iliad_descriptor;
        {
            iliad_descriptor = new Descriptor();
            Vector tables;
            DirectToFieldMapping aTDirectToFieldMapping;
            OneToManyMapping aTOneToManyMapping;
            OneToOneMapping aTOneToOneMappingCL;
            
            iliad_descriptor.setJavaClass(
                pObjectClass == null ? (pObjectClass = classForName("com.evneren.eportal.component.ocm.PObject")) : pObjectClass);
            tables = new Vector();
            tables.addElement("OC_OBJECT");
            iliad_descriptor.setTableNames(tables);
            iliad_descriptor.addPrimaryKeyFieldName("OC_OBJECT.ID");
            iliad_descriptor.setIdentityMapClass(
                fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass);
            // This is the same OC_OBJCLASS row that PClass uses. For example, with a preallocation
            // size of 10, one trip to that row might give IDs 31 to 40, split between whichever
            // new classes and objects ask first.
            iliad_descriptor.setSequenceNumberName("OC_OBJCLASS");
            iliad_descriptor.setSequenceNumberFieldName("ID");
            iliad_descriptor.setExistenceChecking("Check cache");
            iliad_descriptor.setIdentityMapSize(100);
            iliad_descriptor.createCopyPolicy("constructor");
            iliad_descriptor.createInstantiationPolicy("constructor");
            
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_id");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getID");
                aTDirectToFieldMapping.setSetMethodName("setID");
                aTDirectToFieldMapping.setFieldName("OC_OBJECT.ID");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_objectName");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getObjectName");
                aTDirectToFieldMapping.setSetMethodName("setObjectName");
                aTDirectToFieldMapping.setFieldName("OC_OBJECT.OBJECT_NAME");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("m_version");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getVersion");
                aTDirectToFieldMapping.setSetMethodName("setVersion");
                aTDirectToFieldMapping.setFieldName("OC_OBJECT.VERSION");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            // The map is filled from OC_OBJECTVH rows whose OWNER equals this object's ID. It is
            // loaded lazily, keyed by each holder's getKey, and its holders are written and
            // deleted together with the object.
            aTOneToManyMapping = new OneToManyMapping();
                aTOneToManyMapping.setAttributeName("m_valueHolders");
                aTOneToManyMapping.setIsReadOnly(false);
                aTOneToManyMapping.setUsesIndirection(true);
                aTOneToManyMapping.setReferenceClass(
                    pObjectValueHolderClass == null ? (pObjectValueHolderClass = classForName("com.evneren.eportal.component.ocm.PObjectValueHolder")) : pObjectValueHolderClass);
                aTOneToManyMapping.setIsPrivateOwned(true);
                aTOneToManyMapping.useMapClass(
                hashMapClass == null ? (hashMapClass = classForName("java.util.HashMap")) : hashMapClass, "getKey");
                aTOneToManyMapping.addTargetForeignKeyFieldName("OC_OBJECTVH.OWNER", "OC_OBJECT.ID");
                iliad_descriptor.addMapping(aTOneToManyMapping);
            // OC_OBJECT.P_CLASS holds the OC_CLASS.ID of the object's class, and that class is
            // loaded on first access. It is not privately owned, so deleting an object never
            // deletes its PClass.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("m_pClass");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(true);
                aTOneToOneMappingCL.setReferenceClass(
                    pClassClass == null ? (pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")) : pClassClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_OBJECT.P_CLASS", "OC_CLASS.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
        }
        addDescriptor(iliad_descriptor);
    }
    /**
     * Maps PObjectValueHolder to OC_OBJECTVH. The layout matches PClassValueHolder, except that
     * the owner is a PObject instead of a PClass.
     */
    protected void buildPObjectValueHolderDescriptor() {
        Descriptor iliad_descriptor;
        {
            iliad_descriptor = new Descriptor();
            Vector tables;
            DirectToFieldMapping aTDirectToFieldMapping;
            OneToOneMapping aTOneToOneMappingCL;
            
            iliad_descriptor.setJavaClass(
                pObjectValueHolderClass == null ? (pObjectValueHolderClass = classForName("com.evneren.eportal.component.ocm.PObjectValueHolder")) : pObjectValueHolderClass);
            tables = new Vector();
            tables.addElement("OC_OBJECTVH");
            iliad_descriptor.setTableNames(tables);
            iliad_descriptor.addPrimaryKeyFieldName("OC_OBJECTVH.ID");
            iliad_descriptor.setIdentityMapClass(
                fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass);
            // New OC_OBJECTVH.ID values come from the OC_SEQUENCE row named POBJECTVALUEHOLDER.
            iliad_descriptor.setSequenceNumberName("POBJECTVALUEHOLDER");
            iliad_descriptor.setSequenceNumberFieldName("ID");
            iliad_descriptor.setExistenceChecking("Check cache");
            iliad_descriptor.setIdentityMapSize(100);
            iliad_descriptor.createCopyPolicy("constructor");
            iliad_descriptor.createInstantiationPolicy("constructor");
            
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("ID");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getID");
                aTDirectToFieldMapping.setSetMethodName("setID");
                aTDirectToFieldMapping.setFieldName("OC_OBJECTVH.ID");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                // As with the class-level holders, the text column is converted through
                // getStringFromValueHolder and setValueHolderFromString.
                aTDirectToFieldMapping.setAttributeName("value");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setGetMethodName("getStringFromValueHolder");
                aTDirectToFieldMapping.setSetMethodName("setValueHolderFromString");
                aTDirectToFieldMapping.setFieldName("OC_OBJECTVH.FIELDVALUE");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            aTDirectToFieldMapping = new DirectToFieldMapping();
                aTDirectToFieldMapping.setAttributeName("version");
                aTDirectToFieldMapping.setIsReadOnly(false);
                aTDirectToFieldMapping.setFieldName("OC_OBJECTVH.VERSION");
                iliad_descriptor.addMapping(aTDirectToFieldMapping);
            // The field definition is read eagerly through OC_OBJECTVH.FIELD_DEF. A
            // PObjectValueHolder and a PClassValueHolder can therefore refer to the same
            // OC_FIELDDEF row.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("fieldDef");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(false);
                aTOneToOneMappingCL.setGetMethodName("getFieldDef");
                aTOneToOneMappingCL.setSetMethodName("setFieldDef");
                aTOneToOneMappingCL.setReferenceClass(
                    pFieldDefClass == null ? (pFieldDefClass = classForName("com.evneren.eportal.component.ocm.PFieldDef")) : pFieldDefClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_OBJECTVH.FIELD_DEF", "OC_FIELDDEF.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
            // OC_OBJECTVH.OWNER must match the column named by PObject.m_valueHolders, because
            // both mappings describe the same link from two sides.
            aTOneToOneMappingCL = new OneToOneMapping();
                aTOneToOneMappingCL.setAttributeName("owner");
                aTOneToOneMappingCL.setIsReadOnly(false);
                aTOneToOneMappingCL.setUsesIndirection(false);
                aTOneToOneMappingCL.setGetMethodName("getOwner");
                aTOneToOneMappingCL.setSetMethodName("setOwner");
                aTOneToOneMappingCL.setReferenceClass(
                    pObjectClass == null ? (pObjectClass = classForName("com.evneren.eportal.component.ocm.PObject")) : pObjectClass);
                aTOneToOneMappingCL.setIsPrivateOwned(false);
                aTOneToOneMappingCL.addForeignKeyFieldName("OC_OBJECTVH.OWNER", "OC_OBJECT.ID");
                iliad_descriptor.addMapping(aTOneToOneMappingCL);
        }
        addDescriptor(iliad_descriptor);
    }
    /**
     * Builds the DatabaseLogin from the user name, password, driver class, connection string and
     * platform class written here, and installs it as the project's login.
     */
    protected void applyLOGIN() {
        DatabaseLogin iliad_login;
        iliad_login = new DatabaseLogin();
        iliad_login.setUserName("yourUsername");
        iliad_login.setPassword("yourPassword");
        iliad_login.setDriverClassName("sun.jdbc.odbc.JdbcOdbcDriver");
        iliad_login.setConnectionString("jdbc:odbc:enPortal_OCM");
        iliad_login.setPlatformClassName("TOPLink.Private.DatabaseAccess.SQLServerPlatform");
        // The sequence settings that applyPROJECT already stored are applied to this login at the
        // point where it becomes the project's login.
        setLoginAndApplySequenceProperties(iliad_login);
    }
    /**
     * Sets project-wide settings shared by every descriptor. The project is named OCM. Sequence
     * numbers live in OC_SEQUENCE, one row per sequence name in SEQ_NAME, with the current value
     * in SEQ_COUNT.
     */
    protected void applyPROJECT() {
            setName("OCM");
            setSequenceTableName("OC_SEQUENCE");
            setSequenceFieldName("SEQ_NAME");
            setSequenceCounterName("SEQ_COUNT");
        
        // Each trip to OC_SEQUENCE reserves 10 numbers at once. For example, if SEQ_COUNT is 30,
        // it moves to 40, and the next ten new objects for that row get IDs 31 to 40 without
        // another read.
        setSequencePreallocationSize(10);
    }
}
