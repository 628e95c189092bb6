/*
 * Builds an object-relational mapping project in which one root event class and 27 event
 * subclasses all live in the single table EV_BASEEVENT and take their IDs from one table-backed
 * sequence. The constructor first stores the project name and sequencing, then installs a login
 * that picks up those settings. It then calls one builder per class; each builder creates a
 * descriptor, configures it and registers it with addDescriptor. Classes are resolved by name
 * through classForName and kept in static fields, so the root class and the full identity map
 * class are loaded once and shared by the builders and by later instances. Only the root
 * descriptor carries column mappings, query keys and the class-indicator rule, while each subclass
 * descriptor names the root as parent and repeats its table, key, sequence and cache settings.
 */
package com.evneren.eportal.event.impl;

import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import org.eclipse.persistence.descriptors.InheritancePolicy;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * TopLink project for the event subsystem. Every event type is stored as a row of EV_BASEEVENT,
 * and the concrete Java class is chosen from the SUBCLASS column.
 */
public class PersistEventProject extends Project {
    /**
     * These fields cache Class objects that are resolved by name on first use.
     * basePortalEventClass and fullIdentityMapClass are shared by many builders, so each class is
     * looked up once.
     */
    static Class userRemoveEventClass;
    static Class userAddEventClass;
    static Class roleRenameEventClass;
    static Class roleRemoveEventClass;
    static Class roleAssignmentUnsetAsDefaultEventClass;
    static Class roleAssignmentSetAsDefaultEventClass;
    static Class roleAssignmentRemoveEventClass;
    static Class roleAssignmentCreateEventClass;
    static Class roleAddEventClass;
    static Class domainRemoveEventClass;
    static Class domainAddEventClass;
    static Class connectionRestoredEventClass;
    static Class connectionLostEventClass;
    static Class connectionInterruptedEventClass;
    /**
     * softCacheWeakIdentityMapClass is used only by buildBasePortalEventDescriptor, the one
     * descriptor with the soft-cache weak map.
     */
    static Class softCacheWeakIdentityMapClass;
    static Class eventUnretrievableEventClass;
    static Class sdsNodesSecurityChangedEventClass;
    static Class sdsNodesDeletedEventClass;
    static Class sdsNodesChangedEventClass;
    static Class sdsNodesAddedEventClass;
    static Class sdsDirectoryStructureChangedEventClass;
    static Class viewSetEventClass;
    static Class loginPageEventClass;
    static Class lafEventClass;
    static Class favoriteFoldersRemoveEventClass;
    static Class favoriteFoldersAddEventClass;
    static Class contentForCopyUnassignEventClass;
    /**
     * fullIdentityMapClass is read by all 27 leaf builders and never by the root builder.
     */
    static Class fullIdentityMapClass;
    /**
     * basePortalEventClass is read by all 28 builders: 27 pass it as the parent class, and
     * buildBasePortalEventDescriptor uses it as its own mapped class.
     */
    static Class basePortalEventClass;
    static Class contentForCopyAssignEventClass;

