/*
 * Builds, when constructed, a TOPLink Project that maps the portal's Java classes to database
 * tables: user, role and domain data, authenticators, sessions, portal events, directory nodes and
 * their security controls, workflow definitions, and OCM classes and objects. The constructor
 * first sets the project name and the SEQUENCE table settings, then installs the database login,
 * then calls 78 builder methods. Each builder fills one Descriptor (Java class, tables, primary
 * key, identity map, sequence, inheritance and attribute mappings) and registers it with
 * addDescriptor. The builders share static Class fields as lazily filled caches of classForName
 * results, so each field triggers at most one class lookup. Event classes form one single-table
 * hierarchy on EV_BASEEVENT under BasePortalEvent, told apart by a SUBCLASS column; domains, node
 * properties, workflow functions and function calls follow the same pattern with short indicator
 * codes.
 */
package com.evneren.eportal.persistence;
import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.ManyToManyMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.Mappings.VariableOneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;
import org.eclipse.persistence.descriptors.InheritancePolicy;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.Vector;

/**
 * Class PersistProject is a TOPLink Object-Relational Mapping.
 */
public class PersistProject
extends Project {
    /**
     * The static Class fields that follow are caches shared by all PersistProject instances. A
     * builder fills a field from classForName the first time it reads it as null and reuses the
     * stored Class after that, so building a second project skips lookups that are already done.
     * Several fields hold the same class name under different field names, and each of them is
     * filled on its own the first time its own builder reads it.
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
    static Class userInRoleCustomDataClass;
    static Class noIdentityMapClass;
    static Class domainInRoleCustomDataClass;
    static Class roleUserAssocClass;
    static Class userCustomDataClass;
    static Class dmUserClass;
    static Class roleCustomDataClass;
    static Class dmRoleNodeClass;
    static Class systemCustomDataClass;
    static Class dmDataBeanClass;
    static Class customDataElementClass;
    static Class customDataCounterClass;
    static Class simpleAuthenticatorClass;
    static Class userAuthenticatorClass;
    static Class roleDomainAssocClass;
    static Class domainCustomDataClass;
    static Class localDomainDbClass;
    static Class admDomainClass;
    static Class archiveSessionClass;
    static Class sessionLeaseClass;
    static Class activeSessionClass;
    static Class connectionRestoredEventClass;
    static Class connectionLostEventClass;
    static Class connectionInterruptedEventClass;
    static Class eventUnretrievableEventClass;
    static Class securityControlContainedClass;
    static Class securityControlClass;
    static Class nodeClass;
    static Class folderPropertiesClass;
    static Class itemPropertiesClass;
    static Class abstractNodePropertiesClass;
    static Class sdsDbNodeDataManagerClass;
    static Class sdsNodesSecurityChangedEventClass;
    static Class sdsNodesDeletedEventClass;
    static Class sdsNodesChangedEventClass;
    static Class sdsNodesAddedEventClass;
    static Class sdsDirectoryStructureChangedEventClass;
    static Class viewSetEventClass;
    static Class loginPageEventClass;
    /**
     * Identity map class for the soft-cache descriptors: DMUser, DMRoleNode, CustomDataElement,
     * BasePortalEvent, LockEvent, both security control classes, Node and the three
     * node-properties classes.
     */
    static Class softCacheWeakIdentityMapClass;
    static Class lockEventClass;
    static Class lafEventClass;
    static Class favoriteFoldersRemoveEventClass;
    static Class favoriteFoldersAddEventClass;
    static Class contentForCopyUnassignEventClass;
    /**
     * Parent class for most event descriptors and the Java class of the root event descriptor.
     * Whichever of those builders runs first fills it, and the rest reuse it without another
     * lookup.
     */
    static Class basePortalEventClass;
    static Class contentForCopyAssignEventClass;
    static Class customizationKeyClass;
    static Class wfdmDataBeanClass;
    static Class pdLinkArgClass;
    static Class pdLinkClass;
    static Class pdFunctionCallArgClass;
    static Class pdStepClass;
    static Class pdFunctionCallClass;
    static Class pdFunctionArgClass;
    /**
     * Collection class for the mappings that keep their targets as a list rather than a keyed map,
     * such as Node.children, Node.securityControls, PDFunction.m_prompts and
     * PDFunctionCall.m_args.
     */
    static Class arrayListClass;
    static Class pdPromptClass;
    static Class pdProcedureClass;
    static Class pdTaskFunctionClass;
    static Class pdFunctionClass;
    static Class pdVariableDeclarationClass;
    static Class pdDataDictionaryClass;
    static Class pTargetClass;
    static Class pPackageClass;
    static Class pObjectValueHolderClass;
    static Class pObjectClass;
    static Class pClassValueHolderClass;
    /**
     * Map class passed to useMapClass by one-to-many mappings that store their targets in a
     * HashMap keyed by a method of each target: DMUser.m_roles, DMRoleNode.m_childNodes,
     * PDDataDictionary, PObject and PClass. ADMDomain reads cachedHashMapClass and PDProcedure
     * reads class$java$util$HashMap instead.
     */
    static Class hashMapClass;
    static Class pFieldDefClass;
    static Class pClassClass;
    /**
     * FullIdentityMap class for most builders that keep their objects in a full cache. The fields
     * fulidentityMapClass, cachedFullIdentityMapClass and
     * class$TOPLink$Private$IdentityMaps$FullIdentityMap cache the same class name for other
     * groups of builders.
     */
    static Class fullIdentityMapClass;
    static Class ocmDataManagerClass;
    /**
     * Read and filled only by the builders from buildRoleAssignmentSetAsDefaultEventDescriptor
     * through buildSystemCustomDataDescriptor. It holds the same FullIdentityMap class as
     * fullIdentityMapClass, loaded separately by the first of those builders to run.
     */
    static Class fulidentityMapClass;
    /**
     * These class$ fields are filled by the builders written with explicit if-blocks or local
     * copies, for some user data classes and, further down, for workflow classes. Several of them
     * cache a class that another field also caches under a shorter name.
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
    /**
     * The cached fields are read only by buildADMDomainDescriptor, the three session builders and
     * the connection restored and lost event builders. They look up class names that other fields
     * also cache.
     */
    static Class cachedHashMapClass;
    static Class cachedFullIdentityMapClass;
    static Class cachedSoftCacheWeakIdentityMapClass;
    static Class cachedSimpleAuthenticatorClass;
    static Class cachedUserAuthenticatorClass;
    static Class cachedRoleDomainAssocClass;
    static Class cachedDomainCustomDataClass;
    static Class cachedLocalDomainDBClass;
    static Class cachedADMDomainClass;
    static Class cachedArchiveSessionClass;
    static Class cachedSessionLeaseClass;
    static Class cachedActiveSessionClass;
    static Class cachedConnectionRestoredEventClass;
    static Class cachedConnectionLostEventClass;
    static Class cachedBasePortalEventClass;
    /**
     * Read and filled by buildSDSDBNodeDataManagerDescriptor. The similarly spelled
     * sdsDbNodeDataManagerClass declared above is a separate field.
     */
    static Class sdsdbNodeDataManagerClass;
    static Class class$com$evneren$eportal$component$workflow$dm$PDLinkArg;
    static Class class$com$evneren$eportal$component$workflow$dm$PDLink;
    static Class class$com$evneren$eportal$component$workflow$dm$PDStep;
    static Class class$com$evneren$eportal$component$workflow$dm$PDFunctionCall;
    static Class class$java$util$ArrayList;
    static Class class$com$evneren$eportal$component$workflow$dm$PDPrompt;
    static Class class$com$evneren$eportal$component$workflow$dm$PDProcedure;
    static Class class$com$evneren$eportal$component$workflow$dm$PDFunction;
    static Class class$java$util$HashMap;
    // Loads a class by name; a missing class becomes a NoClassDefFoundError.
    static Class classForName(String string) {
        try {
            // The one-argument Class.forName loads the class through the loader that defined
            // PersistProject and runs the class's static initializer. A mapped class whose
            // initializer fails therefore fails here, while the project is being constructed.
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            // An Error is used so that neither this method nor any builder has to declare a
            // checked exception. A misspelled or absent class name aborts the PersistProject
            // constructor at the first builder that names it. Only the message of the
            // ClassNotFoundException is carried over, not the exception itself as a cause.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    /**
     * Does the whole build inside the constructor, so a PersistProject holds all of its
     * descriptors as soon as it exists. If a class in any builder fails to load, the Error
     * propagates out of the constructor and no project object is returned.
     */
    public PersistProject() {
        // Project settings come first. The name and the SEQUENCE table settings must be in place
        // before applyLOGIN installs the login, which takes those sequence settings over.
        this.applyPROJECT();
        this.applyLOGIN();
        // From here on, each call builds and registers one descriptor. Mappings refer to other
        // classes only through Class objects, so no builder reads a descriptor that an earlier
        // call made.
        this.buildOCMDataManagerDescriptor();
        this.buildPClassDescriptor();
        this.buildPClassValueHolderDescriptor();
        this.buildPFieldDefDescriptor();
        this.buildPObjectDescriptor();
        this.buildPObjectValueHolderDescriptor();
        this.buildPPackageDescriptor();
        this.buildPTargetDescriptor();
        this.buildPDDataDictionaryDescriptor();
        this.buildPDFunctionDescriptor();
        this.buildPDFunctionArgDescriptor();
        this.buildPDFunctionCallDescriptor();
        this.buildPDFunctionCallArgDescriptor();
        this.buildPDLinkDescriptor();
        this.buildPDLinkArgDescriptor();
        this.buildPDProcedureDescriptor();
        this.buildPDPromptDescriptor();
        this.buildPDStepDescriptor();
        this.buildPDTaskFunctionDescriptor();
        this.buildPDVariableDeclarationDescriptor();
        this.buildWFDMDataBeanDescriptor();
        this.buildCustomizationKeyDescriptor();
        this.buildContentForCopyAssignEventDescriptor();
        this.buildContentForCopyUnassignEventDescriptor();
        this.buildFavoriteFoldersAddEventDescriptor();
        this.buildFavoriteFoldersRemoveEventDescriptor();
        this.buildLAFEventDescriptor();
        this.buildLockEventDescriptor();
        this.buildLoginPageEventDescriptor();
        this.buildViewSetEventDescriptor();
        this.buildSDSDirectoryStructureChangedEventDescriptor();
        this.buildSDSNodesAddedEventDescriptor();
        this.buildSDSNodesChangedEventDescriptor();
        this.buildSDSNodesDeletedEventDescriptor();
        this.buildSDSNodesSecurityChangedEventDescriptor();
        this.buildSDSDBNodeDataManagerDescriptor();
        this.buildAbstractNodePropertiesDescriptor();
        this.buildFolderPropertiesDescriptor();
        this.buildItemPropertiesDescriptor();
        this.buildNodeDescriptor();
        this.buildSecurityControlDescriptor();
        this.buildSecurityControlContainedDescriptor();
        this.buildEventUnretrievableEventDescriptor();
        // Event descriptors that name BasePortalEvent as their parent are registered both before
        // and after this root. Each child points to the root only through the parent Class it
        // sets.
        this.buildBasePortalEventDescriptor();
        this.buildConnectionInterruptedEventDescriptor();
        this.buildConnectionLostEventDescriptor();
        this.buildConnectionRestoredEventDescriptor();
        this.buildActiveSessionDescriptor();
        this.buildArchiveSessionDescriptor();
        this.buildSessionLeaseDescriptor();
        this.buildADMDomainDescriptor();
        this.buildCustomDataCounterDescriptor();
        this.buildCustomDataElementDescriptor();
        this.buildDMDataBeanDescriptor();
        this.buildDMRoleNodeDescriptor();
        this.buildDMUserDescriptor();
        this.buildDomainCustomDataDescriptor();
        this.buildDomainInRoleCustomDataDescriptor();
        this.buildLocalDomainDBDescriptor();
        this.buildRoleCustomDataDescriptor();
        this.buildRoleDomainAssocDescriptor();
        this.buildRoleUserAssocDescriptor();
        this.buildSimpleAuthenticatorDescriptor();
        this.buildSystemCustomDataDescriptor();
        this.buildUserAuthenticatorDescriptor();
        this.buildUserCustomDataDescriptor();
        this.buildUserInRoleCustomDataDescriptor();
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
        this.buildUserRemoveEventDescriptor();
    }
    /**
     * Registers UserRemoveEvent as a child of BasePortalEvent in the single-table event hierarchy.
     * The child declares no mappings of its own, so its data is read and written through the
     * root's mappings on EV_BASEEVENT. A row is built as this class when its SUBCLASS column holds
     * this class's full name, because the root stores class names as indicators.
     */
    protected void buildUserRemoveEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        // The ternary loads the class only while the static cache is null and otherwise reuses it.
        // The assignment inside the condition both fills the cache and yields the value that is
        // passed to setJavaClass.
        descriptor.setJavaClass(userRemoveEventClass == null
                                    ? (userRemoveEventClass = PersistProject.classForName("com.evneren.eportal.user.event.UserRemoveEvent"))
                                    : userRemoveEventClass);
        // Making BasePortalEvent the parent puts this class into the root's table and key space.
        // The table and primary key set below therefore match the ones in
        // buildBasePortalEventDescriptor: EV_BASEEVENT and EV_BASEEVENT.ID.
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass == null
                                                             ? ((basePortalEventClass
                                                                     = PersistProject
                                                                                                                                          .classForName("com.evneren.eportal.event.impl.BasePortalEvent"))
                                                                )
                                                             : basePortalEventClass);
        // A new one-element Vector is built for each descriptor, because setTableNames takes the
        // table list as a Vector.
        Vector vector = new Vector();
        vector.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector);
        // The same single ID column is the key for every event class, so one ID value identifies
        // at most one event row, whatever its class.
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        // Child events use a FullIdentityMap, which keeps strong references to every event it has
        // seen until the map is cleared, while the root descriptor uses a
        // SoftCacheWeakIdentityMap.
        descriptor.setIdentityMapClass(fullIdentityMapClass == null
                                           ? ((fullIdentityMapClass = PersistProject
                                                                          .classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"))
                                              )
                                           : fullIdentityMapClass);
        // New events take their ID from the EV_EVENT row of the SEQUENCE table set in
        // applyPROJECT. With a preallocation size of 1, each insert moves SEQ_COUNT up by one; a
        // count of 41 gives the new event ID 42 and leaves 42 stored.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        // With Check cache, TOPLink decides between insert and update by looking up the primary
        // key in the identity map only, with no database query. An event whose ID is not cached is
        // written as a new row.
        descriptor.setExistenceChecking("Check cache");
        // This is the initial capacity of the map. A FullIdentityMap grows past it, so 100 sizes
        // the cache but does not cap it.
        descriptor.setIdentityMapSize(100);
        // Queries on this class also return instances of any class mapped beneath it. No
        // descriptor in this project names UserRemoveEvent as its parent.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        // Copies and new instances are made through the class's no-argument constructor, so each
        // mapped class here needs one.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // Registration is the last step. An Error from classForName earlier in the method leaves
        // this descriptor unregistered and ends construction of the project.
        this.addDescriptor(descriptor);
    }
    /**
     * Registers UserAddEvent in the EV_BASEEVENT hierarchy with the same table, key, cache and
     * sequence settings as UserRemoveEvent; only the Java class differs. Its rows differ from
     * other event rows only in the class name that the root writes into SUBCLASS.
     */
    protected void buildUserAddEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass(userAddEventClass == null
                                    ? (userAddEventClass = PersistProject.classForName("com.evneren.eportal.user.event.UserAddEvent"))
                                    : userAddEventClass);
        // Reuses basePortalEventClass if an earlier event builder has already filled it. The first
        // of these builders to run does the lookup for all of them.
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass == null
                                                             ? ((basePortalEventClass
                                                                     = PersistProject
                                                                                                                                          .classForName("com.evneren.eportal.event.impl.BasePortalEvent"))
                                                                )
                                                             : basePortalEventClass);
        Vector vector = new Vector();
        vector.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass(fullIdentityMapClass == null
                                           ? ((fullIdentityMapClass = PersistProject
                                                                          .classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"))
                                              )
                                           : fullIdentityMapClass);
        // EV_EVENT is the sequence for every event descriptor in this project, so IDs are unique
        // across the whole EV_BASEEVENT table rather than per event type.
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
     * Registers RoleRenameEvent under BasePortalEvent. Anything it persists goes through the
     * root's mappings: CREATE_TIME, ID, SESSION_ID and the four string columns VALUE_A to VALUE_D.
     */
    protected void buildRoleRenameEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass(roleRenameEventClass == null
                                    ? ((roleRenameEventClass
                                            = PersistProject
                                                                                                              .classForName("com.evneren.eportal.user.event.RoleRenameEvent"))
                                       )
                                    : roleRenameEventClass);
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass == null
                                                             ? ((basePortalEventClass
                                                                     = PersistProject
                                                                                                                                          .classForName("com.evneren.eportal.event.impl.BasePortalEvent"))
                                                                )
                                                             : basePortalEventClass);
        Vector vector = new Vector();
        vector.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass(fullIdentityMapClass == null
                                           ? ((fullIdentityMapClass = PersistProject
                                                                          .classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"))
                                              )
                                           : fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Reading RoleRenameEvent would also return subclasses that name it as their parent; no
        // descriptor in this project does so.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }
    /**
     * Registers RoleRemoveEvent under BasePortalEvent with the shared event table, key and
     * EV_EVENT sequence. A query for RoleRemoveEvent is limited to rows whose SUBCLASS column
     * holds this class's full name.
     */
    protected void buildRoleRemoveEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass(roleRemoveEventClass == null
                                    ? ((roleRemoveEventClass
                                            = PersistProject
                                                                                                              .classForName("com.evneren.eportal.user.event.RoleRemoveEvent"))
                                       )
                                    : roleRemoveEventClass);
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass == null
                                                             ? ((basePortalEventClass
                                                                     = PersistProject
                                                                                                                                          .classForName("com.evneren.eportal.event.impl.BasePortalEvent"))
                                                                )
                                                             : basePortalEventClass);
        Vector vector = new Vector();
        vector.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass(fullIdentityMapClass == null
                                           ? ((fullIdentityMapClass = PersistProject
                                                                          .classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"))
                                              )
                                           : fullIdentityMapClass);
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        // Because a FullIdentityMap keeps every event it has read or written, the number of cached
        // RoleRemoveEvents grows with use and is not bounded by this size.
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }
    /**
     * Registers RoleAssignmentUnsetAsDefaultEvent under BasePortalEvent. The SUBCLASS column must
     * be wide enough to hold full class names such as this one, since the root stores names rather
     * than codes.
     */
    protected void buildRoleAssignmentUnsetAsDefaultEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass(roleAssignmentUnsetAsDefaultEventClass == null
                                    ? ((roleAssignmentUnsetAsDefaultEventClass
                                            = PersistProject
                                                                                                              .classForName("com.evneren.eportal.user.event.RoleAssignmentUnsetAsDefaultEvent"))
                                       )
                                    : roleAssignmentUnsetAsDefaultEventClass);
        // As in the other event builders, the parent lookup goes through basePortalEventClass, so
        // the root and all of its children name the same Class.
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass == null
                                                             ? ((basePortalEventClass
                                                                     = PersistProject
                                                                                                                                          .classForName("com.evneren.eportal.event.impl.BasePortalEvent"))
                                                                )
                                                             : basePortalEventClass);
        Vector vector = new Vector();
        vector.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass(fullIdentityMapClass == null
                                           ? ((fullIdentityMapClass = PersistProject
                                                                          .classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"))
                                              )
                                           : fullIdentityMapClass);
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
     * Registers RoleAssignmentSetAsDefaultEvent under BasePortalEvent with the usual event
     * settings, written here in compact one-line form. Its FullIdentityMap class is read from
     * fulidentityMapClass, which the first builder of this group to run fills with its own lookup.
     */
    protected void buildRoleAssignmentSetAsDefaultEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAssignmentSetAsDefaultEventClass==null?roleAssignmentSetAsDefaultEventClass=classForName("com.evneren.eportal.user.event.RoleAssignmentSetAsDefaultEvent"):roleAssignmentSetAsDefaultEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		// Same FullIdentityMap class as the other event children, reached through the
		// fulidentityMapClass cache.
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
    /**
     * Registers RoleAssignmentRemoveEvent under BasePortalEvent. Like its siblings, it has no
     * mappings of its own and is stored in EV_BASEEVENT, keyed by ID.
     */
    protected void buildRoleAssignmentRemoveEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAssignmentRemoveEventClass==null?roleAssignmentRemoveEventClass=classForName("com.evneren.eportal.user.event.RoleAssignmentRemoveEvent"):roleAssignmentRemoveEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		// The event ID is the only key field. The session, time and value columns mapped on the
		// root are not part of the key.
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
    /**
     * Registers RoleAssignmentCreateEvent under BasePortalEvent. Its ID is taken from the EV_EVENT
     * sequence when the event is inserted, so a newly built event has no key from this project
     * until it is written.
     */
    protected void buildRoleAssignmentCreateEventDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((roleAssignmentCreateEventClass==null?roleAssignmentCreateEventClass=classForName("com.evneren.eportal.user.event.RoleAssignmentCreateEvent"):roleAssignmentCreateEventClass));
		descriptor.getInheritancePolicy().setParentClass(basePortalEventClass==null?basePortalEventClass=classForName("com.evneren.eportal.event.impl.BasePortalEvent"):basePortalEventClass);
		java.util.Vector vectorA = new java.util.Vector();
		vectorA.addElement("EV_BASEEVENT");
		descriptor.setTableNames(vectorA);
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		// The sequence row name must match a SEQ_NAME value in the SEQUENCE table set up by
		// applyPROJECT.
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
     * Registers RoleAddEvent under BasePortalEvent. No mapping here links the event to DMRoleNode,
     * so any role information the event keeps is stored only through the root's columns.
     */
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
		// Queries on RoleAddEvent would include its subclasses; none are mapped.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		addDescriptor(descriptor);
    }
    /**
     * Registers DomainRemoveEvent under BasePortalEvent with the shared EV_BASEEVENT settings. No
     * mapping links it to ADMDomain.
     */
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
    /**
     * Registers DomainAddEvent under BasePortalEvent, stored in EV_BASEEVENT with an ID from
     * EV_EVENT and cached in a FullIdentityMap.
     */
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
    /**
     * Describes UserInRoleCustomData as an aggregate: it has no row or key of its own and is
     * stored inside the US_RU_AS row of the RoleUserAssoc that embeds it through m_roleAssocData.
     * Its one mapped value is the CUSTDATA_ID column of that row.
     */
    protected void buildUserInRoleCustomDataDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((userInRoleCustomDataClass==null?userInRoleCustomDataClass=classForName("com.evneren.eportal.user.dm.UserInRoleCustomData"):userInRoleCustomDataClass));
		java.util.Vector vectorA = new java.util.Vector();
		// The table name is the owner's table, because an aggregate's fields are written into the
		// row of the object that embeds it.
		vectorA.addElement("US_RU_AS");
		descriptor.setTableNames(vectorA);
		// A cache class is set as in the other descriptors, although aggregate objects are reached
		// only through their owner.
		descriptor.setIdentityMapClass(fulidentityMapClass==null?fulidentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"):fulidentityMapClass);
		// US_CUSTDATA is also the sequence of CustomDataCounter and of the other custom data
		// aggregates, so CUSTDATA_ID values come from one shared counter.
		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Being an aggregate means the mappings are resolved against the embedding descriptor's
		// row, here RoleUserAssoc's, through the field translation that the embedding mapping
		// declares.
		descriptor.setIsAggregateDescriptor(true);
		// Instances are built through the no-argument constructor when the owning association is
		// read.
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		TOPLink.Public.Mappings.DirectToFieldMapping directtofieldmapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		// The field is written with table US_RU_AS, the name that RoleUserAssoc's mapping
		// translates to itself, so the column lands in the owner's row unchanged.
		directtofieldmapping.setFieldName("US_RU_AS.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);
		addDescriptor(descriptor);
    }
    /**
     * Describes UserCustomData as an aggregate embedded in DMUser.m_customData, so its CUSTDATA_ID
     * lives in the user's US_USER row and is read and written with the user.
     */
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
		// No primary key is declared, since an aggregate is identified only through the row of the
		// user that holds it.
		descriptor.setIsAggregateDescriptor(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		TOPLink.Public.Mappings.DirectToFieldMapping directtofieldmapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		// This column ties the user's row to a custom data id drawn from the shared US_CUSTDATA
		// sequence.
		directtofieldmapping.setFieldName("US_USER.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);
		addDescriptor(descriptor);
    }
    /**
     * Describes UserAuthenticator as an interface descriptor. It has no table, key or mappings,
     * only an abstract query key ID, which each implementing class must define as a real query
     * key. ADMDomain's variable one-to-one finds its targets by that key, and SimpleAuthenticator,
     * which names this interface as its parent, supplies it as US_AUTH.ID.
     */
    protected void buildUserAuthenticatorDescriptor(){
		Descriptor descriptor = new Descriptor();
		descriptor.setJavaClass((userAuthenticatorClass==null?userAuthenticatorClass=classForName("com.evneren.eportal.user.dm.UserAuthenticator"):userAuthenticatorClass));
		// The abstract key has no column here. Each implementor maps it, so a query by ID can be
		// turned into a column condition on the implementor's table.
		descriptor.addAbstractQueryKey("ID");
		// The same Class is set as the interface. The cache was filled just above, so no second
		// lookup runs.
		descriptor.setJavaInterface((userAuthenticatorClass==null?userAuthenticatorClass=classForName("com.evneren.eportal.user.dm.UserAuthenticator"):userAuthenticatorClass));
		addDescriptor(descriptor);
    }
    /**
     * Describes SystemCustomData as an aggregate embedded in DMDataBean.m_customData, so its
     * CUSTDATA_ID lives in the US_DATABEAN row of the bean that holds it.
     */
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
		// As an aggregate, it is never queried or cached on its own; it is built whenever its
		// DMDataBean row is read.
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

	/**
	 * Maps SimpleAuthenticator, the only implementation of UserAuthenticator in this project, to
	 * US_AUTH, keyed by an ID from the US_AUTH sequence. ADMDomain stores a domain's authenticator
	 * as the pair AUTH_CLASS 'SA' and AUTH_ID equal to this row's ID. Because that mapping is
	 * private-owned, the authenticator is written and deleted along with its domain.
	 */
	protected void buildSimpleAuthenticatorDescriptor() {
		Descriptor descriptor;

		descriptor = new Descriptor();

		if (class$com$evneren$eportal$user$dm$SimpleAuthenticator == null) {
			class$com$evneren$eportal$user$dm$SimpleAuthenticator = classForName("com.evneren.eportal.user.dm.SimpleAuthenticator");
		}
		descriptor.setJavaClass(class$com$evneren$eportal$user$dm$SimpleAuthenticator);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_AUTH");
		descriptor.setTableNames(descriptortableNames);

		// The single ID column is the key that ADMDomain's AUTH_ID refers to through the ID query
		// key.
		descriptor.addPrimaryKeyFieldName("US_AUTH.ID");

		if (class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap);

		// A US_AUTH row must exist in the SEQUENCE table for new authenticators to get an ID.
		descriptor.setSequenceNumberName("US_AUTH");
		descriptor.setSequenceNumberFieldName("ID");

		descriptor.setExistenceChecking("Check cache");
		// The soft cache keeps the 50 most recently used authenticators softly reachable. Others
		// stay cached only while something else, such as a loaded ADMDomain, still references
		// them.
		descriptor.setIdentityMapSize(50);

		// Defines the ID query key that UserAuthenticator declares as abstract, pointing it at
		// US_AUTH.ID. Without it, the interface's key would not resolve to a column for this
		// class.
		descriptor.addDirectQueryKey("ID", "US_AUTH.ID");
		if (class$com$evneren$eportal$user$dm$UserAuthenticator == null) {
			class$com$evneren$eportal$user$dm$UserAuthenticator = classForName("com.evneren.eportal.user.dm.UserAuthenticator");
		}
		// Joins this class to the UserAuthenticator interface descriptor, so references typed by
		// the interface can resolve to SimpleAuthenticator rows.
		descriptor.getInterfacePolicy().addParentInterface(class$com$evneren$eportal$user$dm$UserAuthenticator);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		// m_id is mapped to the same column that the sequence fills on insert, so after a write it
		// holds the new key.
		directtofieldmapping.setFieldName("US_AUTH.ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}

	/**
	 * Maps RoleUserAssoc, the link between one user and one role in one domain, to US_RU_AS with a
	 * three-column key. No direct mapping writes DOMAIN_ID, USER_ID or ROLE_ID; their values come
	 * from the keys of m_dmUser and m_role through the foreign keys below, so an association
	 * written without those references has no values for its key columns. DMUser.m_roles reads
	 * these rows back as a private-owned map.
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

		// The key has three parts, so the same user can hold the same role in several domains, and
		// each such pairing is a separate row.
		descriptor.addPrimaryKeyFieldName("US_RU_AS.DOMAIN_ID");
		descriptor.addPrimaryKeyFieldName("US_RU_AS.ROLE_ID");
		descriptor.addPrimaryKeyFieldName("US_RU_AS.USER_ID");

		if (class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap);

		// There is no sequence: the key is made entirely from the referenced user and role.
		descriptor.setExistenceChecking("Check cache");
		// This cache is one of the largest here. It keeps the 1000 most recently used associations
		// softly reachable; others stay only while referenced, for example through a loaded
		// DMUser's role map.
		descriptor.setIdentityMapSize(1000);

		// These query keys let queries filter on the raw id columns and the ASSIGNED flag without
		// joining US_USER or US_ROLE.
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
		// With null not allowed, a read always builds a UserInRoleCustomData, even when the row's
		// CUSTDATA_ID is null, so m_roleAssocData is not left null by a read.
		aggregateobjectmapping.setIsNullAllowed(false);

		// The translation maps the aggregate's US_RU_AS.CUSTDATA_ID onto the same column name in
		// this row, so no renaming takes place.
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

		// Without indirection, m_dmUser holds the DMUser itself, fetched when the association is
		// built (from the cache if it is already there).
		onetoonemapping.setUsesIndirection(false);

		if (class$com$evneren$eportal$user$dm$DMUser == null) {
			class$com$evneren$eportal$user$dm$DMUser = classForName("com.evneren.eportal.user.dm.DMUser");
		}
		onetoonemapping.setReferenceClass(class$com$evneren$eportal$user$dm$DMUser);

		// Not private-owned: deleting an association leaves the user row in place.
		onetoonemapping.setIsPrivateOwned(false);

		// The user is found through both columns of DMUser's composite key. A row with DOMAIN_ID
		// 'd1' and USER_ID 'u7' resolves to the US_USER row with DOMAIN_ID 'd1' and USER_ID 'u7'.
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

		onetoonemapping_vc1.setIsPrivateOwned(false);

		// ROLE_ID alone identifies the role, because DMRoleNode is keyed by US_ROLE.ID only.
		onetoonemapping_vc1.addForeignKeyFieldName("US_RU_AS.ROLE_ID", "US_ROLE.ID");
		descriptor.addMapping(onetoonemapping_vc1);

		addDescriptor(descriptor);
	}

	/**
	 * Maps RoleDomainAssoc, the link between a role and a domain, to US_RD_AS, keyed by DOMAIN_ID
	 * and ROLE_ID. As in RoleUserAssoc, the key values come from the keys of m_dmDomain and m_role
	 * through their foreign keys. ADMDomain.m_roles reads these rows as a private-owned map, so
	 * removing a domain deletes its role links.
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

		// Two key parts: each role appears at most once per domain.
		descriptor.addPrimaryKeyFieldName("US_RD_AS.DOMAIN_ID");
		descriptor.addPrimaryKeyFieldName("US_RD_AS.ROLE_ID");

		if (class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
		}
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$SoftCacheWeakIdentityMap);

		descriptor.setExistenceChecking("Check cache");
		// A smaller soft cache than for user associations: the 50 most recent role-domain links
		// stay softly reachable.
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
		// As with users, a read always builds the DomainInRoleCustomData aggregate, even when
		// CUSTDATA_ID is null.
		aggregateobjectmapping_vc0.setIsNullAllowed(false);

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

		// A domain is keyed by its NAME, so DOMAIN_ID holds the domain's name rather than a
		// number.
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

		// The role is resolved by ROLE_ID alone, as in RoleUserAssoc.
		onetoonemapping_vc1.addForeignKeyFieldName("US_RD_AS.ROLE_ID", "US_ROLE.ID");
		descriptor.addMapping(onetoonemapping_vc1);

		addDescriptor(descriptor);
	}

	/**
	 * Describes RoleCustomData as an aggregate embedded in DMRoleNode.m_customData, storing its
	 * CUSTDATA_ID in the role's US_ROLE row.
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

		descriptor.setSequenceNumberName("US_CUSTDATA");
		descriptor.setSequenceNumberFieldName("CUSTDATA_ID");

		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);

		// As an aggregate, it has no key of its own and is read and written only with its role.
		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		// The CUSTDATA_ID column of US_ROLE, which DMRoleNode's mapping translates to itself.
		directtofieldmapping.setFieldName("US_ROLE.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}

	/**
	 * Registers LocalDomainDB as a child of ADMDomain in the US_DOMAIN table. ADMDomain gives it
	 * the SUBCLASS code 'LD', so rows with that code are built as LocalDomainDB. It adds no
	 * mappings, so its data comes entirely from ADMDomain's mappings.
	 */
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
		// The parent is ADMDomain, so this class shares US_DOMAIN and its NAME key with the root.
		descriptor.getInheritancePolicy().setParentClass(class$com$evneren$eportal$user$dm$ADMDomain);

		Vector descriptortableNames = new Vector();
		descriptortableNames.addElement("US_DOMAIN");
		descriptor.setTableNames(descriptortableNames);

		// Matches the root's key, because a child in single-table inheritance is identified the
		// same way as its parent.
		descriptor.addPrimaryKeyFieldName("US_DOMAIN.NAME");

		if (class$TOPLink$Private$IdentityMaps$NoIdentityMap == null) {
			class$TOPLink$Private$IdentityMaps$NoIdentityMap = classForName("TOPLink.Private.IdentityMaps.NoIdentityMap");
		}
		// NoIdentityMap keeps no cache for this descriptor, so each read builds fresh objects.
		descriptor.setIdentityMapClass(class$TOPLink$Private$IdentityMaps$NoIdentityMap);

		// Assume existence makes a write of a LocalDomainDB an update rather than an insert,
		// without checking the cache or the database.
		descriptor.setExistenceChecking("Assume existence");
		descriptor.setIdentityMapSize(100);

		// Inheritance
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		addDescriptor(descriptor);
	}

	/**
	 * Describes DomainInRoleCustomData as an aggregate embedded in
	 * RoleDomainAssoc.m_roleAssocData, storing its CUSTDATA_ID in the US_RD_AS row of that link.
	 */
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

		// As an aggregate, it is built and written only with its RoleDomainAssoc row.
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
	 * Describes DomainCustomData as an aggregate embedded in ADMDomain.m_customData, storing its
	 * CUSTDATA_ID in the domain's US_DOMAIN row.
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

		// Aggregate: no key, and no existence apart from the domain that holds it.
		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
		directtofieldmapping.setAttributeName("m_id");
		directtofieldmapping.setIsReadOnly(false);
		// ADMDomain's mapping declares no field translation, so this field name is used as
		// written.
		directtofieldmapping.setFieldName("US_DOMAIN.CUSTDATA_ID");
		descriptor.addMapping(directtofieldmapping);

		addDescriptor(descriptor);
	}
/**
 * Builds and registers the descriptor for DMUser.
 */
protected void buildDMUserDescriptor() {
	// Maps DMUser to US_USER with a composite key of domain and user id, embeds its custom data,
	// reads its role links lazily as a map, and points eagerly to its domain. The key values come
	// from m_userID and from the m_domain reference, so both must be set before a new user is
	// written.
	Descriptor descriptor;
// A csg3CatchImpl thrown while the descriptor is built passes straight to the caller, since the
// catch only rethrows it. Because the catch always throws, descriptor counts as assigned by the
// time addDescriptor is reached.
try {
	AggregateObjectMapping aggregateObjectMapping;
	DirectToFieldMapping directToFieldMapping;
	OneToManyMapping oneToManyMapping;
	OneToOneMapping oneToOneMapping;
	Vector tables;
	 
	descriptor = new Descriptor();
	 
	// Same lazy cache pattern as elsewhere, written as an if-statement.
	if (dmUserClass==null)
		dmUserClass=classForName("com.evneren.eportal.user.dm.DMUser");
	descriptor.setJavaClass(dmUserClass);
	 
	tables = new Vector();
	tables.addElement("US_USER");
	descriptor.setTableNames(tables);
	 
	 
	// Two key parts: a user id is unique only within a domain, so 'u7' can exist once in each
	// domain.
	descriptor.addPrimaryKeyFieldName("US_USER.DOMAIN_ID");
	descriptor.addPrimaryKeyFieldName("US_USER.USER_ID");
	
	 
	if (softCacheWeakIdentityMapClass==null)
		softCacheWeakIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
	 
	descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
	descriptor.setExistenceChecking("Check cache");
	// Keeps the 250 most recently used users softly reachable; others stay cached only while
	// referenced.
	descriptor.setIdentityMapSize(250);
	 
	 
	descriptor.addDirectQueryKey("domainID", "US_USER.DOMAIN_ID");
	// The query key named id maps to USER_ID, so queries by id still need domainID to pick out a
	// single user.
	descriptor.addDirectQueryKey("id", "US_USER.USER_ID");
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	aggregateObjectMapping = new  AggregateObjectMapping(); 
	aggregateObjectMapping.setAttributeName("m_customData");
	aggregateObjectMapping.setIsReadOnly(false);
	if (userCustomDataClass==null)
		userCustomDataClass=classForName("com.evneren.eportal.user.dm.UserCustomData");
	aggregateObjectMapping.setReferenceClass(userCustomDataClass);
	// With null not allowed, reading a user always builds its UserCustomData, so m_customData is
	// not null after a read.
	aggregateObjectMapping.setIsNullAllowed(false);
	 
	// Maps the aggregate's field onto the same column name in US_USER.
	aggregateObjectMapping.addFieldNameTranslation("US_USER.CUSTDATA_ID",
							"US_USER.CUSTDATA_ID");
	 
	descriptor.addMapping(aggregateObjectMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	// Access goes through getPassword and setPassword rather than the field itself, so whatever
	// those methods do to the value is applied on every read and write of PASSWORD.
	directToFieldMapping.setAttributeName("m_password");
	directToFieldMapping.setIsReadOnly(false);
	// The getter is called when writing the row and the setter when building a user from a row.
	directToFieldMapping.setGetMethodName("getPassword");
	directToFieldMapping.setSetMethodName("setPassword");
	directToFieldMapping.setFieldName("US_USER.PASSWORD");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_userID");
	directToFieldMapping.setIsReadOnly(false);
	// USER_ID is written from this attribute. DOMAIN_ID comes from the m_domain foreign key below.
	directToFieldMapping.setFieldName("US_USER.USER_ID");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	oneToManyMapping = new  OneToManyMapping(); 
	oneToManyMapping.setAttributeName("m_roles");
	oneToManyMapping.setIsReadOnly(false);
	// The role map is loaded only when first accessed, so reading a user does not read US_RU_AS.
	oneToManyMapping.setUsesIndirection(true);
	if (roleUserAssocClass==null)
		roleUserAssocClass=classForName("com.evneren.eportal.user.dm.RoleUserAssoc");
	oneToManyMapping.setReferenceClass(roleUserAssocClass);
	// Private-owned: deleting a user deletes its US_RU_AS rows, and associations removed from the
	// map are deleted when the change is committed.
	oneToManyMapping.setIsPrivateOwned(true);
	if (hashMapClass==null)
		hashMapClass=classForName("java.util.HashMap");
	// Targets are kept in a HashMap keyed by each RoleUserAssoc's getMapKey result, so two
	// associations that return equal keys occupy one entry.
	oneToManyMapping.useMapClass(hashMapClass,"getMapKey");
	 
	// The association rows point back at the user through both key columns. A user with DOMAIN_ID
	// 'd1' and USER_ID 'u7' gets every US_RU_AS row holding those two values.
	oneToManyMapping.addTargetForeignKeyFieldName("US_RU_AS.DOMAIN_ID","US_USER.DOMAIN_ID");
	oneToManyMapping.addTargetForeignKeyFieldName("US_RU_AS.USER_ID","US_USER.USER_ID");
	 
	 
	descriptor.addMapping(oneToManyMapping);
	 
	 
	oneToOneMapping = new OneToOneMapping(); 
	oneToOneMapping.setAttributeName("m_domain");
	oneToOneMapping.setIsReadOnly(false);
	// Without indirection, the domain is loaded together with the user.
	oneToOneMapping.setUsesIndirection(false);
	if (admDomainClass==null)
		admDomainClass=classForName("com.evneren.eportal.user.dm.ADMDomain");
	oneToOneMapping.setReferenceClass(admDomainClass);
	oneToOneMapping.setIsPrivateOwned(false);
	// DOMAIN_ID is both a key part and this foreign key, so the referenced domain's NAME supplies
	// the user's DOMAIN_ID when the user is written.
	oneToOneMapping.addForeignKeyFieldName("US_USER.DOMAIN_ID", "US_DOMAIN.NAME");
	descriptor.addMapping(oneToOneMapping);
	 
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
// Registered after the try block, so only a fully built descriptor is added.
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for DMRoleNode.
 */
protected void buildDMRoleNodeDescriptor() {
	// Maps DMRoleNode to US_ROLE as a tree. Each role has a sequence-generated ID, embedded custom
	// data, a lazily read map of child roles, and a direct reference to its parent, both built on
	// the PARENT_ID column. Child roles are private-owned, so deleting a role also deletes its
	// children, their children, and so on down the tree.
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
	 
	// The single ID key is what PARENT_ID, US_RU_AS.ROLE_ID and US_RD_AS.ROLE_ID refer to.
	descriptor.addPrimaryKeyFieldName("US_ROLE.ID");
	 
	if (softCacheWeakIdentityMapClass==null)
		softCacheWeakIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
	descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
	// New roles take their ID from the US_ROLE row of the SEQUENCE table.
	descriptor.setSequenceNumberName("US_ROLE");
	descriptor.setSequenceNumberFieldName("ID");
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(100);
	 
	 
	// Query keys on PARENT_ID, NAME and ID let queries find roles by parent, name or id without
	// touching the mapped objects.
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
	// Reading a role always builds its RoleCustomData aggregate, even when CUSTDATA_ID is null.
	aggregateObjectMapping.setIsNullAllowed(false);
	 
	aggregateObjectMapping.addFieldNameTranslation("US_ROLE.CUSTDATA_ID",
							"US_ROLE.CUSTDATA_ID");
	 
	descriptor.addMapping(aggregateObjectMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	// m_id is mapped to the key column that the sequence fills, so it holds the new ID after
	// insert.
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
	// Child roles are read only when m_childNodes is first accessed, so loading one role does not
	// load its subtree.
	oneToManyMapping.setUsesIndirection(true);
	if (dmRoleNodeClass==null)
		dmRoleNodeClass=classForName("com.evneren.eportal.user.dm.DMRoleNode");
	oneToManyMapping.setReferenceClass(dmRoleNodeClass);
	// Private ownership applies at each level, so a delete removes the whole subtree below this
	// role.
	oneToManyMapping.setIsPrivateOwned(true);
	if (hashMapClass==null)
		hashMapClass=classForName("java.util.HashMap");
	// Children are stored in a HashMap keyed by each child's getID result, so child IDs serve as
	// map keys.
	oneToManyMapping.useMapClass(hashMapClass,"getID");
	 
	// Children are the US_ROLE rows whose PARENT_ID equals this role's ID.
	oneToManyMapping.addTargetForeignKeyFieldName("US_ROLE.PARENT_ID","US_ROLE.ID");
	 
	 
	descriptor.addMapping(oneToManyMapping);
	 
	 
	oneToOneMapping = new OneToOneMapping(); 
	oneToOneMapping.setAttributeName("m_parent");
	oneToOneMapping.setIsReadOnly(false);
	// The parent is loaded eagerly, so reading a role also reads each of its ancestors up to the
	// root.
	oneToOneMapping.setUsesIndirection(false);
	if (dmRoleNodeClass==null)
		dmRoleNodeClass=classForName("com.evneren.eportal.user.dm.DMRoleNode");
	oneToOneMapping.setReferenceClass(dmRoleNodeClass);
	oneToOneMapping.setIsPrivateOwned(false);
	// The same PARENT_ID column is used from both ends: this mapping writes it from m_parent, and
	// m_childNodes reads rows by it. A role whose PARENT_ID is null has no parent and is a root.
	oneToOneMapping.addForeignKeyFieldName("US_ROLE.PARENT_ID", "US_ROLE.ID");
	descriptor.addMapping(oneToOneMapping);
	 
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
// Added only once every mapping above has been attached.
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for DMDataBean.
 */
protected void buildDMDataBeanDescriptor() {
	// Maps DMDataBean to US_DATABEAN with an ID key and embedded SystemCustomData. No sequence is
	// declared, so m_id must already hold the key when a new bean is written.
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
	 
	// The single key column, which is also mapped to m_id below.
	descriptor.addPrimaryKeyFieldName("US_DATABEAN.ID");
	 
	if (fullIdentityMapClass==null)
		fullIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
	descriptor.setIdentityMapClass(fullIdentityMapClass);
	descriptor.setExistenceChecking("Check cache");
	// A small full cache: an initial capacity of 5, which grows as needed.
	descriptor.setIdentityMapSize(5);
	 
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	aggregateObjectMapping = new  AggregateObjectMapping(); 
	aggregateObjectMapping.setAttributeName("m_customData");
	aggregateObjectMapping.setIsReadOnly(false);
	if (systemCustomDataClass==null)
	 	systemCustomDataClass=classForName("com.evneren.eportal.user.dm.SystemCustomData");
	aggregateObjectMapping.setReferenceClass(systemCustomDataClass);
	// Reading a bean always builds its SystemCustomData aggregate.
	aggregateObjectMapping.setIsNullAllowed(false);
	 
	aggregateObjectMapping.addFieldNameTranslation("US_DATABEAN.CUSTDATA_ID",
							"US_DATABEAN.CUSTDATA_ID");
	 
	descriptor.addMapping(aggregateObjectMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	// Writes the key from m_id, since no sequence supplies it.
	directToFieldMapping.setAttributeName("m_id");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_DATABEAN.ID");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
// Registration happens after the try, as in the other try-wrapped builders.
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for CustomDataElement.
 */
protected void buildCustomDataElementDescriptor() {
	// Maps CustomDataElement to US_CD_ELEM, one value stored under a custom data id and an
	// eight-part key. The key parts KEY_A to KEY_H are written by the embedded CustomizationKey
	// aggregate, and the value is stored as a string through the element's own conversion methods.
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
	 
	// The key has nine columns: CUSTDATA_ID plus KEY_A to KEY_H. Two elements with the same custom
	// data id differ only if at least one of the eight key parts differs.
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
	// Keeps the 200 most recently used elements softly reachable.
	descriptor.setIdentityMapSize(200);
	 
	 
	// One query key per key column, so queries can select elements by custom data id and by any
	// subset of the key parts.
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
	// m_key embeds a CustomizationKey, whose mappings (built in buildCustomizationKeyDescriptor)
	// fill KEY_A to KEY_H of this row.
	aggregateObjectMapping.setAttributeName("m_key");
	aggregateObjectMapping.setIsReadOnly(false);
	if(customizationKeyClass==null)
		customizationKeyClass=classForName("com.evneren.eportal.customization.CustomizationKey");
	aggregateObjectMapping.setReferenceClass(customizationKeyClass);
	// Null is not allowed, so a read always builds the key object even when its columns are null.
	// No field translation is given, so the aggregate's US_CD_ELEM field names are used as
	// written.
	aggregateObjectMapping.setIsNullAllowed(false);
	descriptor.addMapping(aggregateObjectMapping);	
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	// Writes CUSTDATA_ID from this attribute, which is also the first key part.
	directToFieldMapping.setAttributeName("m_customDataID");
	directToFieldMapping.setIsReadOnly(false);
	directToFieldMapping.setFieldName("US_CD_ELEM.CUSTDATA_ID");
	 
	descriptor.addMapping(directToFieldMapping);
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_portalValueHolder");
	directToFieldMapping.setIsReadOnly(false);
	// The value is read and written through getStringFromValueHolder and setValueHolderFromString,
	// so VALUE_STRING holds whatever string form those methods produce and accept.
	directToFieldMapping.setGetMethodName("getStringFromValueHolder");
	directToFieldMapping.setSetMethodName("setValueHolderFromString");
	directToFieldMapping.setFieldName("US_CD_ELEM.VALUE_STRING");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
// Registered after the try.
addDescriptor(descriptor);
}
/**
 * Builds and registers the descriptor for CustomDataCounter.
 */
protected void buildCustomDataCounterDescriptor() {
	// Maps CustomDataCounter to US_CUSTDATA, whose ID comes from the US_CUSTDATA sequence. That is
	// the same sequence name that the custom data aggregates declare, so all of them draw from one
	// counter.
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
	 
	// The single key column, filled by the sequence on insert.
	descriptor.addPrimaryKeyFieldName("US_CUSTDATA.ID");
	 
	if (fullIdentityMapClass==null)
	 	fullIdentityMapClass=classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
	descriptor.setIdentityMapClass(fullIdentityMapClass);
	// The sequence row name matches the table name; the row must exist in SEQUENCE.
	descriptor.setSequenceNumberName("US_CUSTDATA");
	descriptor.setSequenceNumberFieldName("ID");
	descriptor.setExistenceChecking("Check cache");
	descriptor.setIdentityMapSize(100);
	 
	 
	 
	descriptor.createCopyPolicy("constructor");
	descriptor.createInstantiationPolicy("constructor");
	 
	 
	directToFieldMapping = new  DirectToFieldMapping(); 
	directToFieldMapping.setAttributeName("m_id");
	directToFieldMapping.setIsReadOnly(false);
	// m_id carries the sequence value after insert.
	directToFieldMapping.setFieldName("US_CUSTDATA.ID");
	descriptor.addMapping(directToFieldMapping);
	 
	 
	} catch (csg3CatchImpl exception) {
		throw exception;
	}
addDescriptor(descriptor);
}

/**
 * Maps ADMDomain, the root of the domain hierarchy, to US_DOMAIN keyed by NAME. It embeds
 * DomainCustomData, maps the editable flag and name, reads its role-domain links lazily as a
 * private-owned map, and holds its authenticator through a private-owned variable one-to-one. Rows
 * whose SUBCLASS is 'LD' are read as LocalDomainDB.
 */
protected void buildADMDomainDescriptor()
{
	Descriptor		descriptor;
	// A csg3CatchImpl from the block is rethrown unchanged, and addDescriptor runs only when the
	// block completes.
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedADMDomainClass != null ? cachedADMDomainClass : (cachedADMDomainClass = classForName("com.evneren.eportal.user.dm.ADMDomain")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("US_DOMAIN");
		descriptor.setTableNames(tableNames);
		// A domain is identified by its name, so renaming a domain changes its key and every
		// DOMAIN_ID that refers to it.
		descriptor.addPrimaryKeyFieldName("US_DOMAIN.NAME");

		descriptor.setIdentityMapClass(cachedSoftCacheWeakIdentityMapClass != null ? cachedSoftCacheWeakIdentityMapClass : (cachedSoftCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		// Keeps the 20 most recently used domains softly reachable.
		descriptor.setIdentityMapSize(20);
		// The query key named id maps to NAME, so a query by id is a query by domain name.
		descriptor.addDirectQueryKey("id", "US_DOMAIN.NAME");
		// Queries on ADMDomain also return LocalDomainDB rows.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		// SUBCLASS holds a short code for each row's class.
		descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
		// false selects codes from addClassIndicator instead of full class names.
		descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
		// The only code registered is 'LD' for LocalDomainDB, so a row read as LocalDomainDB must
		// have SUBCLASS set to 'LD'.
		descriptor.getInheritancePolicy().addClassIndicator(cachedLocalDomainDBClass != null ? cachedLocalDomainDBClass : (cachedLocalDomainDBClass = classForName("com.evneren.eportal.user.dm.LocalDomainDB")), "LD");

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
		// A read always builds the DomainCustomData aggregate, so m_customData is not left null by
		// a read.
		mapping.setIsNullAllowed(false);
		descriptor.addMapping(mapping);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_isEditable into its
		//		directly from portal domain table in database.
		//
		DirectToFieldMapping		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_isEditable");
		directMVal.setIsReadOnly(false);
		// Maps the editable flag directly to ISEDITABLE.
		directMVal.setFieldName("US_DOMAIN.ISEDITABLE");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_name into its
		//		directly from portal domain table in database.
		//
		directMVal = new DirectToFieldMapping();
		directMVal.setAttributeName("m_name");
		directMVal.setIsReadOnly(false);
		// m_name is mapped to the key column, so it carries the domain's key.
		directMVal.setFieldName("US_DOMAIN.NAME");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_roles as a one-to-many
		//		from the role/domain association table, keyed by getMapKey.
		//
		OneToManyMapping	m2MVal = new OneToManyMapping();
		m2MVal.setAttributeName("m_roles");
		m2MVal.setIsReadOnly(false);
		// The role map is read only when first accessed.
		m2MVal.setUsesIndirection(true);
		m2MVal.setReferenceClass(cachedRoleDomainAssocClass != null ? cachedRoleDomainAssocClass : (cachedRoleDomainAssocClass = classForName("com.evneren.eportal.user.dm.RoleDomainAssoc")));
		// Private-owned: deleting a domain deletes its US_RD_AS rows, and links removed from the
		// map are deleted on commit.
		m2MVal.setIsPrivateOwned(true);
		// Each RoleDomainAssoc is stored in a HashMap under its getMapKey result.
		m2MVal.useMapClass(cachedHashMapClass != null ? cachedHashMapClass : (cachedHashMapClass = classForName("java.util.HashMap")), "getMapKey");
		// The links are the US_RD_AS rows whose DOMAIN_ID equals this domain's NAME.
		m2MVal.addTargetForeignKeyFieldName("US_RD_AS.DOMAIN_ID", "US_DOMAIN.NAME");
		descriptor.addMapping(m2MVal);

		//
		//		Map com.evneren.eportal.user.dm.ADMDomain.m_authenticator as a
		//		variable one-to-one referenced by US_DOMAIN.AUTH_ID.
		//
		VariableOneToOneMapping		vO21Val = new VariableOneToOneMapping();
		vO21Val.setAttributeName("m_authenticator");
		vO21Val.setIsReadOnly(false);
		// The authenticator is loaded only when first accessed.
		vO21Val.setUsesIndirection(true);
		vO21Val.setReferenceClass(cachedUserAuthenticatorClass != null ? cachedUserAuthenticatorClass : (cachedUserAuthenticatorClass = classForName("com.evneren.eportal.user.dm.UserAuthenticator")));
		// Private-owned: the authenticator is deleted along with its domain.
		vO21Val.setIsPrivateOwned(true);
		// AUTH_ID is matched against the target's ID query key, which SimpleAuthenticator maps to
		// US_AUTH.ID.
		vO21Val.addForeignQueryKeyName("US_DOMAIN.AUTH_ID", "ID");
		// AUTH_CLASS holds the code that selects the target class.
		vO21Val.setTypeFieldName("US_DOMAIN.AUTH_CLASS");
		// A domain row with AUTH_CLASS 'SA' and AUTH_ID 12 resolves to the SimpleAuthenticator
		// whose US_AUTH.ID is 12. No other code is registered.
		vO21Val.addClassIndicator(cachedSimpleAuthenticatorClass != null ? cachedSimpleAuthenticatorClass : (cachedSimpleAuthenticatorClass = classForName("com.evneren.eportal.user.dm.SimpleAuthenticator")), "SA");
		descriptor.addMapping(vO21Val);
	}
	catch (csg3CatchImpl jerr)
	{
		throw jerr;
	}

	// Registered only after every mapping is attached.
	addDescriptor(descriptor);
}
/**
 * Describes SessionLease as an aggregate embedded in ActiveSession.m_lease. Its four time values
 * live in the SS_ACTIVE row of the session that holds it, and it has no key or row of its own.
 */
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
		// Being an aggregate, it is read and written only with its ActiveSession row.
		descriptor.setIsAggregateDescriptor(true);

		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");

		//
		//		Map com.evneren.eportal.session.impl.SessionLease.m_expirationMS into its
		//		directly from portal sessions table in database.
		//
		DirectToFieldMapping		directMVal = new DirectToFieldMapping();
		// Each attribute maps to one SS_ACTIVE column. ActiveSession's mapping declares no field
		// translation, so these field names are used as written.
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
/**
 * Maps ArchiveSession to SS_ARCHIVE, keyed by ID, with direct columns for domain, role, user,
 * start and termination data. No sequence is declared, so m_id must already hold the key when an
 * archive row is written.
 */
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
		// The single key column, also mapped to m_id below and exposed as the query key ID.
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
		// A plain column copy of the domain id; no mapping links an archive row to ADMDomain.
		directMVal.setAttributeName("m_domainID");
		directMVal.setIsReadOnly(false);
		directMVal.setFieldName("SS_ARCHIVE.DOMAINID");
		descriptor.addMapping(directMVal);

		//
		//		Map com.evneren.eportal.session.impl.ArchiveSession.m_id into its
		//		directly from portal sessions table in database.
		//
		directMVal = new DirectToFieldMapping();
		// The key is written from this attribute, since nothing else supplies it.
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
/**
 * Maps ActiveSession to SS_ACTIVE, keyed by a sequence-generated ID. The session's SessionLease is
 * embedded in the same row, alongside direct columns for domain, random value, role id and name,
 * and user.
 */
protected void buildActiveSessionDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		descriptor.setJavaClass(cachedActiveSessionClass != null ? cachedActiveSessionClass : (cachedActiveSessionClass = classForName("com.evneren.eportal.session.impl.ActiveSession")));

		//
		//		Set up the descriptor for its table
		//
		Vector		tableNames = new Vector();
		tableNames.addElement("SS_ACTIVE");
		descriptor.setTableNames(tableNames);
		// The single key column, also mapped to m_id and exposed as the query key ID.
		descriptor.addPrimaryKeyFieldName("SS_ACTIVE.ID");
		// The SS_ACTIVE sequence numbers new sessions, as in the session area's own project.
		descriptor.setSequenceNumberName("SS_ACTIVE");
		descriptor.setSequenceNumberFieldName("ID");

		// Keeps the 100 most recently used sessions softly reachable; others stay cached only
		// while referenced.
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
		// The lease's four time columns are read and written as part of this session's row.
		mapping.setAttributeName("m_lease");
		mapping.setIsReadOnly(false);
		mapping.setReferenceClass(cachedSessionLeaseClass != null ? cachedSessionLeaseClass : (cachedSessionLeaseClass = classForName("com.evneren.eportal.session.impl.SessionLease")));
		// A read always builds a SessionLease, even if its columns are null, so m_lease is not
		// left null by a read.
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
		// m_id is the primary key column, given by the SS_ACTIVE sequence when the session is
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
/**
 * Registers ConnectionRestoredEvent under BasePortalEvent in EV_BASEEVENT, with an ID from
 * EV_EVENT. It uses the cached fields for its class lookups, so the root's Class is read from
 * cachedBasePortalEventClass rather than basePortalEventClass.
 */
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

		// The FullIdentityMap class is read through cachedFullIdentityMapClass, another cache of
		// the same class name.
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
/**
 * Registers ConnectionLostEvent under BasePortalEvent with the same settings as
 * ConnectionRestoredEvent; only the Java class differs.
 */
protected void buildConnectionLostEventDescriptor()
{
	Descriptor		descriptor;
	try {
		descriptor = new Descriptor();
		// The ternary fills cachedConnectionLostEventClass on first use and reuses it after.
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

    /**
     * connection interrupted events, stored in the base event table
     */
    protected void buildConnectionInterruptedEventDescriptor() {
        // Registers ConnectionInterruptedEvent with the shared event table, key, full cache and
        // EV_EVENT sequence. It reads basePortalEventClass for its parent, unlike its two sibling
        // connection events.
        Descriptor descriptor = new Descriptor();
        // The class loads on first use and is cached in connectionInterruptedEventClass.
        descriptor.setJavaClass((connectionInterruptedEventClass == null ? (connectionInterruptedEventClass = classForName("com.evneren.eportal.executive.ConnectionInterruptedEvent")) : connectionInterruptedEventClass));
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
     * root of the event hierarchy; subclasses are told apart by the SUBCLASS column
     */
    protected void buildBasePortalEventDescriptor() {
        // Root of the event hierarchy. It owns the table, key, sequence and all mappings, and
        // every child event inherits them.
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((basePortalEventClass == null ? (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")) : basePortalEventClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vecTableNames);
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        // The root uses a SoftCacheWeakIdentityMap, while most children set a FullIdentityMap.
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? (softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")) : softCacheWeakIdentityMapClass));
        // New events of any class in this hierarchy take their ID from EV_EVENT.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");

        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);

        // The query keys ID and CREATE_TIME let queries filter events by id and creation time.
        descriptor.addDirectQueryKey("ID", "EV_BASEEVENT.ID");
    	// CREATE_TIME is also mapped to m_creationTime below.
    	descriptor.addDirectQueryKey("CREATE_TIME", "EV_BASEEVENT.CREATE_TIME");

        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);

        // The SUBCLASS column decides which class a row is built as.
        descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
        // With class names as indicators, SUBCLASS stores each event's full class name, such as
        // com.evneren.eportal.user.event.UserAddEvent. Renaming or moving an event class leaves
        // its existing rows naming a class that no longer loads.
        descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(true);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        //m_creationTime
        DirectToFieldMapping dtfCreationTime = new DirectToFieldMapping();
        // The creation time is stored in CREATE_TIME, the column behind the CREATE_TIME query key.
        dtfCreationTime.setAttributeName("m_creationTime");
        dtfCreationTime.setIsReadOnly(false);
        dtfCreationTime.setFieldName("EV_BASEEVENT.CREATE_TIME");
        descriptor.addMapping(dtfCreationTime);

        //m_id
        DirectToFieldMapping dtfEventId = new DirectToFieldMapping();
        // m_id carries the sequence value once the event is inserted.
        dtfEventId.setAttributeName("m_id");
        dtfEventId.setIsReadOnly(false);
        dtfEventId.setFieldName("EV_BASEEVENT.ID");
        descriptor.addMapping(dtfEventId);

        //m_sessionID
        DirectToFieldMapping dtfSessionId = new DirectToFieldMapping();
        // Links an event to a session only by id; no mapping joins it to ActiveSession.
        dtfSessionId.setAttributeName("m_sessionID");
        dtfSessionId.setIsReadOnly(false);
        dtfSessionId.setFieldName("EV_BASEEVENT.SESSION_ID");
        descriptor.addMapping(dtfSessionId);

        //m_valueHolderA
        DirectToFieldMapping dtfAString = new DirectToFieldMapping();
        // Stored through getAString and setAString, so VALUE_A holds the string form those methods
        // produce and accept.
        dtfAString.setAttributeName("m_valueHolderA");
        dtfAString.setIsReadOnly(false);
        dtfAString.setFieldName("EV_BASEEVENT.VALUE_A");
        // The getter is used when writing and the setter when reading. The B, C and D holders
        // below follow the same pattern with their own methods and columns.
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
        // Registers EventUnretrievableEvent under BasePortalEvent with the usual child settings.
        // It has no mappings of its own, so it persists only the root's columns.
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
        // Maps SecurityControlContained to DS_SECCNTRL_C, one ordered control entry for a node,
        // keyed by CTRL_ORDER and NODE_ID. Node.securityControlsForContainedNodes reads these rows
        // as a private-owned list.
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((securityControlContainedClass == null ? (securityControlContainedClass = classForName("com.evneren.eportal.directory.persistence.SecurityControlContained")) : securityControlContainedClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("DS_SECCNTRL_C");
        descriptor.setTableNames(vecTableNames);
        // Two key parts: within one node, each entry needs a distinct CTRL_ORDER, and the same
        // order number may repeat on other nodes.
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL_C.CTRL_ORDER");
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL_C.NODE_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? (softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")) : softCacheWeakIdentityMapClass));

        descriptor.setExistenceChecking("Check cache");
        // Keeps the 250 most recently used entries softly reachable.
        descriptor.setIdentityMapSize(250);

        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");

        //actionBits
        DirectToFieldMapping dtfActionBits = new DirectToFieldMapping();
        dtfActionBits.setAttributeName("actionBits");
        dtfActionBits.setIsReadOnly(false);
        // Each of the next attributes copies one column directly; no conversion methods are set.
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
        // The grant-or-deny flag is stored in GRANT_DENY as the attribute holds it.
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
        // The owning node is loaded with the control.
        otmOwner.setUsesIndirection(false);
        otmOwner.setReferenceClass((nodeClass == null ? (nodeClass = classForName("com.evneren.eportal.directory.persistence.Node")) : nodeClass));
        otmOwner.setIsPrivateOwned(false);
        // NODE_ID is both a key part and this foreign key, so the referenced node's ID supplies it
        // when the entry is written.
        otmOwner.addForeignKeyFieldName("DS_SECCNTRL_C.NODE_ID","DS_NODE.ID");
        descriptor.addMapping(otmOwner);

        addDescriptor(descriptor);
    }
    /**
     * security sub-objects for nodes
     */
    protected void buildSecurityControlDescriptor() {
        // Maps SecurityControl to DS_SECCNTRL with the same layout as SecurityControlContained:
        // ordered entries keyed by CTRL_ORDER and NODE_ID, with an owner node.
        // Node.securityControls reads these rows as a private-owned list.
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass((securityControlClass == null ? (securityControlClass = classForName("com.evneren.eportal.directory.persistence.SecurityControl")) : securityControlClass));

        Vector vecTableNames = new Vector();
        vecTableNames.addElement("DS_SECCNTRL");
        descriptor.setTableNames(vecTableNames);
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL.CTRL_ORDER");
        descriptor.addPrimaryKeyFieldName("DS_SECCNTRL.NODE_ID");
        descriptor.setIdentityMapClass((softCacheWeakIdentityMapClass == null ? (softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap")) : softCacheWeakIdentityMapClass));

        descriptor.setExistenceChecking("Check cache");
        // A soft cache of 1000, four times the size used for the contained controls.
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
        // The owner is the DS_NODE row whose ID equals NODE_ID, and that ID also fills the key
        // part.
        otmOwner.addForeignKeyFieldName("DS_SECCNTRL.NODE_ID","DS_NODE.ID");
        descriptor.addMapping(otmOwner);

        addDescriptor(descriptor);
    }

/**
 * Maps Node to DS_NODE, keyed by an ID from the NODE sequence. Children and parents are read
 * through the DS_NODEJOIN table, security controls as two private-owned lists, and properties as a
 * private-owned one-to-one. Only the children side writes DS_NODEJOIN, because the parents mapping
 * is read-only.
 */
protected void buildNodeDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (nodeClass == null) {
    nodeClass = classForName("com.evneren.eportal.directory.persistence.Node");
  }
  descriptor.setJavaClass(nodeClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODE");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODE.ID");

  // Descriptor Properties
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  // The sequence row named NODE must exist in SEQUENCE for new nodes to get an ID.
  descriptor.setSequenceNumberName("NODE");
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  // Keeps the 500 most recently used nodes softly reachable.
  descriptor.setIdentityMapSize(500);

  // Policy
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  // The class name is stored as a plain string column.
  mapping1.setAttributeName("className");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODE.CLASS_NAME");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("name");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODE.NAME");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  // referenceObject is mapped to the key column, so it carries the node's ID.
  mapping1.setAttributeName("referenceObject");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODE.ID");
  descriptor.addMapping(mapping1);



  // ObjectRelational Mappings
  ManyToManyMapping mapping2 = new ManyToManyMapping();
  // Many-to-many through DS_NODEJOIN: a node may have several parents as well as several children.
  mapping2.setAttributeName("children");
  mapping2.setIsReadOnly(false);
  // Children are read only when first accessed.
  mapping2.setUsesIndirection(true);
  if (nodeClass == null) {
    nodeClass = classForName("com.evneren.eportal.directory.persistence.Node");
  }
  mapping2.setReferenceClass(nodeClass);
  mapping2.setIsPrivateOwned(false);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  // Children are kept as an ArrayList.
  mapping2.useCollectionClass(arrayListClass);
  mapping2.setRelationTableName("DS_NODEJOIN");
  // The source side is the parent: adding node B to A.children writes a DS_NODEJOIN row with
  // PARENT_ID A.ID and CHILD_ID B.ID.
  mapping2.addSourceRelationKeyFieldName("DS_NODEJOIN.PARENT_ID", "DS_NODE.ID");
  // CHILD_ID points to the child node's ID.
  mapping2.addTargetRelationKeyFieldName("DS_NODEJOIN.CHILD_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping2);

  ManyToManyMapping mapping3 = new ManyToManyMapping();
  mapping3.setAttributeName("parents");
  // Read-only: changes to parents are not written, so a link must be added through the parent's
  // children list to reach the database.
  mapping3.setIsReadOnly(true);
  mapping3.setUsesIndirection(true);
  if (nodeClass == null) {
    nodeClass = classForName("com.evneren.eportal.directory.persistence.Node");
  }
  mapping3.setReferenceClass(nodeClass);
  mapping3.setIsPrivateOwned(false);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping3.useCollectionClass(arrayListClass);
  mapping3.setRelationTableName("DS_NODEJOIN");
  // The reverse of children: rows whose CHILD_ID is this node, read from the PARENT_ID side.
  mapping3.addSourceRelationKeyFieldName("DS_NODEJOIN.CHILD_ID", "DS_NODE.ID");
  mapping3.addTargetRelationKeyFieldName("DS_NODEJOIN.PARENT_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping3);

  // FK Relationships
  OneToManyMapping mapping4 = new OneToManyMapping();
  // Controls are the DS_SECCNTRL rows whose NODE_ID equals this node's ID, read only when first
  // accessed.
  mapping4.setAttributeName("securityControls");
  mapping4.setIsReadOnly(false);
  mapping4.setUsesIndirection(true);
  if (securityControlClass == null) {
    securityControlClass = classForName("com.evneren.eportal.directory.persistence.SecurityControl");
  }
  mapping4.setReferenceClass(securityControlClass);
  // Private-owned: deleting a node deletes its controls, and controls removed from the list are
  // deleted on commit.
  mapping4.setIsPrivateOwned(true);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping4.useCollectionClass(arrayListClass);
  mapping4.addTargetForeignKeyFieldName("DS_SECCNTRL.NODE_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping4);

  // FK Relationships
  OneToManyMapping mapping5 = new OneToManyMapping();
  // Same pattern as securityControls, over DS_SECCNTRL_C.
  mapping5.setAttributeName("securityControlsForContainedNodes");
  mapping5.setIsReadOnly(false);
  mapping5.setUsesIndirection(true);
  if (securityControlContainedClass == null) {
    securityControlContainedClass = classForName("com.evneren.eportal.directory.persistence.SecurityControlContained");
  }
  mapping5.setReferenceClass(securityControlContainedClass);
  mapping5.setIsPrivateOwned(true);
  if (arrayListClass == null) {
    arrayListClass = classForName("java.util.ArrayList");
  }
  mapping5.useCollectionClass(arrayListClass);
  mapping5.addTargetForeignKeyFieldName("DS_SECCNTRL_C.NODE_ID", "DS_NODE.ID");
  descriptor.addMapping(mapping5);

  // FK Relationships
  OneToOneMapping mapping6 = new OneToOneMapping();
  // One-to-one to the properties object, loaded when first accessed.
  mapping6.setAttributeName("abstractNodeProperties");
  mapping6.setIsReadOnly(false);
  // Indirection delays reading DS_NODEPROP until the properties are used.
  mapping6.setUsesIndirection(true);
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  mapping6.setReferenceClass(abstractNodePropertiesClass);
  // Private-owned: the properties row is deleted with its node.
  mapping6.setIsPrivateOwned(true);
  // The foreign key sits in DS_NODE: NODEPROP_ID holds the ID of the properties row, whose
  // SUBCLASS code picks ItemProperties or FolderProperties.
  mapping6.addForeignKeyFieldName("DS_NODE.NODEPROP_ID", "DS_NODEPROP.ID");
  descriptor.addMapping(mapping6);



  addDescriptor(descriptor);
}


/**
 * Registers ItemProperties as a child of AbstractNodeProperties in DS_NODEPROP, with code 'I' set
 * in the parent. It adds content columns to the parent's ID and name, one of them stored through
 * string conversion methods.
 */
protected void buildItemPropertiesDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (itemPropertiesClass == null) {
    itemPropertiesClass = classForName("com.evneren.eportal.directory.persistence.ItemProperties");
  }
  descriptor.setJavaClass(itemPropertiesClass);

  // Inheritance
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  // The parent makes this class share DS_NODEPROP, its ID key and its SUBCLASS column.
  descriptor.getInheritancePolicy().setParentClass(abstractNodePropertiesClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODEPROP");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

  // Descriptor Properties
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  descriptor.setExistenceChecking("Check cache");
  // Keeps the 250 most recently used item properties softly reachable.
  descriptor.setIdentityMapSize(250);

  // Policy
  descriptor.addDirectQueryKey("id", "DS_NODEPROP.ID");
  // Queries would also return subclasses; none name ItemProperties as their parent.
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("contentClassName");
  mapping1.setIsReadOnly(false);
  // The content class name is stored as a plain string.
  mapping1.setFieldName("DS_NODEPROP.CON_CLASS");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("contentDMName");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.CON_DM_NAME");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("contentReferenceHolder");
  mapping1.setIsReadOnly(false);
  // The content reference is read and written through getContentReferenceHolderString and
  // setContentReferenceHolderString, so CON_REF holds the string form those methods produce.
  mapping1.setGetMethodName("getContentReferenceHolderString");
  mapping1.setSetMethodName("setContentReferenceHolderString");
  mapping1.setFieldName("DS_NODEPROP.CON_REF");
  descriptor.addMapping(mapping1);


  addDescriptor(descriptor);
}


/**
 * Registers FolderProperties as a child of AbstractNodeProperties with code 'F'. It adds no
 * mappings, so it stores only the parent's ID and name.
 */
protected void buildFolderPropertiesDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (folderPropertiesClass == null) {
    folderPropertiesClass = classForName("com.evneren.eportal.directory.persistence.FolderProperties");
  }
  descriptor.setJavaClass(folderPropertiesClass);

  // Inheritance
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  descriptor.getInheritancePolicy().setParentClass(abstractNodePropertiesClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODEPROP");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

  // Descriptor Properties
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  // Names the DS_NODEPROP sequence, which the root also uses.
  descriptor.setSequenceNumberName("DS_NODEPROP");
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(250);

  // Policy
  descriptor.addDirectQueryKey("id", "DS_NODEPROP.ID");
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");


  addDescriptor(descriptor);
}


/**
 * Root of the node-properties hierarchy in DS_NODEPROP, keyed by an ID from the DS_NODEPROP
 * sequence. A SUBCLASS code selects the class of each row: 'I' for ItemProperties and 'F' for
 * FolderProperties.
 */
protected void buildAbstractNodePropertiesDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (abstractNodePropertiesClass == null) {
    abstractNodePropertiesClass = classForName("com.evneren.eportal.directory.persistence.AbstractNodeProperties");
  }
  descriptor.setJavaClass(abstractNodePropertiesClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_NODEPROP");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_NODEPROP.ID");

  // Descriptor Properties
  descriptor.setSequenceNumberName("DS_NODEPROP");
  if (softCacheWeakIdentityMapClass == null) {
    softCacheWeakIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.SoftCacheWeakIdentityMap");
  }
  descriptor.setIdentityMapClass(softCacheWeakIdentityMapClass);
  // The sequence value goes into the ID column, which is also mapped to the ID attribute.
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(200);

  // Policy
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  // SUBCLASS holds the short code for each row.
  descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
  // false selects the codes given to addClassIndicator instead of class names.
  descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
  if (itemPropertiesClass == null) {
    itemPropertiesClass = classForName("com.evneren.eportal.directory.persistence.ItemProperties");
  }
  // Rows with SUBCLASS 'I' are built as ItemProperties.
  descriptor.getInheritancePolicy().addClassIndicator(itemPropertiesClass, "I");
  if (folderPropertiesClass == null) {
    folderPropertiesClass = classForName("com.evneren.eportal.directory.persistence.FolderProperties");
  }
  // Rows with SUBCLASS 'F' are built as FolderProperties.
  descriptor.getInheritancePolicy().addClassIndicator(folderPropertiesClass, "F");
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  // The attribute named ID carries the key value, filled by the sequence on insert.
  mapping1.setAttributeName("ID");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.ID");
  descriptor.addMapping(mapping1);

  mapping1 = new DirectToFieldMapping();
  mapping1.setAttributeName("name");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_NODEPROP.NAME");
  descriptor.addMapping(mapping1);


  addDescriptor(descriptor);
}


/**
 * Maps SDSDBNodeDataManager to DS_DATAMAN, keyed by ID and cached in a small full map. No sequence
 * is declared, so the id attribute must hold the key before a new row is written.
 */
protected void buildSDSDBNodeDataManagerDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (sdsdbNodeDataManagerClass == null) {
    sdsdbNodeDataManagerClass = classForName("com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager");
  }
  descriptor.setJavaClass(sdsdbNodeDataManagerClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("DS_DATAMAN");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("DS_DATAMAN.ID");

  // Descriptor Properties
  if (fullIdentityMapClass == null) {
    fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
  }
  descriptor.setIdentityMapClass(fullIdentityMapClass);
  descriptor.setExistenceChecking("Check cache");
  // A full cache with initial capacity 10.
  descriptor.setIdentityMapSize(10);

  // Policy
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");

  // Direct Mappings
  DirectToFieldMapping mapping1 = new DirectToFieldMapping();
  // The key is written from the attribute named id.
  mapping1.setAttributeName("id");
  mapping1.setIsReadOnly(false);
  mapping1.setFieldName("DS_DATAMAN.ID");
  descriptor.addMapping(mapping1);


  addDescriptor(descriptor);
}


/**
 * Registers SDSNodesSecurityChangedEvent under BasePortalEvent in EV_BASEEVENT, with an ID from
 * EV_EVENT and a full cache. Like the other directory events, it has no mappings of its own.
 */
protected void buildSDSNodesSecurityChangedEventDescriptor() {
  Descriptor descriptor = new Descriptor();
  if (sdsNodesSecurityChangedEventClass == null) {
    sdsNodesSecurityChangedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesSecurityChangedEvent");
  }
  descriptor.setJavaClass(sdsNodesSecurityChangedEventClass);

  // Inheritance
  if (basePortalEventClass == null) {
    basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent");
  }
  descriptor.getInheritancePolicy().setParentClass(basePortalEventClass);
  java.util.Vector tables = new java.util.Vector();
  tables.addElement("EV_BASEEVENT");
  descriptor.setTableNames(tables);

  // Primary Key
  descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");

  // Descriptor Properties
  if (fullIdentityMapClass == null) {
    fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
  }
  descriptor.setIdentityMapClass(fullIdentityMapClass);
  descriptor.setSequenceNumberName("EV_EVENT");
  descriptor.setSequenceNumberFieldName("ID");
  descriptor.setExistenceChecking("Check cache");
  descriptor.setIdentityMapSize(100);

  // Policy
  descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
  descriptor.createCopyPolicy("constructor");
  descriptor.createInstantiationPolicy("constructor");


  addDescriptor(descriptor);
}

    /**
     * Registers SDSNodesDeletedEvent under BasePortalEvent. No mapping links it to Node, so any
     * node data it keeps is stored through the root's value columns.
     */
    protected void buildSDSNodesDeletedEventDescriptor() {
        Descriptor descriptor;
        descriptor = new Descriptor();

        if (sdsNodesDeletedEventClass == null) {
            sdsNodesDeletedEventClass = classForName("com.evneren.eportal.directory.event.SDSNodesDeletedEvent");
        }
        descriptor.setJavaClass(sdsNodesDeletedEventClass);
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
     * Registers SDSNodesChangedEvent under BasePortalEvent with the shared table, key, sequence
     * and a full cache.
     */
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

    /**
     * Registers SDSNodesAddedEvent under BasePortalEvent with the same settings as the other
     * directory events.
     */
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


    /**
     * Registers SDSDirectoryStructureChangedEvent under BasePortalEvent. Its full class name is
     * stored in SUBCLASS on each of its rows.
     */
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

    /**
     * Registers ViewSetEvent under BasePortalEvent in EV_BASEEVENT, keyed by ID and numbered from
     * EV_EVENT.
     */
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


    /**
     * Registers LoginPageEvent under BasePortalEvent with the usual child settings and a full
     * cache.
     */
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
     * Registers LockEvent under BasePortalEvent. Unlike its sibling events, it sets a
     * SoftCacheWeakIdentityMap.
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

        // The soft-weak map, with 100 as the number of recent events kept softly reachable.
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

    /**
     * Registers LAFEvent under BasePortalEvent with the shared event settings and a full cache.
     */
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


    /**
     * Registers FavoriteFoldersRemoveEvent under BasePortalEvent. It is stored in EV_BASEEVENT and
     * numbered from EV_EVENT.
     */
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
 		
	//----------------------------------------------------------------------------------
 	protected void buildFavoriteFoldersAddEventDescriptor() {
		// Registers FavoriteFoldersAddEvent under BasePortalEvent, using the != null form of the
		// lazy cache check.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			favoriteFoldersAddEventClass != null ? 
			favoriteFoldersAddEventClass : 
			(favoriteFoldersAddEventClass = 
			classForName("com.evneren.eportal.customization.event.FavoriteFoldersAddEvent")) );
		
		// Prepare inheritance policy
		descriptor.getInheritancePolicy().setParentClass(
		basePortalEventClass != null ? basePortalEventClass : (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")));
		
		// Prepare table list
		Vector tables = new Vector();
		tables.addElement("EV_BASEEVENT");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		addDescriptor(descriptor);
	}
	//----------------------------------------------------------------------------------
	protected void buildContentForCopyUnassignEventDescriptor() {
		// Registers ContentForCopyUnassignEvent under BasePortalEvent with the shared table, key,
		// sequence and a full cache.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			contentForCopyUnassignEventClass != null ? 
			contentForCopyUnassignEventClass : 
			(contentForCopyUnassignEventClass = 
			classForName("com.evneren.eportal.customization.event.ContentForCopyUnassignEvent")) );
		
		// Prepare inheritance policy
		descriptor.getInheritancePolicy().setParentClass(
		basePortalEventClass != null ? basePortalEventClass : (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")));
		
		// Prepare table list
		Vector tables = new Vector();
		tables.addElement("EV_BASEEVENT");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		addDescriptor(descriptor);
	}
	//----------------------------------------------------------------------------------
	protected void buildContentForCopyAssignEventDescriptor() {
		// Registers ContentForCopyAssignEvent under BasePortalEvent; its rows differ from the
		// unassign event's only in the class name stored in SUBCLASS.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			contentForCopyAssignEventClass != null ? 
			contentForCopyAssignEventClass : 
			(contentForCopyAssignEventClass = 
			classForName("com.evneren.eportal.customization.event.ContentForCopyAssignEvent")) );
		
		// Prepare inheritance policy
		descriptor.getInheritancePolicy().setParentClass(
		basePortalEventClass != null ? basePortalEventClass : (basePortalEventClass = classForName("com.evneren.eportal.event.impl.BasePortalEvent")));
		
		// Prepare table list
		Vector tables = new Vector();
		tables.addElement("EV_BASEEVENT");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		addDescriptor(descriptor);
	}
	//----------------------------------------------------------------------------------
	protected void buildCustomizationKeyDescriptor() {
		// Describes CustomizationKey as an aggregate of eight key parts stored in US_CD_ELEM. It
		// is embedded in CustomDataElement.m_key, so its KEY_A to KEY_H columns form eight of the
		// nine primary key columns of that element's row.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			customizationKeyClass != null ? 
			customizationKeyClass : 
			(customizationKeyClass = 
			classForName("com.evneren.eportal.customization.CustomizationKey")) );
		
		// Prepare table list
		Vector tables = new Vector();
		tables.addElement("US_CD_ELEM");
		descriptor.setTableNames(tables);
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// As an aggregate, it has no key or row of its own, and no primary key is declared here.
		descriptor.setIsAggregateDescriptor(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		
		// Direct-to-field mappings for the key parts.
		DirectToFieldMapping idMapping;
		idMapping = new DirectToFieldMapping();
		// Each part maps to one KEY column with the same letter, from m_keyA to KEY_A through
		// m_keyH to KEY_H.
		idMapping.setAttributeName("m_keyA");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_A");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyB");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_B");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyC");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_C");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyD");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_D");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyE");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_E");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyF");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_F");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyG");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_G");
		descriptor.addMapping(idMapping);
		
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_keyH");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("US_CD_ELEM.KEY_H");
		descriptor.addMapping(idMapping);
		
		addDescriptor(descriptor);
	}
	//----------------------------------------------------------------------------------
	protected void buildWFDMDataBeanDescriptor() {
		// Maps WFDMDataBean to WF_DATABEAN, keyed by ID and cached in a full map. No sequence is
		// declared, so m_id must be set before a new row is written.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			wfdmDataBeanClass != null ? 
			wfdmDataBeanClass : 
			(wfdmDataBeanClass = 
			classForName("com.evneren.eportal.component.workflow.dm.WFDMDataBean")) );
		
		// Prepare table list
		Vector tables = new Vector();
		tables.addElement("WF_DATABEAN");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("WF_DATABEAN.ID");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		
		// Create query key to id mapping.
		DirectToFieldMapping idMapping;
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_id");
		idMapping.setIsReadOnly(false);
		// The key column is written from m_id.
		idMapping.setFieldName("WF_DATABEAN.ID");
		descriptor.addMapping(idMapping);
		
		addDescriptor(descriptor);
	}
	
	//----------------------------------------------------------------------------------
	protected void buildPDVariableDeclarationDescriptor() {
		// Maps PDVariableDeclaration to WF_VARDEC, keyed by the owning function's id and the
		// variable name. PDDataDictionary reads these rows as a map keyed by getName. The key
		// makes each variable name unique within one function, which matches that map holding one
		// entry per name.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			pdVariableDeclarationClass != null ? 
			pdVariableDeclarationClass : 
			(pdVariableDeclarationClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDVariableDeclaration")) );
		
		// Prepare table list
		Vector tables = new Vector();
		tables.addElement("WF_VARDEC");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("WF_VARDEC.FID");
		// NAME is also mapped to m_name. FID gets its value from the m_owner foreign key below.
		descriptor.addPrimaryKeyFieldName("WF_VARDEC.NAME");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		// Direct-to-field mappings.
		DirectToFieldMapping idMapping;
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_access");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_VARDEC.ACCESS_ID");
		descriptor.addMapping(idMapping);
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_defaultValue");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_VARDEC.DEFVALUE");
		descriptor.addMapping(idMapping);
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_name");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_VARDEC.NAME");
		descriptor.addMapping(idMapping);
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_type");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_VARDEC.TYPEID");
		descriptor.addMapping(idMapping);
		
		
		// A one-to-one despite its variable name: it points to the single owning PDFunction.
		OneToOneMapping aManyToManyMapping=null;
		aManyToManyMapping= new OneToOneMapping();
		aManyToManyMapping.setAttributeName("m_owner");
		aManyToManyMapping.setIsReadOnly(false);
		aManyToManyMapping.setUsesIndirection(false);
		aManyToManyMapping.setReferenceClass(
			pdFunctionClass != null ? 
			pdFunctionClass : 
			(pdFunctionClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDFunction")));
		aManyToManyMapping.setIsPrivateOwned(false);
		// FID is both a key part and this foreign key, so the owner's WF_FUNC.ID supplies it when
		// the declaration is written.
		aManyToManyMapping.addForeignKeyFieldName("WF_VARDEC.FID", "WF_FUNC.ID");
		descriptor.addMapping(aManyToManyMapping);
		
		addDescriptor(descriptor);
	}
	
	//----------------------------------------------------------------------------------
	protected void buildPDTaskFunctionDescriptor() {
		// Registers PDTaskFunction as a child of PDFunction in WF_FUNC, with code 'T' set in the
		// parent. It adds three text columns and a lazily read, private-owned list of
		// PDFunctionArg rows for channel send arguments.
		Descriptor descriptor;
		
		// Prepare new descriptor
		descriptor = new Descriptor();
		descriptor.setJavaClass(
			pdTaskFunctionClass != null ? 
			pdTaskFunctionClass : 
			(pdTaskFunctionClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDTaskFunction")) );
		
		// Prepare inheritance policy
		descriptor.getInheritancePolicy().setParentClass(
			pdFunctionClass != null ? 
			pdFunctionClass : 
			(pdFunctionClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDFunction")) );
		
		// Prepare table list
		Vector tables = new Vector();
		// Shares WF_FUNC and its ID key with the PDFunction root.
		tables.addElement("WF_FUNC");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		
		// Direct-to-field mappings.
		DirectToFieldMapping idMapping;
		idMapping = new DirectToFieldMapping();
		// The extra columns live in the same WF_FUNC row as the parent's.
		idMapping.setAttributeName("m_additionalInfo");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_FUNC.ADDINFO");
		descriptor.addMapping(idMapping);
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_channelReference");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_FUNC.CHREF");
		descriptor.addMapping(idMapping);
		
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_instructions");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_FUNC.INSTR");
		descriptor.addMapping(idMapping);
		
		
		OneToManyMapping aOneToManyMapping = null;
		aOneToManyMapping = new OneToManyMapping();
		aOneToManyMapping.setAttributeName("m_channelSendArgs");
		aOneToManyMapping.setIsReadOnly(false);
		// The argument list is read only when first accessed.
		aOneToManyMapping.setUsesIndirection(true);
		aOneToManyMapping.setReferenceClass(
			pdFunctionArgClass != null ? 
			pdFunctionArgClass : 
			(pdFunctionArgClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDFunctionArg")));
		// Private-owned: deleting the function deletes its argument rows, and arguments removed
		// from the list are deleted on commit.
		aOneToManyMapping.setIsPrivateOwned(true);
		aOneToManyMapping.useCollectionClass(
			arrayListClass != null ? 
			arrayListClass : 
			(arrayListClass = 
			classForName("java.util.ArrayList")));
		// The arguments are the WF_FUNCARG rows whose FID equals this function's ID.
		aOneToManyMapping.addTargetForeignKeyFieldName("WF_FUNCARG.FID", "WF_FUNC.ID");
		descriptor.addMapping(aOneToManyMapping);
		
		addDescriptor(descriptor);
	}

	/**
	 * Registers PDStep as a child of PDFunctionCall in WF_FUNCCALL, with code 'S' set in the
	 * parent. It adds no mappings, so a step stores only the function call's columns.
	 */
	protected void buildPDStepDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			// A local copy of the cache field is checked and, when null, loaded and stored back.
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDStep;
			if (lclass == null) {
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDStep = classForName("com.evneren.eportal.component.workflow.dm.PDStep"));
			}
			descriptor.setJavaClass(lclass);
			InheritancePolicy inheritancepolicy = descriptor.getInheritancePolicy();
			Class forName1 = class$com$evneren$eportal$component$workflow$dm$PDFunctionCall;
			if (forName1 == null) {
				forName1 = (class$com$evneren$eportal$component$workflow$dm$PDFunctionCall = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall"));
			}
			// The parent is PDFunctionCall, so steps share WF_FUNCCALL and its FID and NAME key.
			inheritancepolicy.setParentClass(forName1);
			Vector vector = new Vector();
			vector.addElement("WF_FUNCCALL");
			descriptor.setTableNames(vector);
			// Matches the parent's composite key.
			descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.FID");
			descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.NAME");
			Class forName3 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName3 == null) {
				forName3 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
			}
			descriptor.setIdentityMapClass(forName3);
			descriptor.setExistenceChecking("Check cache");
			descriptor.setIdentityMapSize(100);
			descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
			descriptor.createCopyPolicy("constructor");
			descriptor.createInstantiationPolicy("constructor");
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PDPrompt to WF_PROMPT, keyed by the owning function's id and a prompt id, with direct
	 * text columns and an owner reference. PDFunction.m_prompts reads these rows as a
	 * private-owned list.
	 */
	protected void buildPDPromptDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDPrompt;
			if (lclass == null) {
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDPrompt = classForName("com.evneren.eportal.component.workflow.dm.PDPrompt"));
			}
			descriptor.setJavaClass(lclass);
			Vector vector = new Vector();
			vector.addElement("WF_PROMPT");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_PROMPT.FID");
			// Two key parts: a prompt id needs to be unique only within its function.
			descriptor.addPrimaryKeyFieldName("WF_PROMPT.ID");
			Class forName1 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName1 == null) {
				forName1 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
			}
			descriptor.setIdentityMapClass(forName1);
			descriptor.setExistenceChecking("Check cache");
			descriptor.setIdentityMapSize(100);
			descriptor.createCopyPolicy("constructor");
			descriptor.createInstantiationPolicy("constructor");
			DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
			directtofieldmapping.setAttributeName("m_id");
			directtofieldmapping.setIsReadOnly(false);
			directtofieldmapping.setFieldName("WF_PROMPT.ID");
			descriptor.addMapping(directtofieldmapping);
			DirectToFieldMapping directtofieldmapping1 = new DirectToFieldMapping();
			directtofieldmapping1.setAttributeName("m_promptString");
			directtofieldmapping1.setIsReadOnly(false);
			directtofieldmapping1.setFieldName("WF_PROMPT.PROMPTSTR");
			descriptor.addMapping(directtofieldmapping1);
			DirectToFieldMapping directtofieldmapping2 = new DirectToFieldMapping();
			directtofieldmapping2.setAttributeName("m_type");
			directtofieldmapping2.setIsReadOnly(false);
			directtofieldmapping2.setFieldName("WF_PROMPT.PR_TYPE");
			descriptor.addMapping(directtofieldmapping2);
			DirectToFieldMapping directtofieldmapping3 = new DirectToFieldMapping();
			directtofieldmapping3.setAttributeName("m_variableName");
			directtofieldmapping3.setIsReadOnly(false);
			directtofieldmapping3.setFieldName("WF_PROMPT.VARNAME");
			descriptor.addMapping(directtofieldmapping3);
			OneToOneMapping onetoonemapping = new OneToOneMapping();
			onetoonemapping.setAttributeName("m_owner");
			onetoonemapping.setIsReadOnly(false);
			onetoonemapping.setUsesIndirection(false);
			Class forName3 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName3 == null) {
				forName3 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			onetoonemapping.setReferenceClass(forName3);
			onetoonemapping.setIsPrivateOwned(false);
			// FID is both a key part and this foreign key, so it is written from the owner's ID.
			onetoonemapping.addForeignKeyFieldName("WF_PROMPT.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetoonemapping);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Registers PDProcedure as a child of PDFunction with code 'P'. It adds a main name, a map of
	 * function calls keyed by name, a list of links, and a map of private functions keyed by name.
	 * All three collections are read lazily and are private-owned, so deleting a procedure deletes
	 * its calls, links and nested functions.
	 */
	protected void buildPDProcedureDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDProcedure;
			if (lclass == null) {
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDProcedure = classForName("com.evneren.eportal.component.workflow.dm.PDProcedure"));
			}
			descriptor.setJavaClass(lclass);
			InheritancePolicy inheritancepolicy = descriptor.getInheritancePolicy();
			Class forName1 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName1 == null) {
				forName1 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			// Shares WF_FUNC and its ID key with PDFunction.
			inheritancepolicy.setParentClass(forName1);
			Vector vector = new Vector();
			vector.addElement("WF_FUNC");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
			Class forName3 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName3 == null) {
				forName3 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
			}
			descriptor.setIdentityMapClass(forName3);
			descriptor.setExistenceChecking("Check cache");
			descriptor.setIdentityMapSize(100);
			descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
			descriptor.createCopyPolicy("constructor");
			descriptor.createInstantiationPolicy("constructor");
			DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
			directtofieldmapping.setAttributeName("m_mainName");
			directtofieldmapping.setIsReadOnly(false);
			directtofieldmapping.setFieldName("WF_FUNC.MAINNAME");
			descriptor.addMapping(directtofieldmapping);
			OneToManyMapping onetomanymapping = new OneToManyMapping();
			// Function calls are the WF_FUNCCALL rows whose FID equals this procedure's ID.
			onetomanymapping.setAttributeName("m_functionCalls");
			onetomanymapping.setIsReadOnly(false);
			onetomanymapping.setUsesIndirection(true);
			Class forName5 = class$com$evneren$eportal$component$workflow$dm$PDFunctionCall;
			if (forName5 == null) {
				forName5 = (class$com$evneren$eportal$component$workflow$dm$PDFunctionCall = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall"));
			}
			onetomanymapping.setReferenceClass(forName5);
			onetomanymapping.setIsPrivateOwned(true);
			Class forName7 = class$java$util$HashMap;
			if (forName7 == null) {
				forName7 = (class$java$util$HashMap = classForName("java.util.HashMap"));
			}
			// Calls are stored in a HashMap under getName, so calls with equal names occupy one
			// entry. WF_FUNCCALL's FID and NAME key also keeps names unique per procedure.
			onetomanymapping.useMapClass(forName7, "getName");
			onetomanymapping.addTargetForeignKeyFieldName("WF_FUNCCALL.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetomanymapping);
			OneToManyMapping onetomanymapping1 = new OneToManyMapping();
			onetomanymapping1.setAttributeName("m_links");
			onetomanymapping1.setIsReadOnly(false);
			onetomanymapping1.setUsesIndirection(true);
			Class forName9 = class$com$evneren$eportal$component$workflow$dm$PDLink;
			if (forName9 == null) {
				forName9 = (class$com$evneren$eportal$component$workflow$dm$PDLink = classForName("com.evneren.eportal.component.workflow.dm.PDLink"));
			}
			onetomanymapping1.setReferenceClass(forName9);
			onetomanymapping1.setIsPrivateOwned(true);
			Class forName11 = class$java$util$ArrayList;
			if (forName11 == null) {
				forName11 = (class$java$util$ArrayList = classForName("java.util.ArrayList"));
			}
			onetomanymapping1.useCollectionClass(forName11);
			// Links are the WF_LINK rows whose FID equals this procedure's ID.
			onetomanymapping1.addTargetForeignKeyFieldName("WF_LINK.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetomanymapping1);
			OneToManyMapping onetomanymapping2 = new OneToManyMapping();
			// Nested functions are other WF_FUNC rows owned by this procedure.
			onetomanymapping2.setAttributeName("m_privateFunctions");
			onetomanymapping2.setIsReadOnly(false);
			onetomanymapping2.setUsesIndirection(true);
			Class forName13 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName13 == null) {
				forName13 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			onetomanymapping2.setReferenceClass(forName13);
			onetomanymapping2.setIsPrivateOwned(true);
			Class forName15 = class$java$util$HashMap;
			if (forName15 == null) {
				forName15 = (class$java$util$HashMap = classForName("java.util.HashMap"));
			}
			// Nested functions are stored in a HashMap under getName.
			onetomanymapping2.useMapClass(forName15, "getName");
			// A nested function's OWNERID holds this procedure's ID. PDFunction.m_owner maps the
			// same column from the other side.
			onetomanymapping2.addTargetForeignKeyFieldName("WF_FUNC.OWNERID", "WF_FUNC.ID");
			descriptor.addMapping(onetomanymapping2);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PDLinkArg to WF_LINKARG, keyed by ID and LID, with type and from/to strings and a
	 * reference to the owning PDLink. PDLink.m_setArgs reads these rows as a private-owned list.
	 */
	protected void buildPDLinkArgDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDLinkArg;
			if (lclass == null) {
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDLinkArg = classForName("com.evneren.eportal.component.workflow.dm.PDLinkArg"));
			}
			descriptor.setJavaClass(lclass);
			Vector vector = new Vector();
			vector.addElement("WF_LINKARG");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_LINKARG.ID");
			// LID is both a key part and the foreign key to the link.
			descriptor.addPrimaryKeyFieldName("WF_LINKARG.LID");
			Class forName1 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName1 == null) {
				forName1 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
			}
			descriptor.setIdentityMapClass(forName1);
			descriptor.setExistenceChecking("Check cache");
			descriptor.setIdentityMapSize(100);
			descriptor.createCopyPolicy("constructor");
			descriptor.createInstantiationPolicy("constructor");
			DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
			directtofieldmapping.setAttributeName("m_argType");
			directtofieldmapping.setIsReadOnly(false);
			directtofieldmapping.setFieldName("WF_LINKARG.ARGTYPE");
			descriptor.addMapping(directtofieldmapping);
			DirectToFieldMapping directtofieldmapping1 = new DirectToFieldMapping();
			directtofieldmapping1.setAttributeName("m_fromString");
			directtofieldmapping1.setIsReadOnly(false);
			directtofieldmapping1.setFieldName("WF_LINKARG.FROM_STRING");
			descriptor.addMapping(directtofieldmapping1);
			DirectToFieldMapping directtofieldmapping2 = new DirectToFieldMapping();
			directtofieldmapping2.setAttributeName("m_id");
			directtofieldmapping2.setIsReadOnly(false);
			directtofieldmapping2.setFieldName("WF_LINKARG.ID");
			descriptor.addMapping(directtofieldmapping2);
			DirectToFieldMapping directtofieldmapping3 = new DirectToFieldMapping();
			directtofieldmapping3.setAttributeName("m_toString");
			directtofieldmapping3.setIsReadOnly(false);
			directtofieldmapping3.setFieldName("WF_LINKARG.TO_STRING");
			descriptor.addMapping(directtofieldmapping3);
			OneToOneMapping onetoonemapping = new OneToOneMapping();
			onetoonemapping.setAttributeName("m_owner");
			onetoonemapping.setIsReadOnly(false);
			onetoonemapping.setUsesIndirection(false);
			Class forName3 = class$com$evneren$eportal$component$workflow$dm$PDLink;
			if (forName3 == null) {
				forName3 = (class$com$evneren$eportal$component$workflow$dm$PDLink = classForName("com.evneren.eportal.component.workflow.dm.PDLink"));
			}
			onetoonemapping.setReferenceClass(forName3);
			onetoonemapping.setIsPrivateOwned(false);
			// LID carries only WF_LINK.ID, not its FID, so the argument finds its link by link id
			// alone.
			onetoonemapping.addForeignKeyFieldName("WF_LINKARG.LID", "WF_LINK.ID");
			descriptor.addMapping(onetoonemapping);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PDLink to WF_LINK, keyed by the owning function's id and a link id. It stores the from
	 * and to calls and a statement, reads its arguments lazily as a private-owned list, and refers
	 * to its owning function.
	 */
	protected void buildPDLinkDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDLink;
			if (lclass == null) {
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDLink = classForName("com.evneren.eportal.component.workflow.dm.PDLink"));
			}
			descriptor.setJavaClass(lclass);
			Vector vector = new Vector();
			vector.addElement("WF_LINK");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_LINK.FID");
			// Two key parts: FID and ID.
			descriptor.addPrimaryKeyFieldName("WF_LINK.ID");
			Class forName1 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName1 == null) {
				forName1 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
			}
			descriptor.setIdentityMapClass(forName1);
			descriptor.setExistenceChecking("Check cache");
			descriptor.setIdentityMapSize(100);
			descriptor.createCopyPolicy("constructor");
			descriptor.createInstantiationPolicy("constructor");
			DirectToFieldMapping directtofieldmapping = new DirectToFieldMapping();
			directtofieldmapping.setAttributeName("m_fromCall");
			directtofieldmapping.setIsReadOnly(false);
			directtofieldmapping.setFieldName("WF_LINK.FROMCALL");
			descriptor.addMapping(directtofieldmapping);
			DirectToFieldMapping directtofieldmapping1 = new DirectToFieldMapping();
			directtofieldmapping1.setAttributeName("m_id");
			directtofieldmapping1.setIsReadOnly(false);
			directtofieldmapping1.setFieldName("WF_LINK.ID");
			descriptor.addMapping(directtofieldmapping1);
			DirectToFieldMapping directtofieldmapping2 = new DirectToFieldMapping();
			directtofieldmapping2.setAttributeName("m_statement");
			directtofieldmapping2.setIsReadOnly(false);
			directtofieldmapping2.setFieldName("WF_LINK.STMT");
			descriptor.addMapping(directtofieldmapping2);
			DirectToFieldMapping directtofieldmapping3 = new DirectToFieldMapping();
			directtofieldmapping3.setAttributeName("m_toCall");
			directtofieldmapping3.setIsReadOnly(false);
			directtofieldmapping3.setFieldName("WF_LINK.TOCALL");
			descriptor.addMapping(directtofieldmapping3);
			OneToManyMapping onetomanymapping = new OneToManyMapping();
			// Arguments are read only when first accessed.
			onetomanymapping.setAttributeName("m_setArgs");
			onetomanymapping.setIsReadOnly(false);
			onetomanymapping.setUsesIndirection(true);
			Class forName3 = class$com$evneren$eportal$component$workflow$dm$PDLinkArg;
			if (forName3 == null) {
				forName3 = (class$com$evneren$eportal$component$workflow$dm$PDLinkArg = classForName("com.evneren.eportal.component.workflow.dm.PDLinkArg"));
			}
			onetomanymapping.setReferenceClass(forName3);
			onetomanymapping.setIsPrivateOwned(true);
			Class forName5 = class$java$util$ArrayList;
			if (forName5 == null) {
				forName5 = (class$java$util$ArrayList = classForName("java.util.ArrayList"));
			}
			onetomanymapping.useCollectionClass(forName5);
			// The arguments are the WF_LINKARG rows whose LID equals this link's ID.
			onetomanymapping.addTargetForeignKeyFieldName("WF_LINKARG.LID", "WF_LINK.ID");
			descriptor.addMapping(onetomanymapping);
			OneToOneMapping onetoonemapping = new OneToOneMapping();
			onetoonemapping.setAttributeName("m_owner");
			onetoonemapping.setIsReadOnly(false);
			onetoonemapping.setUsesIndirection(false);
			Class forName7 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName7 == null) {
				forName7 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			onetoonemapping.setReferenceClass(forName7);
			onetoonemapping.setIsPrivateOwned(false);
			// FID is both a key part and this foreign key to the owning function.
			onetoonemapping.addForeignKeyFieldName("WF_LINK.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetoonemapping);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

  /**
   * Maps PDFunctionCallArg to WF_FCALLARG, keyed by the owning call's function id and name plus an
   * argument id. Its owner reference resolves through both parts of PDFunctionCall's key, and
   * PDFunctionCall.m_args reads these rows back as a private-owned list.
   */
  protected void buildPDFunctionCallArgDescriptor() {
    Descriptor descriptor;
    DirectToFieldMapping directToFieldMapping;
    OneToOneMapping oneToOneMapping;
    Class theClass;

    descriptor = new Descriptor();
    if (pdFunctionCallArgClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCallArg");
      pdFunctionCallArgClass = theClass;}
    else theClass = pdFunctionCallArgClass;
    descriptor.setJavaClass(theClass);

    // Builds the one-element table list from an array rather than with addElement.
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FCALLARG"})));

    // Primary Key is the FCID, FCNAME and ID
    descriptor.addPrimaryKeyFieldName("WF_FCALLARG.FCID");
    descriptor.addPrimaryKeyFieldName("WF_FCALLARG.FCNAME");
    // Three key parts: an argument id needs to be unique only within its call.
    descriptor.addPrimaryKeyFieldName("WF_FCALLARG.ID");

    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;}
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);
    descriptor.createCopyPolicy("constructor");
    descriptor.createInstantiationPolicy("constructor");

    // Declare the direct to field mapping for m_argType
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_argType");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FCALLARG.ARGTYPE");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_fromString
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_fromString");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FCALLARG.FROM_STRING");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_id
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_id");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FCALLARG.ID");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_toString
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_toString");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FCALLARG.TO_STRING");

    descriptor.addMapping(directToFieldMapping);

    // Declare the one-to-one mapping for attribute 'm_owner'
    oneToOneMapping = new TOPLink.Public.Mappings.OneToOneMapping();
    oneToOneMapping.setAttributeName("m_owner");
    oneToOneMapping.setIsReadOnly(false);
    oneToOneMapping.setUsesIndirection(false);
    if (pdFunctionCallClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
      pdFunctionCallClass = theClass;}
    else theClass = pdFunctionCallClass;
    oneToOneMapping.setReferenceClass(theClass);
    oneToOneMapping.setIsPrivateOwned(false);
    // Declare 2 foreign key fields.
    oneToOneMapping.addForeignKeyFieldName("WF_FCALLARG.FCID", "WF_FUNCCALL.FID");
    // FCID and FCNAME together match WF_FUNCCALL's FID and NAME key. An argument with FCID 5 and
    // FCNAME 'a' belongs to the call with FID 5 and NAME 'a'.
    oneToOneMapping.addForeignKeyFieldName("WF_FCALLARG.FCNAME", "WF_FUNCCALL.NAME");

    descriptor.addMapping(oneToOneMapping);

    addDescriptor(descriptor);
  }

  /**
   * Maps PDFunctionCall, the root of the call hierarchy, to WF_FUNCCALL, keyed by the owning
   * function's id and the call name. A SUBCLASS code picks the class: 'S' for PDStep and 'F' for
   * plain PDFunctionCall. Arguments are read lazily as a private-owned list, and the owner is a
   * PDFunction.
   */
  protected void buildPDFunctionCallDescriptor() {
    Descriptor descriptor;
    DirectToFieldMapping directToFieldMapping;
    OneToManyMapping oneToManyMapping;
    OneToOneMapping oneToOneMapping;
    Class theClass;
    descriptor = new Descriptor();
    if (pdFunctionCallClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
      pdFunctionCallClass = theClass;    }
    else theClass = pdFunctionCallClass;
    descriptor.setJavaClass(theClass);
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FUNCCALL"})));

    // Primary Key is the FID and NAME
    descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.FID");
    // The name is both a key part and mapped to m_name, so a call's name is unique within its
    // function.
    descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.NAME");

    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;    }
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);

    descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
    // SUBCLASS holds the short code for each row.
    descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
    descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
    if (pdStepClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDStep");
      pdStepClass = theClass;    }
    else theClass = pdStepClass;
    // Rows with SUBCLASS 'S' are built as PDStep.
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"S");
    if (pdFunctionCallClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
      pdFunctionCallClass = theClass;    }
    else theClass = pdFunctionCallClass;
    // The root class has its own code, 'F', so plain calls are stored and read with SUBCLASS 'F'.
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"F");

    descriptor.createCopyPolicy("constructor");
    descriptor.createInstantiationPolicy("constructor");

    // Declare the direct to field mapping for m_description
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_description");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCCALL.DESCRIP");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_name
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_name");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCCALL.NAME");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_receivingFunctionRef
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_receivingFunctionRef");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCCALL.RECFUNC");

    descriptor.addMapping(directToFieldMapping);

    // Declare the one-to-many mapping for attribute 'm_args'
    oneToManyMapping = new TOPLink.Public.Mappings.OneToManyMapping();
    oneToManyMapping.setAttributeName("m_args");
    oneToManyMapping.setIsReadOnly(false);
    oneToManyMapping.setUsesIndirection(true);
    if (pdFunctionCallArgClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCallArg");
      pdFunctionCallArgClass = theClass;    }
    else theClass = pdFunctionCallArgClass;
    oneToManyMapping.setReferenceClass(theClass);
    oneToManyMapping.setIsPrivateOwned(true);
    if (arrayListClass == null){
      theClass = classForName("java.util.ArrayList");
      arrayListClass = theClass;    }
    else theClass = arrayListClass;
    oneToManyMapping.useCollectionClass(theClass);
    // Arguments match on both parts of the call key: WF_FCALLARG rows with this call's NAME and
    // FID.
    oneToManyMapping.addTargetForeignKeyFieldName("WF_FCALLARG.FCNAME", "WF_FUNCCALL.NAME");
    oneToManyMapping.addTargetForeignKeyFieldName("WF_FCALLARG.FCID", "WF_FUNCCALL.FID");

    descriptor.addMapping(oneToManyMapping);

    oneToOneMapping = new TOPLink.Public.Mappings.OneToOneMapping();
    oneToOneMapping.setAttributeName("m_owner");
    oneToOneMapping.setIsReadOnly(false);
    oneToOneMapping.setUsesIndirection(false);
    if (pdFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
      pdFunctionClass = theClass;    }
    else theClass = pdFunctionClass;
    oneToOneMapping.setReferenceClass(theClass);
    oneToOneMapping.setIsPrivateOwned(false);
    // Declare 1 foreign key field.
    oneToOneMapping.addForeignKeyFieldName("WF_FUNCCALL.FID", "WF_FUNC.ID");

    descriptor.addMapping(oneToOneMapping);
    addDescriptor(descriptor);
  }

  /**
   * Maps PDFunctionArg to WF_FUNCARG, keyed by the owning function's id and an argument id, with
   * type and from/to strings and an owner reference. PDTaskFunction.m_channelSendArgs reads these
   * rows as a private-owned list.
   */
  protected void buildPDFunctionArgDescriptor() {
    Descriptor descriptor;
    DirectToFieldMapping directToFieldMapping;
    OneToOneMapping oneToOneMapping;
    Class theClass;
    descriptor = new Descriptor();
    if (pdFunctionArgClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionArg");
      pdFunctionArgClass = theClass;    }
    else theClass = pdFunctionArgClass;
    descriptor.setJavaClass(theClass);

    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FUNCARG"})));

    // Primary Key is the FID and ID
    descriptor.addPrimaryKeyFieldName("WF_FUNCARG.FID");
    // Two key parts: FID and ID.
    descriptor.addPrimaryKeyFieldName("WF_FUNCARG.ID");

    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;    }
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);
    descriptor.createCopyPolicy("constructor");
    descriptor.createInstantiationPolicy("constructor");

    // Declare the direct to field mapping for m_argType
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_argType");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCARG.ARGTYPE");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_fromString
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_fromString");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCARG.FROM_STRING");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_id
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_id");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCARG.ID");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_toString
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_toString");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNCARG.TO_STRING");

    descriptor.addMapping(directToFieldMapping);

    // Declare the one-to-one mapping for attribute 'm_owner'
    oneToOneMapping = new TOPLink.Public.Mappings.OneToOneMapping();
    oneToOneMapping.setAttributeName("m_owner");
    oneToOneMapping.setIsReadOnly(false);
    oneToOneMapping.setUsesIndirection(false);
    if (pdFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
      pdFunctionClass = theClass;    }
    else theClass = pdFunctionClass;
    oneToOneMapping.setReferenceClass(theClass);
    oneToOneMapping.setIsPrivateOwned(false);
    // Declare 1 foreign key field.
    oneToOneMapping.addForeignKeyFieldName("WF_FUNCARG.FID", "WF_FUNC.ID");

    descriptor.addMapping(oneToOneMapping);
    addDescriptor(descriptor);

  }

  /**
   * Maps PDFunction, the root of the function hierarchy, to WF_FUNC, keyed by an ID from the FUNC
   * sequence. SUBCLASS codes select PDTaskFunction ('T'), PDFunction itself ('F') or PDProcedure
   * ('P'). It embeds its variable declarations through the PDDataDictionary aggregate, reads
   * prompts lazily as a private-owned list, and points to an owning function through OWNERID.
   */
  protected void buildPDFunctionDescriptor() {
    Descriptor descriptor;
    DirectToFieldMapping directToFieldMapping;
    OneToManyMapping oneToManyMapping;
    OneToOneMapping oneToOneMapping;
    AggregateObjectMapping aggregateObjectMapping;
    Class theClass;

    descriptor = new Descriptor();
    if (pdFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
      pdFunctionClass = theClass;
    } else theClass = pdFunctionClass;
    descriptor.setJavaClass(theClass);
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FUNC"})));
    descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
    // New functions take their ID from the FUNC row of the SEQUENCE table.
    descriptor.setSequenceNumberName("FUNC");
    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;    }
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    descriptor.setSequenceNumberFieldName("ID");
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);

    // The query key named id maps to WF_FUNC.ID.
    descriptor.addDirectQueryKey("id", "WF_FUNC.ID");

    descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
    descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
    descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
    if (pdTaskFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDTaskFunction");
      pdTaskFunctionClass = theClass;    }
    else theClass = pdTaskFunctionClass;
    // Rows with SUBCLASS 'T' are built as PDTaskFunction.
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"T");
    if (pdFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
      pdFunctionClass = theClass;    }
    else theClass = pdFunctionClass;
    // The root class has its own code, 'F', for plain functions.
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"F");
    if (pdProcedureClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDProcedure");
      pdProcedureClass = theClass;    }
    else theClass = pdProcedureClass;
    // Rows with SUBCLASS 'P' are built as PDProcedure.
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"P");

    descriptor.createCopyPolicy("constructor");
    descriptor.createInstantiationPolicy("constructor");

    // Declare the aggregate object mapping for attribute 'm_variableDeclarations'
    aggregateObjectMapping = new TOPLink.Public.Mappings.AggregateObjectMapping();
    aggregateObjectMapping.setAttributeName("m_variableDeclarations");
    // Read-only: writing a PDFunction skips this mapping.
    aggregateObjectMapping.setIsReadOnly(true);
    if (pdDataDictionaryClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDDataDictionary");
      pdDataDictionaryClass = theClass;    }
    else theClass = pdDataDictionaryClass;
    aggregateObjectMapping.setReferenceClass(theClass);

    // A read always builds the PDDataDictionary, even when its columns are null.
    aggregateObjectMapping.setIsNullAllowed(false);

    descriptor.addMapping(aggregateObjectMapping);
    // Declare the direct to field mapping for m_description
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_description");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNC.DESCRIP");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_htmlDescription
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_htmlDescription");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNC.HTMDESCRIP");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_id
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_id");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNC.ID");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_name
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_name");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNC.NAME");

    descriptor.addMapping(directToFieldMapping);

    // Declare the direct to field mapping for m_title
    directToFieldMapping = new TOPLink.Public.Mappings.DirectToFieldMapping();
    directToFieldMapping.setAttributeName("m_title");
    directToFieldMapping.setIsReadOnly(false);
    directToFieldMapping.setFieldName("WF_FUNC.TITLE");

    descriptor.addMapping(directToFieldMapping);

    // Declare the one-to-many mapping for attribute 'm_prompts'
    oneToManyMapping = new TOPLink.Public.Mappings.OneToManyMapping();
    oneToManyMapping.setAttributeName("m_prompts");
    oneToManyMapping.setIsReadOnly(false);
    // Prompts are read only when first accessed.
    oneToManyMapping.setUsesIndirection(true);
    if (pdPromptClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDPrompt");
      pdPromptClass = theClass;    }
    else theClass = pdPromptClass;
    oneToManyMapping.setReferenceClass(theClass);
    oneToManyMapping.setIsPrivateOwned(true);
    if (arrayListClass == null){
      theClass = classForName("java.util.ArrayList");
      arrayListClass = theClass;    }
    else theClass = arrayListClass;
    oneToManyMapping.useCollectionClass(theClass);
    // Declare 1 target foreign key field.
    oneToManyMapping.addTargetForeignKeyFieldName("WF_PROMPT.FID", "WF_FUNC.ID");

    descriptor.addMapping(oneToManyMapping);

    oneToOneMapping = new TOPLink.Public.Mappings.OneToOneMapping();
    oneToOneMapping.setAttributeName("m_owner");
    oneToOneMapping.setIsReadOnly(false);
    // The owner is loaded together with the function. For a function nested in a procedure, that
    // is the procedure, found through OWNERID.
    oneToOneMapping.setUsesIndirection(false);
    if (pdFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
      pdFunctionClass = theClass;    }
    else theClass = pdFunctionClass;
    oneToOneMapping.setReferenceClass(theClass);
    oneToOneMapping.setIsPrivateOwned(false);
    // Declare 1 foreign key field.
    oneToOneMapping.addForeignKeyFieldName("WF_FUNC.OWNERID", "WF_FUNC.ID");

    descriptor.addMapping(oneToOneMapping);
    addDescriptor(descriptor);
  }

	/**
	 * Describes PDDataDictionary as an aggregate on WF_FUNC, embedded in
	 * PDFunction.m_variableDeclarations. It holds a lazily read, private-owned map of
	 * PDVariableDeclaration keyed by name, and a read-only reference back to the function whose
	 * row embeds it.
	 */
	protected void buildPDDataDictionaryDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pdDataDictionaryClass == null ? (pdDataDictionaryClass = classForName("com.evneren.eportal.component.workflow.dm.PDDataDictionary")) : pdDataDictionaryClass);
		Vector tableNames = new Vector();
		tableNames.addElement("WF_FUNC");
		descriptor.setTableNames(tableNames);
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
                
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// As an aggregate, it has no key of its own; its mappings resolve against the owning
		// function's WF_FUNC row.
		descriptor.setIsAggregateDescriptor(true);
		
                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		OneToManyMapping m_variableDeclarationsMapping = new OneToManyMapping();
		m_variableDeclarationsMapping.setAttributeName("m_variableDeclarations");
		m_variableDeclarationsMapping.setIsReadOnly(false);
		m_variableDeclarationsMapping.setUsesIndirection(true);
		m_variableDeclarationsMapping.setReferenceClass(pdVariableDeclarationClass == null ? (pdVariableDeclarationClass = classForName("com.evneren.eportal.component.workflow.dm.PDVariableDeclaration")) : pdVariableDeclarationClass);
		m_variableDeclarationsMapping.setIsPrivateOwned(true);
		Class mapClass = hashMapClass == null?(hashMapClass = classForName("java.util.HashMap")):hashMapClass;
		// Declarations are stored in a HashMap under getName. WF_VARDEC's FID and NAME key keeps
		// names unique per function.
		m_variableDeclarationsMapping.useMapClass(mapClass, "getName");
		// The declarations are the WF_VARDEC rows whose FID equals the owning function's ID.
		m_variableDeclarationsMapping.addTargetForeignKeyFieldName("WF_VARDEC.FID","WF_FUNC.ID");
		descriptor.addMapping(m_variableDeclarationsMapping);
		OneToOneMapping m_ownerMapping = new OneToOneMapping();
		m_ownerMapping.setAttributeName("m_owner");
		// Read-only, so the reference is used only on read and never writes WF_FUNC.ID.
		m_ownerMapping.setIsReadOnly(true);
		m_ownerMapping.setUsesIndirection(false);
		m_ownerMapping.setReferenceClass(pdFunctionClass == null?(pdFunctionClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction")):pdFunctionClass);
		m_ownerMapping.setIsPrivateOwned(false);
		// The foreign key is the row's own ID, so the owner resolves to the function whose row
		// holds this dictionary.
		m_ownerMapping.addForeignKeyFieldName("WF_FUNC.ID", "WF_FUNC.ID");
		descriptor.addMapping(m_ownerMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PTarget to OC_TARGET, keyed by name and package name, with host, port, protocol, URI
	 * and meta information columns. No mapping links it to PPackage; the package is recorded only
	 * by name.
	 */
	protected void buildPTargetDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pTargetClass == null ? (pTargetClass = classForName("com.evneren.eportal.component.ocm.PTarget")) : pTargetClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_TARGET");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("OC_TARGET.NAME");
		// Two key parts: a target name needs to be unique only within its package.
		descriptor.addPrimaryKeyFieldName("OC_TARGET.PACKAGE_NAME");
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
                
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		
                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		DirectToFieldMapping m_hostMapping = new DirectToFieldMapping();
		m_hostMapping.setAttributeName("host");
		m_hostMapping.setIsReadOnly(false);
		m_hostMapping.setFieldName("OC_TARGET.HOST");
		descriptor.addMapping(m_hostMapping);
		DirectToFieldMapping m_metaInfoMapping = new DirectToFieldMapping();
		m_metaInfoMapping.setAttributeName("metaInfo");
		// metaInfo is stored through getStringFromMeta and setMetaFromString, so METAINFO holds
		// the string form those methods produce and accept.
		m_metaInfoMapping.setGetMethodName("getStringFromMeta");
		m_metaInfoMapping.setSetMethodName("setMetaFromString");
		m_metaInfoMapping.setIsReadOnly(false);
		m_metaInfoMapping.setFieldName("OC_TARGET.METAINFO");
		descriptor.addMapping(m_metaInfoMapping);
		DirectToFieldMapping m_nameMapping = new DirectToFieldMapping();
		m_nameMapping.setAttributeName("name");
		m_nameMapping.setIsReadOnly(false);
		m_nameMapping.setFieldName("OC_TARGET.NAME");
		descriptor.addMapping(m_nameMapping);
		DirectToFieldMapping m_packageNameMapping = new DirectToFieldMapping();
		m_packageNameMapping.setAttributeName("packageName");
		m_packageNameMapping.setIsReadOnly(false);
		m_packageNameMapping.setFieldName("OC_TARGET.PACKAGE_NAME");
		descriptor.addMapping(m_packageNameMapping);
		DirectToFieldMapping m_portMapping = new DirectToFieldMapping();
		m_portMapping.setAttributeName("port");
		m_portMapping.setIsReadOnly(false);
		m_portMapping.setFieldName("OC_TARGET.PORT");
		// port is copied directly into the PORT column.
		descriptor.addMapping(m_portMapping);
		DirectToFieldMapping m_protoMapping = new DirectToFieldMapping();
		m_protoMapping.setAttributeName("proto");
		m_protoMapping.setIsReadOnly(false);
		m_protoMapping.setFieldName("OC_TARGET.PROTO");
		descriptor.addMapping(m_protoMapping);
		DirectToFieldMapping m_uriMapping = new DirectToFieldMapping();
		m_uriMapping.setAttributeName("uri");
		m_uriMapping.setIsReadOnly(false);
		m_uriMapping.setFieldName("OC_TARGET.URI");
		descriptor.addMapping(m_uriMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PPackage to OC_PACKAGE, keyed by name, with description, label and meta information
	 * columns.
	 */
	protected void buildPPackageDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pPackageClass == null ? (pPackageClass = classForName("com.evneren.eportal.component.ocm.PPackage")) : pPackageClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_PACKAGE");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("OC_PACKAGE.NAME");
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
                
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		
                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		DirectToFieldMapping m_descriptionMapping = new DirectToFieldMapping();
		m_descriptionMapping.setAttributeName("description");
		m_descriptionMapping.setIsReadOnly(false);
		m_descriptionMapping.setFieldName("OC_PACKAGE.DESCRIPTION");
		descriptor.addMapping(m_descriptionMapping);
		DirectToFieldMapping m_labelMapping = new DirectToFieldMapping();
		m_labelMapping.setAttributeName("label");
		m_labelMapping.setIsReadOnly(false);
		m_labelMapping.setFieldName("OC_PACKAGE.LABEL");
		descriptor.addMapping(m_labelMapping);
		DirectToFieldMapping m_metaInfoMapping = new DirectToFieldMapping();
		m_metaInfoMapping.setAttributeName("metaInfo");
		// metaInfo is converted through the same method pair as in PTarget and PFieldDef.
		m_metaInfoMapping.setGetMethodName("getStringFromMeta");
		m_metaInfoMapping.setSetMethodName("setMetaFromString");
		m_metaInfoMapping.setIsReadOnly(false);
		m_metaInfoMapping.setFieldName("OC_PACKAGE.METAINFO");
		descriptor.addMapping(m_metaInfoMapping);
		DirectToFieldMapping m_nameMapping = new DirectToFieldMapping();
		m_nameMapping.setAttributeName("name");
		m_nameMapping.setIsReadOnly(false);
		m_nameMapping.setFieldName("OC_PACKAGE.NAME");
		descriptor.addMapping(m_nameMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PObjectValueHolder to OC_OBJECTVH, one field value of one PObject. It is keyed by the
	 * field key and the owner object's id, stores the value as a string through conversion
	 * methods, and refers to its field definition through three columns and to its owner through
	 * OWNER.
	 */
	protected void buildPObjectValueHolderDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pObjectValueHolderClass == null ? (pObjectValueHolderClass = classForName("com.evneren.eportal.component.ocm.PObjectValueHolder")) : pObjectValueHolderClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_OBJECTVH");
		descriptor.setTableNames(tableNames);
		
		//setup a composite primary key from OC_OBJECTVH.FD_KEY and OC_OBJECTVH.OWNER
		descriptor.addPrimaryKeyFieldName("OC_OBJECTVH.FD_KEY");
		// OWNER is both a key part and the foreign key to OC_OBJECT.
		descriptor.addPrimaryKeyFieldName("OC_OBJECTVH.OWNER");
		
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		
		// These query keys expose the field key and the definition's package and class columns for
		// queries.
		descriptor.addDirectQueryKey("fieldDef", "OC_OBJECTVH.FD_KEY");
		descriptor.addDirectQueryKey("FD_PACKNAME", "OC_OBJECTVH.FD_CLASSPACK");
		descriptor.addDirectQueryKey("FD_CLASSNAME", "OC_OBJECTVH.FD_CLASSNAME");

                descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");	
		DirectToFieldMapping m_valueMapping = new DirectToFieldMapping();
		m_valueMapping.setAttributeName("value");
		// The value is read and written through getStringFromValueHolder and
		// setValueHolderFromString, so FIELDVALUE holds the string form those methods produce.
		m_valueMapping.setGetMethodName("getStringFromValueHolder");
		m_valueMapping.setSetMethodName("setValueHolderFromString");
		m_valueMapping.setIsReadOnly(false);
		m_valueMapping.setFieldName("OC_OBJECTVH.FIELDVALUE");
		descriptor.addMapping(m_valueMapping);
		
		DirectToFieldMapping m_versionMapping = new DirectToFieldMapping();
		m_versionMapping.setAttributeName("version");
		m_versionMapping.setIsReadOnly(false);
		m_versionMapping.setFieldName("OC_OBJECTVH.VERSION");
		descriptor.addMapping(m_versionMapping);
		OneToOneMapping m_fieldDefMapping = new OneToOneMapping();
		m_fieldDefMapping.setAttributeName("fieldDef");
		m_fieldDefMapping.setGetMethodName("getFieldDef");
		m_fieldDefMapping.setSetMethodName("setFieldDef");
		m_fieldDefMapping.setIsReadOnly(false);
		// The field definition is loaded with the value holder, through getFieldDef and
		// setFieldDef.
		m_fieldDefMapping.setUsesIndirection(false);
		m_fieldDefMapping.setReferenceClass(pFieldDefClass == null ? (pFieldDefClass = classForName("com.evneren.eportal.component.ocm.PFieldDef")) : pFieldDefClass );
		m_fieldDefMapping.setIsPrivateOwned(false);
		// The owner mapping is created here but configured after the field definition mapping has
		// been added.
		OneToOneMapping m_ownerMapping = new OneToOneMapping();
		
		// Three columns pick one PFieldDef: its owning package, its owning class and its key. Each
		// pair names its target column, so the listing order need not follow PFieldDef's key
		// order.
		m_fieldDefMapping.addForeignKeyFieldName("OC_OBJECTVH.FD_CLASSPACK", "OC_FIELDDEF.OWN_PACKNAME");
		m_fieldDefMapping.addForeignKeyFieldName("OC_OBJECTVH.FD_CLASSNAME", "OC_FIELDDEF.OWN_CLASSNAME");
		m_fieldDefMapping.addForeignKeyFieldName("OC_OBJECTVH.FD_KEY","OC_FIELDDEF.FD_KEY");
		
		descriptor.addMapping(m_fieldDefMapping);
		m_ownerMapping.setAttributeName("owner");
		m_ownerMapping.setGetMethodName("getOwner");
		m_ownerMapping.setSetMethodName("setOwner");
		m_ownerMapping.setIsReadOnly(false);
		m_ownerMapping.setUsesIndirection(false);
		m_ownerMapping.setReferenceClass(pObjectClass == null ? (pObjectClass = classForName("com.evneren.eportal.component.ocm.PObject")) : pObjectClass );
		m_ownerMapping.setIsPrivateOwned(false);
		// OWNER resolves to the PObject with that OC_OBJECT.ID and also fills the key part.
		m_ownerMapping.addForeignKeyFieldName("OC_OBJECTVH.OWNER", "OC_OBJECT.ID");
		descriptor.addMapping(m_ownerMapping);
		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Maps PObject to OC_OBJECT, keyed by an ID from the OC_OBJCLASS sequence. It stores its id,
	 * name and version through accessor methods, reads its value holders lazily as a private-owned
	 * map keyed by getKey, and refers lazily to its PClass through the owner package and class
	 * columns.
	 */
	protected void buildPObjectDescriptor() {
		Descriptor descriptor;
		try {
		
		descriptor = new Descriptor();
		descriptor.setJavaClass(pObjectClass == null ? (pObjectClass = classForName("com.evneren.eportal.component.ocm.PObject")) : pObjectClass);
		Vector tableNames = new Vector();
		tableNames.addElement("OC_OBJECT");
		descriptor.setTableNames(tableNames);
		descriptor.addPrimaryKeyFieldName("OC_OBJECT.ID");
		Class fmClass = null;
		fmClass = fullIdentityMapClass == null ? (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")) : fullIdentityMapClass;
		descriptor.setIdentityMapClass(fmClass);
		// New objects take their ID from the OC_OBJCLASS row of SEQUENCE.
		descriptor.setSequenceNumberName("OC_OBJCLASS");
		descriptor.setSequenceNumberFieldName("ID");
	    descriptor.setExistenceChecking("Check cache");
	    descriptor.setIdentityMapSize(100);
	    // These query keys let queries select objects by their class and package names without
	    // loading the PClass.
	    descriptor.addDirectQueryKey("OWN_CLASSNAME", "OC_OBJECT.OWN_CLASSNAME");
	    descriptor.addDirectQueryKey("OWN_PACKNAME", "OC_OBJECT.OWN_PACKNAME");

    	descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		DirectToFieldMapping m_idMapping = new DirectToFieldMapping();
		m_idMapping.setAttributeName("m_id");
		// ID is read and written through getID and setID rather than the field.
		m_idMapping.setGetMethodName("getID");
		m_idMapping.setSetMethodName("setID");
		m_idMapping.setIsReadOnly(false);
		m_idMapping.setFieldName("OC_OBJECT.ID");
		descriptor.addMapping(m_idMapping);
		DirectToFieldMapping m_objectNameMapping = new DirectToFieldMapping();
		m_objectNameMapping.setAttributeName("m_objectName");
		m_objectNameMapping.setGetMethodName("getObjectName");
		m_objectNameMapping.setSetMethodName("setObjectName");
		m_objectNameMapping.setIsReadOnly(false);
		m_objectNameMapping.setFieldName("OC_OBJECT.OBJECT_NAME");
		descriptor.addMapping(m_objectNameMapping);
		DirectToFieldMapping m_versionMapping = new DirectToFieldMapping();
		m_versionMapping.setAttributeName("m_version");
		m_versionMapping.setGetMethodName("getVersion");
		m_versionMapping.setSetMethodName("setVersion");
		m_versionMapping.setIsReadOnly(false);
		m_versionMapping.setFieldName("OC_OBJECT.VERSION");
		descriptor.addMapping(m_versionMapping);
		OneToManyMapping m_valueHoldersMapping = new OneToManyMapping();
		m_valueHoldersMapping.setAttributeName("m_valueHolders");
		m_valueHoldersMapping.setIsReadOnly(false);
		// Value holders are read only when first accessed.
		m_valueHoldersMapping.setUsesIndirection(true);
		m_valueHoldersMapping.setReferenceClass(pObjectValueHolderClass==null?(pObjectValueHolderClass= classForName("com.evneren.eportal.component.ocm.PObjectValueHolder")):pObjectValueHolderClass);
		m_valueHoldersMapping.setIsPrivateOwned(true);
		Class mapClass = hashMapClass == null?(hashMapClass = classForName("java.util.HashMap")):hashMapClass;
		// Stored in a HashMap under each holder's getKey result, so holders with equal keys occupy
		// one entry. OC_OBJECTVH's key of FD_KEY and OWNER keeps keys unique per object.
		m_valueHoldersMapping.useMapClass(mapClass, "getKey");		
		m_valueHoldersMapping.addTargetForeignKeyFieldName("OC_OBJECTVH.OWNER","OC_OBJECT.ID");
		descriptor.addMapping(m_valueHoldersMapping);
		OneToOneMapping m_pclass = new OneToOneMapping();
		m_pclass.setAttributeName("m_pClass");
		m_pclass.setIsReadOnly(false);
		// The class definition is loaded only when first used.
		m_pclass.setUsesIndirection(true);
		m_pclass.setReferenceClass(pClassClass==null?(pClassClass = classForName("com.evneren.eportal.component.ocm.PClass")):pClassClass);
		m_pclass.setIsPrivateOwned(false);
		// Together with the next pair, OWN_PACKNAME and OWN_CLASSNAME match PClass's two-column
		// key.
		m_pclass.addForeignKeyFieldName("OC_OBJECT.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		m_pclass.addForeignKeyFieldName("OC_OBJECT.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(m_pclass);

		}catch(csg3CatchImpl ex) {
			throw ex;
		}
		addDescriptor(descriptor);
	}

	// builds the PFieldDef descriptor and maps it to
	// the corresponding table
	protected void buildPFieldDefDescriptor()
	{
		// Maps PFieldDef to OC_FIELDDEF, keyed by the field key and its owning class and package
		// names. It stores options, meta information, scope and type, several of them through
		// conversion methods, and refers eagerly to its owning PClass. PClass.m_fieldDefs reads
		// these rows back as a private-owned map keyed by getKey.
		Descriptor descriptor;
		Class cls;
		Class refClass;

		descriptor = new Descriptor();

		// set the java descriptions
		if (PersistProject.pFieldDefClass == null)
		{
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

		descriptor.setExistenceChecking("Check cache");

		descriptor.setIdentityMapSize(100);

		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the OP_CUST field
		DirectToFieldMapping custom = new DirectToFieldMapping();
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
		// The key is read and written through getKey and setKey, the same method PClass uses to
		// key its map.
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
		// Meta information is stored through the same string conversion pair used by PTarget and
		// PPackage.
		meta.setGetMethodName("getStringFromMeta");
		meta.setSetMethodName("setMetaFromString");
		meta.setFieldName("OC_FIELDDEF.METAINFO");
		descriptor.addMapping(meta);

		// create a mapping for the OP_VALS field
		DirectToFieldMapping vals = new DirectToFieldMapping();
		vals.setAttributeName("options");
		vals.setIsReadOnly(false);
		// The option values are converted to and from one OP_VALS string through
		// getStringFromOptions and setOptionsFromString.
		vals.setGetMethodName("getStringFromOptions");
		vals.setSetMethodName("setOptionsFromString");
		vals.setFieldName("OC_FIELDDEF.OP_VALS");
		descriptor.addMapping(vals);

		// create a mapping for the SCOPE field
		DirectToFieldMapping scope = new DirectToFieldMapping();
		scope.setAttributeName("scope");
		scope.setIsReadOnly(false);
		// Scope is read and written through getScope and setScope.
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
		// The owning class is loaded with the definition.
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
		// OWN_PACKNAME and OWN_CLASSNAME are both key parts and this foreign key, so the owner's
		// names fill them.
		owner.addForeignKeyFieldName("OC_FIELDDEF.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		owner.addForeignKeyFieldName("OC_FIELDDEF.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(owner);

		addDescriptor(descriptor);
	}

	// builds the PClassValueHolder descriptor and maps it to
	// the corresponding table
	protected void buildPClassValueHolderDescriptor()
	{
		// Maps PClassValueHolder to OC_CLASSVH, a class-level value for one field definition. It
		// is keyed by the field key and the owning class and package, stores the value as a string
		// through conversion methods, and refers to its field definition and owning PClass.
		// PClass.m_valueHolders reads these rows as a private-owned map.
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
		// The definition's package and class are held in their own columns, FD_PACKAGE and
		// FD_CLASS, apart from the owner columns.
		descriptor.addDirectQueryKey("FD_PACKNAME", "OC_CLASSVH.FD_PACKAGE");
		descriptor.addDirectQueryKey("FD_CLASSNAME", "OC_CLASSVH.FD_CLASS");

		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the FIELDVALUE field
		DirectToFieldMapping value = new DirectToFieldMapping();
		value.setAttributeName("value");
		value.setIsReadOnly(false);
		// Same string conversion methods as PObjectValueHolder.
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
		// Three columns pick the PFieldDef: FD_PACKAGE, FD_CLASS and FD_KEY map to its package,
		// class and key.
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
		// The owner comes from the OWN columns, which are also key parts.
		owner.addForeignKeyFieldName("OC_CLASSVH.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		owner.addForeignKeyFieldName("OC_CLASSVH.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(owner);

		addDescriptor(descriptor);
	}

	// builds the PClass descriptor and maps it to
	// the corresponding table
	protected void buildPClassDescriptor()
	{
		// Maps PClass to OC_CLASS, keyed by OCM class name and package name. It reads its field
		// definitions and class value holders lazily as private-owned maps keyed by getKey, and
		// refers lazily to a parent PClass through PARENT_PACKAGE and PARENT_CLASS. Deleting a
		// PClass deletes its field definitions and value holders.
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
		// Two key parts: a class name needs to be unique only within its package.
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

		// These query keys allow queries by parent class and package without loading the parent.
		descriptor.addDirectQueryKey("PARENT_CLASS", "OC_CLASS.PARENT_CLASS");
		descriptor.addDirectQueryKey("PARENT_PACKAGE", "OC_CLASS.PARENT_PACKAGE");

		descriptor.createCopyPolicy("constructor");

		descriptor.createInstantiationPolicy("constructor");

		// create a mapping for the DESCRIPTION field
		DirectToFieldMapping description = new DirectToFieldMapping();
		description.setAttributeName("m_description");
		description.setIsReadOnly(false);
		description.setFieldName("OC_CLASS.DESCRIPTION");
		descriptor.addMapping(description);

		// create a mapping for the JAVA_CLASS_NAME field
		DirectToFieldMapping javaClassname = new DirectToFieldMapping();
		javaClassname.setAttributeName("m_javaClassName");
		javaClassname.setIsReadOnly(false);
		// The Java class name is read and written through getJavaClassName and setJavaClassName.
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
		// OCM_CLASS_NAME is a key part and is written through getOCMClassName and setOCMClassName.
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
		// Private-owned: field definitions removed from the map are deleted on commit, and all of
		// them are deleted with the class.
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
		// Field definitions are stored under each one's getKey result. OC_FIELDDEF's key keeps
		// keys unique within a class.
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
		// Private-owned, like the field definitions.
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
		// Class value holders are stored under getKey.
		valueHolders.useMapClass(cls, "getKey");
		valueHolders.addTargetForeignKeyFieldName("OC_CLASSVH.OWN_PACKNAME", "OC_CLASS.OCM_PACKAGE_NAME");
		valueHolders.addTargetForeignKeyFieldName("OC_CLASSVH.OWN_CLASSNAME", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(valueHolders);

		// create a 1:1 relation to PARENT_PACKAGE & PARENT_CLASS
		// (mapped to itself)
		OneToOneMapping parentClass = new OneToOneMapping();
		parentClass.setAttributeName("m_parentClass");
		parentClass.setIsReadOnly(false);
		// The parent is loaded only when first used.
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
		// A class whose PARENT_PACKAGE and PARENT_CLASS are null has no parent.
		parentClass.addForeignKeyFieldName("OC_CLASS.PARENT_PACKAGE", "OC_CLASS.OCM_PACKAGE_NAME");
		parentClass.addForeignKeyFieldName("OC_CLASS.PARENT_CLASS", "OC_CLASS.OCM_CLASS_NAME");
		descriptor.addMapping(parentClass);

		addDescriptor(descriptor);
	}

	// builds the OCMDataManager descriptor and maps it to
	// the corresponding table
	protected void buildOCMDataManagerDescriptor()
	{
		// Maps OCMDataManager to OC_DATAMAN, keyed by ID, with only its id mapped.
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
		// The key column is written from the attribute named id. No sequence is declared, so it
		// must be set before insert.
		id.setAttributeName("id");
		id.setIsReadOnly(false);
		id.setFieldName("OC_DATAMAN.ID");
		descriptor.addMapping(id);

		addDescriptor(descriptor);
	}

	// sets up the Oracle database login
	protected void applyLOGIN()
	{
		// Builds the login that sessions made from this project connect with.
		DatabaseLogin login = new DatabaseLogin();

		login.setUserName("yourUsername");
		// The JDBC driver class to load for connections.
		login.setDriverClassName("oracle.jdbc.driver.OracleDriver");
		// Connection string handed to the driver.
		login.setConnectionString("jdbc:odbc:enPortal");

		// The database platform class, which shapes the SQL that TOPLink generates.
		login.setPlatformClassName("TOPLink.Private.DatabaseAccess.OraclePlatform");

		// Installs the login and carries the project's sequence settings onto it, so applyPROJECT
		// must already have run, as the constructor ensures.
		setLoginAndApplySequenceProperties(login);
	}

	// sets the project name and the sequence table settings
	protected void applyPROJECT()
	{
		// Project name, set before the sequence settings and the login.
		setName("enPortal");
		// Each sequence name a descriptor declares (EV_EVENT, US_CUSTDATA, US_AUTH, US_ROLE,
		// SS_ACTIVE, NODE, DS_NODEPROP, FUNC and OC_OBJCLASS) is looked up as a row of this table.
		setSequenceTableName("SEQUENCE");
		// SEQ_NAME holds the sequence name that picks the row.
		setSequenceFieldName("SEQ_NAME");
		// SEQ_COUNT holds the last number handed out for that row.
		setSequenceCounterName("SEQ_COUNT");
		// A preallocation of 1 means each new key costs one update of its SEQUENCE row. A
		// SEQ_COUNT of 9 for FUNC gives the next PDFunction ID 10 and leaves 10 stored.
		setSequencePreallocationSize(1);
	}
}
