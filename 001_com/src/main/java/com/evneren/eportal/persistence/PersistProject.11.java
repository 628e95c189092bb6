package com.evneren.eportal.persistence;
import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * Maps the workflow data-model classes onto the WF_ tables. Each build method creates one
 * descriptor and registers it with this project.
 */
public class PersistProject extends Project{

  // Mapped classes are looked up by name once and cached in these fields
  static Class pdFunctionCallArgClass;

  /**
   * All four descriptors use this one identity map class, so it is resolved only once however many
   * builders run.
   */
  static Class fullIdentityMapClass;

  protected void buildPDFunctionCallArgDescriptor() {
    Descriptor descriptor;
    DirectToFieldMapping directToFieldMapping;
    OneToOneMapping oneToOneMapping;
    Class theClass;

    descriptor = new Descriptor();
    // Whichever builder runs first fills the shared static field, and later builders reuse it, so
    // the builders can run in any order.
    if (pdFunctionCallArgClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCallArg");
      pdFunctionCallArgClass = theClass;}
    else theClass = pdFunctionCallArgClass;
    descriptor.setJavaClass(theClass);

    // Rows are keyed by the owning call's FCID and FCNAME plus ID, so ID only has to be unique
    // within one call. FCID and FCNAME are also the columns written by the m_owner mapping below.
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FCALLARG"})));

    // Primary Key is the FCID, FCNAME and ID
    descriptor.addPrimaryKeyFieldName("WF_FCALLARG.FCID");
    descriptor.addPrimaryKeyFieldName("WF_FCALLARG.FCNAME");
    descriptor.addPrimaryKeyFieldName("WF_FCALLARG.ID");

    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;}
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    // With cache checking, an object missing from the identity map is treated as new on write, not
    // looked up in the database first.
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);
    // Both policies build objects through the class's constructor, so every mapped class here
    // needs one that takes no arguments.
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
    // ID is part of the primary key, so changing m_id gives the row a different identity.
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
    // Without indirection the owning call is read along with every argument.
    oneToOneMapping.setUsesIndirection(false);
    if (pdFunctionCallClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
      pdFunctionCallClass = theClass;}
    else theClass = pdFunctionCallClass;
    oneToOneMapping.setReferenceClass(theClass);
    // Not private-owned, so deleting an argument leaves its function call in place.
    oneToOneMapping.setIsPrivateOwned(false);
    // Declare 2 foreign key fields.
    oneToOneMapping.addForeignKeyFieldName("WF_FCALLARG.FCID", "WF_FUNCCALL.FID");
    oneToOneMapping.addForeignKeyFieldName("WF_FCALLARG.FCNAME", "WF_FUNCCALL.NAME");

    descriptor.addMapping(oneToOneMapping);

    addDescriptor(descriptor);
  }

  static Class pdFunctionCallClass;

  static Class pdStepClass;

  static Class arrayListClass;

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
    // PDStep rows share this table and are told apart by the SUBCLASS column set up below.
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FUNCCALL"})));

    // Primary Key is the FID and NAME
    descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.FID");
    descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.NAME");

    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;    }
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);

    // Reading subclasses means a query for PDFunctionCall also returns PDStep rows, which are
    // marked "S".
    descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
    descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
    // Stored indicators are the letters, not class names, so classes can be renamed without
    // touching data. Changing a letter orphans rows already stored with the old one.
    descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
    if (pdStepClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDStep");
      pdStepClass = theClass;    }
    else theClass = pdStepClass;
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"S");
    if (pdFunctionCallClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
      pdFunctionCallClass = theClass;    }
    else theClass = pdFunctionCallClass;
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
    // NAME is both this attribute's column and part of the primary key, so renaming a call changes
    // its identity.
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
    // Arguments are read only when m_args is first used, not with the call itself.
    oneToManyMapping.setUsesIndirection(true);
    if (pdFunctionCallArgClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCallArg");
      pdFunctionCallArgClass = theClass;    }
    else theClass = pdFunctionCallArgClass;
    oneToManyMapping.setReferenceClass(theClass);
    // Private ownership makes arguments live and die with their call. Removing one from m_args
    // deletes its row when the call is written.
    oneToManyMapping.setIsPrivateOwned(true);
    if (arrayListClass == null){
      theClass = classForName("java.util.ArrayList");
      arrayListClass = theClass;    }
    else theClass = arrayListClass;
    oneToManyMapping.useCollectionClass(theClass);
    oneToManyMapping.addTargetForeignKeyFieldName("WF_FCALLARG.FCNAME", "WF_FUNCCALL.NAME");
    oneToManyMapping.addTargetForeignKeyFieldName("WF_FCALLARG.FCID", "WF_FUNCCALL.FID");

    descriptor.addMapping(oneToManyMapping);

    oneToOneMapping = new TOPLink.Public.Mappings.OneToOneMapping();
    oneToOneMapping.setAttributeName("m_owner");
    oneToOneMapping.setIsReadOnly(false);
    oneToOneMapping.setUsesIndirection(false);
    // FID is both part of this table's key and the foreign key to WF_FUNC.ID, so a call's key
    // comes partly from its owning function.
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

  static Class pdFunctionArgClass;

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

    // FID here also holds the owning function's WF_FUNC.ID, written by the m_owner mapping below,
    // so ID only has to be unique within one function.
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FUNCARG"})));

    // Primary Key is the FID and ID
    descriptor.addPrimaryKeyFieldName("WF_FUNCARG.FID");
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

  static Class pdFunctionClass;

  static Class pdTaskFunctionClass;

  static Class pdProcedureClass;

  static Class pdDataDictionaryClass;

  static Class pdPromptClass;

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
    // WF_FUNC.ID is the parent key for WF_FUNCARG.FID, WF_FUNCCALL.FID and WF_PROMPT.FID.
    descriptor.setTableNames(new Vector(java.util.Arrays.asList(new Object[] {"WF_FUNC"})));
    descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
    // New functions get their ID from the sequence named FUNC. Together with
    // setSequenceNumberFieldName, the number is written to WF_FUNC.ID on insert.
    descriptor.setSequenceNumberName("FUNC");
    if (fullIdentityMapClass == null){
      theClass = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
      fullIdentityMapClass = theClass;    }
    else theClass = fullIdentityMapClass;
    descriptor.setIdentityMapClass(theClass);
    descriptor.setSequenceNumberFieldName("ID");
    descriptor.setExistenceChecking("Check cache");
    descriptor.setIdentityMapSize(100);

    // Lets queries refer to WF_FUNC.ID by the name "id".
    descriptor.addDirectQueryKey("id", "WF_FUNC.ID");

    descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
    descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
    descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
    if (pdTaskFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDTaskFunction");
      pdTaskFunctionClass = theClass;    }
    else theClass = pdTaskFunctionClass;
    // Indicator letters belong to this table. "F" here means PDFunction, while in WF_FUNCCALL it
    // means PDFunctionCall.
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"T");
    if (pdFunctionClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
      pdFunctionClass = theClass;    }
    else theClass = pdFunctionClass;
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"F");
    if (pdProcedureClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDProcedure");
      pdProcedureClass = theClass;    }
    else theClass = pdProcedureClass;
    descriptor.getInheritancePolicy().addClassIndicator(theClass,"P");

    descriptor.createCopyPolicy("constructor");
    descriptor.createInstantiationPolicy("constructor");

    // Declare the aggregate object mapping for attribute 'm_variableDeclarations'
    aggregateObjectMapping = new TOPLink.Public.Mappings.AggregateObjectMapping();
    aggregateObjectMapping.setAttributeName("m_variableDeclarations");
    // Read-only: the data dictionary is filled from the WF_FUNC row when read, but this mapping
    // never writes its fields back.
    aggregateObjectMapping.setIsReadOnly(true);
    if (pdDataDictionaryClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDDataDictionary");
      pdDataDictionaryClass = theClass;    }
    else theClass = pdDataDictionaryClass;
    aggregateObjectMapping.setReferenceClass(theClass);

    // Null is not allowed, so a PDDataDictionary is always built, even when all of its columns are
    // empty.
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
    // ID is the sequence-assigned key, so m_id should not be set by hand for new objects.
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
    oneToManyMapping.setUsesIndirection(true);
    if (pdPromptClass == null){
      theClass = classForName("com.evneren.eportal.component.workflow.dm.PDPrompt");
      pdPromptClass = theClass;    }
    else theClass = pdPromptClass;
    oneToManyMapping.setReferenceClass(theClass);
    // Prompts are private-owned: they are deleted along with their function, and ones removed from
    // m_prompts are deleted when it is written.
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

}
