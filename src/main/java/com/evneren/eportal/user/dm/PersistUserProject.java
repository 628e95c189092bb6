/*
 * Builds the object-relational mapping project that the persistence layer uses to load and store
 * user, domain, role, authenticator and custom-data objects. The constructor sets project-wide
 * sequencing, then the database login, then builds and registers thirteen descriptors in a fixed
 * order. Each descriptor ties a Java class to its table, primary key, cache policy and attribute
 * mappings. Descriptors point at each other only through the static Class fields, which are loaded
 * once on first use and then shared. Relationships between classes are declared here as
 * foreign-key pairs, and the mapping library resolves them when a session logs in.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.descriptors.InterfacePolicy;
import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.Mappings.VariableOneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.Vector;

/**
 * Holds no instance state beyond what the Project superclass keeps; all configuration happens in
 * the constructor, so a new instance is fully populated as soon as it is created.
 */
public class PersistUserProject extends Project
{
    /**
     * These static Class fields act as a lazy cache: every use is written as "field == null ?
     * field = loadClassByName(name) : field", so a given class name is resolved on first need and
     * the same Class object is reused by later descriptors and later instances.
     */
    static Class roleUserAssocClass;
    static Class dmRoleNodeClass;
    static Class dmDataBeanClass;
    static Class customDataElementClass;
    static Class simpleAuthenticatorClass;
    static Class userAuthenticatorClass;
    static Class customDataClass;
    static Class dmUserClass;
    /**
     * Shared by every map-based one-to-many mapping below; the key of each map entry comes from
     * the method name passed alongside it to useMapClass.
     */
    static Class hashMapClass;
    static Class roleDomainAssocClass;
    static Class localDomainClass;
    /**
     * SoftCacheWeakIdentityMap is the cache type for most descriptors: it keeps a bounded number
     * of recently used objects strongly reachable through soft references, up to the identity map
     * size, and holds the rest only weakly.
     */
    static Class softCacheWeakIdentityMapClass;
    static Class admDomainClass;
    /**
     * FullIdentityMap keeps every object read for the life of the session, so the size given with
     * it only sets the starting capacity rather than a limit.
     */
    static Class fullIdentityMapClass;
    static Class customizationKeyClass;

/**
 *	Loads the class with the given name.
 */
static Class loadClassByName(String className)
{
    // Class.forName resolves the name through this class's own class loader, so the mapped classes
    // must be visible to it.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException exception) {
        // Turns the checked ClassNotFoundException into an Error, which lets the lazy-load
        // expressions run inside the builder methods without a throws clause. A misspelled or
        // missing class therefore aborts construction of the whole project rather than leaving a
        // descriptor half built.
        throw new NoClassDefFoundError(exception.getMessage());
    }
}
/**
 * Order matters here: project naming and sequencing first, then the login, then the descriptors.
 * Each builder constructs its descriptor completely before calling addDescriptor, so nothing
 * partial is registered if a class fails to load.
 */
public PersistUserProject()
{
    super();

    // Runs before applyLOGIN so that the sequence table, field and counter names are already set
    // when setLoginAndApplySequenceProperties installs the login.
    applyPROJECT();
    applyLOGIN();

    // Build elements
    buildCustomizationKeyDescriptor();
    // CustomizationKey is built first because it is the aggregate embedded in CustomDataElement.
    // The remaining builders refer to other classes only through Class objects, so their relative
    // order does not depend on which descriptors already exist.
    buildADMDomainDescriptor();
    buildCustomDataDescriptor();
    buildCustomDataElementDescriptor();
    buildDMDataBeanDescriptor();
    buildDMRoleNodeDescriptor();
    buildDMUserDescriptor();
    buildLocalDomainDescriptor();
    buildRoleDomainAssocDescriptor();
    buildRoleUserAssocDescriptor();
    buildSimpleAuthenticatorDescriptor();
    buildUserAuthDataDescriptor();
    buildUserAuthenticatorDescriptor();

}
/**
 * Builds a DatabaseLogin with fixed credentials, driver, connection string and SQL platform class.
 * Pointing the project at a different database therefore means editing these values here.
 */
protected void applyLOGIN() 
{
    DatabaseLogin 	login;
    try {
        login = new DatabaseLogin();		
        login.setUserName("enPortal");
        login.setPassword("<db-password>");
        // The driver class and the "jdbc:odbc:" connection string go together: the URL prefix
        // selects the JDBC-ODBC bridge, and "enPortal" is the ODBC data source name it opens.
        login.setDriverClassName("sun.jdbc.odbc.JdbcOdbcDriver");
        login.setConnectionString("jdbc:odbc:enPortal");
        login.setPlatformClassName("TOPLink.Private.DatabaseAccess.SQLServerPlatform");
    } catch (csg3CatchImpl ex) { throw ex; }
    // Installs the login on the project and, as the method name indicates, carries the sequence
    // settings made in applyPROJECT over to it. The login variable is only assigned inside the try
    // block, so this call depends on that block completing.
    setLoginAndApplySequenceProperties(login);

}
/**
 * Names the project and describes the shared sequence table. Descriptors that set a sequence
 * number name each use one row of US_SEQUENCE, keyed by SEQ_NAME, with its current value in
 * SEQ_COUNT.
 */
