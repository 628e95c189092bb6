package com.evneren.eportal.persistence;

import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.Vector;

public class PersistProject extends Project
{
	/**
	 * Each Class field is resolved by name once and then shared by all build methods, so a class
	 * used by several descriptors is looked up only once.
	 */
	static Class roleUserAssocClass;
	static Class userCustomDataClass;
	static Class dmUserClass;
	static Class roleCustomDataClass;
	static Class dmRoleNodeClass;
	static Class systemCustomDataClass;
	static Class dmDataBeanClass;
	static Class customDataElementClass;
	static Class customDataCounterClass;
	static Class admDomainClass;
	static Class softCacheWeakIdentityMapClass;
	static Class customizationKeyClass;
	static Class hashMapClass;
	static Class fullIdentityMapClass;
/**
 * Builds and registers the descriptor for DMUser.
 */
protected void buildDMUserDescriptor() {
	Descriptor descriptor;
try {
	AggregateObjectMapping aggregateObjectMapping;
	DirectToFieldMapping directToFieldMapping;
	OneToManyMapping oneToManyMapping;
	OneToOneMapping oneToOneMapping;
	Vector tables;
	 
	descriptor = new Descriptor();
	 
	if (dmUserClass==null)
		dmUserClass=classForName("com.evneren.eportal.user.dm.DMUser");
	descriptor.setJavaClass(dmUserClass);
	 
	tables = new Vector();
	tables.addElement("US_USER");
	descriptor.setTableNames(tables);
	 
	 
	// Composite key: a US_USER row is identified by DOMAIN_ID and USER_ID together, not by USER_ID
	// alone.
	descriptor.addPrimaryKeyFieldName("US_USER.DOMAIN_ID");
	descriptor.addPrimaryKeyFieldName("US_USER.USER_ID");
	
	 
	if (softCacheWeakIdentityMapClass==null)
		softCacheWeakIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
	 
	// Up to 250 recently used users are held by soft reference and the rest by weak reference;
	// with existence checking set to "Check cache", insert or update is decided by whether the
	// object is in this cache.
	descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(250);
	 
	 
	descriptor.addDirectQueryKey("domainID", "US_USER.DOMAIN_ID");
	descriptor.addDirectQueryKey("id", "US_USER.USER_ID");
	 
	// Objects are created and copied through their no-argument constructor, so each mapped class
	// needs one.
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	aggregateObjectMapping = new  AggregateObjectMapping(); 
	aggregateObjectMapping.setAttributeName("m_customData");
	aggregateObjectMapping.setIsReadOnly(false);
	if (userCustomDataClass==null)
		userCustomDataClass=classForName("com.evneren.eportal.user.dm.UserCustomData");
	aggregateObjectMapping.setReferenceClass(userCustomDataClass);
	aggregateObjectMapping.setIsNullAllowed(false);
	 
	// The aggregate's CUSTDATA_ID is stored in the owning row under the same column name.
	aggregateObjectMapping.addFieldNameTranslation("US_USER.CUSTDATA_ID",
							"US_USER.CUSTDATA_ID");
	 
	descriptor.addMapping(aggregateObjectMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_password");
	directToFieldMapping.setIsReadOnly(false);
	// The password reaches US_USER.PASSWORD through getPassword and setPassword, so whatever those
	// methods do to the value applies to what is stored.
	directToFieldMapping.setGetMethodName("getPassword");
	directToFieldMapping.setSetMethodName("setPassword");
	directToFieldMapping.setFieldName("US_USER.PASSWORD");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_userID");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_USER.USER_ID");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	oneToManyMapping = new  OneToManyMapping(); 
	oneToManyMapping.setAttributeName("m_roles");
	oneToManyMapping.setIsReadOnly(false);
	oneToManyMapping.setUsesIndirection(true);
	if (roleUserAssocClass==null)
		roleUserAssocClass=classForName("com.evneren.eportal.user.dm.RoleUserAssoc");
	oneToManyMapping.setReferenceClass(roleUserAssocClass);
	// Private ownership means RoleUserAssoc rows are written and deleted along with their user;
	// indirection defers reading them until first access.
	oneToManyMapping.setIsPrivateOwned(true);
	if (hashMapClass==null)
		hashMapClass=classForName("java.util.HashMap");
	// Roles are held in a HashMap keyed by each RoleUserAssoc's getMapKey value, so two
	// associations with the same key keep only one entry.
	oneToManyMapping.useMapClass(hashMapClass,"getMapKey");
	 
	// Both primary key columns must be matched, since a user is identified by DOMAIN_ID and
	// USER_ID together.
	oneToManyMapping.addTargetForeignKeyFieldName("US_RU_AS.DOMAIN_ID","US_USER.DOMAIN_ID");
	oneToManyMapping.addTargetForeignKeyFieldName("US_RU_AS.USER_ID","US_USER.USER_ID");
	 
	 
	descriptor.addMapping(oneToManyMapping);
	 
	 
	oneToOneMapping = new OneToOneMapping(); 
	oneToOneMapping.setAttributeName("m_domain");
	oneToOneMapping.setIsReadOnly(false);
	// The domain is read at once with the user and is not private owned, so deleting a user leaves
	// its domain in place.
	oneToOneMapping.setUsesIndirection(false);
	if (admDomainClass==null)
		admDomainClass=classForName("com.evneren.eportal.user.dm.ADMDomain");
	oneToOneMapping.setReferenceClass(admDomainClass);
	oneToOneMapping.setIsPrivateOwned(false);
	// The link joins US_USER.DOMAIN_ID to the NAME column of US_DOMAIN.
	oneToOneMapping.addForeignKeyFieldName("US_USER.DOMAIN_ID", "US_DOMAIN.NAME");
	descriptor.addMapping(oneToOneMapping);
	 
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
// The descriptor is registered only after every mapping has been added; an exception above leaves
// it unregistered.
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for DMRoleNode.
 */
protected void buildDMRoleNodeDescriptor() {
	Descriptor descriptor;
try {
	AggregateObjectMapping aggregateObjectMapping;
	DirectToFieldMapping directToFieldMapping;
	OneToManyMapping oneToManyMapping;
	OneToOneMapping oneToOneMapping;
	Vector tables;
	 
	descriptor = new Descriptor();
	 
	 
	if (dmRoleNodeClass==null)
	 	dmRoleNodeClass=classForName("com.evneren.eportal.user.dm.DMRoleNode");
	descriptor.setJavaClass(dmRoleNodeClass);
	 
	tables = new Vector();
	tables.addElement("US_ROLE");
	descriptor.setTableNames(tables);
	 
	descriptor.addPrimaryKeyFieldName("US_ROLE.ID");
	 
	if (softCacheWeakIdentityMapClass==null)
		softCacheWeakIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
	descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
	// New roles get their ID from the sequence named US_ROLE.
	descriptor.setSequenceNumberName("US_ROLE");
	descriptor.setSequenceNumberFieldName("ID");
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(100);
	 
	 
	descriptor.addDirectQueryKey("parent", "US_ROLE.PARENT_ID");
	descriptor.addDirectQueryKey("name", "US_ROLE.NAME");
	descriptor.addDirectQueryKey("id", "US_ROLE.ID");
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	aggregateObjectMapping = new  AggregateObjectMapping(); 
	aggregateObjectMapping.setAttributeName("m_customData");
	aggregateObjectMapping.setIsReadOnly(false);
	if (roleCustomDataClass==null)
	 	roleCustomDataClass=classForName("com.evneren.eportal.user.dm.RoleCustomData");
	aggregateObjectMapping.setReferenceClass(roleCustomDataClass);
	aggregateObjectMapping.setIsNullAllowed(false);
	 
	aggregateObjectMapping.addFieldNameTranslation("US_ROLE.CUSTDATA_ID",
							"US_ROLE.CUSTDATA_ID");
	 
	descriptor.addMapping(aggregateObjectMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_id");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_ROLE.ID");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_name");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_ROLE.NAME");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	oneToManyMapping = new  OneToManyMapping(); 
	oneToManyMapping.setAttributeName("m_childNodes");
	oneToManyMapping.setIsReadOnly(false);
	oneToManyMapping.setUsesIndirection(true);
	if (dmRoleNodeClass==null)
		dmRoleNodeClass=classForName("com.evneren.eportal.user.dm.DMRoleNode");
	oneToManyMapping.setReferenceClass(dmRoleNodeClass);
	oneToManyMapping.setIsPrivateOwned(true);
	if (hashMapClass==null)
		hashMapClass=classForName("java.util.HashMap");
	// Child nodes are held in a HashMap keyed by each child's getID value.
	oneToManyMapping.useMapClass(hashMapClass,"getID");
	 
	// Children are the rows whose PARENT_ID equals this node's ID; being private owned, deleting a
	// role also deletes its whole subtree.
	oneToManyMapping.addTargetForeignKeyFieldName("US_ROLE.PARENT_ID","US_ROLE.ID");
	 
	 
	descriptor.addMapping(oneToManyMapping);
	 
	 
	oneToOneMapping = new OneToOneMapping(); 
	oneToOneMapping.setAttributeName("m_parent");
	oneToOneMapping.setIsReadOnly(false);
	// The parent is read eagerly and is not private owned, so reading a node pulls in its chain of
	// ancestors, and deleting a node never deletes its parent.
	oneToOneMapping.setUsesIndirection(false);
	if (dmRoleNodeClass==null)
		dmRoleNodeClass=classForName("com.evneren.eportal.user.dm.DMRoleNode");
	oneToOneMapping.setReferenceClass(dmRoleNodeClass);
	oneToOneMapping.setIsPrivateOwned(false);
	oneToOneMapping.addForeignKeyFieldName("US_ROLE.PARENT_ID", "US_ROLE.ID");
	descriptor.addMapping(oneToOneMapping);
	 
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for DMDataBean.
 */
protected void buildDMDataBeanDescriptor() {
	Descriptor descriptor;
try {
	AggregateObjectMapping aggregateObjectMapping;
	DirectToFieldMapping directToFieldMapping;
	Vector tables;
	 
	descriptor = new Descriptor();
	 
	 
	if (dmDataBeanClass==null)
	 	dmDataBeanClass=classForName("com.evneren.eportal.user.dm.DMDataBean");
	descriptor.setJavaClass(dmDataBeanClass);
	 
	tables = new Vector();
	tables.addElement("US_DATABEAN");
	descriptor.setTableNames(tables);
	 
	descriptor.addPrimaryKeyFieldName("US_DATABEAN.ID");
	 
	if (fullIdentityMapClass==null)
		fullIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
	// A full identity map keeps every DMDataBean that is read, so the size of 5 is only a starting
	// capacity.
	descriptor.setIdentityMapClass(fullIdentityMapClass);
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(5);
	 
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	aggregateObjectMapping = new  AggregateObjectMapping(); 
	aggregateObjectMapping.setAttributeName("m_customData");
	aggregateObjectMapping.setIsReadOnly(false);
	if (systemCustomDataClass==null)
	 	systemCustomDataClass=classForName("com.evneren.eportal.user.dm.SystemCustomData");
	aggregateObjectMapping.setReferenceClass(systemCustomDataClass);
	aggregateObjectMapping.setIsNullAllowed(false);
	 
	aggregateObjectMapping.addFieldNameTranslation("US_DATABEAN.CUSTDATA_ID",
							"US_DATABEAN.CUSTDATA_ID");
	 
	descriptor.addMapping(aggregateObjectMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_id");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_DATABEAN.ID");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for CustomDataElement.
 */
protected void buildCustomDataElementDescriptor() {
	Descriptor descriptor;
try {
	AggregateObjectMapping aggregateObjectMapping;
	DirectToFieldMapping directToFieldMapping;
	Vector tables;
 	descriptor = new Descriptor();
	 
	if(customDataElementClass==null)
		customDataElementClass=classForName("com.evneren.eportal.user.dm.CustomDataElement");
	descriptor.setJavaClass(customDataElementClass);
	 
	tables = new Vector();
	tables.addElement("US_CD_ELEM");
	descriptor.setTableNames(tables);
	 
	// Nine-column key: one element per CUSTDATA_ID and KEY_A to KEY_H combination.
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.CUSTDATA_ID");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_A");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_B");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_C");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_D");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_E");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_F");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_G");
	descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_H");
		 
	if (softCacheWeakIdentityMapClass==null)
		softCacheWeakIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
	 
	descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(200);
	 
	 
	descriptor.addDirectQueryKey("customDataID", "US_CD_ELEM.CUSTDATA_ID");
	descriptor.addDirectQueryKey("keyA", "US_CD_ELEM.KEY_A");
	descriptor.addDirectQueryKey("keyB", "US_CD_ELEM.KEY_B");
	descriptor.addDirectQueryKey("keyC", "US_CD_ELEM.KEY_C");
	descriptor.addDirectQueryKey("keyD", "US_CD_ELEM.KEY_D");
	descriptor.addDirectQueryKey("keyE", "US_CD_ELEM.KEY_E");
	descriptor.addDirectQueryKey("keyF", "US_CD_ELEM.KEY_F");
	descriptor.addDirectQueryKey("keyG", "US_CD_ELEM.KEY_G");
	descriptor.addDirectQueryKey("keyH", "US_CD_ELEM.KEY_H");
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");

	 
	aggregateObjectMapping = new  AggregateObjectMapping(); 
	aggregateObjectMapping.setAttributeName("m_key");
	aggregateObjectMapping.setIsReadOnly(false);
	if(customizationKeyClass==null)
		customizationKeyClass=classForName("com.evneren.eportal.customization.CustomizationKey");
	// No field translation is given, so the key aggregate's own field names are used in
	// US_CD_ELEM.
	aggregateObjectMapping.setReferenceClass(customizationKeyClass);
	aggregateObjectMapping.setIsNullAllowed(false);
	descriptor.addMapping(aggregateObjectMapping);	
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_customDataID");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_CD_ELEM.CUSTDATA_ID");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_portalValueHolder");
	directToFieldMapping.setIsReadOnly(false);
	// The value holder is stored as text in VALUE_STRING and rebuilt from that text on read.
	directToFieldMapping.setGetMethodName("getStringFromValueHolder");
	directToFieldMapping.setSetMethodName("setValueHolderFromString");
	directToFieldMapping.setFieldName("US_CD_ELEM.VALUE_STRING");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for CustomDataCounter.
 */
protected void buildCustomDataCounterDescriptor() {
	Descriptor descriptor;
try {
	DirectToFieldMapping directToFieldMapping;
	Vector tables;
	 
	descriptor = new Descriptor();
	 
	if (customDataCounterClass==null)
		customDataCounterClass=classForName("com.evneren.eportal.user.dm.CustomDataCounter");
	descriptor.setJavaClass(customDataCounterClass);
	tables = new Vector();
	tables.addElement("US_CUSTDATA");
	descriptor.setTableNames(tables);
	 
	descriptor.addPrimaryKeyFieldName("US_CUSTDATA.ID");
	 
	if (fullIdentityMapClass==null)
	 	fullIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
	descriptor.setIdentityMapClass(fullIdentityMapClass);
	// New counters get their ID from the sequence named US_CUSTDATA; ID is the only mapped column.
	descriptor.setSequenceNumberName("US_CUSTDATA");
	descriptor.setSequenceNumberFieldName("ID");
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(100);
	 
	 
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_id");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_CUSTDATA.ID");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
addDescriptor(descriptor);
}
}
