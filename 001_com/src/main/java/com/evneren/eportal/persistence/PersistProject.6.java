package com.evneren.eportal.persistence;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * PersistProject.java - TopLink implementation descriptor definitions for Portal Directory Objects
 *
 * Provides methods for defining TopLink database mappings for each class within the Portal Directory Objects
 */
public class PersistProject extends Project
{
    /**
     * Resolved classes are cached in these statics. Every builder tests the field before calling
     * classForName, so a class looked up by one builder is reused by all the others.
     */
    static Class connectionInterruptedEventClass = null;

	static Class eventUnretrievableEventClass = null;
	
    static Class securityControlContainedClass = null;
    static Class securityControlClass = null;
    static Class nodeClass = null;
    static Class softCacheWeakIdentityMapClass = null;
    static Class basePortalEventClass = null;

    static Class fullIdentityMapClass = null;

    /**
     * connection interrupted events, stored in the base event table
     */
    protected void buildConnectionInterruptedEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((connectionInterruptedEventClass == null ? (connectionInterruptedEventClass = classForName("com.evneren.eportal.executive.ConnectionInterruptedEvent")) : connectionInterruptedEventClass));
        // Subclass rows share EV_BASEEVENT and its ID key with the parent, and are told apart only
        // by the SUBCLASS column set up in the parent descriptor.
        descriptor.getInheritancePolicy().setParentClass((basePortalEventClass == null ? (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")) : basePortalEventClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vecTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        // The subclasses use a full identity map, while the base class uses a soft/weak one.
        // Objects of these two classes stay cached rather than being released with their
        // references.
        descriptor.setIdentityMapClass((fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass));
        // All three event descriptors draw IDs from the EV_EVENT sequence. This keeps IDs unique
        // across the shared EV_BASEEVENT primary key, so none of them may switch to its own
        // sequence.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");

        // With cache checking, an object missing from the identity map is treated as new on write,
        // so TopLink inserts it rather than updating it.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);

        // Queries against this class also return instances of any subclass that names it as
        // parent.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        // The constructor copy and instantiation policies need each mapped class to have a
        // no-argument constructor that TopLink can call.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        // The descriptor takes effect only once added, so all settings and mappings must be in
        // place before this call.
        addDescriptor(descriptor);
    }

	/**
     * root of the event hierarchy; subclasses are told apart by the SUBCLASS column
     */
    protected void buildBasePortalEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((basePortalEventClass == null ? (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")) : basePortalEventClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vecTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? (softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")) : softCacheWeakIdentityMapClass));
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");

        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);

        // These query keys let queries name ID and CREATE_TIME in expressions, apart from the
        // attribute mappings below.
        descriptor.addDirectQueryKey("ID", "EV_BASEEVENT.ID");
    	descriptor.addDirectQueryKey("CREATE_TIME", "EV_BASEEVENT.CREATE_TIME");

        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
        // The SUBCLASS column holds the full Java class name of each row. Renaming or moving an
        // event class leaves existing rows naming a class that no longer resolves.
        descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        //m_creationTime
        DirectToFieldMapping dtfCreationTime = new DirectToFieldMapping();
        dtfCreationTime.setAttributeName("m_creationTime");
        dtfCreationTime.setIsReadOnly(false);
        dtfCreationTime.setFieldName("EV_BASEEVENT.CREATE_TIME");
        descriptor.addMapping(dtfCreationTime);

        //m_id
        DirectToFieldMapping dtfEventId = new DirectToFieldMapping();
        dtfEventId.setAttributeName("m_id");
        dtfEventId.setIsReadOnly(false);
        dtfEventId.setFieldName("EV_BASEEVENT.ID");
        descriptor.addMapping(dtfEventId);

        //m_sessionID
        DirectToFieldMapping dtfSessionId = new DirectToFieldMapping();
        dtfSessionId.setAttributeName("m_sessionID");
        dtfSessionId.setIsReadOnly(false);
        dtfSessionId.setFieldName("EV_BASEEVENT.SESSION_ID");
        descriptor.addMapping(dtfSessionId);

        //m_valueHolderA
        DirectToFieldMapping dtfAString = new DirectToFieldMapping();
        dtfAString.setAttributeName("m_valueHolderA");
        dtfAString.setIsReadOnly(false);
        dtfAString.setFieldName("EV_BASEEVENT.VALUE_A");
        // TopLink reads and writes this value through getAString/setAString, not the field. Those
        // methods must exist on the event class with types matching the column.
        dtfAString.setGetMethodName("getAString");
        dtfAString.setSetMethodName("setAString");
        descriptor.addMapping(dtfAString);