    /**
     * Builds the complete mapping set: project-level sequencing first, then the login, then one
     * descriptor per event class, including the BasePortalEvent root.
     */
    public PersistEventProject() {
        super();
        // applyPROJECT must run before applyLOGIN, because setLoginAndApplySequenceProperties
        // copies the sequence table, field, counter and preallocation settings stored here onto
        // the login.
        this.applyPROJECT();
        this.applyLOGIN();
        // This builder runs first, so on the first construction it is the one that actually calls
        // classForName for BasePortalEvent and for the full identity map class; every later leaf
        // builder takes the cached branch for both. If either lookup fails here, the error leaves
        // the constructor before any descriptor has been added, because each builder calls
        // addDescriptor only as its last step.
        this.buildContentForCopyAssignEventDescriptor();
        this.buildContentForCopyUnassignEventDescriptor();
        this.buildFavoriteFoldersAddEventDescriptor();
        this.buildFavoriteFoldersRemoveEventDescriptor();
        this.buildLAFEventDescriptor();
        this.buildLoginPageEventDescriptor();
        this.buildViewSetEventDescriptor();
        this.buildSDSDirectoryStructureChangedEventDescriptor();
        this.buildSDSNodesAddedEventDescriptor();
        this.buildSDSNodesChangedEventDescriptor();
        this.buildSDSNodesDeletedEventDescriptor();
        this.buildSDSNodesSecurityChangedEventDescriptor();
        // Thirteen leaf descriptors are registered by this point, and each already names
        // BasePortalEvent as its parent even though the root's own descriptor does not exist yet;
        // they refer to the parent only through the Class object held in basePortalEventClass.
        this.buildEventUnretrievableEventDescriptor();
        // This is the root descriptor. It alone declares the class indicator, the query keys and
        // the column mappings that every other descriptor inherits.
        this.buildBasePortalEventDescriptor();
        // The remaining 14 builders follow the same leaf pattern. Each one configures only its own
        // new descriptor and the static caches, so swapping any two of these calls leaves the
        // settings of every descriptor unchanged.
        this.buildConnectionInterruptedEventDescriptor();
        this.buildConnectionLostEventDescriptor();
        this.buildConnectionRestoredEventDescriptor();
        this.buildDomainAddEventDescriptor();
        this.buildDomainRemoveEventDescriptor();
        this.buildRoleAddEventDescriptor();
        this.buildRoleAssignmentCreateEventDescriptor();
        this.buildRoleAssignmentRemoveEventDescriptor();
        this.buildRoleAssignmentSetAsDefaultEventDescriptor();
        this.buildRoleAssignmentUnsetAsDefaultEventDescriptor();
        this.buildRoleRemoveEventDescriptor();
        this.buildRoleRenameEventDescriptor();
        this.buildUserAddEventDescriptor();
        // After this last call the project holds 28 descriptors, the root and 27 leaves. The
        // constructor itself opens no connection; the login is only stored.
        this.buildUserRemoveEventDescriptor();
    }

    // Loads a class by name; a missing class surfaces as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            // The one-argument Class.forName loads through the class loader that defined
            // PersistEventProject and runs the target's static initializers, so every mapped event
            // class and both identity map classes must be visible to that loader when the project
            // is built.
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            // Rethrowing as an Error lets the builders call this inside conditional expressions
            // without handling a checked exception. A class that cannot be found aborts
            // construction of the whole project.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Maps UserRemoveEvent onto EV_BASEEVENT as a subclass of BasePortalEvent. The other leaf
     * builders below repeat these same settings and differ only in the class they map.
     */
    protected void buildUserRemoveEventDescriptor() {
        // thisClass holds two values in turn: first the mapped event class, then the identity map
        // class. This reuse works because setJavaClass has already taken the first value before it
        // is overwritten.
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // The assignment inside the conditional fills the cache on the first call. Later calls
        // reuse the stored Class.
        thisClass = userRemoveEventClass == null
                ? userRemoveEventClass = classForName("com.evneren.eportal.user.event.UserRemoveEvent")
                : userRemoveEventClass;
        descriptor.setJavaClass(thisClass);

        // Each event type inherits its table, key, class indicator and every column mapping from
        // BasePortalEvent. Its own descriptor adds no mappings.
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent") : basePortalEventClass);
        // The table and primary key repeat those of the root. A subclass with a different table or
        // key would no longer line up with the shared rows.
        Vector primaryKeyTableNames = new Vector();
        // A one-element Vector is used because setTableNames takes a Vector of table names; a
        // second name here would make this descriptor span two tables, which the root does not.
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        // The key is given with its table prefix, while the sequence field further down is plain
        // ID; with only one table, both name the same column, EV_BASEEVENT.ID.
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // The leaf event types use a full identity map, which keeps every event it loads for as
        // long as the session cache lives. The base class uses a soft-cache weak map instead.
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        // Every descriptor draws IDs from the one sequence "EV_EVENT". This keeps ID unique across
        // all event types that share EV_BASEEVENT; giving a subclass its own sequence could
        // produce clashing keys in the shared table.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        // "Check cache" decides between insert and update only by looking in the identity map. An
        // event that is not in the cache when it is written is treated as new and inserted.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Queries against this class also return rows of any classes registered as its subclasses.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        // "constructor" for both policies means the runtime creates instances, and copies for
        // units of work, through the public no-argument constructor. Every mapped event class
        // needs one.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // Registers the descriptor with this project. Each class must be added only once, or a
        // later descriptor would take the place of an earlier one.
        this.addDescriptor(descriptor);
    }

