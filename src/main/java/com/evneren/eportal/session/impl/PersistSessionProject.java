/*
 * Builds, in Java code, an object-relational mapping project that ties three session classes to
 * database tables: live sessions in SS_ACTIVE, the lease embedded in each live session row, and
 * finished sessions in SS_ARCHIVE. The constructor names the project and its sequencing, applies
 * the database login, then builds each descriptor and registers it with addDescriptor. Mapped
 * classes are resolved by name through loadClassByName and cached in static fields that the
 * descriptor builders share, so each class is looked up once per class loader. The active session
 * descriptor embeds the lease as an aggregate, and the lease descriptor is marked aggregate with
 * columns on the same SS_ACTIVE row.
 */
package com.evneren.eportal.session.impl;

import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * An object of this class contains all of the TOPLink descriptor
 * information required to map Session objects to relational tables.
 * This project consists of three descriptors. One for the
 * active session table, one for the session lease aggregate
 * and one for the session archive table. The configuration
 * information for these tables is all in Java code.
 */
public class PersistSessionProject extends Project {
    
    // Classes looked up by name on first use and cached.
    static Class archiveSessionClass;
    /**
     * Shared by the active session's aggregate mapping and the lease descriptor; whichever of the
     * two runs first loads it.
     */
    static Class sessionLeaseClass;
    /**
     * The identity map class used by all three descriptors.
     */
    static Class softCacheWeakIdentityMapClass;
    /**
     * A null value means the class has not been resolved yet; each builder fills the field with a
     * conditional expression on first use.
     */
    static Class activeSessionClass;

    
 	/*------------------------------------*/
 	/*             Methods                */
 	/*------------------------------------*/

    public PersistSessionProject() {
        super();
        // Project naming and sequence settings are made before the login is applied, and the
        // descriptors are built only after both.
        applyPROJECT();
        applyLOGIN();
        // The active descriptor resolves the lease class for its aggregate mapping, so the lease
        // descriptor built last finds it already cached.
        buildActiveSessionDescriptor();
        buildArchiveSessionDescriptor();
        buildSessionLeaseDescriptor();
        
    }

    /**
     * Sets up the default database login of this project.
     */
    protected void applyLOGIN() {
        // All connection values are literals, so changing the target database means changing and
        // rebuilding this method.
        DatabaseLogin login = new DatabaseLogin();

        login.setUserName("enportal");
        login.setPassword("PASSWORD_PLACEHOLDER");
        login.setDriverClassName("com.inet.tds.TdsDriver");
        login.setConnectionString("jdbc:inetdae7://localhost?database=enportal");
        // The platform is given as a class name string and resolved by the library, not by
        // loadClassByName.
        login.setPlatformClassName("TOPLink.Private.DatabaseAccess.SQLServerPlatform");
        
    	// Sets the login on this project and configures this project's
 		// sequencing from the parameters of the DatabaseLogin.
        setLoginAndApplySequenceProperties(login);
    }

    
    /**
     * Sets the project name and the sequence table settings.
     */
    protected void applyPROJECT() {
        setName("Session");
        // Sequence numbers are kept in SS_SEQUENCE, one row per sequence name in SEQ_NAME with its
        // current value in SEQ_COUNT.
        setSequenceTableName("SS_SEQUENCE");
        setSequenceFieldName("SEQ_NAME");
        setSequenceCounterName("SEQ_COUNT");
        // Each access to the sequence table reserves a block of 50 numbers, so 50 new sessions can
        // be inserted before the counter row is read and updated again.
        setSequencePreallocationSize(50);
    }


    /**
     * The active session table descriptor includes the following
     * tables:
     * <UL>
     * <LI>SS_ACTIVE
     * </UL>
     */
    protected void buildActiveSessionDescriptor() {
        Descriptor descriptor = new Descriptor();
        DirectToFieldMapping directMapping;
        AggregateObjectMapping relationshipMapping;


        // A missing class surfaces here as NoClassDefFoundError thrown from loadClassByName, which
        // aborts the constructor.
        descriptor.setJavaClass(activeSessionClass!=null?activeSessionClass:(activeSessionClass=loadClassByName("com.evneren.eportal.session.impl.ActiveSession")));

        Vector tables = new Vector();
        tables.addElement("SS_ACTIVE");
        descriptor.setTableNames(tables);
        // ID is the primary key and also backs the direct query key and the m_id mapping below, so
        // all three must name the same column.
        descriptor.addPrimaryKeyFieldName("SS_ACTIVE.ID");

        // Cached objects are held softly up to the map size and weakly beyond it, so unreferenced
        // sessions can be collected.
        descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass!=null?softCacheWeakIdentityMapClass:(softCacheWeakIdentityMapClass=loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));

        // New active sessions take their ID from the SS_ACTIVE row of the sequence table; the
        // archive descriptor sets no sequencing, so archived IDs come from the object's own m_id.
        descriptor.setSequenceNumberName("SS_ACTIVE");
        descriptor.setSequenceNumberFieldName("ID");

        // Whether to insert or update is decided by looking in the identity map only, without
        // querying the table.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.addDirectQueryKey("ID", "SS_ACTIVE.ID");
        // Copies and new instances are made by calling the mapped class's constructor, so
        // ActiveSession must keep one the library can call.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        // The lease is an aggregate stored in the same row
        relationshipMapping = new AggregateObjectMapping();
        // Attributes are named by string, so renaming a field in the mapped class without changing
        // this string breaks the mapping at login time.
        relationshipMapping.setAttributeName("m_lease");        
        relationshipMapping.setIsReadOnly(false);
        relationshipMapping.setReferenceClass(sessionLeaseClass!=null?sessionLeaseClass:(sessionLeaseClass=loadClassByName("com.evneren.eportal.session.impl.SessionLease")));
        // The lease is never left null: on read a lease object is built even when its columns are
        // empty.
        relationshipMapping.setIsNullAllowed(false);
        descriptor.addMapping(relationshipMapping);
        
