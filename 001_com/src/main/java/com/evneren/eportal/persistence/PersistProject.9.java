package com.evneren.eportal.persistence;

import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * Registers TOPLink descriptors for portal events, customization keys and workflow data classes;
 * each build method configures one descriptor completely and only then adds it to the project.
 */
public class PersistProject extends Project {

	//----------------------------------------------------------------------------
	static Class favoriteFoldersAddEventClass ;
	/**
	 * Each Class field is filled the first time a build method needs it and reused afterwards;
	 * being static, the cache is shared by all PersistProject instances, and basePortalEventClass,
	 * pdFunctionClass and fullIdentityMapClass serve several descriptors.
	 */
	static Class contentForCopyUnassignEventClass ;
	static Class basePortalEventClass ;
	static Class contentForCopyAssignEventClass ;
	static Class customizationKeyClass ;
	static Class wfdmDataBeanClass ;
	static Class pdFunctionArgClass ;
	static Class arrayListClass ;
	static Class pdTaskFunctionClass ;
	static Class pdFunctionClass ;
	static Class pdVariableDeclarationClass ;
	static Class fullIdentityMapClass ;
 		
	//----------------------------------------------------------------------------------
 	protected void buildFavoriteFoldersAddEventDescriptor() {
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
		// All three event descriptors share table EV_BASEEVENT, the EV_EVENT sequence and its ID
		// column, so ids stay unique across every event type stored there; giving one type its own
		// sequence could produce colliding keys in the shared table.
		descriptor.setSequenceNumberName("EV_EVENT");
		descriptor.setSequenceNumberFieldName("ID");
		// With "Check cache", whether an object is inserted or updated is decided from the
		// identity cache without querying the database.
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Reads through this descriptor also return instances of subclasses of the mapped class.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		// Both policies create instances through the class's constructor, so each mapped class
		// must offer one TOPLink can call.
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		addDescriptor(descriptor);
	}
	//----------------------------------------------------------------------------------
	protected void buildContentForCopyUnassignEventDescriptor() {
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
		// Same EV_EVENT sequence as the other event descriptors, keeping ids unique in
		// EV_BASEEVENT.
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
		// Same EV_EVENT sequence as the other event descriptors, keeping ids unique in
		// EV_BASEEVENT.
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
		// Aggregate descriptor, so no primary key or sequence is set; the KEY_A to KEY_H columns
		// are stored in US_CD_ELEM rows belonging to the object that holds the key.
		descriptor.setIsAggregateDescriptor(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		
		// Direct-to-field mappings for the key parts.
		DirectToFieldMapping idMapping;
		idMapping = new DirectToFieldMapping();
		// KEY_A to KEY_H map one-to-one onto m_keyA to m_keyH; the single idMapping variable is
		// reassigned for each of the eight mappings.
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
		
		// Registered only after all eight key mappings are added.
		addDescriptor(descriptor);
	}
	//----------------------------------------------------------------------------------
	protected void buildWFDMDataBeanDescriptor() {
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
		// No sequence is configured for WF_DATABEAN, so the key value comes from m_id, which maps
		// to the primary key column itself.
		idMapping = new DirectToFieldMapping();
		idMapping.setAttributeName("m_id");
		idMapping.setIsReadOnly(false);
		idMapping.setFieldName("WF_DATABEAN.ID");
		descriptor.addMapping(idMapping);
		
		addDescriptor(descriptor);
	}
	
	//----------------------------------------------------------------------------------
	protected void buildPDVariableDeclarationDescriptor() {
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
		// The key is composite: FID ties the declaration to its function and NAME separates
		// declarations within it, so two declarations of one function must differ by name.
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
		
		
		OneToOneMapping aManyToManyMapping=null;
		aManyToManyMapping= new OneToOneMapping();
		aManyToManyMapping.setAttributeName("m_owner");
		aManyToManyMapping.setIsReadOnly(false);
		// Without indirection the owning PDFunction is read together with the declaration; not
		// being private owned, deleting a declaration leaves its function in place.
		aManyToManyMapping.setUsesIndirection(false);
		aManyToManyMapping.setReferenceClass(
			pdFunctionClass != null ? 
			pdFunctionClass : 
			(pdFunctionClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDFunction")));
		aManyToManyMapping.setIsPrivateOwned(false);
		// m_owner is the only mapping of WF_VARDEC.FID, so the first part of the declaration's
		// primary key comes from the referenced PDFunction's WF_FUNC.ID.
		aManyToManyMapping.addForeignKeyFieldName("WF_VARDEC.FID", "WF_FUNC.ID");
		descriptor.addMapping(aManyToManyMapping);
		
		addDescriptor(descriptor);
	}
	
	//----------------------------------------------------------------------------------
	protected void buildPDTaskFunctionDescriptor() {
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
		// PDTaskFunction rows live in WF_FUNC keyed by WF_FUNC.ID, the column that WF_VARDEC.FID
		// and WF_FUNCARG.FID refer to.
		tables.addElement("WF_FUNC");
		descriptor.setTableNames(tables);
		
		// PK fields
		descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
		
		// Descriptor properties
		descriptor.setIdentityMapClass(
		fullIdentityMapClass != null ? fullIdentityMapClass : (fullIdentityMapClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap")));
		descriptor.setExistenceChecking("Check cache");
		descriptor.setIdentityMapSize(100);
		// Reads of task functions also return their subclasses.
		descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
		descriptor.createCopyPolicy("constructor");
		descriptor.createInstantiationPolicy("constructor");
		
		
		// Direct-to-field mappings.
		DirectToFieldMapping idMapping;
		idMapping = new DirectToFieldMapping();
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
		// The collection is created as an ArrayList, so argument order is whatever the read
		// returns.
		aOneToManyMapping.setUsesIndirection(true);
		aOneToManyMapping.setReferenceClass(
			pdFunctionArgClass != null ? 
			pdFunctionArgClass : 
			(pdFunctionArgClass = 
			classForName("com.evneren.eportal.component.workflow.dm.PDFunctionArg")));
		// Private ownership writes and deletes the arguments together with the task function;
		// indirection defers reading them from WF_FUNCARG until m_channelSendArgs is first
		// accessed.
		aOneToManyMapping.setIsPrivateOwned(true);
		aOneToManyMapping.useCollectionClass(
			arrayListClass != null ? 
			arrayListClass : 
			(arrayListClass = 
			classForName("java.util.ArrayList")));
		// The foreign key sits on the target side: each WF_FUNCARG row points back through FID to
		// its WF_FUNC.ID.
		aOneToManyMapping.addTargetForeignKeyFieldName("WF_FUNCARG.FID", "WF_FUNC.ID");
		descriptor.addMapping(aOneToManyMapping);
		
		addDescriptor(descriptor);
	}
	

	//----------------------------------------------------------------------------------

}
