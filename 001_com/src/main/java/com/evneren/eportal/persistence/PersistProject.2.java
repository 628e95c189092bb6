package com.evneren.eportal.persistence;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

public class PersistProject extends Project {

    /**
     * The class references are loaded by name on first use and then reused by every builder.
     * basePortalEventClass and fulidentityMapClass are shared across several builders. A field
     * that is already set is never loaded again.
     */
    static Class roleAssignmentSetAsDefaultEventClass = null;
    static Class roleAssignmentRemoveEventClass = null;
    static Class roleAssignmentCreateEventClass = null;
    static Class roleAddEventClass = null;
    static Class domainRemoveEventClass = null;
    static Class domainAddEventClass = null;
    static Class userInRoleCustomDataClass = null;
    static Class userCustomDataClass = null;
    static Class systemCustomDataClass = null;
    static Class userAuthenticatorClass = null;
    static Class basePortalEventClass = null;
    static Class fulidentityMapClass = null;

    protected void buildRoleAssignmentSetAsDefaultEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAssignmentSetAsDefaultEventClass==null?roleAssignmentSetAsDefaultEventClass=classForName("com.evneren.eportal.user.event.RoleAssignmentSetAsDefaultEvent"):roleAssignmentSetAsDefaultEventClass));
		// All six event descriptors name BasePortalEvent as their parent and store into the same
		// EV_BASEEVENT table. They must keep the same table, key and sequence settings, or rows
		// written by one event type will not line up with the others.
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		// TOPLink takes table names as a Vector. Here it holds the single table for this class.
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		// The key name is qualified with the table set just above. It has to change together with
		// that table name.
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		// Every descriptor here that sets an identity map uses the full identity map with a size
		// of 100.
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		// Every event type draws IDs from the one EV_EVENT sequence. Since they share
		// EV_BASEEVENT.ID as the key, giving any of them its own sequence could produce duplicate
		// keys.
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		// The option is passed as a plain string. A misspelling is not caught when this class
		// compiles.
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Reading through any of these event descriptors also reads subclass rows from
		// EV_BASEEVENT, not only rows of this exact class.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		// Copies and new instances are made through each class's constructor, so every mapped
		// class needs one that TOPLink can call.
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		// Registered only after all settings are applied, so the project never holds a half-built
		// descriptor.
		addDescriptor(descriptor);
    }
    protected void buildRoleAssignmentRemoveEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAssignmentRemoveEventClass==null?roleAssignmentRemoveEventClass=classForName("com.evneren.eportal.user.event.RoleAssignmentRemoveEvent"):roleAssignmentRemoveEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		addDescriptor(descriptor);
    }
    protected void buildRoleAssignmentCreateEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAssignmentCreateEventClass==null?roleAssignmentCreateEventClass=classForName("com.evneren.eportal.user.event.RoleAssignmentCreateEvent"):roleAssignmentCreateEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		addDescriptor(descriptor);
    }
    protected void buildRoleAddEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAddEventClass==null?roleAddEventClass=classForName("com.evneren.eportal.user.event.RoleAddEvent"):roleAddEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		addDescriptor(descriptor);
    }
    protected void buildDomainRemoveEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((domainRemoveEventClass==null?domainRemoveEventClass=classForName("com.evneren.eportal.user.event.DomainRemoveEvent"):domainRemoveEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		addDescriptor(descriptor);
    }
    protected void buildDomainAddEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((domainAddEventClass==null?domainAddEventClass=classForName("com.evneren.eportal.user.event.DomainAddEvent"):domainAddEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		addDescriptor(descriptor);
    }
    protected void buildUserInRoleCustomDataDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((userInRoleCustomDataClass==null?userInRoleCustomDataClass=classForName("com.evneren.eportal.user.dm.UserInRoleCustomData"):userInRoleCustomDataClass));
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("US_RU_AS");
		descriptor.setTableNames(vectorA);
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		// The three custom data descriptors share the US_CUSTDATA sequence but write CUSTDATA_ID
		// into different tables: US_RU_AS, US_USER and US_DATABEAN.
		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Marked as aggregate, so this data is stored inside the row of an owning descriptor
		// rather than as an object with its own identity.
		descriptor.setIsAggregateDescriptor(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		TOPLink.Public.Mappings.DirectToFieldMapping directtofieldmapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		// The attribute m_id is written to and read from this column. The column's table must
		// match the one named in setTableNames above.
		directtofieldmapping.setFieldName("US_RU_AS.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);
		addDescriptor(descriptor);
    }
    protected void buildUserCustomDataDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((userCustomDataClass==null?userCustomDataClass=classForName("com.evneren.eportal.user.dm.UserCustomData"):userCustomDataClass));
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("US_USER");
		descriptor.setTableNames(vectorA);
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.setIsAggregateDescriptor(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		TOPLink.Public.Mappings.DirectToFieldMapping directtofieldmapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_USER.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);
		addDescriptor(descriptor);
    }
    protected void buildUserAuthenticatorDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((userAuthenticatorClass==null?userAuthenticatorClass=classForName("com.evneren.eportal.user.dm.UserAuthenticator"):userAuthenticatorClass));
		descriptor.addAbstractQueryKey("ID");
		// The class was cached by the call just above, so this always reuses it. Java class and
		// Java interface are both UserAuthenticator, and no table is set. Queries on this
		// descriptor can only go through the abstract "ID" key.
		descriptor.setJavaInterface((userAuthenticatorClass==null?userAuthenticatorClass=classForName("com.evneren.eportal.user.dm.UserAuthenticator"):userAuthenticatorClass));
		addDescriptor(descriptor);
    }
    protected void buildSystemCustomDataDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((systemCustomDataClass==null?systemCustomDataClass=classForName("com.evneren.eportal.user.dm.SystemCustomData"):systemCustomDataClass));
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("US_DATABEAN");
		descriptor.setTableNames(vectorA);
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.setIsAggregateDescriptor(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		TOPLink.Public.Mappings.DirectToFieldMapping directtofieldmapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		directtofieldmapping.setFieldName("US_DATABEAN.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);
		addDescriptor(descriptor);
    }
}
