package com.evneren.eportal.persistence;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * Class PersistProject is a TOPLink Object-Relational Mapping.
 */
public class PersistProject
extends Project {
    /**
     * Each field caches a Class loaded by name on first use, and null means it is not loaded yet.
     * The fields are static, so later PersistProject instances reuse what earlier ones loaded.
     * Access is unsynchronized, but racing threads both get the same Class from Class.forName, so
     * a race only repeats the lookup.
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
    static Class softCacheWeakIdentityMapClass;
    static Class lockEventClass;
    static Class lafEventClass;
    static Class favoriteFoldersRemoveEventClass;
    static Class favoriteFoldersAddEventClass;
    static Class contentForCopyUnassignEventClass;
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
    static Class hashMapClass;
    static Class pFieldDefClass;
    static Class pClassClass;
    static Class fullIdentityMapClass;
    static Class ocmDataManagerClass;
    // Loads a class by name; a missing class becomes a NoClassDefFoundError.
    static Class classForName(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            // Turning the checked exception into an Error lets the build methods call this inside
            // expressions without a throws clause. A missing class then aborts the whole
            // PersistProject constructor, and catch (Exception) blocks do not intercept it.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    /**
     * The whole mapping is built during construction. The build methods are protected and called
     * from here, so an override in a subclass runs before that subclass's own field initializers.
     */
    public PersistProject() {
        this.applyPROJECT();
        this.applyLOGIN();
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
     * Maps UserRemoveEvent as a subclass of BasePortalEvent. No attribute mappings are added here,
     * so its stored fields come from the parent descriptor through inheritance.
     */
    protected void buildUserRemoveEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        // The first call loads the class by name and later calls reuse the cached value. A class
        // missing from the classpath fails here with NoClassDefFoundError.
        descriptor.setJavaClass(userRemoveEventClass == null
                                    ? (userRemoveEventClass = PersistProject.classForName("com.evneren.eportal.user.event.UserRemoveEvent"))
                                    : userRemoveEventClass);
        // Every event descriptor in this class names BasePortalEvent as its parent. Changing the
        // parent for one event would move it out of the shared event hierarchy.
        descriptor.getInheritancePolicy().setParentClass(basePortalEventClass == null
                                                             ? ((basePortalEventClass
                                                                     = PersistProject
                                                                                                                                          .classForName("com.evneren.eportal.event.impl.BasePortalEvent"))
                                                                )
                                                             : basePortalEventClass);
        // EV_BASEEVENT is the only table, and it is the same table every event descriptor here
        // uses.
        Vector vector = new Vector();
        vector.addElement("EV_BASEEVENT");
        descriptor.setTableNames(vector);
        // The key is qualified with the table name, so it must name a table in the list set just
        // above.
        descriptor.addPrimaryKeyFieldName("EV_BASEEVENT.ID");
        descriptor.setIdentityMapClass(fullIdentityMapClass == null
                                           ? ((fullIdentityMapClass = PersistProject
                                                                          .classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"))
                                              )
                                           : fullIdentityMapClass);
        // IDs come from the EV_EVENT sequence, which all these event types share. This keeps keys
        // unique within the one shared table. Giving one event type its own sequence could produce
        // IDs that collide with other events' rows.
        descriptor.setSequenceNumberName("EV_EVENT");
        descriptor.setSequenceNumberFieldName("ID");
        // With cache checking, an object found in the identity map is updated and one not found is
        // inserted, with no database read. An event already stored but absent from this cache
        // would be treated as new.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Reads through this class also return instances of its subclasses.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        // Both policies create objects through the class's no-argument constructor, so
        // UserRemoveEvent must keep one. Copies are made by creating a new instance and copying
        // the mapped attributes into it.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }
    /**
     * UserAddEvent is mapped with the same parent, table, key, sequence and cache settings as the
     * user remove descriptor. Changes to those shared settings must be made in every event
     * descriptor together.
     */
    protected void buildUserAddEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass(userAddEventClass == null
                                    ? (userAddEventClass = PersistProject.classForName("com.evneren.eportal.user.event.UserAddEvent"))
                                    : userAddEventClass);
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
     * RoleRenameEvent uses the same shared event layout: BasePortalEvent parent, EV_BASEEVENT
     * table, ID key from the EV_EVENT sequence, and a full identity map with cache existence
     * checking.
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
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }
    /**
     * RoleRemoveEvent follows the same shared event layout, and its rows live in EV_BASEEVENT
     * beside every other event type.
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
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
    }
    /**
     * RoleAssignmentUnsetAsDefaultEvent follows the same shared event layout. Like the others, it
     * relies on a no-argument constructor for both instantiation and copying.
     */
    protected void buildRoleAssignmentUnsetAsDefaultEventDescriptor() {
        Descriptor descriptor = new Descriptor();
        descriptor.setJavaClass(roleAssignmentUnsetAsDefaultEventClass == null
                                    ? ((roleAssignmentUnsetAsDefaultEventClass
                                            = PersistProject
                                                                                                              .classForName("com.evneren.eportal.user.event.RoleAssignmentUnsetAsDefaultEvent"))
                                       )
                                    : roleAssignmentUnsetAsDefaultEventClass);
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
}