        //m_valueHolderB
        DirectToFieldMapping dtfBString = new DirectToFieldMapping();
        dtfBString.setAttributeName("m_valueHolderB");
        dtfBString.setIsReadOnly(false);
        dtfBString.setFieldName("EV_BASEEVENT.VALUE_B");
        dtfBString.setGetMethodName("getBString");
        dtfBString.setSetMethodName("setBString");
        descriptor.addMapping(dtfBString);

        //m_valueHolderC
        DirectToFieldMapping dtfCString = new DirectToFieldMapping();
        dtfCString.setAttributeName("m_valueHolderC");
        dtfCString.setIsReadOnly(false);
        dtfCString.setFieldName("EV_BASEEVENT.VALUE_C");
        dtfCString.setGetMethodName("getCString");
        dtfCString.setSetMethodName("setCString");
        descriptor.addMapping(dtfCString);

        //m_valueHolderD
        DirectToFieldMapping dtfDString = new DirectToFieldMapping();
        dtfDString.setAttributeName("m_valueHolderD");
        dtfDString.setIsReadOnly(false);
        dtfDString.setFieldName("EV_BASEEVENT.VALUE_D");
        dtfDString.setGetMethodName("getDString");
        dtfDString.setSetMethodName("setDString");
        descriptor.addMapping(dtfDString);