protected void applyPROJECT() 
{
    try {
        setName("User");
        setSequenceTableName("US_SEQUENCE");
        setSequenceFieldName("SEQ_NAME");
        setSequenceCounterName("SEQ_COUNT");
    } catch (csg3CatchImpl ex) { throw ex; }
    // IDs are reserved 50 at a time, so one sequence-table update serves 50 inserts. For example,
    // if SEQ_COUNT for US_ROLE reads 100, a single allocation advances it to 150 and hands out IDs
    // 101 through 150 from memory.
    setSequencePreallocationSize(50);

}
/**
 * Maps ADMDomain, the root of the domain hierarchy, to US_DOMAIN keyed by NAME. It owns the
 * domain's role associations, users, custom data and authenticator, so deleting a domain cascades
 * to all of them.
 */
protected void buildADMDomainDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((admDomainClass == null ? admDomainClass = loadClassByName("com.evneren.eportal.user.dm.ADMDomain") : admDomainClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_DOMAIN");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_DOMAIN.NAME");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        // With "Check cache", whether an object already exists is decided from the identity map
        // alone. An object that is not cached is treated as new and gets an insert, even if a row
        // with the same key is already in the database.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(20);
        // The query key "id" lets expressions refer to the domain by id while it is stored in
        // NAME; DMUser and RoleDomainAssoc join to this same column.
        descriptor.addDirectQueryKey("id", "US_DOMAIN.NAME");
        // Queries against ADMDomain also return LocalDomain rows, which live in the same table;
        // the SUBCLASS column decides which class each row becomes.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
        // Because class names are not used as indicators, SUBCLASS holds short codes. A row with
        // "LD" is built as a LocalDomain.
        descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
        descriptor.getInheritancePolicy().addClassIndicator((localDomainClass == null ? localDomainClass = loadClassByName("com.evneren.eportal.user.dm.LocalDomain") : localDomainClass), "LD");
        // Both policies use the class's constructor when creating or cloning instances, so each
        // mapped class here needs a usable no-argument constructor.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_isEditable");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_DOMAIN.ISEDITABLE");
        descriptor.addMapping(directToFieldMapping0);
        DirectToFieldMapping directToFieldMapping1 = new DirectToFieldMapping();
        directToFieldMapping1.setAttributeName("m_name");
        directToFieldMapping1.setIsReadOnly(false);
        directToFieldMapping1.setFieldName("US_DOMAIN.NAME");
        descriptor.addMapping(directToFieldMapping1);
        OneToManyMapping oneToManyMapping0 = new OneToManyMapping();
        // Role associations are kept in a HashMap keyed by each RoleDomainAssoc's getMapKey result
        // and loaded only on first access because indirection is on. Being private-owned,
        // associations removed from the map are deleted on commit.
        oneToManyMapping0.setAttributeName("m_roles");
        oneToManyMapping0.setIsReadOnly(false);
        oneToManyMapping0.setUsesIndirection(true);
        oneToManyMapping0.setReferenceClass((roleDomainAssocClass == null ? roleDomainAssocClass = loadClassByName("com.evneren.eportal.user.dm.RoleDomainAssoc") : roleDomainAssocClass));
        oneToManyMapping0.setIsPrivateOwned(true);
        oneToManyMapping0.useMapClass((hashMapClass == null ? hashMapClass = loadClassByName("java.util.HashMap") : hashMapClass), "getMapKey");
        // The foreign key sits on the target side: US_RD_AS.DOMAIN_ID must equal this domain's
        // US_DOMAIN.NAME. DMUser rows are linked the same way through US_USER.DOMAIN_ID just
        // below.
        oneToManyMapping0.addTargetForeignKeyFieldName("US_RD_AS.DOMAIN_ID", "US_DOMAIN.NAME");
        descriptor.addMapping(oneToManyMapping0);
        OneToManyMapping oneToManyMapping1 = new OneToManyMapping();
        oneToManyMapping1.setAttributeName("m_users");
        oneToManyMapping1.setIsReadOnly(false);
        oneToManyMapping1.setUsesIndirection(true);
        oneToManyMapping1.setReferenceClass((dmUserClass == null ? dmUserClass = loadClassByName("com.evneren.eportal.user.dm.DMUser") : dmUserClass));
        oneToManyMapping1.setIsPrivateOwned(true);
        // Users are keyed by getUserID, so two users in one domain with the same user id would
        // collide in this map. That matches DMUser's key of DOMAIN_ID plus USER_ID.
        oneToManyMapping1.useMapClass((hashMapClass == null ? hashMapClass = loadClassByName("java.util.HashMap") : hashMapClass), "getUserID");
        oneToManyMapping1.addTargetForeignKeyFieldName("US_USER.DOMAIN_ID", "US_DOMAIN.NAME");
        descriptor.addMapping(oneToManyMapping1);
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_customData");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(true);
        oneToOneMapping0.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping0.setIsPrivateOwned(true);
        // Here the foreign key is on the source side: US_DOMAIN.CUSTDATA_ID stores the ID of the
        // owned CustomData row.
        oneToOneMapping0.addForeignKeyFieldName("US_DOMAIN.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping0);
        // The authenticator reference can point at any class implementing UserAuthenticator.
        // AUTH_ID holds the target's key, and AUTH_CLASS holds a code that selects the concrete
        // class.
        VariableOneToOneMapping variableOneToOneMapping0 = new VariableOneToOneMapping();
        variableOneToOneMapping0.setAttributeName("m_authenticator");
        variableOneToOneMapping0.setIsReadOnly(false);
        variableOneToOneMapping0.setUsesIndirection(true);
        variableOneToOneMapping0.setReferenceClass((userAuthenticatorClass == null ? userAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.UserAuthenticator") : userAuthenticatorClass));
        variableOneToOneMapping0.setIsPrivateOwned(true);
        // AUTH_ID is matched against the query key "ID" rather than a column name. This works
        // because UserAuthenticator declares an abstract "ID" key and SimpleAuthenticator maps
        // "ID" to US_AUTH.ID.
        variableOneToOneMapping0.addForeignQueryKeyName("US_DOMAIN.AUTH_ID", "ID");
        variableOneToOneMapping0.setTypeFieldName("US_DOMAIN.AUTH_CLASS");
        // "SA" in AUTH_CLASS resolves to SimpleAuthenticator. Adding another authenticator class
        // needs its own indicator here plus an "ID" query key in its descriptor.
        variableOneToOneMapping0.addClassIndicator((simpleAuthenticatorClass == null ? simpleAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.SimpleAuthenticator") : simpleAuthenticatorClass), "SA");
        descriptor.addMapping(variableOneToOneMapping0);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps CustomData, the shared holder of name/value customizations that domains, users, roles, data
 * beans and both association types each own through a CUSTDATA_ID column.
 */
protected void buildCustomDataDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_CUSTDATA");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_CUSTDATA.ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        // New CustomData objects draw their ID from the US_SEQUENCE row named "US_CUSTDATA", which
        // is written into the ID field before insert.
        descriptor.setSequenceNumberName("US_CUSTDATA");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_id");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_CUSTDATA.ID");
        descriptor.addMapping(directToFieldMapping0);
        OneToManyMapping oneToManyMapping0 = new OneToManyMapping();
        oneToManyMapping0.setAttributeName("m_dataElements");
        oneToManyMapping0.setIsReadOnly(false);
        oneToManyMapping0.setUsesIndirection(true);
        oneToManyMapping0.setReferenceClass((customDataElementClass == null ? customDataElementClass = loadClassByName("com.evneren.eportal.user.dm.CustomDataElement") : customDataElementClass));
        oneToManyMapping0.setIsPrivateOwned(true);
        // Elements are kept in a HashMap keyed by getMapKey, and their rows link back through
        // US_CD_ELEM.CUSTDATA_ID. Private ownership deletes the elements together with their
        // CustomData.
        oneToManyMapping0.useMapClass((hashMapClass == null ? hashMapClass = loadClassByName("java.util.HashMap") : hashMapClass), "getMapKey");
        oneToManyMapping0.addTargetForeignKeyFieldName("US_CD_ELEM.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToManyMapping0);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps one customization value. Its nine-column primary key is the owning CustomData ID plus the
 * eight key columns supplied by the embedded CustomizationKey.
 */
protected void buildCustomDataElementDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((customDataElementClass == null ? customDataElementClass = loadClassByName("com.evneren.eportal.user.dm.CustomDataElement") : customDataElementClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_CD_ELEM");
        descriptor.setTableNames(tableNames);
        // CUSTDATA_ID appears three times in this file: as part of this key, as the target of
        // CustomData's one-to-many, and as the source of the m_customData back-reference below.
        // All three must stay on the same column.
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.CUSTDATA_ID");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_A");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_B");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_C");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_D");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_E");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_F");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_G");
        descriptor.addPrimaryKeyFieldName("US_CD_ELEM.KEY_H");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(200);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // Embeds CustomizationKey as m_key, so KEY_A through KEY_H are read from and written to
        // this row through the aggregate's mappings.
        AggregateObjectMapping aggregateObjectMapping0 = new AggregateObjectMapping();
        aggregateObjectMapping0.setAttributeName("m_key");
        aggregateObjectMapping0.setIsReadOnly(false);
        aggregateObjectMapping0.setReferenceClass((customizationKeyClass == null ? customizationKeyClass = loadClassByName("com.evneren.eportal.customization.CustomizationKey") : customizationKeyClass));
        // Null is refused because the eight key columns are part of the primary key; an element
        // without a key could not be stored or identified.
        aggregateObjectMapping0.setIsNullAllowed(false);
        descriptor.addMapping(aggregateObjectMapping0);
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_portalValueHolder");
        directToFieldMapping0.setIsReadOnly(false);
        // Instead of reading the field directly, the mapping calls getStringFromValueHolder when
        // writing and setValueHolderFromString when reading, so VALUE_STRING holds the value's
        // string form.
        directToFieldMapping0.setGetMethodName("getStringFromValueHolder");
        directToFieldMapping0.setSetMethodName("setValueHolderFromString");
        directToFieldMapping0.setFieldName("US_CD_ELEM.VALUE_STRING");
        descriptor.addMapping(directToFieldMapping0);
        // The back-reference to the owning CustomData is loaded eagerly and is not private-owned,
        // so deleting an element never deletes its owner.
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_customData");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(false);
        oneToOneMapping0.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping0.setIsPrivateOwned(false);
        oneToOneMapping0.addForeignKeyFieldName("US_CD_ELEM.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping0);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Describes CustomizationKey as an aggregate: it has no table or identity of its own, and its
 * eight fields are stored in whichever row embeds it. Its table name must therefore match
 * US_CD_ELEM, the owner's table.
 */
protected void buildCustomizationKeyDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((customizationKeyClass == null ? customizationKeyClass = loadClassByName("com.evneren.eportal.customization.CustomizationKey") : customizationKeyClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_CD_ELEM");
        descriptor.setTableNames(tableNames);
        descriptor.setIdentityMapClass((fullIdentityMapClass == null ? fullIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Marking it as aggregate is why no primary key is set; instances are identified only
        // through the owning CustomDataElement.
        descriptor.setIsAggregateDescriptor(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_keyA");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_CD_ELEM.KEY_A");
        descriptor.addMapping(directToFieldMapping0);
        DirectToFieldMapping directToFieldMapping1 = new DirectToFieldMapping();
        directToFieldMapping1.setAttributeName("m_keyB");
        directToFieldMapping1.setIsReadOnly(false);
        directToFieldMapping1.setFieldName("US_CD_ELEM.KEY_B");
        descriptor.addMapping(directToFieldMapping1);
        DirectToFieldMapping directToFieldMapping2 = new DirectToFieldMapping();
        directToFieldMapping2.setAttributeName("m_keyC");
        directToFieldMapping2.setIsReadOnly(false);
        directToFieldMapping2.setFieldName("US_CD_ELEM.KEY_C");
        descriptor.addMapping(directToFieldMapping2);
        DirectToFieldMapping directToFieldMapping3 = new DirectToFieldMapping();
        directToFieldMapping3.setAttributeName("m_keyD");
        directToFieldMapping3.setIsReadOnly(false);
        directToFieldMapping3.setFieldName("US_CD_ELEM.KEY_D");
        descriptor.addMapping(directToFieldMapping3);
        DirectToFieldMapping directToFieldMapping4 = new DirectToFieldMapping();
        directToFieldMapping4.setAttributeName("m_keyE");
        directToFieldMapping4.setIsReadOnly(false);
        directToFieldMapping4.setFieldName("US_CD_ELEM.KEY_E");
        descriptor.addMapping(directToFieldMapping4);
        DirectToFieldMapping directToFieldMapping5 = new DirectToFieldMapping();
        directToFieldMapping5.setAttributeName("m_keyF");
        directToFieldMapping5.setIsReadOnly(false);
        directToFieldMapping5.setFieldName("US_CD_ELEM.KEY_F");
        descriptor.addMapping(directToFieldMapping5);
        DirectToFieldMapping directToFieldMapping6 = new DirectToFieldMapping();
        directToFieldMapping6.setAttributeName("m_keyG");
        directToFieldMapping6.setIsReadOnly(false);
        directToFieldMapping6.setFieldName("US_CD_ELEM.KEY_G");
        descriptor.addMapping(directToFieldMapping6);
        DirectToFieldMapping directToFieldMapping7 = new DirectToFieldMapping();
        directToFieldMapping7.setAttributeName("m_keyH");
        directToFieldMapping7.setIsReadOnly(false);
        directToFieldMapping7.setFieldName("US_CD_ELEM.KEY_H");
        descriptor.addMapping(directToFieldMapping7);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps DMDataBean to US_DATABEAN with an eagerly mapped ID and a lazily loaded, owned CustomData.
 */
protected void buildDMDataBeanDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((dmDataBeanClass == null ? dmDataBeanClass = loadClassByName("com.evneren.eportal.user.dm.DMDataBean") : dmDataBeanClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_DATABEAN");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_DATABEAN.ID");
        // A full identity map of initial size 5 keeps every DMDataBean read in the cache instead
        // of letting the least used ones be collected.
        descriptor.setIdentityMapClass((fullIdentityMapClass == null ? fullIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(5);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_id");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_DATABEAN.ID");
        descriptor.addMapping(directToFieldMapping0);
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_customData");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(true);
        oneToOneMapping0.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping0.setIsPrivateOwned(true);
        oneToOneMapping0.addForeignKeyFieldName("US_DATABEAN.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping0);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps DMRoleNode as a tree stored in US_ROLE. Each row points to its parent through PARENT_ID,
 * and IDs come from the "US_ROLE" sequence row.
 */
protected void buildDMRoleNodeDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((dmRoleNodeClass == null ? dmRoleNodeClass = loadClassByName("com.evneren.eportal.user.dm.DMRoleNode") : dmRoleNodeClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_ROLE");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_ROLE.ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setSequenceNumberName("US_ROLE");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // The query keys "parent", "name" and "id" let expressions filter roles by these columns;
        // "parent" compares the raw PARENT_ID value.
        descriptor.addDirectQueryKey("parent", "US_ROLE.PARENT_ID");
        descriptor.addDirectQueryKey("name", "US_ROLE.NAME");
        descriptor.addDirectQueryKey("id", "US_ROLE.ID");
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_id");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_ROLE.ID");
        descriptor.addMapping(directToFieldMapping0);
        DirectToFieldMapping directToFieldMapping1 = new DirectToFieldMapping();
        directToFieldMapping1.setAttributeName("m_name");
        directToFieldMapping1.setIsReadOnly(false);
        directToFieldMapping1.setFieldName("US_ROLE.NAME");
        descriptor.addMapping(directToFieldMapping1);
        // Children are the rows whose PARENT_ID equals this node's ID, held in a HashMap keyed by
        // getID. Because they are private-owned, deleting a node deletes its whole subtree.
        OneToManyMapping oneToManyMapping0 = new OneToManyMapping();
        oneToManyMapping0.setAttributeName("m_childNodes");
        oneToManyMapping0.setIsReadOnly(false);
        oneToManyMapping0.setUsesIndirection(true);
        oneToManyMapping0.setReferenceClass((dmRoleNodeClass == null ? dmRoleNodeClass = loadClassByName("com.evneren.eportal.user.dm.DMRoleNode") : dmRoleNodeClass));
        oneToManyMapping0.setIsPrivateOwned(true);
        oneToManyMapping0.useMapClass((hashMapClass == null ? hashMapClass = loadClassByName("java.util.HashMap") : hashMapClass), "getID");
        oneToManyMapping0.addTargetForeignKeyFieldName("US_ROLE.PARENT_ID", "US_ROLE.ID");
        descriptor.addMapping(oneToManyMapping0);
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_customData");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(true);
        oneToOneMapping0.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping0.setIsPrivateOwned(true);
        oneToOneMapping0.addForeignKeyFieldName("US_ROLE.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping0);
        // The parent link reuses PARENT_ID, eagerly loaded and not owned, so deleting a child
        // leaves its parent in place. A root node has no parent row to load.
        OneToOneMapping oneToOneMapping1 = new OneToOneMapping();
        oneToOneMapping1.setAttributeName("m_parent");
        oneToOneMapping1.setIsReadOnly(false);
        oneToOneMapping1.setUsesIndirection(false);
        oneToOneMapping1.setReferenceClass((dmRoleNodeClass == null ? dmRoleNodeClass = loadClassByName("com.evneren.eportal.user.dm.DMRoleNode") : dmRoleNodeClass));
        oneToOneMapping1.setIsPrivateOwned(false);
        oneToOneMapping1.addForeignKeyFieldName("US_ROLE.PARENT_ID", "US_ROLE.ID");
        descriptor.addMapping(oneToOneMapping1);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps DMUser to US_USER under a composite key of DOMAIN_ID plus USER_ID, so the same user id may
 * appear in different domains.
 */
protected void buildDMUserDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((dmUserClass == null ? dmUserClass = loadClassByName("com.evneren.eportal.user.dm.DMUser") : dmUserClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_USER");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_USER.DOMAIN_ID");
        descriptor.addPrimaryKeyFieldName("US_USER.USER_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(250);
        descriptor.addDirectQueryKey("domainID", "US_USER.DOMAIN_ID");
        descriptor.addDirectQueryKey("id", "US_USER.USER_ID");
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // Only USER_ID has a direct mapping; DOMAIN_ID is written from the key of the m_domain
        // reference below, so a user needs a domain set before it can be inserted.
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_userID");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_USER.USER_ID");
        descriptor.addMapping(directToFieldMapping0);
        OneToManyMapping oneToManyMapping0 = new OneToManyMapping();
        oneToManyMapping0.setAttributeName("m_roles");
        oneToManyMapping0.setIsReadOnly(false);
        oneToManyMapping0.setUsesIndirection(true);
        oneToManyMapping0.setReferenceClass((roleUserAssocClass == null ? roleUserAssocClass = loadClassByName("com.evneren.eportal.user.dm.RoleUserAssoc") : roleUserAssocClass));
        oneToManyMapping0.setIsPrivateOwned(true);
        oneToManyMapping0.useMapClass((hashMapClass == null ? hashMapClass = loadClassByName("java.util.HashMap") : hashMapClass), "getMapKey");
        // Role associations match on both key columns: US_RU_AS.USER_ID to US_USER.USER_ID and
        // US_RU_AS.DOMAIN_ID to US_USER.DOMAIN_ID. Joining on USER_ID alone would pick up
        // same-named users from other domains.
        oneToManyMapping0.addTargetForeignKeyFieldName("US_RU_AS.USER_ID", "US_USER.USER_ID");
        oneToManyMapping0.addTargetForeignKeyFieldName("US_RU_AS.DOMAIN_ID", "US_USER.DOMAIN_ID");
        descriptor.addMapping(oneToManyMapping0);
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_customData");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(true);
        oneToOneMapping0.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping0.setIsPrivateOwned(true);
        oneToOneMapping0.addForeignKeyFieldName("US_USER.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping0);
        // The domain back-reference is eager and not owned, so loading a user also loads its
        // domain, and deleting a user never deletes the domain.
        OneToOneMapping oneToOneMapping1 = new OneToOneMapping();
        oneToOneMapping1.setAttributeName("m_domain");
        oneToOneMapping1.setIsReadOnly(false);
        oneToOneMapping1.setUsesIndirection(false);
        oneToOneMapping1.setReferenceClass((admDomainClass == null ? admDomainClass = loadClassByName("com.evneren.eportal.user.dm.ADMDomain") : admDomainClass));
        oneToOneMapping1.setIsPrivateOwned(false);
        oneToOneMapping1.addForeignKeyFieldName("US_USER.DOMAIN_ID", "US_DOMAIN.NAME");
        descriptor.addMapping(oneToOneMapping1);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps LocalDomain as a subclass of ADMDomain in the same US_DOMAIN table. It takes the parent's
 * mappings and is recognized by the "LD" indicator registered on the parent.
 */
protected void buildLocalDomainDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((localDomainClass == null ? localDomainClass = loadClassByName("com.evneren.eportal.user.dm.LocalDomain") : localDomainClass));
        // The parent class must match the class that registered "LD" in buildADMDomainDescriptor;
        // otherwise rows with that code could not be built as this class.
        descriptor.getInheritancePolicy().setParentClass((admDomainClass == null ? admDomainClass = loadClassByName("com.evneren.eportal.user.dm.ADMDomain") : admDomainClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_DOMAIN");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_DOMAIN.NAME");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps the assignment of a role to a domain. Its key of DOMAIN_ID plus ROLE_ID allows at most one
 * row per pair, with ASSIGNED holding a flag and CUSTDATA_ID pointing to owned extra data.
 */
protected void buildRoleDomainAssocDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((roleDomainAssocClass == null ? roleDomainAssocClass = loadClassByName("com.evneren.eportal.user.dm.RoleDomainAssoc") : roleDomainAssocClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_RD_AS");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_RD_AS.DOMAIN_ID");
        descriptor.addPrimaryKeyFieldName("US_RD_AS.ROLE_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(50);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_isAssigned");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_RD_AS.ASSIGNED");
        descriptor.addMapping(directToFieldMapping0);
        // Both key columns are written through these eager, unowned references, so deleting an
        // association leaves the domain and the role untouched.
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_dmDomain");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(false);
        oneToOneMapping0.setReferenceClass((admDomainClass == null ? admDomainClass = loadClassByName("com.evneren.eportal.user.dm.ADMDomain") : admDomainClass));
        oneToOneMapping0.setIsPrivateOwned(false);
        oneToOneMapping0.addForeignKeyFieldName("US_RD_AS.DOMAIN_ID", "US_DOMAIN.NAME");
        descriptor.addMapping(oneToOneMapping0);
        OneToOneMapping oneToOneMapping1 = new OneToOneMapping();
        oneToOneMapping1.setAttributeName("m_role");
        oneToOneMapping1.setIsReadOnly(false);
        oneToOneMapping1.setUsesIndirection(false);
        oneToOneMapping1.setReferenceClass((dmRoleNodeClass == null ? dmRoleNodeClass = loadClassByName("com.evneren.eportal.user.dm.DMRoleNode") : dmRoleNodeClass));
        oneToOneMapping1.setIsPrivateOwned(false);
        oneToOneMapping1.addForeignKeyFieldName("US_RD_AS.ROLE_ID", "US_ROLE.ID");
        descriptor.addMapping(oneToOneMapping1);
        OneToOneMapping oneToOneMapping2 = new OneToOneMapping();
        oneToOneMapping2.setAttributeName("m_roleAssocData");
        oneToOneMapping2.setIsReadOnly(false);
        oneToOneMapping2.setUsesIndirection(true);
        oneToOneMapping2.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping2.setIsPrivateOwned(true);
        oneToOneMapping2.addForeignKeyFieldName("US_RD_AS.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping2);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps the assignment of a role to a user under a three-column key of DOMAIN_ID, ROLE_ID and
 * USER_ID. With 1000 entries it has the largest identity map in the project.
 */
protected void buildRoleUserAssocDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((roleUserAssocClass == null ? roleUserAssocClass = loadClassByName("com.evneren.eportal.user.dm.RoleUserAssoc") : roleUserAssocClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_RU_AS");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_RU_AS.DOMAIN_ID");
        descriptor.addPrimaryKeyFieldName("US_RU_AS.ROLE_ID");
        descriptor.addPrimaryKeyFieldName("US_RU_AS.USER_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(1000);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_isAssigned");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_RU_AS.ASSIGNED");
        descriptor.addMapping(directToFieldMapping0);
        // Joins to DMUser on both parts of its composite key. DOMAIN_ID here serves as part of
        // this row's key and as part of the user reference at the same time.
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_dmUser");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(false);
        oneToOneMapping0.setReferenceClass((dmUserClass == null ? dmUserClass = loadClassByName("com.evneren.eportal.user.dm.DMUser") : dmUserClass));
        oneToOneMapping0.setIsPrivateOwned(false);
        oneToOneMapping0.addForeignKeyFieldName("US_RU_AS.DOMAIN_ID", "US_USER.DOMAIN_ID");
        oneToOneMapping0.addForeignKeyFieldName("US_RU_AS.USER_ID", "US_USER.USER_ID");
        descriptor.addMapping(oneToOneMapping0);
        OneToOneMapping oneToOneMapping1 = new OneToOneMapping();
        oneToOneMapping1.setAttributeName("m_role");
        oneToOneMapping1.setIsReadOnly(false);
        oneToOneMapping1.setUsesIndirection(false);
        oneToOneMapping1.setReferenceClass((dmRoleNodeClass == null ? dmRoleNodeClass = loadClassByName("com.evneren.eportal.user.dm.DMRoleNode") : dmRoleNodeClass));
        oneToOneMapping1.setIsPrivateOwned(false);
        oneToOneMapping1.addForeignKeyFieldName("US_RU_AS.ROLE_ID", "US_ROLE.ID");
        descriptor.addMapping(oneToOneMapping1);
        OneToOneMapping oneToOneMapping2 = new OneToOneMapping();
        oneToOneMapping2.setAttributeName("m_roleAssocData");
        oneToOneMapping2.setIsReadOnly(false);
        oneToOneMapping2.setUsesIndirection(true);
        oneToOneMapping2.setReferenceClass((customDataClass == null ? customDataClass = loadClassByName("com.evneren.eportal.user.dm.CustomData") : customDataClass));
        oneToOneMapping2.setIsPrivateOwned(true);
        oneToOneMapping2.addForeignKeyFieldName("US_RU_AS.CUSTDATA_ID", "US_CUSTDATA.ID");
        descriptor.addMapping(oneToOneMapping2);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Maps SimpleAuthenticator to US_AUTH, with IDs from the "US_AUTH" sequence row. Its stored
 * passwords are held as owned child rows.
 */
protected void buildSimpleAuthenticatorDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((simpleAuthenticatorClass == null ? simpleAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.SimpleAuthenticator") : simpleAuthenticatorClass));
        Vector tableNames = new Vector();
        tableNames.addElement("US_AUTH");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_AUTH.ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setSequenceNumberName("US_AUTH");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(50);
        // This "ID" query key supplies the concrete column behind the abstract "ID" key on
        // UserAuthenticator, which the domain's variable authenticator mapping joins through.
        descriptor.addDirectQueryKey("ID", "US_AUTH.ID");
        // Declaring UserAuthenticator as a parent interface lets queries and references typed to
        // the interface reach SimpleAuthenticator instances.
        InterfacePolicy interfacePolicy = descriptor.getInterfacePolicy();
        interfacePolicy.addParentInterface((userAuthenticatorClass == null ? userAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.UserAuthenticator") : userAuthenticatorClass));
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_id");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_AUTH.ID");
        descriptor.addMapping(directToFieldMapping0);
        // Password entries are loaded eagerly with the authenticator, kept in a HashMap keyed by
        // getMapKey, and linked through US_AUTHDATA.AUTH_ID. Private ownership deletes them
        // together with their authenticator.
        OneToManyMapping oneToManyMapping0 = new OneToManyMapping();
        oneToManyMapping0.setAttributeName("m_passwords");
        oneToManyMapping0.setIsReadOnly(false);
        oneToManyMapping0.setUsesIndirection(false);
        oneToManyMapping0.setIsPrivateOwned(true);
        oneToManyMapping0.useMapClass((hashMapClass == null ? hashMapClass = loadClassByName("java.util.HashMap") : hashMapClass), "getMapKey");
        oneToManyMapping0.addTargetForeignKeyFieldName("US_AUTHDATA.AUTH_ID", "US_AUTH.ID");
        descriptor.addMapping(oneToManyMapping0);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Describes US_AUTHDATA rows keyed by AUTH_ID plus USER_ID, so each authenticator stores at most
 * one PASSWORD per user id.
 */
protected void buildUserAuthDataDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        Vector tableNames = new Vector();
        tableNames.addElement("US_AUTHDATA");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("US_AUTHDATA.AUTH_ID");
        descriptor.addPrimaryKeyFieldName("US_AUTHDATA.USER_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass));
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(500);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping directToFieldMapping0 = new DirectToFieldMapping();
        directToFieldMapping0.setAttributeName("m_password");
        directToFieldMapping0.setIsReadOnly(false);
        directToFieldMapping0.setFieldName("US_AUTHDATA.PASSWORD");
        descriptor.addMapping(directToFieldMapping0);
        DirectToFieldMapping directToFieldMapping1 = new DirectToFieldMapping();
        directToFieldMapping1.setAttributeName("m_userID");
        directToFieldMapping1.setIsReadOnly(false);
        directToFieldMapping1.setFieldName("US_AUTHDATA.USER_ID");
        descriptor.addMapping(directToFieldMapping1);
        // The back-reference to the authenticator reuses AUTH_ID, is eager and not owned, so
        // removing a password row leaves its authenticator in place.
        OneToOneMapping oneToOneMapping0 = new OneToOneMapping();
        oneToOneMapping0.setAttributeName("m_authenticator");
        oneToOneMapping0.setIsReadOnly(false);
        oneToOneMapping0.setUsesIndirection(false);
        oneToOneMapping0.setReferenceClass((simpleAuthenticatorClass == null ? simpleAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.SimpleAuthenticator") : simpleAuthenticatorClass));
        oneToOneMapping0.setIsPrivateOwned(false);
        oneToOneMapping0.addForeignKeyFieldName("US_AUTHDATA.AUTH_ID", "US_AUTH.ID");
        descriptor.addMapping(oneToOneMapping0);
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
/**
 * Describes UserAuthenticator as an interface with no table. Reads and references through it are
 * served by the descriptors of the classes that implement it.
 */
protected void buildUserAuthenticatorDescriptor() 
{
    Descriptor descriptor;
    try {
        descriptor = new Descriptor();
        descriptor.setJavaClass((userAuthenticatorClass == null ? userAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.UserAuthenticator") : userAuthenticatorClass));
        // The abstract "ID" query key has no column of its own; each implementor must define a
        // concrete "ID" key, as SimpleAuthenticator does, for AUTH_ID lookups to resolve.
        descriptor.addAbstractQueryKey("ID");
        descriptor.setJavaInterface((userAuthenticatorClass == null ? userAuthenticatorClass = loadClassByName("com.evneren.eportal.user.dm.UserAuthenticator") : userAuthenticatorClass));
    } catch (csg3CatchImpl ex) { throw ex; }
    addDescriptor(descriptor);

}
}