    /**
     * Maps UserAddEvent with the same shared-table, sequence and cache settings as the other leaf
     * events.
     */
    protected void buildUserAddEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // If classForName throws here, the assignment inside the conditional never completes, so
        // userAddEventClass stays null and a later construction tries the lookup again rather than
        // keeping a failed result.
        thisClass = userAddEventClass == null
                ? userAddEventClass = classForName("com.evneren.eportal.user.event.UserAddEvent")
                : userAddEventClass;
        // UserAddEvent gets no mappings of its own, so any field it declares beyond the seven
        // attributes mapped on the root has no column and is neither written nor read.
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent") : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        // An event whose ID is already in EV_BASEEVENT but absent from this session's cache, for
        // example one built outside the session with ID 42, is sent as an insert and meets the
        // existing row's primary key.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleRenameEvent with the shared leaf-event settings.
     */
    protected void buildRoleRenameEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = roleRenameEventClass == null
                ? roleRenameEventClass = classForName("com.evneren.eportal.user.event.RoleRenameEvent")
                : roleRenameEventClass;
        // Because the class name is the indicator, a RoleRenameEvent is written with SUBCLASS set
        // to exactly the string resolved above, and only rows carrying that string are read back
        // as RoleRenameEvent.
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");

        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        // Every event type draws from the same EV_EVENT row, so IDs interleave across types: if a
        // RoleRenameEvent is inserted with ID 42, the next event of any type, such as a
        // UserAddEvent, gets 43.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleRemoveEvent with the shared leaf-event settings.
     */
    protected void buildRoleRemoveEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // Eleven of the mapped classes come from the user.event package: the role,
        // role-assignment, domain and user events. Renaming that package would change eleven of
        // the 27 leaf class-name strings in this class, and with them the SUBCLASS values already
        // stored for those types.
        thisClass = roleRemoveEventClass == null
                ? roleRemoveEventClass = classForName("com.evneren.eportal.user.event.RoleRemoveEvent")
                : roleRemoveEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // No descriptor built in this class names RoleRemoveEvent as its parent, so for this leaf
        // the flag widens reads only if some other descriptor declares that parent.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleAssignmentUnsetAsDefaultEvent with the shared leaf-event settings.
     */
    protected void buildRoleAssignmentUnsetAsDefaultEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = roleAssignmentUnsetAsDefaultEventClass == null
                ? roleAssignmentUnsetAsDefaultEventClass = classForName("com.evneren.eportal.user.event.RoleAssignmentUnsetAsDefaultEvent")
                : roleAssignmentUnsetAsDefaultEventClass;
        // A query that reads RoleAssignmentUnsetAsDefaultEvent selects only rows whose SUBCLASS
        // equals this class's full name, because the root declares the indicator and this
        // descriptor inherits it.
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleAssignmentSetAsDefaultEvent with the shared leaf-event settings.
     */
    protected void buildRoleAssignmentSetAsDefaultEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = roleAssignmentSetAsDefaultEventClass == null
                ? roleAssignmentSetAsDefaultEventClass = classForName("com.evneren.eportal.user.event.RoleAssignmentSetAsDefaultEvent")
                : roleAssignmentSetAsDefaultEventClass;
        // RoleAssignmentSetAsDefaultEvent and RoleAssignmentUnsetAsDefaultEvent are configured
        // identically; their rows share every column and are told apart only by the class name
        // stored in SUBCLASS.
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleAssignmentRemoveEvent with the shared leaf-event settings.
     */
    protected void buildRoleAssignmentRemoveEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = roleAssignmentRemoveEventClass == null
                ? roleAssignmentRemoveEventClass = classForName("com.evneren.eportal.user.event.RoleAssignmentRemoveEvent")
                : roleAssignmentRemoveEventClass;
        descriptor.setJavaClass(thisClass);

        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        // Each leaf builds its own Vector instead of sharing one, so the table list passed to one
        // descriptor is never the same object as another descriptor's list.
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleAssignmentCreateEvent with the shared leaf-event settings.
     */
    protected void buildRoleAssignmentCreateEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = roleAssignmentCreateEventClass == null
                ? roleAssignmentCreateEventClass = classForName("com.evneren.eportal.user.event.RoleAssignmentCreateEvent")
                : roleAssignmentCreateEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        // On every read, a RoleAssignmentCreateEvent row becomes an object through the no-argument
        // constructor, after which the root's seven mapped attributes are filled in from the row.
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps RoleAddEvent with the shared leaf-event settings.
     */
    protected void buildRoleAddEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = roleAddEventClass == null
                ? roleAddEventClass = classForName("com.evneren.eportal.user.event.RoleAddEvent")
                : roleAddEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);

        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps DomainRemoveEvent with the shared leaf-event settings.
     */
    protected void buildDomainRemoveEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = domainRemoveEventClass == null
                ? domainRemoveEventClass = classForName("com.evneren.eportal.user.event.DomainRemoveEvent")
                : domainRemoveEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps DomainAddEvent with the shared leaf-event settings.
     */
    protected void buildDomainAddEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = domainAddEventClass == null
                ? domainAddEventClass = classForName("com.evneren.eportal.user.event.DomainAddEvent")
                : domainAddEventClass;
        // DomainAddEvent and DomainRemoveEvent differ in their builders only in the class loaded;
        // both keep all their stored data in the columns the root maps.
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps ConnectionRestoredEvent, which lives in a different package from the user events, with
     * the shared leaf-event settings.
     */
    protected void buildConnectionRestoredEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = connectionRestoredEventClass == null
                ? connectionRestoredEventClass = classForName("com.evneren.eportal.executive.ConnectionRestoredEvent")
                : connectionRestoredEventClass;
        // The executive package supplies three of the mapped classes: ConnectionInterruptedEvent,
        // ConnectionLostEvent and this one.
        descriptor.setJavaClass(thisClass);

        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps ConnectionLostEvent with the shared leaf-event settings.
     */
    protected void buildConnectionLostEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // If ConnectionLostEvent cannot be loaded, construction ends here with
        // NoClassDefFoundError. The 15 descriptors registered before this builder, the root among
        // them, stay added, and this one and every later one are never added.
        thisClass = connectionLostEventClass == null
                ? connectionLostEventClass = classForName("com.evneren.eportal.executive.ConnectionLostEvent")
                : connectionLostEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps ConnectionInterruptedEvent with the shared leaf-event settings.
     */
    protected void buildConnectionInterruptedEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // This builder runs 15th, directly after the root, so it is the first leaf registered once
        // the root's descriptor exists, although nothing in it depends on that.
        thisClass = connectionInterruptedEventClass == null
                ? connectionInterruptedEventClass = classForName("com.evneren.eportal.executive.ConnectionInterruptedEvent")
                : connectionInterruptedEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);

        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Root of the event hierarchy. It maps the columns of EV_BASEEVENT that all event types share
     * and chooses each row's class from SUBCLASS.
     */
    protected void buildBasePortalEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // By the time the constructor reaches this builder, 13 leaf builders have already resolved
        // basePortalEventClass, so this conditional takes its cached branch. It would load the
        // class only if this method were called before any leaf builder.
        thisClass = basePortalEventClass == null
                ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                : basePortalEventClass;
        descriptor.setJavaClass(thisClass);
        // The table and key declared here are the ones all 27 leaves repeat. Changing EV_BASEEVENT
        // or ID here without changing every leaf would leave the parent and its children naming
        // different tables or keys.
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        // The soft-cache weak map keeps the most recently used events strongly reachable and lets
        // older ones be collected once nothing else references them.
        thisClass = softCacheWeakIdentityMapClass == null ? softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap") : softCacheWeakIdentityMapClass;

        // This is the only place softCacheWeakIdentityMapClass is read or written, so on the first
        // construction it is loaded during this call, and only later constructions reuse it.
        descriptor.setIdentityMapClass(thisClass);
        // These sequence settings apply when a BasePortalEvent itself is inserted. Because every
        // leaf repeats the same sequence name and ID column, rows of the root and of the leaves
        // are numbered from one counter.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        // For the soft-cache weak map this is the number of recent events held. For the full
        // identity maps in the subclasses it is only a starting size.
        descriptor.setIdentityMapSize(100);
        // These query keys let query expressions refer to "ID" and "CREATE_TIME" by name.
        descriptor.addDirectQueryKey("ID", "EV_BASEEVENT.ID");
        // The query keys are declared only on the root; the leaves declare none and rely on
        // inheriting them from this parent descriptor.
        descriptor.addDirectQueryKey("CREATE_TIME", "EV_BASEEVENT.CREATE_TIME");
        // With this flag, a read of BasePortalEvent also returns the rows of all 27 leaf types,
        // each built as the class named in its SUBCLASS column.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        // The SUBCLASS column tells a read of BasePortalEvent which concrete event class to build
        // for each row.
        descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
        // SUBCLASS holds each row's fully qualified Java class name, so moving or renaming any
        // event class breaks reading its existing rows. A row whose SUBCLASS is the full name of
        // UserAddEvent is built as a UserAddEvent.
        descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        // One variable is reused, but a new DirectToFieldMapping object is created before each
        // column. Configuring the same object again after addMapping would change the mapping
        // already registered instead of adding a new one.
        DirectToFieldMapping aDirectToFieldMapping;
        aDirectToFieldMapping = new DirectToFieldMapping();
        // Creation time, ID and session ID are accessed directly on the fields named here.
        // Renaming those fields breaks the mapping.
        aDirectToFieldMapping.setAttributeName("m_creationTime");
        // Each mapping is explicitly writable, so all seven mapped columns take part in both
        // inserts and updates.
        aDirectToFieldMapping.setIsReadOnly(false);
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.CREATE_TIME");
        descriptor.addMapping(aDirectToFieldMapping);
        aDirectToFieldMapping = new DirectToFieldMapping();

        // m_id shares the column EV_BASEEVENT.ID with the primary key and the sequence field. The
        // value assigned from EV_EVENT on insert ends up in this field.
        aDirectToFieldMapping.setAttributeName("m_id");
        aDirectToFieldMapping.setIsReadOnly(false);
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.ID");
        descriptor.addMapping(aDirectToFieldMapping);
        aDirectToFieldMapping = new DirectToFieldMapping();

        aDirectToFieldMapping.setAttributeName("m_sessionID");
        aDirectToFieldMapping.setIsReadOnly(false);
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.SESSION_ID");
        descriptor.addMapping(aDirectToFieldMapping);
        aDirectToFieldMapping = new DirectToFieldMapping();

        // For these four mappings the attribute name still identifies the mapping, while the
        // actual reads and writes go through the methods set next.
        aDirectToFieldMapping.setAttributeName("m_valueHolderA");
        aDirectToFieldMapping.setIsReadOnly(false);
        // These four columns are read and written through getAString/setAString and the matching
        // B, C and D methods, not through the fields. The methods must exist on the mapped classes
        // under exactly these names.
        aDirectToFieldMapping.setGetMethodName("getAString");
        aDirectToFieldMapping.setSetMethodName("setAString");
        // Whatever getAString returns is written to VALUE_A, and the value read from VALUE_A is
        // passed to setAString, so any conversion those methods perform sits between the object
        // and the column.
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.VALUE_A");
        descriptor.addMapping(aDirectToFieldMapping);
        aDirectToFieldMapping = new DirectToFieldMapping();

        aDirectToFieldMapping.setAttributeName("m_valueHolderB");
        aDirectToFieldMapping.setIsReadOnly(false);
        aDirectToFieldMapping.setGetMethodName("getBString");
        aDirectToFieldMapping.setSetMethodName("setBString");
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.VALUE_B");
        descriptor.addMapping(aDirectToFieldMapping);
        aDirectToFieldMapping = new DirectToFieldMapping();

        aDirectToFieldMapping.setAttributeName("m_valueHolderC");
        aDirectToFieldMapping.setIsReadOnly(false);
        aDirectToFieldMapping.setGetMethodName("getCString");
        aDirectToFieldMapping.setSetMethodName("setCString");
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.VALUE_C");
        descriptor.addMapping(aDirectToFieldMapping);
        aDirectToFieldMapping = new DirectToFieldMapping();

        aDirectToFieldMapping.setAttributeName("m_valueHolderD");
        aDirectToFieldMapping.setIsReadOnly(false);
        aDirectToFieldMapping.setGetMethodName("getDString");
        aDirectToFieldMapping.setSetMethodName("setDString");
        aDirectToFieldMapping.setFieldName("EV_BASEEVENT.VALUE_D");
        // After VALUE_D the root holds seven mappings, three on fields and four through accessor
        // methods. None of them maps SUBCLASS, which the inheritance policy fills from the class
        // name instead.
        descriptor.addMapping(aDirectToFieldMapping);

        // The root is the 14th descriptor registered; leaves registered before it and after it
        // name it as parent in the same way, through its Class object.
        this.addDescriptor(descriptor);
    }

    /**
     * Maps EventUnretrievableEvent with the shared leaf-event settings.
     */
    protected void buildEventUnretrievableEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // EventUnretrievableEvent is the only leaf loaded from the event package, one level above
        // event.impl where BasePortalEvent lives. Its builder runs 13th, the last one before the
        // root.
        thisClass = eventUnretrievableEventClass == null
                ? eventUnretrievableEventClass = classForName("com.evneren.eportal.event.EventUnretrievableEvent")
                : eventUnretrievableEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps SDSNodesSecurityChangedEvent with the shared leaf-event settings.
     */
    protected void buildSDSNodesSecurityChangedEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // The five SDS event classes all come from directory.event, and their builders run one
        // after another in the constructor, 8th to 12th.
        thisClass = sdsNodesSecurityChangedEventClass == null
                ? sdsNodesSecurityChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesSecurityChangedEvent")
                : sdsNodesSecurityChangedEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps SDSNodesDeletedEvent with the shared leaf-event settings.
     */
    protected void buildSDSNodesDeletedEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = sdsNodesDeletedEventClass == null
                ? sdsNodesDeletedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesDeletedEvent")
                : sdsNodesDeletedEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps SDSNodesChangedEvent with the shared leaf-event settings.
     */
    protected void buildSDSNodesChangedEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = sdsNodesChangedEventClass == null
                ? sdsNodesChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesChangedEvent")
                : sdsNodesChangedEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps SDSNodesAddedEvent with the shared leaf-event settings.
     */
    protected void buildSDSNodesAddedEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = sdsNodesAddedEventClass == null
                ? sdsNodesAddedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesAddedEvent")
                : sdsNodesAddedEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps SDSDirectoryStructureChangedEvent with the shared leaf-event settings.
     */
    protected void buildSDSDirectoryStructureChangedEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = sdsDirectoryStructureChangedEventClass == null
                ? sdsDirectoryStructureChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSDirectoryStructureChangedEvent")
                : sdsDirectoryStructureChangedEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps ViewSetEvent with the shared leaf-event settings.
     */
    protected void buildViewSetEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // The seven customization.event classes (ContentForCopyAssign and Unassign,
        // FavoriteFoldersAdd and Remove, LAF, LoginPage and ViewSet) are handled by the first
        // seven builders the constructor runs.
        thisClass = viewSetEventClass == null
                ? viewSetEventClass = classForName("com.evneren.eportal.customization.event.ViewSetEvent")
                : viewSetEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps LoginPageEvent with the shared leaf-event settings.
     */
    protected void buildLoginPageEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        // loginPageEventClass, like each per-event cache, is never reset after it is set, so a
        // later construction in the same class loader keeps the Class loaded the first time.
        thisClass = loginPageEventClass == null
                ? loginPageEventClass = classForName("com.evneren.eportal.customization.event.LoginPageEvent")
                : loginPageEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps LAFEvent with the shared leaf-event settings.
     */
    protected void buildLAFEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = lafEventClass == null
                ? lafEventClass = classForName("com.evneren.eportal.customization.event.LAFEvent")
                : lafEventClass;
        // LAFEvent is mapped under exactly the name in the string above; no alias is set here, so
        // that full name is also the value stored in SUBCLASS for its rows.
        descriptor.setJavaClass(thisClass);

        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);

        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        thisClass = fullIdentityMapClass == null ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap") : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps FavoriteFoldersRemoveEvent with the shared leaf-event settings.
     */
    protected void buildFavoriteFoldersRemoveEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = favoriteFoldersRemoveEventClass == null
                ? favoriteFoldersRemoveEventClass = classForName("com.evneren.eportal.customization.event.FavoriteFoldersRemoveEvent")
                : favoriteFoldersRemoveEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null
                ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")
                : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }

    /**
     * Maps FavoriteFoldersAddEvent with the shared leaf-event settings.
     */
    protected void buildFavoriteFoldersAddEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = favoriteFoldersAddEventClass == null
                ? favoriteFoldersAddEventClass = classForName("com.evneren.eportal.customization.event.FavoriteFoldersAddEvent")
                : favoriteFoldersAddEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        thisClass = fullIdentityMapClass == null
                ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")
                : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps ContentForCopyUnassignEvent with the shared leaf-event settings.
     */
    protected void buildContentForCopyUnassignEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = contentForCopyUnassignEventClass == null
                ? contentForCopyUnassignEventClass = classForName("com.evneren.eportal.customization.event.ContentForCopyUnassignEvent")
                : contentForCopyUnassignEventClass;
        descriptor.setJavaClass(thisClass);
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");

        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        // By the time this second builder runs, buildContentForCopyAssignEventDescriptor has
        // already set fullIdentityMapClass, so on every construction this conditional takes its
        // cached branch.
        thisClass = fullIdentityMapClass == null
                ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")
                : fullIdentityMapClass;

        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Maps ContentForCopyAssignEvent with the shared leaf-event settings.
     */
    protected void buildContentForCopyAssignEventDescriptor() {
        Class thisClass;
        Descriptor descriptor;
        descriptor = new Descriptor();
        thisClass = contentForCopyAssignEventClass == null
                ? contentForCopyAssignEventClass = classForName("com.evneren.eportal.customization.event.ContentForCopyAssignEvent")
                : contentForCopyAssignEventClass;
        descriptor.setJavaClass(thisClass);
        // On the first construction this is where basePortalEventClass is actually loaded; the 27
        // builders that run afterwards, the root's among them, take the cached branch.
        descriptor.getInheritancePolicy().setParentClass(
                basePortalEventClass == null
                        ? basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")
                        : basePortalEventClass);
        Vector primaryKeyTableNames = new Vector();
        primaryKeyTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(primaryKeyTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // fullIdentityMapClass is likewise first loaded here, and the 26 leaf builders that run
        // after this one reuse it.
        thisClass = fullIdentityMapClass == null
                ? fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")
                : fullIdentityMapClass;
        descriptor.setIdentityMapClass(thisClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        this.addDescriptor(descriptor);
    }

    /**
     * Builds the database login from the fixed values below. Any deployment that changes them has
     * to change this method.
     */
    protected void applyLOGIN() {
        // Each call creates a new login, so calling applyLOGIN again replaces the login stored
        // before, and the project's sequence settings are applied to the new one.
        DatabaseLogin login = new DatabaseLogin();					/* configuration */
        login.setUserName("yourUsername");							/* configuration */
        // The driver is given only as a class name and never passes through classForName, so a
        // missing driver is not detected while the project is built.
        login.setDriverClassName("sun.jdbc.odbc.JdbcOdbcDriver"); 	/* configuration */
        login.setConnectionString("jdbc:odbc:yourDSN");				/* configuration */
        // The platform is also named by a string and is not held in any of the static class caches
        // above.
        login.setPlatformClassName("TOPLink.Private.DatabaseAccess.DB2Platform"); /* configuration */
        // This both installs the login and copies onto it the sequence settings that applyPROJECT
        // has already stored.
        this.setLoginAndApplySequenceProperties(login);
    }

    /**
     * Project name and sequencing. EV_SEQUENCE holds one row per sequence name, keyed by SEQ_NAME,
     * with its current value in SEQ_COUNT.
     */
    protected void applyPROJECT() {
        // setName sets only the project's name; the sequence settings that follow are the part
        // applyLOGIN depends on.
        this.setName("Event");
        // The sequence name "EV_EVENT", used by every descriptor, must match a SEQ_NAME row in
        // this table.
        this.setSequenceTableName("EV_SEQUENCE");
        // SEQ_NAME is the column compared with the sequence name. Since all 28 descriptors use
        // EV_EVENT, they all read and update the same single row.
        this.setSequenceFieldName("SEQ_NAME");
        // SEQ_COUNT is the column whose value is advanced each time a new ID is handed out.
        this.setSequenceCounterName("SEQ_COUNT");
        // A preallocation of 1 means every inserted event reads and updates its EV_SEQUENCE row
        // once, moving SEQ_COUNT by one (for example from 41 to 42). Larger values would reserve
        // blocks of IDs per session and leave gaps.
        this.setSequencePreallocationSize(1);
    }

}