        addDescriptor(descriptor);
    }

	/**
     * unretrievable events, stored in the base event table
     */
    protected void buildEventUnretrievableEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((eventUnretrievableEventClass == null ? (eventUnretrievableEventClass = classForName("com.evneren.eportal.event.EventUnretrievableEvent")) : eventUnretrievableEventClass));
        descriptor.getInheritancePolicy().setParentClass((basePortalEventClass == null ? (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")) : basePortalEventClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vecTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass((fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass));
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
     * security sub-objects for nodes
     */
    protected void buildSecurityControlContainedDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((securityControlContainedClass == null ? (securityControlContainedClass = classForName("com.evneren.eportal.directory.persistence.SecurityControlContained")) : securityControlContainedClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("DS_SECCNTRL_C");
        descriptor.setTableNames(vecTableNames);
        // The key is composite. CTRL_ORDER comes from the order attribute, while NODE_ID is never
        // mapped directly and is written only through the owner mapping below. A control therefore
        // needs its owner set before it is written.
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL_C.CTRL_ORDER");
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL_C.NODE_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? (softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")) : softCacheWeakIdentityMapClass));

        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(250);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        //actionBits
        DirectToFieldMapping dtfActionBits = new DirectToFieldMapping();
        dtfActionBits.setAttributeName("actionBits");
        dtfActionBits.setIsReadOnly(false);
        dtfActionBits.setFieldName("DS_SECCNTRL_C.ACTION_BITS");
        descriptor.addMapping(dtfActionBits);

        //actor
        DirectToFieldMapping dtfActor = new DirectToFieldMapping();
        dtfActor.setAttributeName("actor");
        dtfActor.setIsReadOnly(false);
        dtfActor.setFieldName("DS_SECCNTRL_C.ACTOR");
        descriptor.addMapping(dtfActor);

        //grantTdenyF
        DirectToFieldMapping dtfGRANT_DENY = new DirectToFieldMapping();
        dtfGRANT_DENY.setAttributeName("grantTdenyF");
        dtfGRANT_DENY.setIsReadOnly(false);
        dtfGRANT_DENY.setFieldName("DS_SECCNTRL_C.GRANT_DENY");
        descriptor.addMapping(dtfGRANT_DENY);

        //order
        DirectToFieldMapping dtfCTRL_ORDER = new DirectToFieldMapping();
        dtfCTRL_ORDER.setAttributeName("order");
        dtfCTRL_ORDER.setIsReadOnly(false);
        dtfCTRL_ORDER.setFieldName("DS_SECCNTRL_C.CTRL_ORDER");
        descriptor.addMapping(dtfCTRL_ORDER);

        //type
        DirectToFieldMapping dtfType = new DirectToFieldMapping();
        dtfType.setAttributeName("type");
        dtfType.setIsReadOnly(false);
        dtfType.setFieldName("DS_SECCNTRL_C.CTRL_TYPE");
        descriptor.addMapping(dtfType);

        //owner
        OneToOneMapping otmOwner = new OneToOneMapping();
        otmOwner.setAttributeName("owner");
        otmOwner.setIsReadOnly(false);
        // Without indirection, reading a control also reads its owning Node straight away.
        otmOwner.setUsesIndirection(false);
        otmOwner.setReferenceClass((nodeClass == null ? (nodeClass = classForName("com.evneren.eportal.directory.persistence.Node")) : nodeClass));
        // Not private-owned: deleting a control leaves its Node in place.
        otmOwner.setIsPrivateOwned(false);
        // NODE_ID takes its value from the owner's DS_NODE.ID, and that value is half of this
        // row's primary key.
        otmOwner.addForeignKeyFieldName("DS_SECCNTRL_C.NODE_ID","DS_NODE.ID");
        descriptor.addMapping(otmOwner);

        addDescriptor(descriptor);
    }
    /**
     * security sub-objects for nodes
     */
    protected void buildSecurityControlDescriptor() {
        // This descriptor matches the contained one except for the table, DS_SECCNTRL instead of
        // DS_SECCNTRL_C, and the cache size. Mapping changes must be made in both.
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((securityControlClass == null ? (securityControlClass = classForName("com.evneren.eportal.directory.persistence.SecurityControl")) : securityControlClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("DS_SECCNTRL");
        descriptor.setTableNames(vecTableNames);
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL.CTRL_ORDER");
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL.NODE_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? (softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")) : softCacheWeakIdentityMapClass));

        descriptor.setExistenceChecking("Check cache");
        // This cache is four times the size of the contained-control cache (1000 against 250).
        descriptor.setIdentityMapSize(1000);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        //actionBits
        DirectToFieldMapping dtfActionBits = new DirectToFieldMapping();
        dtfActionBits.setAttributeName("actionBits");
        dtfActionBits.setIsReadOnly(false);
        dtfActionBits.setFieldName("DS_SECCNTRL.ACTION_BITS");
        descriptor.addMapping(dtfActionBits);

        //actor
        DirectToFieldMapping dtfActor = new DirectToFieldMapping();
        dtfActor.setAttributeName("actor");
        dtfActor.setIsReadOnly(false);
        dtfActor.setFieldName("DS_SECCNTRL.ACTOR");
        descriptor.addMapping(dtfActor);

        //grantTdenyF
        DirectToFieldMapping dtfGRANT_DENY = new DirectToFieldMapping();
        dtfGRANT_DENY.setAttributeName("grantTdenyF");
        dtfGRANT_DENY.setIsReadOnly(false);
        dtfGRANT_DENY.setFieldName("DS_SECCNTRL.GRANT_DENY");
        descriptor.addMapping(dtfGRANT_DENY);

        //order
        DirectToFieldMapping dtfCTRL_ORDER = new DirectToFieldMapping();
        dtfCTRL_ORDER.setAttributeName("order");
        dtfCTRL_ORDER.setIsReadOnly(false);
        dtfCTRL_ORDER.setFieldName("DS_SECCNTRL.CTRL_ORDER");
        descriptor.addMapping(dtfCTRL_ORDER);

        //type
        DirectToFieldMapping dtfType = new DirectToFieldMapping();
        dtfType.setAttributeName("type");
        dtfType.setIsReadOnly(false);
        dtfType.setFieldName("DS_SECCNTRL.CTRL_TYPE");
        descriptor.addMapping(dtfType);

        //owner
        OneToOneMapping otmOwner = new OneToOneMapping();
        otmOwner.setAttributeName("owner");
        otmOwner.setIsReadOnly(false);
        otmOwner.setUsesIndirection(false);
        otmOwner.setReferenceClass((nodeClass == null ? (nodeClass = classForName("com.evneren.eportal.directory.persistence.Node")) : nodeClass));
        otmOwner.setIsPrivateOwned(false);
        // As in the contained descriptor, NODE_ID is both a key column and this foreign key, so
        // the owner decides which row the control belongs to.
        otmOwner.addForeignKeyFieldName("DS_SECCNTRL.NODE_ID","DS_NODE.ID");
        descriptor.addMapping(otmOwner);

        addDescriptor(descriptor);
    }
}
