package com.evneren.eportal.persistence;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * TOPLink project that maps the OCM classes to their OC_ tables. Each build method creates one
 * descriptor and registers it through addDescriptor.
 */
public class PersistProject extends Project
{
	// the cached java implementations of the
	// class and described persistent classes
	// so we can avoid the quite expensive Class.forName()
	// method
	static Class pClassValueHolderClass;
	/**
	 * These static caches are shared by all instances and filled by whichever build method needs
	 * the class first, so each name is looked up at most once while it stays set.
	 */
	static Class hashMapClass;
	static Class pFieldDefClass;
	static Class pClassClass;
	static Class fullIdentityMapClass;
	static Class ocmDataManagerClass;

	// builds the PFieldDef descriptor and maps it to
	// the corresponding table
	protected void buildPFieldDefDescriptor()
	{
		Descriptor descriptor;
		Class cls;
		Class refClass;

		descriptor = new Descriptor();

		// set the java descriptions
		if (PersistProject.pFieldDefClass == null)
		{
			// Look up the class only on first use and reuse the cached value after that.
			cls = PersistProject.classForName("com.evneren.eportal.component.ocm.PFieldDef");
			PersistProject.pFieldDefClass = cls;
		}
		else
		{
			cls = PersistProject.pFieldDefClass;
		}
		descriptor.setJavaClass(cls);

		Vector tableNames = new Vector();
		tableNames.addElement("OC_FIELDDEF");
		descriptor.setTableNames(tableNames);

		// set table and field info
		descriptor.addPrimaryKeyFieldName("OC_FIELDDEF.FD_KEY");
		// FD_KEY alone is not unique. The same key may appear under different owner classes, so
		// the owner columns complete the key.
		descriptor.addPrimaryKeyFieldName("OC_FIELDDEF.OWN_CLASSNAME");
		descriptor.addPrimaryKeyFieldName("OC_FIELDDEF.OWN_PACKNAME");

		// set the identity map class
		if (PersistProject.fullIdentityMapClass == null)
		{
			cls = PersistProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
			PersistProject.fullIdentityMapClass = cls;
		}
		else
		{
			cls = PersistProject.fullIdentityMapClass;
		}
		descriptor.setIdentityMapClass(cls);

		// Insert or update is decided from the identity map alone. An object that is not cached is
		// treated as new.
		descriptor.setExistenceChecking("Check cache");

		// FullIdentityMap keeps every object it reads, so this is only its starting size, not a
		// limit.
		descriptor.setIdentityMapSize(100);

		// Both policies build objects through the constructor, so each mapped class needs a
		// no-argument constructor.
		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the OP_CUST field
		DirectToFieldMapping custom = new DirectToFieldMapping();
		// With no get or set method given, the attribute is reached by field name, which must
		// match the Java field exactly.
		custom.setAttributeName("allowsCustom");
		custom.setIsReadOnly(false);
		custom.setFieldName("OC_FIELDDEF.OP_CUST");
		descriptor.addMapping(custom);

		// create a mapping for the OP_MULT field
		DirectToFieldMapping multi = new DirectToFieldMapping();
		multi.setAttributeName("allowsMulti");
		multi.setIsReadOnly(false);
		multi.setFieldName("OC_FIELDDEF.OP_MULT");
		descriptor.addMapping(multi);

		// create a mapping for the DESCRIPTION field
		DirectToFieldMapping desc = new DirectToFieldMapping();
		desc.setAttributeName("description");
		desc.setIsReadOnly(false);
		desc.setFieldName("OC_FIELDDEF.DESCRIPTION");
		descriptor.addMapping(desc);

		// create a mapping for the FD_KEY field
		DirectToFieldMapping key = new DirectToFieldMapping();
		key.setAttributeName("key");
		key.setIsReadOnly(false);
		// This key accessor is also the one the PClass map uses to key field defs.
		key.setGetMethodName("getKey");
		key.setSetMethodName("setKey");
		key.setFieldName("OC_FIELDDEF.FD_KEY");
		descriptor.addMapping(key);

		// create a mapping for the LABEL field
		DirectToFieldMapping label = new DirectToFieldMapping();
		label.setAttributeName("label");
		label.setIsReadOnly(false);
		label.setFieldName("OC_FIELDDEF.LABEL");
		descriptor.addMapping(label);

		// create a mapping for the METAINFO field
		DirectToFieldMapping meta = new DirectToFieldMapping();
		meta.setAttributeName("metaInfo");
		meta.setIsReadOnly(false);
		// METAINFO holds the string form of the meta info. These two methods convert in each
		// direction.
		meta.setGetMethodName("getStringFromMeta");
		meta.setSetMethodName("setMetaFromString");
		meta.setFieldName("OC_FIELDDEF.METAINFO");
		descriptor.addMapping(meta);

		// create a mapping for the OP_VALS field
		DirectToFieldMapping vals = new DirectToFieldMapping();
		vals.setAttributeName("options");
		vals.setIsReadOnly(false);
		// OP_VALS holds the options as one string, converted by these methods.
		vals.setGetMethodName("getStringFromOptions");
		vals.setSetMethodName("setOptionsFromString");
		vals.setFieldName("OC_FIELDDEF.OP_VALS");
		descriptor.addMapping(vals);

		// create a mapping for the SCOPE field
		DirectToFieldMapping scope = new DirectToFieldMapping();
		scope.setAttributeName("scope");
		scope.setIsReadOnly(false);
		scope.setGetMethodName("getScope");
		scope.setSetMethodName("setScope");
		scope.setFieldName("OC_FIELDDEF.SCOPE");
		descriptor.addMapping(scope);

		// create a mapping for the FD_TYPE field
		DirectToFieldMapping type = new DirectToFieldMapping();
		type.setAttributeName("type");
		type.setIsReadOnly(false);
		type.setFieldName("OC_FIELDDEF.FD_TYPE");
		descriptor.addMapping(type);

		// create the owner mapping for
		// the OWN_CLASSNAME & OWN_PACKNAME fields
		OneToOneMapping owner = new OneToOneMapping();
		owner.setAttributeName("owner");
		owner.setIsReadOnly(false);
		// No indirection: the owning PClass is read together with each field def.
		owner.setUsesIndirection(false);
		owner.setGetMethodName("getOwner");
		owner.setSetMethodName("setOwner");
		if (PersistProject.pClassClass == null)
		{
			refClass = PersistProject.classForName("com.evneren.eportal.component.ocm.PClass");
			PersistProject.pClassClass = refClass;
		}
		else
		{
			refClass = PersistProject.pClassClass;
		}
		owner.setReferenceClass(refClass);
		owner.setIsPrivateOwned(false);
		// OC_CLASS has a two-column primary key, so both owner columns must be mapped for the
		// owner to resolve.
		owner.addForeignKeyFieldName("OC_FIELDDEF.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		owner.addForeignKeyFieldName("OC_FIELDDEF.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(owner);

		addDescriptor(descriptor);
	}

	// builds the PClassValueHolder descriptor and maps it to
	// the corresponding table
	protected void buildPClassValueHolderDescriptor()
	{
		Descriptor descriptor;
		Class cls;
		Class refClass;

		descriptor = new Descriptor();

		// set the java descriptions
		if (PersistProject.pClassValueHolderClass == null)
		{
			cls = PersistProject.classForName("com.evneren.eportal.component.ocm.PClassValueHolder");
			PersistProject.pClassValueHolderClass = cls;
		}
		else
		{
			cls = PersistProject.pClassValueHolderClass;
		}
		descriptor.setJavaClass(cls);

		Vector tableNames = new Vector();
		tableNames.addElement("OC_CLASSVH");
		descriptor.setTableNames(tableNames);

		// set table and field info
		descriptor.addPrimaryKeyFieldName("OC_CLASSVH.FD_KEY");
		descriptor.addPrimaryKeyFieldName("OC_CLASSVH.OWN_CLASSNAME");
		descriptor.addPrimaryKeyFieldName("OC_CLASSVH.OWN_PACKNAME");

		// set the identity map class
		if (PersistProject.fullIdentityMapClass == null)
		{
			cls = PersistProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
			PersistProject.fullIdentityMapClass = cls;
		}
		else
		{
			cls = PersistProject.fullIdentityMapClass;
		}
		descriptor.setIdentityMapClass(cls);

		descriptor.setExistenceChecking("Check cache");

		descriptor.setIdentityMapSize(100);

		// add the direct query keys
		descriptor.addDirectQueryKey("fieldDef", "OC_CLASSVH.FD_KEY");
		descriptor.addDirectQueryKey("FD_PACKNAME", "OC_CLASSVH.FD_PACKAGE");
		descriptor.addDirectQueryKey("FD_CLASSNAME", "OC_CLASSVH.FD_CLASS");

		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the FIELDVALUE field
		DirectToFieldMapping value = new DirectToFieldMapping();
		value.setAttributeName("value");
		value.setIsReadOnly(false);
		// FIELDVALUE is stored as a string, built and parsed by these two methods.
		value.setGetMethodName("getStringFromValueHolder");
		value.setSetMethodName("setValueHolderFromString");
		value.setFieldName("OC_CLASSVH.FIELDVALUE");
		descriptor.addMapping(value);

		// create a mapping for the VERSION field
		DirectToFieldMapping version = new DirectToFieldMapping();
		version.setAttributeName("version");
		version.setIsReadOnly(false);
		version.setFieldName("OC_CLASSVH.VERSION");
		descriptor.addMapping(version);

		// create the field definition mapping for
		// the FD_PACKAGE, FD_CLASS & FD_KEY fields
		OneToOneMapping fieldDef = new OneToOneMapping();
		fieldDef.setAttributeName("fieldDef");
		fieldDef.setIsReadOnly(false);
		fieldDef.setUsesIndirection(false);
		fieldDef.setGetMethodName("getFieldDef");
		fieldDef.setSetMethodName("setFieldDef");
		if (PersistProject.pFieldDefClass == null)
		{
			refClass = PersistProject.classForName("com.evneren.eportal.component.ocm.PFieldDef");
			PersistProject.pFieldDefClass = refClass;
		}
		else
		{
			refClass = PersistProject.pFieldDefClass;
		}
		fieldDef.setReferenceClass(refClass);
		fieldDef.setIsPrivateOwned(false);
		// All three OC_FIELDDEF key columns are needed to pick one field def. FD_PACKAGE and
		// FD_CLASS name the class that declares the field and are separate from the owner columns
		// of this row.
		fieldDef.addForeignKeyFieldName("OC_CLASSVH.FD_PACKAGE", "OC_FIELDDEF.OWN_PACKNAME");
		fieldDef.addForeignKeyFieldName("OC_CLASSVH.FD_CLASS", "OC_FIELDDEF.OWN_CLASSNAME");
		fieldDef.addForeignKeyFieldName("OC_CLASSVH.FD_KEY", "OC_FIELDDEF.FD_KEY");
		descriptor.addMapping(fieldDef);

		// create the owner mapping for
		// the OWN_CLASSNAME & OWN_PACKNAME fields
		OneToOneMapping owner = new OneToOneMapping();
		owner.setAttributeName("owner");
		owner.setIsReadOnly(false);
		owner.setUsesIndirection(false);
		if (PersistProject.pClassClass == null)
		{
			refClass = PersistProject.classForName("com.evneren.eportal.component.ocm.PClass");
			PersistProject.pClassClass = refClass;
		}
		else
		{
			refClass = PersistProject.pClassClass;
		}
		owner.setReferenceClass(refClass);
		owner.setIsPrivateOwned(false);
		owner.addForeignKeyFieldName("OC_CLASSVH.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		owner.addForeignKeyFieldName("OC_CLASSVH.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(owner);

		addDescriptor(descriptor);
	}

	// builds the PClass descriptor and maps it to
	// the corresponding table
	protected void buildPClassDescriptor()
	{
		Descriptor descriptor;
		Class cls;
		Class refClass;

		descriptor = new Descriptor();

		// set the java descriptions
		if (PersistProject.pClassClass == null)
		{
			cls = PersistProject.classForName("com.evneren.eportal.component.ocm.PClass");
			PersistProject.pClassClass = cls;
		}
		else
		{
			cls = PersistProject.pClassClass;
		}
		descriptor.setJavaClass(cls);

		Vector tableNames = new Vector();
		tableNames.addElement("OC_CLASS");
		descriptor.setTableNames(tableNames);

		// set table and field info
		descriptor.addPrimaryKeyFieldName("OC_CLASS.OCM_CLASS_NAME");
		descriptor.addPrimaryKeyFieldName("OC_CLASS.OCM_PACKAGE_NAME");

		// set the identity map class
		if (PersistProject.fullIdentityMapClass == null)
		{
			cls = PersistProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
			PersistProject.fullIdentityMapClass = cls;
		}
		else
		{
			cls = PersistProject.fullIdentityMapClass;
		}
		descriptor.setIdentityMapClass(cls);

		descriptor.setExistenceChecking("Check cache");

		descriptor.setIdentityMapSize(100);

		// The parent columns are written only by the m_parentClass mapping. These query keys let
		// queries select on them directly.
		descriptor.addDirectQueryKey("PARENT_CLASS", "OC_CLASS.PARENT_CLASS");
		descriptor.addDirectQueryKey("PARENT_PACKAGE", "OC_CLASS.PARENT_PACKAGE");

		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the DESCRIPTION field
		DirectToFieldMapping description = new DirectToFieldMapping();
		// The m_ prefixed names are PClass field names, not column names.
		description.setAttributeName("m_description");
		description.setIsReadOnly(false);
		description.setFieldName("OC_CLASS.DESCRIPTION");
		descriptor.addMapping(description);

		// create a mapping for the JAVA_CLASS_NAME field
		DirectToFieldMapping javaClassname = new DirectToFieldMapping();
		javaClassname.setAttributeName("m_javaClassName");
		javaClassname.setIsReadOnly(false);
		javaClassname.setGetMethodName("getJavaClassName");
		javaClassname.setSetMethodName("setJavaClassName");
		javaClassname.setFieldName("OC_CLASS.JAVA_CLASS_NAME");
		descriptor.addMapping(javaClassname);

		// create a mapping for the LABEL field
		DirectToFieldMapping label = new DirectToFieldMapping();
		label.setAttributeName("m_label");
		label.setIsReadOnly(false);
		label.setFieldName("OC_CLASS.LABEL");
		descriptor.addMapping(label);

		// create a mapping for the OCM_CLASS_NAME field
		DirectToFieldMapping className = new DirectToFieldMapping();
		className.setAttributeName("m_ocmClassName");
		className.setIsReadOnly(false);
		className.setGetMethodName("getOCMClassName");
		className.setSetMethodName("setOCMClassName");
		className.setFieldName("OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(className);

		// create a mapping for the OCM_PACKAGE_NAME field
		DirectToFieldMapping packageName = new DirectToFieldMapping();
		packageName.setAttributeName("m_ocmPackageName");
		packageName.setIsReadOnly(false);
		packageName.setFieldName("OC_CLASS.OCM_PACKAGE_NAME");
		descriptor.addMapping(packageName);

		// create a mapping for the VERSION field
		DirectToFieldMapping version = new DirectToFieldMapping();
		version.setAttributeName("m_version");
		version.setIsReadOnly(false);
		version.setGetMethodName("getVersion");
		version.setSetMethodName("setVersion");
		version.setFieldName("OC_CLASS.VERSION");
		descriptor.addMapping(version);

		// create a 1:n relation to OWN_PACKNAME & OWN_CLASSNAME
		// of PFieldDef
		OneToManyMapping fieldDefs = new OneToManyMapping();
		fieldDefs.setAttributeName("m_fieldDefs");
		fieldDefs.setIsReadOnly(false);
		// With indirection, field defs are read on first access rather than together with the
		// PClass.
		fieldDefs.setUsesIndirection(true);
		if (PersistProject.pFieldDefClass == null)
		{
			refClass = PersistProject.classForName("com.evneren.eportal.component.ocm.PFieldDef");
			PersistProject.pFieldDefClass = refClass;
		}
		else
		{
			refClass = PersistProject.pFieldDefClass;
		}
		fieldDefs.setReferenceClass(refClass);
		// Field defs are private owned, so deleting a PClass also deletes its OC_FIELDDEF rows,
		// and removing an entry from the map deletes that row.
		fieldDefs.setIsPrivateOwned(true);
		if (PersistProject.hashMapClass == null)
		{
			cls = PersistProject.classForName("java.util.HashMap");
			PersistProject.hashMapClass = cls;
		}
		else
		{
			cls = PersistProject.hashMapClass;
		}
		// The map is keyed by each PFieldDef's getKey result. FD_KEY is unique only together with
		// the owner columns, so within one PClass no two field defs share a key and none overwrite
		// each other in the map.
		fieldDefs.useMapClass(cls, "getKey");
		fieldDefs.addTargetForeignKeyFieldName("OC_FIELDDEF.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		fieldDefs.addTargetForeignKeyFieldName("OC_FIELDDEF.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(fieldDefs);

		// create a 1:n relation to OWN_PACKNAME & OWN_CLASSNAME
		// of PClassValueHolder
		OneToManyMapping valueHolders = new OneToManyMapping();
		valueHolders.setAttributeName("m_valueHolders");
		valueHolders.setIsReadOnly(false);
		valueHolders.setUsesIndirection(true);
		if (PersistProject.pClassValueHolderClass == null)
		{
			refClass = PersistProject.classForName("com.evneren.eportal.component.ocm.PClassValueHolder");
			PersistProject.pClassValueHolderClass = refClass;
		}
		else
		{
			refClass = PersistProject.pClassValueHolderClass;
		}
		valueHolders.setReferenceClass(refClass);
		// Private owned as well: value holders live and die with their owning PClass.
		valueHolders.setIsPrivateOwned(true);
		if (PersistProject.hashMapClass == null)
		{
			cls = PersistProject.classForName("java.util.HashMap");
			PersistProject.hashMapClass = cls;
		}
		else
		{
			cls = PersistProject.hashMapClass;
		}
		// Value holders are keyed by their own getKey result. Their primary key is FD_KEY plus the
		// owner columns, so an owner holds at most one value per key.
		valueHolders.useMapClass(cls, "getKey");
		valueHolders.addTargetForeignKeyFieldName("OC_CLASSVH.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		valueHolders.addTargetForeignKeyFieldName("OC_CLASSVH.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(valueHolders);

		// create a 1:1 relation to PARENT_PACKAGE & PARENT_CLASS
		// (mapped to itself)
		OneToOneMapping parentClass = new OneToOneMapping();
		parentClass.setAttributeName("m_parentClass");
		parentClass.setIsReadOnly(false);
		// The parent is also read lazily, which keeps a chain of parents from being loaded all at
		// once.
		parentClass.setUsesIndirection(true);
		if (PersistProject.pClassClass == null)
		{
			refClass = PersistProject.classForName("com.evneren.eportal.component.ocm.PClass");
			PersistProject.pClassClass = refClass;
		}
		else
		{
			refClass = PersistProject.pClassClass;
		}
		parentClass.setReferenceClass(refClass);
		parentClass.setIsPrivateOwned(false);
		// This is a self reference: a row's parent columns point at another OC_CLASS row by its
		// package and class name.
		parentClass.addForeignKeyFieldName("OC_CLASS.PARENT_PACKAGE", "OC_CLASS.OCM_PACKAGE_NAME");
		parentClass.addForeignKeyFieldName("OC_CLASS.PARENT_CLASS", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(parentClass);

		addDescriptor(descriptor);
	}

	// builds the OCMDataManager descriptor and maps it to
	// the corresponding table
	protected void buildOCMDataManagerDescriptor()
	{
		Descriptor descriptor;
		Class cls;

		descriptor = new Descriptor();

		// set the java descriptions
		if (PersistProject.ocmDataManagerClass == null)
		{
			cls = PersistProject.classForName("com.evneren.eportal.component.ocm.OCMDataManager");
			PersistProject.ocmDataManagerClass = cls;
		}
		else
		{
			cls = PersistProject.ocmDataManagerClass;
		}
		descriptor.setJavaClass(cls);

		Vector tableNames = new Vector();
		tableNames.addElement("OC_DATAMAN");
		descriptor.setTableNames(tableNames);

		// set table and field info
		descriptor.addPrimaryKeyFieldName("OC_DATAMAN.ID");

		// set the identity map class
		if (PersistProject.fullIdentityMapClass == null)
		{
			cls = PersistProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
			PersistProject.fullIdentityMapClass = cls;
		}
		else
		{
			cls = PersistProject.fullIdentityMapClass;
		}
		descriptor.setIdentityMapClass(cls);

		descriptor.setExistenceChecking("Check cache");

		descriptor.setIdentityMapSize(100);

		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the ID field
		DirectToFieldMapping id = new DirectToFieldMapping();
		id.setAttributeName("id");
		id.setIsReadOnly(false);
		id.setFieldName("OC_DATAMAN.ID");
		descriptor.addMapping(id);

		addDescriptor(descriptor);
	}

	// sets up the Oracle database login
	protected void applyLOGIN()
	{
		DatabaseLogin login = new DatabaseLogin();

		login.setUserName("yourUsername");
		login.setDriverClassName("oracle.jdbc.driver.OracleDriver");
		login.setConnectionString("jdbc:odbc:enPortal");

		login.setPlatformClassName("TOPLink.Private.DatabaseAccess.OraclePlatform");

		setLoginAndApplySequenceProperties(login);
	}

	// sets the project name and the sequence table settings
	protected void applyPROJECT()
	{
		setName("enPortal");
		setSequenceTableName("SEQUENCE");
		setSequenceFieldName("SEQ_NAME");
		setSequenceCounterName("SEQ_COUNT");
		// A size of 1 reads and updates the SEQUENCE row once for every new id.
		setSequencePreallocationSize(1);
	}

}
