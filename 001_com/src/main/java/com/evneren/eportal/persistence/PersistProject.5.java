package com.evneren.eportal.persistence;

import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.VariableOneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.Vector;

/**
 * Registers the TopLink descriptors for domains, sessions and connection events. The static Class
 * fields are filled on first use and then shared by every builder, so a class name is resolved
 * once per JVM no matter how many descriptors refer to it.
 */
public class PersistProject extends Project {

	//
	//		Lazily resolved class references used by the descriptor builders.
	//
	static Class   cachedHashMapClass = null;
	static Class   cachedFullIdentityMapClass = null;
	static Class   cachedSoftCacheWeakIdentityMapClass = null;

	static Class   cachedSimpleAuthenticatorClass = null;
	static Class   cachedUserAuthenticatorClass = null;
	static Class   cachedRoleDomainAssocClass = null;
	static Class   cachedDomainCustomDataClass = null;
	static Class   cachedLocalDomainDBClass = null;
	static Class   cachedADMDomainClass = null;

	static Class   cachedArchiveSessionClass = null;
	static Class   cachedSessionLeaseClass = null;
	static Class   cachedActiveSessionClass = null;

	static Class   cachedConnectionRestoredEventClass = null;
	static Class   cachedConnectionLostEventClass = null;
	static Class   cachedBasePortalEventClass = null;

protected void buildADMDomainDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedADMDomainClass != null ? cachedADMDomainClass : (cachedADMDomainClass = classForName("com.evneren.eportal.user.dm.ADMDomain")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("US_DOMAIN");
		descriptor.setTableNames(tableNames);
		// NAME is both the primary key and the m_name attribute, and US_RD_AS.DOMAIN_ID points at
		// it. Changing a domain's name therefore changes its identity and orphans its role rows.
		descriptor.addPrimaryKeyFieldName("US_DOMAIN.NAME");

		descriptor.setIdentityMapClass(cachedSoftCacheWeakIdentityMapClass != null ? cachedSoftCacheWeakIdentityMapClass : (cachedSoftCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));
		// With "Check cache", whether to insert or update is decided from the identity map, not by
		// querying the table.
		descriptor.setExistenceChecking("Check cache");
		// Identity map sizes differ by descriptor: domains use 20, while the session and event
		// descriptors use 100.
		descriptor.setIdentityMapSize(20);
		// Exposes the NAME column under the query key "id", so queries written against "id" keep
		// working if the column is renamed.
		descriptor.addDirectQueryKey("id", "US_DOMAIN.NAME");
		// Rows are typed by the SUBCLASS column using short codes rather than class names. A
		// subclass read back with no registered code cannot be instantiated, so each new subclass
		// needs its own addClassIndicator.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
		descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
		// A SUBCLASS value of "LD" builds a LocalDomainDB.
		descriptor.getInheritancePolicy().addClassIndicator(cachedLocalDomainDBClass != null ? cachedLocalDomainDBClass : (cachedLocalDomainDBClass = classForName("com.evneren.eportal.user.dm.LocalDomainDB")), "LD");

		// Copies and new instances are made through the class constructor, so ADMDomain needs a
		// no-argument constructor.
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_customData into its
		//		directly from portal domain table in database.
		//
		AggregateObjectMapping		mapping = new AggregateObjectMapping();
		mapping.setAttributeName("m_customData");
		mapping.setIsReadOnly(false);
		mapping.setReferenceClass(cachedDomainCustomDataClass != null ? cachedDomainCustomDataClass : (cachedDomainCustomDataClass = classForName("com.evneren.eportal.user.dm.DomainCustomData")));
		// The custom data lives in columns of the US_DOMAIN row and is always built on read, never
		// left null. A domain must therefore carry a DomainCustomData when it is written.
		mapping.setIsNullAllowed(false);
		descriptor.addMapping(mapping);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_isEditable into its
		//		directly from portal domain table in database.
		//
		DirectToFieldMapping		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_isEditable");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("US_DOMAIN.ISEDITABLE");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_name into its
		//		directly from portal domain table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_name");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("US_DOMAIN.NAME");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_roles as a one-to-many
		//		from the role/domain association table, keyed by getMapKey.
		//
		OneToManyMapping	m2MVal = new OneToManyMapping();
		m2MVal.setAttributeName("m_roles");
		m2MVal.setIsReadOnly(false);
		// The roles are read only when m_roles is first accessed, not when the domain is loaded.
		m2MVal.setUsesIndirection(true);
		m2MVal.setReferenceClass(cachedRoleDomainAssocClass != null ? cachedRoleDomainAssocClass : (cachedRoleDomainAssocClass = classForName("com.evneren.eportal.user.dm.RoleDomainAssoc")));
		// Private ownership means the role/domain rows are deleted along with the domain and when
		// they are removed from the map.
		m2MVal.setIsPrivateOwned(true);
		// The roles are held in a HashMap keyed by each RoleDomainAssoc's getMapKey(). Two
		// associations with the same key keep only one entry.
		m2MVal.useMapClass(cachedHashMapClass != null ? cachedHashMapClass : (cachedHashMapClass = classForName("java.util.HashMap")), "getMapKey");
		// Each US_RD_AS row belongs to the domain whose NAME equals its DOMAIN_ID.
		m2MVal.addTargetForeignKeyFieldName("US_RD_AS.DOMAIN_ID", "US_DOMAIN.NAME");
		descriptor.addMapping(m2MVal);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_authenticator as a
		//		variable one-to-one referenced by US_DOMAIN.AUTH_ID.
		//
		VariableOneToOneMapping		vO21Val = new VariableOneToOneMapping();
		vO21Val.setAttributeName("m_authenticator");
		vO21Val.setIsReadOnly(false);
		vO21Val.setUsesIndirection(true);
		vO21Val.setReferenceClass(cachedUserAuthenticatorClass != null ? cachedUserAuthenticatorClass : (cachedUserAuthenticatorClass = classForName("com.evneren.eportal.user.dm.UserAuthenticator")));
		vO21Val.setIsPrivateOwned(true);
		// US_DOMAIN.AUTH_ID is matched against the "ID" query key of whichever authenticator class
		// is chosen, so every implementor must define that query key.
		vO21Val.addForeignQueryKeyName("US_DOMAIN.AUTH_ID", "ID");
		// AUTH_CLASS holds the code that selects the concrete authenticator. Only "SA"
		// (SimpleAuthenticator) is registered, so any other code in that column cannot be
		// resolved.
		vO21Val.setTypeFieldName("US_DOMAIN.AUTH_CLASS");
		vO21Val.addClassIndicator(cachedSimpleAuthenticatorClass != null ? cachedSimpleAuthenticatorClass : (cachedSimpleAuthenticatorClass = classForName("com.evneren.eportal.user.dm.SimpleAuthenticator")), "SA");
		descriptor.addMapping(vO21Val);
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	// The descriptor is registered only after every mapping above was built, so a failed class
	// lookup leaves no half-configured descriptor in the project.
	addDescriptor(descriptor);
}
protected void buildSessionLeaseDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedSessionLeaseClass != null ? cachedSessionLeaseClass : (cachedSessionLeaseClass = classForName("com.evneren.eportal.session.impl.SessionLease")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("SS_ACTIVE");
		descriptor.setTableNames(tableNames);

		descriptor.setIdentityMapClass(cachedSoftCacheWeakIdentityMapClass != null ? cachedSoftCacheWeakIdentityMapClass : (cachedSoftCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// A SessionLease has no table or key of its own. Its four columns are stored in the
		// SS_ACTIVE row of the ActiveSession that embeds it.
		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		//
		//		Map com.evneren.eportal.session.impl.SessionLease.m_expirationMS into its
		//		directly from portal sessions table in database.
		//
		DirectToFieldMapping		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_expirationMS");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.EXPIRATIONMS");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.SessionLease.m_extensionMS into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_extensionMS");
		directMVal.setIsReadOnly(false);
		// The attribute and column names differ here: m_extensionMS is stored in EXTPERIODMS.
		directMVal.setFieldName("SS_ACTIVE.EXTPERIODMS");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.SessionLease.m_lastAccessMS into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_lastAccessMS");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.LASTACCMS");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.SessionLease.m_startMS into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_startMS");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.STARTMS");
		descriptor.addMapping(directMVal);
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	addDescriptor(descriptor);
}
protected void buildArchiveSessionDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedArchiveSessionClass != null ? cachedArchiveSessionClass : (cachedArchiveSessionClass = classForName("com.evneren.eportal.session.impl.ArchiveSession")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("SS_ARCHIVE");
		descriptor.setTableNames(tableNames);
		// SS_ARCHIVE.ID is both the key and the m_id attribute, and "ID" is the query key for it.
		descriptor.addPrimaryKeyFieldName("SS_ARCHIVE.ID");

		descriptor.setIdentityMapClass(cachedSoftCacheWeakIdentityMapClass != null ? cachedSoftCacheWeakIdentityMapClass : (cachedSoftCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.addDirectQueryKey("ID", "SS_ARCHIVE.ID");

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_domainID into its
		//		directly from portal sessions table in database.
		//
		DirectToFieldMapping		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_domainID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.DOMAINID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_id into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_id");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.ID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_roleID into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_roleID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.ROLEID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_startMS into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_startMS");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.STARTMS");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_terminationCode into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_terminationCode");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.TERMCODE");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_terminationMS into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_terminationMS");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.TERMMS");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_userID into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_userID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.USERID");
		descriptor.addMapping(directMVal);
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	addDescriptor(descriptor);
}
protected void buildActiveSessionDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		// ActiveSession shares the SS_ACTIVE row with its embedded SessionLease, so lease columns
		// must not collide with the ones mapped here.
		descriptor.setJavaClass(cachedActiveSessionClass != null ? cachedActiveSessionClass : (cachedActiveSessionClass = classForName("com.evneren.eportal.session.impl.ActiveSession")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("SS_ACTIVE");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("SS_ACTIVE.ID");

		descriptor.setIdentityMapClass(cachedSoftCacheWeakIdentityMapClass != null ? cachedSoftCacheWeakIdentityMapClass : (cachedSoftCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.addDirectQueryKey("ID", "SS_ACTIVE.ID");

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_lease into its
		//		directly from portal sessions table in database.
		//
		AggregateObjectMapping		mapping = new AggregateObjectMapping();
		mapping.setAttributeName("m_lease");
		mapping.setIsReadOnly(false);
		mapping.setReferenceClass(cachedSessionLeaseClass != null ? cachedSessionLeaseClass : (cachedSessionLeaseClass = classForName("com.evneren.eportal.session.impl.SessionLease")));
		// Because null is not allowed, every ActiveSession read from SS_ACTIVE gets a
		// SessionLease, even when the lease columns hold nulls. A session must have a lease when
		// it is written.
		mapping.setIsNullAllowed(false);
		descriptor.addMapping(mapping);

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_domainID into its
		//		directly from portal sessions table in database.
		//
		DirectToFieldMapping		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_domainID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.DOMAINID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_id into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		// m_id is the primary key column, so it must be set and unique before the session is
		// written.
		directMVal.setAttributeName("m_id");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.ID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_random into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_random");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.RANDOM");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_roleID into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_roleID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.ROLEID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_roleName into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_roleName");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.ROLENAME");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ActiveSession.m_userID into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_userID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ACTIVE.USERID");
		descriptor.addMapping(directMVal);
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	addDescriptor(descriptor);
}
protected void buildConnectionRestoredEventDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedConnectionRestoredEventClass != null ? cachedConnectionRestoredEventClass : (cachedConnectionRestoredEventClass = classForName("com.evneren.eportal.executive.ConnectionRestoredEvent")));

		//
		//		Set up the descriptor to be part of the inheritance
		//		tree rooted at BasePortalEvent.
		//
		descriptor.getInheritancePolicy().setParentClass(cachedBasePortalEventClass != null ? cachedBasePortalEventClass : (cachedBasePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("EV_BASEEVENT");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

		// Events use a full identity map rather than the soft/weak map used by the domain and
		// session descriptors.
		descriptor.setIdentityMapClass(cachedFullIdentityMapClass != null ? cachedFullIdentityMapClass : (cachedFullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		// Both event types draw IDs from the same EV_EVENT sequence, so their IDs stay unique
		// within the shared EV_BASEEVENT table.
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Reading this class also returns instances of its subclasses.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	addDescriptor(descriptor);
}
protected void buildConnectionLostEventDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedConnectionLostEventClass != null ? cachedConnectionLostEventClass : (cachedConnectionLostEventClass = classForName("com.evneren.eportal.executive.ConnectionLostEvent")));

		//
		//		Set up the descriptor to be part of the inheritance
		//		tree rooted at BasePortalEvent.
		//
		descriptor.getInheritancePolicy().setParentClass(cachedBasePortalEventClass != null ? cachedBasePortalEventClass : (cachedBasePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("EV_BASEEVENT");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

		descriptor.setIdentityMapClass(cachedFullIdentityMapClass != null ? cachedFullIdentityMapClass : (cachedFullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	addDescriptor(descriptor);
}
}
