package com.evneren.eportal.persistence;

import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * TOPLink project that registers one descriptor per portal event subclass. Every descriptor shares
 * the EV_BASEEVENT table, the EV_EVENT sequence and the BasePortalEvent parent, so a change to any
 * of these has to be made in every build method together.
 */
public class PersistProject extends Project {

    // Cached class references, loaded lazily by name
    static Class sdsNodesDeletedEventClass;
    static Class sdsNodesChangedEventClass;
    static Class sdsNodesAddedEventClass;
    static Class sdsDirectoryStructureChangedEventClass;
    static Class viewSetEventClass;
    static Class loginPageEventClass;
    /**
     * Only the lock event descriptor uses this map class; every other event type uses
     * fullIdentityMapClass.
     */
    static Class softCacheWeakIdentityMapClass;
    static Class lockEventClass;
    static Class lafEventClass;
    static Class favoriteFoldersRemoveEventClass;
    /**
     * Shared by every build method. Whichever runs first loads it, and the rest reuse the same
     * reference.
     */
    static Class basePortalEventClass;
    static Class fullIdentityMapClass;

    /**
     * Maps SDSNodesDeletedEvent as a subclass of BasePortalEvent. The other build methods repeat
     * these steps and differ only in the mapped class and, for the lock event, the identity map
     * class.
     */
    protected void buildSDSNodesDeletedEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        // Because the field is static, the class is loaded once and then reused by later calls and
        // by any other instance of this project.
        if (sdsNodesDeletedEventClass == null) {
            sdsNodesDeletedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesDeletedEvent");
        }
        descriptor.setJavaClass(sdsNodesDeletedEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        // This places the event in the BasePortalEvent inheritance tree. Subclass rows live in the
        // same EV_BASEEVENT table, so the table and key below must agree with the parent's
        // mapping.
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        // The only table for this descriptor. The primary key field below is qualified with this
        // table name and must name a table in this list.
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        // All event types draw IDs from the single EV_EVENT sequence, so IDs stay unique across
        // subclasses that share one table. The value is written into the unqualified ID column.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        // Whether an object is new or already stored is judged from the cache rather than by
        // querying the database.
        descriptor.setExistenceChecking("Check cache");
        // The same size of 100 is applied to every event type, whichever identity map class is
        // set.
        descriptor.setIdentityMapSize(100);
        // Queries against this class also return instances of its subclasses.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        // Copies and new instances are built through the class's constructor, so each mapped event
        // class must keep a constructor the mapper can call.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // Registered last, so the project never holds a descriptor that is only partly configured.
        addDescriptor(descriptor);
    }

    protected void buildSDSNodesChangedEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (sdsNodesChangedEventClass == null) {
            sdsNodesChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesChangedEvent");
        }
        descriptor.setJavaClass(sdsNodesChangedEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }

    protected void buildSDSNodesAddedEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (sdsNodesAddedEventClass == null) {
            sdsNodesAddedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesAddedEvent");
        }
        descriptor.setJavaClass(sdsNodesAddedEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }


    protected void buildSDSDirectoryStructureChangedEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (sdsDirectoryStructureChangedEventClass == null) {
            sdsDirectoryStructureChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSDirectoryStructureChangedEvent");
        }
        descriptor.setJavaClass(sdsDirectoryStructureChangedEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }

    protected void buildViewSetEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (viewSetEventClass == null) {
            viewSetEventClass = classForName("com.evneren.eportal.customization.event.ViewSetEvent");
        }
        descriptor.setJavaClass(viewSetEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }


    protected void buildLoginPageEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (loginPageEventClass == null) {
            loginPageEventClass = classForName("com.evneren.eportal.customization.event.LoginPageEvent");
        }
        descriptor.setJavaClass(loginPageEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }


    /**
     * Same mapping as the other events, except that lock events get a different identity map
     * class.
     */
    protected void buildLockEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (lockEventClass == null) {
            lockEventClass = classForName("com.evneren.eportal.customization.event.LockEvent");
        }
        descriptor.setJavaClass(lockEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (softCacheWeakIdentityMapClass == null) {
            softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
        }

        // Lock events are cached in a soft-cache weak map. This lets entries be dropped once they
        // are no longer referenced, whereas the full map used by the other event types keeps every
        // read event.
        descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }

    protected void buildLAFEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (lafEventClass == null) {
            lafEventClass = classForName("com.evneren.eportal.customization.event.LAFEvent");
        }
        descriptor.setJavaClass(lafEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }


    protected void buildFavoriteFoldersRemoveEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (favoriteFoldersRemoveEventClass == null) {
            favoriteFoldersRemoveEventClass = classForName("com.evneren.eportal.customization.event.FavoriteFoldersRemoveEvent");
        }
        descriptor.setJavaClass(favoriteFoldersRemoveEventClass);
        if (basePortalEventClass == null) {
            basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
        }
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
        Vector vector1 = new Vector();
        vector1.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector1);

        // Primary key fields
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

        // Identity Map
        if (fullIdentityMapClass == null) {
            fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }

        descriptor.setIdentityMapClass(fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        addDescriptor(descriptor);
    }


}
