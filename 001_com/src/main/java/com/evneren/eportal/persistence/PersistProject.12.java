package com.evneren.eportal.persistence;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.Vector;

/**
 * Registers TOPLink descriptors that map workflow and OCM classes onto their tables; each build
 * method configures one descriptor and adds it to this project.
 */
public class PersistProject extends Project {
	// classes resolved by name on first use and cached
	static Class pdFunctionClass;
	static Class pdVariableDeclarationClass;
	static Class pdDataDictionaryClass;
	static Class pTargetClass;
	static Class pPackageClass;
	static Class pClassClass;
	static Class pFieldDefClass;
	static Class pObjectClass;
	static Class pObjectValueHolderClass;
	static Class fullIdentityMapClass;
	static Class hashMapClass;

	protected void buildPDDataDictionaryDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pdDataDictionaryClass == null ? (pdDataDictionaryClass = classForName("com.evneren.eportal.component.workflow.dm.PDDataDictionary")) : pdDataDictionaryClass);
		Vector tableNames = new Vector();
		tableNames.addElement("WF_FUNC");
		descriptor.setTableNames(tableNames);
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
                
		// Insert or update is decided by whether the object is already in the identity map rather
		// than by querying the database.
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Marked aggregate, so unlike the other descriptors it declares no primary key field of
		// its own.
		descriptor.setIsAggregateDescriptor(true);
		
                // Copies and new instances are made through the constructor, so every mapped class
                // needs one these policies can call.
                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		OneToManyMapping m_variableDeclarationsMapping = new OneToManyMapping();
		m_variableDeclarationsMapping.setAttributeName("m_variableDeclarations");
		m_variableDeclarationsMapping.setIsReadOnly(false);
		m_variableDeclarationsMapping.setUsesIndirection(true);
		m_variableDeclarationsMapping.setReferenceClass(pdVariableDeclarationClass == null ? (pdVariableDeclarationClass = classForName("com.evneren.eportal.component.workflow.dm.PDVariableDeclaration")) : pdVariableDeclarationClass);
		// Private ownership ties the declarations' lifecycle to this dictionary, so declarations
		// removed from the map are deleted rather than left orphaned.
		m_variableDeclarationsMapping.setIsPrivateOwned(true);
		Class mapClass = hashMapClass == null?(hashMapClass = classForName("java.util.HashMap")):hashMapClass;
		// Declarations are keyed by each one's getName result, so two declarations with the same
		// name leave only one entry in the map.
		m_variableDeclarationsMapping.useMapClass(mapClass, "getName");
		// Foreign key lives on the target side: each WF_VARDEC row points back through FID to
		// WF_FUNC.ID.
		m_variableDeclarationsMapping.addTargetForeignKeyFieldName("WF_VARDEC.FID","WF_FUNC.ID");
		descriptor.addMapping(m_variableDeclarationsMapping);
		OneToOneMapping m_ownerMapping = new OneToOneMapping();
		m_ownerMapping.setAttributeName("m_owner");
		// Read-only with WF_FUNC.ID mapped to itself: the owner is the PDFunction whose row has
		// the same ID, and this mapping never writes it.
		m_ownerMapping.setIsReadOnly(true);
		m_ownerMapping.setUsesIndirection(false);
		m_ownerMapping.setReferenceClass(pdFunctionClass == null?(pdFunctionClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction")):pdFunctionClass);
		m_ownerMapping.setIsPrivateOwned(false);
		m_ownerMapping.addForeignKeyFieldName("WF_FUNC.ID", "WF_FUNC.ID");
		descriptor.addMapping(m_ownerMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		// Reached only when configuration completes, because the catch block always rethrows; a
		// failed build adds nothing to the project.
		addDescriptor(descriptor);
	}

	protected void buildPTargetDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pTargetClass == null ? (pTargetClass = classForName("com.evneren.eportal.component.ocm.PTarget")) : pTargetClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_TARGET");
		descriptor.setTableNames(tableNames);
		// Composite key of NAME and PACKAGE_NAME; both are also mapped as plain attributes below,
		// so name and packageName together fix a target's identity.
		descriptor.addPrimaryKeyFieldName("OC_TARGET.NAME");
		descriptor.addPrimaryKeyFieldName("OC_TARGET.PACKAGE_NAME");
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
                
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		
                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		DirectToFieldMapping m_hostMapping = new DirectToFieldMapping();
		m_hostMapping.setAttributeName("host");
		m_hostMapping.setIsReadOnly(false);
		m_hostMapping.setFieldName("OC_TARGET.HOST");
		descriptor.addMapping(m_hostMapping);
		DirectToFieldMapping m_metaInfoMapping = new DirectToFieldMapping();
		m_metaInfoMapping.setAttributeName("metaInfo");
		// The column is written and read through these two converter methods, found by name, so
		// renaming them breaks this mapping.
		m_metaInfoMapping.setGetMethodName("getStringFromMeta");
		m_metaInfoMapping.setSetMethodName("setMetaFromString");
		m_metaInfoMapping.setIsReadOnly(false);
		m_metaInfoMapping.setFieldName("OC_TARGET.METAINFO");
		descriptor.addMapping(m_metaInfoMapping);
		DirectToFieldMapping m_nameMapping = new DirectToFieldMapping();
		m_nameMapping.setAttributeName("name");
		m_nameMapping.setIsReadOnly(false);
		m_nameMapping.setFieldName("OC_TARGET.NAME");
		descriptor.addMapping(m_nameMapping);
		DirectToFieldMapping m_packageNameMapping = new DirectToFieldMapping();
		m_packageNameMapping.setAttributeName("packageName");
		m_packageNameMapping.setIsReadOnly(false);
		m_packageNameMapping.setFieldName("OC_TARGET.PACKAGE_NAME");
		descriptor.addMapping(m_packageNameMapping);
		DirectToFieldMapping m_portMapping = new DirectToFieldMapping();
		m_portMapping.setAttributeName("port");
		m_portMapping.setIsReadOnly(false);
		m_portMapping.setFieldName("OC_TARGET.PORT");
		descriptor.addMapping(m_portMapping);
		DirectToFieldMapping m_protoMapping = new DirectToFieldMapping();
		m_protoMapping.setAttributeName("proto");
		m_protoMapping.setIsReadOnly(false);
		m_protoMapping.setFieldName("OC_TARGET.PROTO");
		descriptor.addMapping(m_protoMapping);
		DirectToFieldMapping m_uriMapping = new DirectToFieldMapping();
		m_uriMapping.setAttributeName("uri");
		m_uriMapping.setIsReadOnly(false);
		m_uriMapping.setFieldName("OC_TARGET.URI");
		descriptor.addMapping(m_uriMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	protected void buildPPackageDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pPackageClass == null ? (pPackageClass = classForName("com.evneren.eportal.component.ocm.PPackage")) : pPackageClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_PACKAGE");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("OC_PACKAGE.NAME");
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
                
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		
                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		DirectToFieldMapping m_descriptionMapping = new DirectToFieldMapping();
		m_descriptionMapping.setAttributeName("description");
		m_descriptionMapping.setIsReadOnly(false);
		m_descriptionMapping.setFieldName("OC_PACKAGE.DESCRIPTION");
		descriptor.addMapping(m_descriptionMapping);
		DirectToFieldMapping m_labelMapping = new DirectToFieldMapping();
		m_labelMapping.setAttributeName("label");
		m_labelMapping.setIsReadOnly(false);
		m_labelMapping.setFieldName("OC_PACKAGE.LABEL");
		descriptor.addMapping(m_labelMapping);
		DirectToFieldMapping m_metaInfoMapping = new DirectToFieldMapping();
		m_metaInfoMapping.setAttributeName("metaInfo");
		m_metaInfoMapping.setGetMethodName("getStringFromMeta");
		m_metaInfoMapping.setSetMethodName("setMetaFromString");
		m_metaInfoMapping.setIsReadOnly(false);
		m_metaInfoMapping.setFieldName("OC_PACKAGE.METAINFO");
		descriptor.addMapping(m_metaInfoMapping);
		DirectToFieldMapping m_nameMapping = new DirectToFieldMapping();
		m_nameMapping.setAttributeName("name");
		m_nameMapping.setIsReadOnly(false);
		m_nameMapping.setFieldName("OC_PACKAGE.NAME");
		descriptor.addMapping(m_nameMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	protected void buildPObjectValueHolderDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pObjectValueHolderClass == null ? (pObjectValueHolderClass = classForName("com.evneren.eportal.component.ocm.PObjectValueHolder")) : pObjectValueHolderClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_OBJECTVH");
		descriptor.setTableNames(tableNames);
		
		//setup a composite primary key from OC_OBJECTVH.FD_KEY and OC_OBJECTVH.OWNER
		descriptor.addPrimaryKeyFieldName("OC_OBJECTVH.FD_KEY");
		descriptor.addPrimaryKeyFieldName("OC_OBJECTVH.OWNER");
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		
		// Query keys expose the raw foreign-key columns so queries can filter on them without
		// loading the PFieldDef.
		descriptor.addDirectQueryKey("fieldDef", "OC_OBJECTVH.FD_KEY");
		descriptor.addDirectQueryKey("FD_PACKNAME", "OC_OBJECTVH.FD_CLASSPACK");
		descriptor.addDirectQueryKey("FD_CLASSNAME", "OC_OBJECTVH.FD_CLASSNAME");

                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");	
		DirectToFieldMapping m_valueMapping = new DirectToFieldMapping();
		m_valueMapping.setAttributeName("value");
		m_valueMapping.setGetMethodName("getStringFromValueHolder");
		m_valueMapping.setSetMethodName("setValueHolderFromString");
		m_valueMapping.setIsReadOnly(false);
		m_valueMapping.setFieldName("OC_OBJECTVH.FIELDVALUE");
		descriptor.addMapping(m_valueMapping);
		
		DirectToFieldMapping m_versionMapping = new DirectToFieldMapping();
		m_versionMapping.setAttributeName("version");
		m_versionMapping.setIsReadOnly(false);
		m_versionMapping.setFieldName("OC_OBJECTVH.VERSION");
		descriptor.addMapping(m_versionMapping);
		OneToOneMapping m_fieldDefMapping = new OneToOneMapping();
		m_fieldDefMapping.setAttributeName("fieldDef");
		m_fieldDefMapping.setGetMethodName("getFieldDef");
		m_fieldDefMapping.setSetMethodName("setFieldDef");
		m_fieldDefMapping.setIsReadOnly(false);
		m_fieldDefMapping.setUsesIndirection(false);
		m_fieldDefMapping.setReferenceClass(pFieldDefClass == null ? (pFieldDefClass = classForName("com.evneren.eportal.component.ocm.PFieldDef")) : pFieldDefClass );
		m_fieldDefMapping.setIsPrivateOwned(false);
		// Created here, but configured only after the fieldDef mapping is complete.
		OneToOneMapping m_ownerMapping = new OneToOneMapping();
		
		// Three-column foreign key into OC_FIELDDEF; FD_KEY is also part of this table's primary
		// key, so changing fieldDef changes the row's identity.
		m_fieldDefMapping.addForeignKeyFieldName("OC_OBJECTVH.FD_CLASSPACK", "OC_FIELDDEF.OWN_PACKNAME");
		m_fieldDefMapping.addForeignKeyFieldName("OC_OBJECTVH.FD_CLASSNAME", "OC_FIELDDEF.OWN_CLASSNAME");
		m_fieldDefMapping.addForeignKeyFieldName("OC_OBJECTVH.FD_KEY","OC_FIELDDEF.FD_KEY");
		
		descriptor.addMapping(m_fieldDefMapping);
		m_ownerMapping.setAttributeName("owner");
		m_ownerMapping.setGetMethodName("getOwner");
		m_ownerMapping.setSetMethodName("setOwner");
		m_ownerMapping.setIsReadOnly(false);
		m_ownerMapping.setUsesIndirection(false);
		m_ownerMapping.setReferenceClass(pObjectClass == null ? (pObjectClass = classForName("com.evneren.eportal.component.ocm.PObject")) : pObjectClass );
		m_ownerMapping.setIsPrivateOwned(false);
		// OWNER is both a primary key column and the foreign key to OC_OBJECT.ID, matching the
		// back-reference used by PObject's m_valueHolders.
		m_ownerMapping.addForeignKeyFieldName("OC_OBJECTVH.OWNER", "OC_OBJECT.ID");
		descriptor.addMapping(m_ownerMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	protected void buildPObjectDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pObjectClass == null ? (pObjectClass = classForName("com.evneren.eportal.component.ocm.PObject")) : pObjectClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_OBJECT");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("OC_OBJECT.ID");
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
		// New objects take their ID from the OC_OBJCLASS sequence, written into ID, the same
		// column m_id maps at line 279.
		descriptor.setSequenceNumberName("OC_OBJCLASS");
		descriptor.setSequenceNumberFieldName("ID");
	    descriptor.setExistenceChecking("Check cache");
	    descriptor.setIdentityMapSize(100);
	    // Expose the PClass foreign-key columns for queries without going through m_pClass.
	    descriptor.addDirectQueryKey("OWN_CLASSNAME", "OC_OBJECT.OWN_CLASSNAME");
	    descriptor.addDirectQueryKey("OWN_PACKNAME", "OC_OBJECT.OWN_PACKNAME");

    	descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		DirectToFieldMapping m_idMapping = new DirectToFieldMapping();
		m_idMapping.setAttributeName("m_id");
		m_idMapping.setGetMethodName("getID");
		m_idMapping.setSetMethodName("setID");
		m_idMapping.setIsReadOnly(false);
		m_idMapping.setFieldName("OC_OBJECT.ID");
		descriptor.addMapping(m_idMapping);
		DirectToFieldMapping m_objectNameMapping = new DirectToFieldMapping();
		m_objectNameMapping.setAttributeName("m_objectName");
		m_objectNameMapping.setGetMethodName("getObjectName");
		m_objectNameMapping.setSetMethodName("setObjectName");
		m_objectNameMapping.setIsReadOnly(false);
		m_objectNameMapping.setFieldName("OC_OBJECT.OBJECT_NAME");
		descriptor.addMapping(m_objectNameMapping);
		DirectToFieldMapping m_versionMapping = new DirectToFieldMapping();
		m_versionMapping.setAttributeName("m_version");
		m_versionMapping.setGetMethodName("getVersion");
		m_versionMapping.setSetMethodName("setVersion");
		m_versionMapping.setIsReadOnly(false);
		m_versionMapping.setFieldName("OC_OBJECT.VERSION");
		descriptor.addMapping(m_versionMapping);
		OneToManyMapping m_valueHoldersMapping = new OneToManyMapping();
		m_valueHoldersMapping.setAttributeName("m_valueHolders");
		m_valueHoldersMapping.setIsReadOnly(false);
		m_valueHoldersMapping.setUsesIndirection(true);
		m_valueHoldersMapping.setReferenceClass(pObjectValueHolderClass==null?(pObjectValueHolderClass= classForName("com.evneren.eportal.component.ocm.PObjectValueHolder")):pObjectValueHolderClass);
		m_valueHoldersMapping.setIsPrivateOwned(true);
		Class mapClass = hashMapClass == null?(hashMapClass = classForName("java.util.HashMap")):hashMapClass;
		// Value holders are keyed by each holder's getKey result; holders with equal keys collapse
		// into one map entry.
		m_valueHoldersMapping.useMapClass(mapClass, "getKey");		
		// Private-owned one-to-many: value holder rows with OC_OBJECTVH.OWNER equal to this
		// object's ID belong to it and go with it on delete.
		m_valueHoldersMapping.addTargetForeignKeyFieldName("OC_OBJECTVH.OWNER","OC_OBJECT.ID");
		descriptor.addMapping(m_valueHoldersMapping);
		OneToOneMapping m_pclass = new OneToOneMapping();
		m_pclass.setAttributeName("m_pClass");
		m_pclass.setIsReadOnly(false);
		m_pclass.setUsesIndirection(true);
		m_pclass.setReferenceClass(pClassClass==null?(pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")):pClassClass);
		m_pclass.setIsPrivateOwned(false);
		// A PClass is found by the pair of package name and class name, both of which must match.
		m_pclass.addForeignKeyFieldName("OC_OBJECT.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		m_pclass.addForeignKeyFieldName("OC_OBJECT.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(m_pclass);

		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}
}