        // Domain ID
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_domainID");        
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.DOMAINID");
        descriptor.addMapping(directMapping);

        // Session ID
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_id");
        directMapping.setIsReadOnly(false);
        // Same column as the primary key; the sequence number written into ID is what m_id holds
        // after insert.
        directMapping.setFieldName("SS_ACTIVE.ID");
        descriptor.addMapping(directMapping);

        // Random value
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_random");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.RANDOM");
        descriptor.addMapping(directMapping);

        // Role ID
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_roleID");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.ROLEID");
        descriptor.addMapping(directMapping);

        // Role name
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_roleName");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.ROLENAME");
        descriptor.addMapping(directMapping);

        // User ID
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_userID");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.USERID");
        descriptor.addMapping(directMapping);

        addDescriptor(descriptor);
    }

    
    /**
     * The session archive table descriptor includes the following
     * tables:
     * <UL>
     * <LI>SS_ARCHIVE
     * </UL>
     */
    protected void buildArchiveSessionDescriptor() {
        Descriptor descriptor = new Descriptor();
        DirectToFieldMapping mapping;


        // Archive sessions have no aggregate; their start time is mapped directly rather than
        // through a lease.
        descriptor.setJavaClass(archiveSessionClass!=null?archiveSessionClass:(archiveSessionClass=loadClassByName("com.evneren.eportal.session.impl.ArchiveSession")));


        Vector tables = new Vector();
        tables.addElement("SS_ARCHIVE");
        descriptor.setTableNames(tables);
        // Archive rows are keyed by the same ID value an active session had, since no sequence
        // generates a new one here.
        descriptor.addPrimaryKeyFieldName("SS_ARCHIVE.ID");

        // Reuses the identity map class already cached by the active session builder.
        descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass!=null?softCacheWeakIdentityMapClass:(softCacheWeakIdentityMapClass=loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));

        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.addDirectQueryKey("ID", "SS_ARCHIVE.ID");
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        mapping = new DirectToFieldMapping();
        mapping.setAttributeName("m_domainID");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.DOMAINID");
        descriptor.addMapping(mapping);

        mapping = new DirectToFieldMapping();
        mapping.setAttributeName("m_id");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.ID");
        descriptor.addMapping(mapping);

        mapping = new DirectToFieldMapping();
        mapping.setAttributeName("m_roleID");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.ROLEID");
        descriptor.addMapping(mapping);

        mapping = new DirectToFieldMapping();
        // Start and termination times are stored as millisecond values alongside the termination
        // code.
        mapping.setAttributeName("m_startMS");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.STARTMS");
        descriptor.addMapping(mapping);

        mapping = new DirectToFieldMapping();
        mapping.setAttributeName("m_terminationCode");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.TERMCODE");
        descriptor.addMapping(mapping);

        mapping = new DirectToFieldMapping();
        mapping.setAttributeName("m_terminationMS");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.TERMMS");
        descriptor.addMapping(mapping);

        mapping = new DirectToFieldMapping();
        mapping.setAttributeName("m_userID");
        mapping.setIsReadOnly(false);
        mapping.setFieldName("SS_ARCHIVE.USERID");
        descriptor.addMapping(mapping);

        addDescriptor(descriptor);
    }

    
    /**
     * The session lease descriptor includes the following
     * tables:
     * <UL>
     * <LI>SS_ACTIVE
     * </UL>
     */
    protected void buildSessionLeaseDescriptor() {
        Descriptor descriptor = new Descriptor();
        DirectToFieldMapping directMapping;

        descriptor.setJavaClass(sessionLeaseClass!=null?sessionLeaseClass:(sessionLeaseClass=loadClassByName("com.evneren.eportal.session.impl.SessionLease")));

        Vector tables = new Vector();
        // An aggregate has no table or key of its own; listing SS_ACTIVE lets the
        // SS_ACTIVE-qualified field names resolve to the owning row.
        tables.addElement("SS_ACTIVE");
        descriptor.setTableNames(tables);

        descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass!=null?softCacheWeakIdentityMapClass:(softCacheWeakIdentityMapClass=loadClassByName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));

        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);

		// This is an aggregate descriptor; its copy and instantiation
		// policies are created explicitly.
        descriptor.setIsAggregateDescriptor(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        // Expiration time
        directMapping = new DirectToFieldMapping();
        // These four columns live in SS_ACTIVE and are read and written only through the active
        // session that owns the lease.
        directMapping.setAttributeName("m_expirationMS");        
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.EXPIRATIONMS");
        descriptor.addMapping(directMapping);

        // Extension period
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_extensionMS");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.EXTPERIODMS");
        descriptor.addMapping(directMapping);

        // Last access time
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_lastAccessMS");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.LASTACCMS");
        descriptor.addMapping(directMapping);

        // Start time
        directMapping = new DirectToFieldMapping();
        directMapping.setAttributeName("m_startMS");
        directMapping.setIsReadOnly(false);
        directMapping.setFieldName("SS_ACTIVE.STARTMS");
        descriptor.addMapping(directMapping);

        addDescriptor(descriptor);
    }


    /**
     * Loads the class of the given name, or throws NoClassDefFoundError.
     */
    static Class loadClassByName(String className) {
        // Uses the caller's class loader through Class.forName, which also initializes the class.
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Converts the checked exception into an Error so the constructor chain needs no
            // throws clause; only the message is carried over.
            throw(new NoClassDefFoundError(e.getMessage()));
        }
        return clazz;
    }

}
