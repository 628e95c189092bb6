package com.evneren.eportal.persistence;

import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

// Builders that describe how the authenticator, role, user, domain and custom-data classes
// map to their tables. Referenced classes are loaded lazily and cached in static fields.
public class PersistProject extends Project {

	/**
	 * Maps SimpleAuthenticator to US_AUTH, keyed by a sequence-generated ID.
	 */
	protected void buildSimpleAuthenticatorDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		// Each referenced class is loaded by name on first use and kept in a static field, so
		// later builders reuse it.
		if (class$com$evneren$eportal$user$dm$SimpleAuthenticator == null) {
			class$com$evneren$eportal$user$dm$SimpleAuthenticator = classForName("com.evneren.eportal.user.dm.SimpleAuthenticator");
		}
		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$SimpleAuthenticator);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_AUTH");
		descriptor.setTableNames(descriptortableNames);

		descriptor.addPrimaryKeyFieldName("US_AUTH.ID");

		if (class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap);

		// New authenticators take their ID from the US_AUTH sequence, written into US_AUTH.ID.
		descriptor.setSequenceNumberName("US_AUTH");
		descriptor.setSequenceNumberFieldName("ID");

		// An object found in the cache is treated as existing and updated. Otherwise it is
		// inserted.
		descriptor.setExistenceChecking("Check cache");
		// At most this many recently used authenticators are held softly in the cache. Older ones
		// may be reclaimed by the garbage collector.
		descriptor.setIdentityMapSize(50);

		descriptor.addDirectQueryKey("ID", "US_AUTH.ID");
		if (class$com$evneren$eportal$user$dm$UserAuthenticator == null) {
			class$com$evneren$eportal$user$dm$UserAuthenticator = classForName("com.evneren.eportal.user.dm.UserAuthenticator");
		}
		// Registering the parent interface lets queries written against UserAuthenticator also
		// find SimpleAuthenticator rows.
		descriptor.getInterfacePolicy().addParentInterface(class$com$evneren$eportal$user$dm$UserAuthenticator);

		// Copies and new instances are made through the class's no-argument constructor, so that
		// constructor must stay available.
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_AUTH.ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}

	/**
	 * Maps a user's membership in a role within a domain, linking to the user, the role and its
	 * custom data.
	 */
	protected void buildRoleUserAssocDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$RoleUserAssoc == null) {
			class$com$evneren$eportal$user$dm$RoleUserAssoc = classForName("com.evneren.eportal.user.dm.RoleUserAssoc");
		}

		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$RoleUserAssoc);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_RU_AS");
		descriptor.setTableNames(descriptortableNames);

		// Three columns make up the key, so there is at most one row per domain, role and user
		// triple.
		descriptor.addPrimaryKeyFieldName("US_RU_AS.DOMAIN_ID");
		descriptor.addPrimaryKeyFieldName("US_RU_AS.ROLE_ID");
		descriptor.addPrimaryKeyFieldName("US_RU_AS.USER_ID");

		if (class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap);

		descriptor.setExistenceChecking("Check cache");
		// Associations get a larger cache than roles or domains, since there is one per user in
		// each role.
		descriptor.setIdentityMapSize(1000);

		// These keys let queries name domainID, userID, roleID and isAssigned instead of raw
		// column names.
		descriptor.addDirectQueryKey("domainID", "US_RU_AS.DOMAIN_ID");
		descriptor.addDirectQueryKey("userID", "US_RU_AS.USER_ID");
		descriptor.addDirectQueryKey("roleID", "US_RU_AS.ROLE_ID");
		descriptor.addDirectQueryKey("isAssigned", "US_RU_AS.ASSIGNED");

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		AggregateObjectMapping aggregateobjectmapping = new AggregateObjectMapping();
		aggregateobjectmapping.setAttributeName("m_roleAssocData");
		aggregateobjectmapping.setIsReadOnly(false);

		if (class$com$evneren$eportal$user$dm$UserInRoleCustomData == null) {
			class$com$evneren$eportal$user$dm$UserInRoleCustomData = classForName("com.evneren.eportal.user.dm.UserInRoleCustomData");
		}
		aggregateobjectmapping.setReferenceClass(class$com$evneren$eportal$user$dm$UserInRoleCustomData);
		// The aggregate is always built when an association is read, even if its columns are null,
		// so m_roleAssocData is never left null.
		aggregateobjectmapping.setIsNullAllowed(false);

		// The aggregate's key column is mapped onto the column of the same name in US_RU_AS, so
		// the custom data's ID is stored in the association row. Renaming the column means
		// changing both sides of this pair.
		aggregateobjectmapping.addFieldNameTranslation("US_RU_AS.CUSTDATA_ID", "US_RU_AS.CUSTDATA_ID");
		descriptor.addMapping(aggregateobjectmapping);

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_isAssigned");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_RU_AS.ASSIGNED");
		descriptor.addMapping(directtofieldmapping);

		OneToOneMapping onetoonemapping = new OneToOneMapping();
		onetoonemapping.setAttributeName("m_dmUser");
		onetoonemapping.setIsReadOnly(false);

		// The user is read along with the association rather than on first access, so loading many
		// associations also loads their users.
		onetoonemapping.setUsesIndirection(false);

		if (class$com$evneren$eportal$user$dm$DMUser == null) {
			class$com$evneren$eportal$user$dm$DMUser = classForName("com.evneren.eportal.user.dm.DMUser");
		}
		onetoonemapping.setReferenceClass(class$com$evneren$eportal$user$dm$DMUser);

		// The user is not owned by the association, so deleting an association row leaves the user
		// in place.
		onetoonemapping.setIsPrivateOwned(false);

		// The user key spans two columns. Both foreign key pairs are needed, because a user row is
		// only unique within its domain.
		onetoonemapping.addForeignKeyFieldName("US_RU_AS.DOMAIN_ID", "US_USER.DOMAIN_ID");
		onetoonemapping.addForeignKeyFieldName("US_RU_AS.USER_ID", "US_USER.USER_ID");
		descriptor.addMapping(onetoonemapping);

		OneToOneMapping onetoonemapping_vc1 = new OneToOneMapping();
		onetoonemapping_vc1.setAttributeName("m_role");
		onetoonemapping_vc1.setIsReadOnly(false);

		onetoonemapping_vc1.setUsesIndirection(false);

		if (class$com$evneren$eportal$user$dm$DMRoleNode == null) {
			class$com$evneren$eportal$user$dm$DMRoleNode = classForName("com.evneren.eportal.user.dm.DMRoleNode");
		}
		onetoonemapping_vc1.setReferenceClass(class$com$evneren$eportal$user$dm$DMRoleNode);

		// The role is shared, not owned, so removing the association does not delete the role.
		onetoonemapping_vc1.setIsPrivateOwned(false);

		onetoonemapping_vc1.addForeignKeyFieldName("US_RU_AS.ROLE_ID", "US_ROLE.ID");
		descriptor.addMapping(onetoonemapping_vc1);

		addDescriptor(descriptor);
	}

	/**
	 * Maps a domain's membership in a role, linking to the domain, the role and its custom data.
	 */
	protected void buildRoleDomainAssocDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$RoleDomainAssoc == null) {
			class$com$evneren$eportal$user$dm$RoleDomainAssoc = classForName("com.evneren.eportal.user.dm.RoleDomainAssoc");
		}

		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$RoleDomainAssoc);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_RD_AS");
		descriptor.setTableNames(descriptortableNames);

		descriptor.addPrimaryKeyFieldName("US_RD_AS.DOMAIN_ID");
		descriptor.addPrimaryKeyFieldName("US_RD_AS.ROLE_ID");

		if (class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap);

		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(50);

		descriptor.addDirectQueryKey("domainID", "US_RD_AS.DOMAIN_ID");
		descriptor.addDirectQueryKey("roleID", "US_RD_AS.ROLE_ID");
		descriptor.addDirectQueryKey("isAssigned", "US_RD_AS.ASSIGNED");

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		AggregateObjectMapping aggregateobjectmapping_vc0 = new AggregateObjectMapping();
		aggregateobjectmapping_vc0.setAttributeName("m_roleAssocData");
		aggregateobjectmapping_vc0.setIsReadOnly(false);

		if (class$com$evneren$eportal$user$dm$DomainInRoleCustomData == null) {
			class$com$evneren$eportal$user$dm$DomainInRoleCustomData = classForName("com.evneren.eportal.user.dm.DomainInRoleCustomData");
		}
		aggregateobjectmapping_vc0.setReferenceClass(class$com$evneren$eportal$user$dm$DomainInRoleCustomData);
		// The aggregate is always built on read, so m_roleAssocData is never left null even when
		// CUSTDATA_ID is.
		aggregateobjectmapping_vc0.setIsNullAllowed(false);

		// This maps onto the same column as the DomainInRoleCustomData descriptor, which keeps
		// m_id in US_RD_AS.CUSTDATA_ID. A column rename must change both places.
		aggregateobjectmapping_vc0.addFieldNameTranslation("US_RD_AS.CUSTDATA_ID", "US_RD_AS.CUSTDATA_ID");
		descriptor.addMapping(aggregateobjectmapping_vc0);

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_isAssigned");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_RD_AS.ASSIGNED");
		descriptor.addMapping(directtofieldmapping);

		OneToOneMapping onetoonemapping = new OneToOneMapping();
		onetoonemapping.setAttributeName("m_dmDomain");
		onetoonemapping.setIsReadOnly(false);

		onetoonemapping.setUsesIndirection(false);

		if (class$com$evneren$eportal$user$dm$ADMDomain == null) {
			class$com$evneren$eportal$user$dm$ADMDomain = classForName("com.evneren.eportal.user.dm.ADMDomain");
		}
		onetoonemapping.setReferenceClass(class$com$evneren$eportal$user$dm$ADMDomain);

		onetoonemapping.setIsPrivateOwned(false);

		// The domain foreign key targets US_DOMAIN.NAME, the key of the domain table, so
		// US_RD_AS.DOMAIN_ID holds a domain name rather than a numeric ID.
		onetoonemapping.addForeignKeyFieldName("US_RD_AS.DOMAIN_ID", "US_DOMAIN.NAME");
		descriptor.addMapping(onetoonemapping);

		OneToOneMapping onetoonemapping_vc1 = new OneToOneMapping();
		onetoonemapping_vc1.setAttributeName("m_role");
		onetoonemapping_vc1.setIsReadOnly(false);

		onetoonemapping_vc1.setUsesIndirection(false);

		if (class$com$evneren$eportal$user$dm$DMRoleNode == null) {
			class$com$evneren$eportal$user$dm$DMRoleNode = classForName("com.evneren.eportal.user.dm.DMRoleNode");
		}
		onetoonemapping_vc1.setReferenceClass(class$com$evneren$eportal$user$dm$DMRoleNode);

		onetoonemapping_vc1.setIsPrivateOwned(false);

		onetoonemapping_vc1.addForeignKeyFieldName("US_RD_AS.ROLE_ID", "US_ROLE.ID");
		descriptor.addMapping(onetoonemapping_vc1);

		addDescriptor(descriptor);
	}

	/**
	 * Maps role custom data as an aggregate whose ID lives in US_ROLE.CUSTDATA_ID.
	 */
	protected void buildRoleCustomDataDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$RoleCustomData == null) {
			class$com$evneren$eportal$user$dm$RoleCustomData = classForName("com.evneren.eportal.user.dm.RoleCustomData");
		}

		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$RoleCustomData);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_ROLE");
		descriptor.setTableNames(descriptortableNames);

		if (class$TOPLink$Private$IdentityMaps$FullIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$FullIdentityMap);

		// All three custom-data descriptors draw their IDs from the one US_CUSTDATA sequence. A
		// CUSTDATA_ID is therefore never issued twice across roles, domains and role-domain links.
		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");

		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);

		// This is an aggregate, so it has no primary key of its own. Its fields are stored in the
		// row of the object that embeds it.
		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_ROLE.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}

	protected void buildLocalDomainDBDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$LocalDomainDB == null) {
			class$com$evneren$eportal$user$dm$LocalDomainDB = classForName("com.evneren.eportal.user.dm.LocalDomainDB");
		}
		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$LocalDomainDB);

		if (class$com$evneren$eportal$user$dm$ADMDomain == null) {
			class$com$evneren$eportal$user$dm$ADMDomain = classForName("com.evneren.eportal.user.dm.ADMDomain");
		}
		// LocalDomainDB is mapped as a subclass of ADMDomain, sharing the US_DOMAIN table keyed by
		// NAME.
		descriptor.getInheritancePolicy().setParentClass(class$com$evneren$eportal$user$dm$ADMDomain);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_DOMAIN");
		descriptor.setTableNames(descriptortableNames);

		descriptor.addPrimaryKeyFieldName("US_DOMAIN.NAME");

		if (class$TOPLink$Private$IdentityMaps$NoIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$NoIdentityMap = classForName("TOPLink.Private.IdentityMaps.NoIdentityMap");
		}
		// No objects are cached for this class, so every read goes to the table.
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$NoIdentityMap);

		// With no cache to check against, writes assume the row already exists. A domain that is
		// not yet in US_DOMAIN is therefore not inserted by this path.
		descriptor.setExistenceChecking("Assume existence");
		descriptor.setIdentityMapSize(100);

		// Inheritance
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		addDescriptor(descriptor);
	}

	protected void buildDomainInRoleCustomDataDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$DomainInRoleCustomData == null) {
			class$com$evneren$eportal$user$dm$DomainInRoleCustomData = classForName("com.evneren.eportal.user.dm.DomainInRoleCustomData");
		}
		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$DomainInRoleCustomData);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_RD_AS");
		descriptor.setTableNames(descriptortableNames);

		if (class$TOPLink$Private$IdentityMaps$FullIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$FullIdentityMap);

		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");

		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);

		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_RD_AS.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}

	/**
	 * Maps domain custom data as an aggregate whose ID lives in US_DOMAIN.CUSTDATA_ID.
	 */
	protected void buildDomainCustomDataDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$DomainCustomData == null) {
			class$com$evneren$eportal$user$dm$DomainCustomData = classForName("com.evneren.eportal.user.dm.DomainCustomData");
		}
		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$DomainCustomData);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_DOMAIN");
		descriptor.setTableNames(descriptortableNames);

		if (class$TOPLink$Private$IdentityMaps$FullIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$FullIdentityMap);

		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");

		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);

		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_DOMAIN.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}

	/**
	 * These static fields cache loaded classes and are shared by every instance of this project.
	 */
	static Class class$com$evneren$eportal$user$dm$UserInRoleCustomData;

	static Class class$TOPLink$Private$IdentityMaps$NoIdentityMap;

	static Class class$com$evneren$eportal$user$dm$DomainInRoleCustomData;

	static Class class$com$evneren$eportal$user$dm$RoleUserAssoc;

	static Class class$com$evneren$eportal$user$dm$DMUser;

	static Class class$com$evneren$eportal$user$dm$RoleCustomData;

	static Class class$com$evneren$eportal$user$dm$DMRoleNode;

	static Class class$com$evneren$eportal$user$dm$SimpleAuthenticator;

	static Class class$com$evneren$eportal$user$dm$UserAuthenticator;

	static Class class$com$evneren$eportal$user$dm$RoleDomainAssoc;

	static Class class$com$evneren$eportal$user$dm$DomainCustomData;

	static Class class$com$evneren$eportal$user$dm$LocalDomainDB;

	static Class class$com$evneren$eportal$user$dm$ADMDomain;

	static Class class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap;

	static Class class$TOPLink$Private$IdentityMaps$FullIdentityMap;
}
