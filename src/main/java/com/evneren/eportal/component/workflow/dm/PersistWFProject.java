/*
 * Builds the object-relational mapping for the workflow model as a TOPLink Project, telling the
 * persistence layer which table and columns hold each workflow class and how the rows link up. The
 * constructor first sets the project name and the sequence table, then the database login, and
 * then calls one builder per class. Each builder fills a fresh Descriptor and registers it with
 * addDescriptor. The builders share a set of static Class fields that are loaded by name the first
 * time any builder needs them. Functions, procedures and task functions share the WF_FUNC table,
 * and function calls and steps share WF_FUNCCALL; a SUBCLASS column in each table tells the
 * classes apart.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Public.Mappings.AggregateObjectMapping;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import org.eclipse.persistence.descriptors.InheritancePolicy;
import TOPLink.Public.Sessions.DatabaseLogin;
import TOPLink.Public.Sessions.Project;

import java.util.Vector;

/**
 * A session built from this project gets one descriptor per workflow class. Because references
 * between classes are given as Class objects rather than descriptors, a builder can name a class
 * whose descriptor is only added later in the constructor.
 */
public class PersistWFProject extends Project {
    /**
     * The static Class fields below are a lazily filled cache shared by every builder and every
     * instance. Each builder checks for null and loads the class by name on first use, so a class
     * is looked up at most once unless two threads both see null at the same moment.
     */
    static Class dataBeanClass;
    static Class linkArgClass;
    static Class linkClass;
    static Class functionCallArgClass;
    static Class stepClass;
    static Class functionCallClass;
    static Class functionArgClass;
    static Class arrayListClass;
    static Class promptClass;
    static Class procedureClass;
    static Class taskFunctionClass;
    static Class functionClass;
    static Class hashMapClass;
    static Class variableDeclarationClass;
    /**
     * The identity map class that every descriptor in this project uses: each object read is kept
     * in the cache for as long as the session keeps that map.
     */
    static Class fullIdentityMapClass;
    static Class dataDictionaryClass;

    /**
     * Loads a class through Class.forName with the caller's class loader, which triggers static
     * initialisation of the loaded class.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an unchecked NoClassDefFoundError, so the constructor
            // does not need a throws clause, but it fails outright with an Error if any mapped
            // class is missing from the classpath.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The order of calls matters at the start. applyPROJECT sets the sequence table settings
     * before applyLOGIN attaches the login with setLoginAndApplySequenceProperties. After that,
     * the descriptor builders may run in any order, since none of them reads another's descriptor.
     */
    public PersistWFProject() {
        super();
        this.applyPROJECT();
        this.applyLOGIN();
        // PDDataDictionary is registered as an aggregate, stored inside the WF_FUNC row, and
        // buildPDFunctionDescriptor embeds it through an aggregate mapping of the same class.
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
    }

    /**
     * Maps WFDMDataBean to WF_DATABEAN with only its id column. It has no sequence and no
     * relationships, so the application must set m_id before the object is first written.
     */
    protected void buildWFDMDataBeanDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.dataBeanClass == null) {
            PersistWFProject.dataBeanClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.WFDMDataBean");
        }
        descriptor.setJavaClass(PersistWFProject.dataBeanClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_DATABEAN");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("WF_DATABEAN.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        // With cache existence checking, whether a write becomes an INSERT or an UPDATE depends on
        // whether an object with the same key is already in the identity map, not on a database
        // query. An object that was never read in this session is therefore treated as new.
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Copies and new instances are made through the class's no-argument constructor, so every
        // mapped class needs one.
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_DATABEAN.ID");
        descriptor.addMapping(idMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Maps one declared variable of a function to a WF_VARDEC row. The row is keyed by the owning
     * function's id plus the variable name, so a function cannot hold two variables with the same
     * name.
     */
    protected void buildPDVariableDeclarationDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.variableDeclarationClass == null) {
            PersistWFProject.variableDeclarationClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDVariableDeclaration");
        }
        descriptor.setJavaClass(PersistWFProject.variableDeclarationClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_VARDEC");
        descriptor.setTableNames(tableNames);
        // FID has no direct mapping of its own. Its value comes from the owner mapping below, so
        // m_owner must be set before a declaration is written, or the key column has nothing to
        // take.
        descriptor.addPrimaryKeyFieldName("WF_VARDEC.FID");
        descriptor.addPrimaryKeyFieldName("WF_VARDEC.NAME");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping accessMapping = new DirectToFieldMapping();
        accessMapping.setAttributeName("m_access");
        accessMapping.setIsReadOnly(false);
        accessMapping.setFieldName("WF_VARDEC.ACCESS_ID");
        descriptor.addMapping(accessMapping);
        DirectToFieldMapping defaultValueMapping = new DirectToFieldMapping();
        defaultValueMapping.setAttributeName("m_defaultValue");
        defaultValueMapping.setIsReadOnly(false);
        defaultValueMapping.setFieldName("WF_VARDEC.DEFVALUE");
        descriptor.addMapping(defaultValueMapping);
        // NAME is both part of the primary key and the m_name attribute. PDDataDictionary also
        // uses getName as the HashMap key, so renaming a declaration changes its row identity and
        // its map key together.
        DirectToFieldMapping nameMapping = new DirectToFieldMapping();
        nameMapping.setAttributeName("m_name");
        nameMapping.setIsReadOnly(false);
        nameMapping.setFieldName("WF_VARDEC.NAME");
        descriptor.addMapping(nameMapping);
        DirectToFieldMapping typeMapping = new DirectToFieldMapping();
        typeMapping.setAttributeName("m_type");
        typeMapping.setIsReadOnly(false);
        typeMapping.setFieldName("WF_VARDEC.TYPEID");
        descriptor.addMapping(typeMapping);
        // The owner is read at once, without indirection, whenever the declaration is read. It is
        // not private-owned, so deleting a declaration leaves the function untouched.
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        // WF_VARDEC.FID holds the WF_FUNC.ID of the owning function. The same column is the target
        // foreign key of PDDataDictionary's declaration map, so the two mappings describe one link
        // from both ends.
        ownerMapping.addForeignKeyFieldName("WF_VARDEC.FID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * PDTaskFunction is a subclass of PDFunction stored in the same WF_FUNC row. It gains three
     * text columns and a list of channel-send arguments, and it inherits every PDFunction mapping.
     */
    protected void buildPDTaskFunctionDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.taskFunctionClass == null) {
            PersistWFProject.taskFunctionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDTaskFunction");
        }
        descriptor.setJavaClass(PersistWFProject.taskFunctionClass);
        // Setting the parent class makes this a child descriptor. The SUBCLASS indicator values
        // are declared only on the root PDFunction descriptor, where task functions use the code
        // T.
        InheritancePolicy inheritancePolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        inheritancePolicy.setParentClass(PersistWFProject.functionClass);
        // The table name and primary key repeat the parent's, because in single-table inheritance
        // both classes read and write the same WF_FUNC row.
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNC");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Reading subclasses here lets a query on PDTaskFunction also return instances of any
        // class declared below it.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping additionalInfoMapping = new DirectToFieldMapping();
        additionalInfoMapping.setAttributeName("m_additionalInfo");
        additionalInfoMapping.setIsReadOnly(false);
        additionalInfoMapping.setFieldName("WF_FUNC.ADDINFO");
        descriptor.addMapping(additionalInfoMapping);
        DirectToFieldMapping channelReferenceMapping = new DirectToFieldMapping();
        channelReferenceMapping.setAttributeName("m_channelReference");
        channelReferenceMapping.setIsReadOnly(false);
        channelReferenceMapping.setFieldName("WF_FUNC.CHREF");
        descriptor.addMapping(channelReferenceMapping);
        DirectToFieldMapping instructionsMapping = new DirectToFieldMapping();
        instructionsMapping.setAttributeName("m_instructions");
        instructionsMapping.setIsReadOnly(false);
        instructionsMapping.setFieldName("WF_FUNC.INSTR");
        descriptor.addMapping(instructionsMapping);
        // The channel-send arguments are PDFunctionArg rows in WF_FUNCARG, collected into an
        // ArrayList. They are loaded lazily on first access rather than with the task function.
        OneToManyMapping channelSendArgsMapping = new OneToManyMapping();
        channelSendArgsMapping.setAttributeName("m_channelSendArgs");
        channelSendArgsMapping.setIsReadOnly(false);
        channelSendArgsMapping.setUsesIndirection(true);
        if (PersistWFProject.functionArgClass == null) {
            PersistWFProject.functionArgClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionArg");
        }
        channelSendArgsMapping.setReferenceClass(PersistWFProject.functionArgClass);
        // Private ownership means the arguments live and die with the task function. Deleting the
        // function deletes them, and an argument dropped from the list is deleted when the change
        // is committed.
        channelSendArgsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.arrayListClass == null) {
            PersistWFProject.arrayListClass = PersistWFProject.classForName("java.util.ArrayList");
        }
        channelSendArgsMapping.useCollectionClass(PersistWFProject.arrayListClass);
        // The foreign key sits in the target table: each WF_FUNCARG row whose FID equals this
        // function's WF_FUNC.ID belongs to this list. PDFunctionArg's owner mapping writes that
        // same column.
        channelSendArgsMapping.addTargetForeignKeyFieldName("WF_FUNCARG.FID", "WF_FUNC.ID");
        descriptor.addMapping(channelSendArgsMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * PDStep is a subclass of PDFunctionCall stored in WF_FUNCCALL. It adds no mappings of its
     * own, so it differs from a plain call only by the SUBCLASS code S set on the root descriptor.
     */
    protected void buildPDStepDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.stepClass == null) {
            PersistWFProject.stepClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDStep");
        }
        descriptor.setJavaClass(PersistWFProject.stepClass);
        InheritancePolicy inheritancePolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.functionCallClass == null) {
            PersistWFProject.functionCallClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
        }
        inheritancePolicy.setParentClass(PersistWFProject.functionCallClass);
        // The table and the composite key of FID plus NAME repeat the parent's, because a step is
        // one WF_FUNCCALL row like any other call.
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNCCALL");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.FID");
        descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.NAME");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Maps a prompt belonging to a function to WF_PROMPT. The row is keyed by the owning
     * function's id and the prompt's own id, so prompt ids only need to be unique within one
     * function.
     */
    protected void buildPDPromptDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.promptClass == null) {
            PersistWFProject.promptClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDPrompt");
        }
        descriptor.setJavaClass(PersistWFProject.promptClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_PROMPT");
        descriptor.setTableNames(tableNames);
        // Unlike WF_VARDEC, ID here is also a mapped attribute (m_id), while FID is filled only
        // through the owner mapping below.
        descriptor.addPrimaryKeyFieldName("WF_PROMPT.FID");
        descriptor.addPrimaryKeyFieldName("WF_PROMPT.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_PROMPT.ID");
        descriptor.addMapping(idMapping);
        DirectToFieldMapping promptStringMapping = new DirectToFieldMapping();
        promptStringMapping.setAttributeName("m_promptString");
        promptStringMapping.setIsReadOnly(false);
        promptStringMapping.setFieldName("WF_PROMPT.PROMPTSTR");
        descriptor.addMapping(promptStringMapping);
        DirectToFieldMapping typeMapping = new DirectToFieldMapping();
        typeMapping.setAttributeName("m_type");
        typeMapping.setIsReadOnly(false);
        typeMapping.setFieldName("WF_PROMPT.PR_TYPE");
        descriptor.addMapping(typeMapping);
        DirectToFieldMapping variableNameMapping = new DirectToFieldMapping();
        variableNameMapping.setAttributeName("m_variableName");
        variableNameMapping.setIsReadOnly(false);
        variableNameMapping.setFieldName("WF_PROMPT.VARNAME");
        descriptor.addMapping(variableNameMapping);
        // The owner is loaded eagerly with the prompt. PDFunction's m_prompts list uses the same
        // WF_PROMPT.FID column from the other side.
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        // WF_PROMPT.FID holds the owning function's WF_FUNC.ID. For example, a prompt with FID 12
        // and ID 3 is the third prompt of function 12, assuming ids are numbered from one.
        ownerMapping.addForeignKeyFieldName("WF_PROMPT.FID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * PDProcedure is a PDFunction subclass stored in WF_FUNC with SUBCLASS code P. It adds a main
     * name column and three private-owned collections: its function calls, the links between them,
     * and nested private functions.
     */
    protected void buildPDProcedureDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.procedureClass == null) {
            PersistWFProject.procedureClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDProcedure");
        }
        descriptor.setJavaClass(PersistWFProject.procedureClass);
        InheritancePolicy inheritancePolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        inheritancePolicy.setParentClass(PersistWFProject.functionClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNC");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping mainNameMapping = new DirectToFieldMapping();
        mainNameMapping.setAttributeName("m_mainName");
        mainNameMapping.setIsReadOnly(false);
        mainNameMapping.setFieldName("WF_FUNC.MAINNAME");
        descriptor.addMapping(mainNameMapping);
        // The procedure's calls are read lazily from WF_FUNCCALL. Because PDFunctionCall reads
        // subclasses, the collection holds both plain calls (F) and steps (S).
        OneToManyMapping functionCallsMapping = new OneToManyMapping();
        functionCallsMapping.setAttributeName("m_functionCalls");
        functionCallsMapping.setIsReadOnly(false);
        functionCallsMapping.setUsesIndirection(true);
        if (PersistWFProject.functionCallClass == null) {
            PersistWFProject.functionCallClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
        }
        functionCallsMapping.setReferenceClass(PersistWFProject.functionCallClass);
        functionCallsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.hashMapClass == null) {
            PersistWFProject.hashMapClass = PersistWFProject.classForName("java.util.HashMap");
        }
        // The calls are held in a HashMap keyed by each call's getName result. This matches
        // WF_FUNCCALL's key of FID plus NAME, so within one procedure every call name is unique
        // and maps to exactly one row.
        functionCallsMapping.useMapClass(PersistWFProject.hashMapClass, "getName");
        // Each WF_FUNCCALL row whose FID equals this procedure's WF_FUNC.ID belongs to the map.
        functionCallsMapping.addTargetForeignKeyFieldName("WF_FUNCCALL.FID", "WF_FUNC.ID");
        descriptor.addMapping(functionCallsMapping);
        // Links are PDLink rows in WF_LINK whose FID equals this procedure's id. They are kept in
        // an ArrayList in read order and deleted with the procedure.
        OneToManyMapping linksMapping = new OneToManyMapping();
        linksMapping.setAttributeName("m_links");
        linksMapping.setIsReadOnly(false);
        linksMapping.setUsesIndirection(true);
        if (PersistWFProject.linkClass == null) {
            PersistWFProject.linkClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDLink");
        }
        linksMapping.setReferenceClass(PersistWFProject.linkClass);
        linksMapping.setIsPrivateOwned(true);
        if (PersistWFProject.arrayListClass == null) {
            PersistWFProject.arrayListClass = PersistWFProject.classForName("java.util.ArrayList");
        }
        linksMapping.useCollectionClass(PersistWFProject.arrayListClass);
        linksMapping.addTargetForeignKeyFieldName("WF_LINK.FID", "WF_FUNC.ID");
        descriptor.addMapping(linksMapping);
        // Private functions are whole PDFunction rows, of any subclass, stored in the same WF_FUNC
        // table and nested under this procedure.
        OneToManyMapping privateFunctionsMapping = new OneToManyMapping();
        privateFunctionsMapping.setAttributeName("m_privateFunctions");
        privateFunctionsMapping.setIsReadOnly(false);
        privateFunctionsMapping.setUsesIndirection(true);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        privateFunctionsMapping.setReferenceClass(PersistWFProject.functionClass);
        privateFunctionsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.hashMapClass == null) {
            PersistWFProject.hashMapClass = PersistWFProject.classForName("java.util.HashMap");
        }
        // Like the call map, this HashMap is keyed by getName, so two private functions of one
        // procedure with the same name would fall on one map entry.
        privateFunctionsMapping.useMapClass(PersistWFProject.hashMapClass, "getName");
        // The nesting is a self-reference within WF_FUNC. A row whose OWNERID equals this
        // procedure's ID is one of its private functions, and PDFunction's m_owner mapping writes
        // OWNERID from the other side. For example, a procedure with ID 40 owns every row with
        // OWNERID 40.
        privateFunctionsMapping.addTargetForeignKeyFieldName("WF_FUNC.OWNERID", "WF_FUNC.ID");
        descriptor.addMapping(privateFunctionsMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Maps a link argument to WF_LINKARG, keyed by its own id plus the id of the link it belongs
     * to. It carries the same type and from/to string columns as the call and function argument
     * tables.
     */
    protected void buildPDLinkArgDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.linkArgClass == null) {
            PersistWFProject.linkArgClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDLinkArg");
        }
        descriptor.setJavaClass(PersistWFProject.linkArgClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_LINKARG");
        descriptor.setTableNames(tableNames);
        // LID is not mapped as an attribute. It is filled from the owner mapping below, so m_owner
        // must be set before an argument is written.
        descriptor.addPrimaryKeyFieldName("WF_LINKARG.ID");
        descriptor.addPrimaryKeyFieldName("WF_LINKARG.LID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping argTypeMapping = new DirectToFieldMapping();
        argTypeMapping.setAttributeName("m_argType");
        argTypeMapping.setIsReadOnly(false);
        argTypeMapping.setFieldName("WF_LINKARG.ARGTYPE");
        descriptor.addMapping(argTypeMapping);
        DirectToFieldMapping fromStringMapping = new DirectToFieldMapping();
        fromStringMapping.setAttributeName("m_fromString");
        fromStringMapping.setIsReadOnly(false);
        fromStringMapping.setFieldName("WF_LINKARG.FROM_STRING");
        descriptor.addMapping(fromStringMapping);
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_LINKARG.ID");
        descriptor.addMapping(idMapping);
        DirectToFieldMapping toStringMapping = new DirectToFieldMapping();
        toStringMapping.setAttributeName("m_toString");
        toStringMapping.setIsReadOnly(false);
        toStringMapping.setFieldName("WF_LINKARG.TO_STRING");
        descriptor.addMapping(toStringMapping);
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.linkClass == null) {
            PersistWFProject.linkClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDLink");
        }
        ownerMapping.setReferenceClass(PersistWFProject.linkClass);
        ownerMapping.setIsPrivateOwned(false);
        // WF_LINKARG.LID holds the WF_LINK.ID of the owning link. The join uses only the link's ID
        // column, not its FID, so link ids must tell links apart on their own wherever arguments
        // are joined.
        ownerMapping.addForeignKeyFieldName("WF_LINKARG.LID", "WF_LINK.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Maps a link between two function calls of a procedure to WF_LINK. FROMCALL and TOCALL hold
     * call references as plain column values, not as mapped objects, and the link owns a list of
     * argument settings.
     */
    protected void buildPDLinkDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.linkClass == null) {
            PersistWFProject.linkClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDLink");
        }
        descriptor.setJavaClass(PersistWFProject.linkClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_LINK");
        descriptor.setTableNames(tableNames);
        // The key is the owning function's id plus the link id. FID is written through m_owner,
        // and ID through m_id.
        descriptor.addPrimaryKeyFieldName("WF_LINK.FID");
        descriptor.addPrimaryKeyFieldName("WF_LINK.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping fromCallMapping = new DirectToFieldMapping();
        fromCallMapping.setAttributeName("m_fromCall");
        fromCallMapping.setIsReadOnly(false);
        fromCallMapping.setFieldName("WF_LINK.FROMCALL");
        descriptor.addMapping(fromCallMapping);
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_LINK.ID");
        descriptor.addMapping(idMapping);
        DirectToFieldMapping statementMapping = new DirectToFieldMapping();
        statementMapping.setAttributeName("m_statement");
        statementMapping.setIsReadOnly(false);
        statementMapping.setFieldName("WF_LINK.STMT");
        descriptor.addMapping(statementMapping);
        DirectToFieldMapping toCallMapping = new DirectToFieldMapping();
        toCallMapping.setAttributeName("m_toCall");
        toCallMapping.setIsReadOnly(false);
        toCallMapping.setFieldName("WF_LINK.TOCALL");
        descriptor.addMapping(toCallMapping);
        // The argument settings are PDLinkArg rows loaded lazily into an ArrayList. They are
        // deleted with the link or when removed from the list.
        OneToManyMapping setArgsMapping = new OneToManyMapping();
        setArgsMapping.setAttributeName("m_setArgs");
        setArgsMapping.setIsReadOnly(false);
        setArgsMapping.setUsesIndirection(true);
        if (PersistWFProject.linkArgClass == null) {
            PersistWFProject.linkArgClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDLinkArg");
        }
        setArgsMapping.setReferenceClass(PersistWFProject.linkArgClass);
        setArgsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.arrayListClass == null) {
            PersistWFProject.arrayListClass = PersistWFProject.classForName("java.util.ArrayList");
        }
        setArgsMapping.useCollectionClass(PersistWFProject.arrayListClass);
        // WF_LINKARG rows whose LID equals this link's WF_LINK.ID form the list, matching the
        // owner mapping in buildPDLinkArgDescriptor.
        setArgsMapping.addTargetForeignKeyFieldName("WF_LINKARG.LID", "WF_LINK.ID");
        descriptor.addMapping(setArgsMapping);
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        // The owning function is loaded eagerly. WF_LINK.FID is the same column PDProcedure's
        // m_links collection joins on.
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        ownerMapping.addForeignKeyFieldName("WF_LINK.FID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Maps an argument of a function call to WF_FCALLARG. Because a call's key has two columns,
     * each argument row carries both of them plus its own id.
     */
    protected void buildPDFunctionCallArgDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.functionCallArgClass == null) {
            PersistWFProject.functionCallArgClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCallArg");
        }
        descriptor.setJavaClass(PersistWFProject.functionCallArgClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FCALLARG");
        descriptor.setTableNames(tableNames);
        // The three-column key: FCID and FCNAME identify the call, and ID tells its arguments
        // apart. Only ID is a direct attribute, so FCID and FCNAME come from the owner mapping.
        descriptor.addPrimaryKeyFieldName("WF_FCALLARG.FCID");
        descriptor.addPrimaryKeyFieldName("WF_FCALLARG.FCNAME");
        descriptor.addPrimaryKeyFieldName("WF_FCALLARG.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping argTypeMapping = new DirectToFieldMapping();
        argTypeMapping.setAttributeName("m_argType");
        argTypeMapping.setIsReadOnly(false);
        argTypeMapping.setFieldName("WF_FCALLARG.ARGTYPE");
        descriptor.addMapping(argTypeMapping);
        DirectToFieldMapping fromStringMapping = new DirectToFieldMapping();
        fromStringMapping.setAttributeName("m_fromString");
        fromStringMapping.setIsReadOnly(false);
        fromStringMapping.setFieldName("WF_FCALLARG.FROM_STRING");
        descriptor.addMapping(fromStringMapping);
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_FCALLARG.ID");
        descriptor.addMapping(idMapping);
        DirectToFieldMapping toStringMapping = new DirectToFieldMapping();
        toStringMapping.setAttributeName("m_toString");
        toStringMapping.setIsReadOnly(false);
        toStringMapping.setFieldName("WF_FCALLARG.TO_STRING");
        descriptor.addMapping(toStringMapping);
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionCallClass == null) {
            PersistWFProject.functionCallClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionCallClass);
        ownerMapping.setIsPrivateOwned(false);
        // Both owner columns must be added for the join to match a call's full key. For example,
        // FCID 7 and FCNAME "approve" select the WF_FUNCCALL row with FID 7 and NAME "approve".
        ownerMapping.addForeignKeyFieldName("WF_FCALLARG.FCID", "WF_FUNCCALL.FID");
        ownerMapping.addForeignKeyFieldName("WF_FCALLARG.FCNAME", "WF_FUNCCALL.NAME");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Root descriptor for function calls in WF_FUNCCALL. Plain calls and steps share the table,
     * and the SUBCLASS column picks the Java class to build for each row.
     */
    protected void buildPDFunctionCallDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.functionCallClass == null) {
            PersistWFProject.functionCallClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
        }
        descriptor.setJavaClass(PersistWFProject.functionCallClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNCCALL");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.FID");
        descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.NAME");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // Reading subclasses lets a query on PDFunctionCall, such as PDProcedure's call map,
        // return steps as well as plain calls.
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
        // With class names turned off, the indicator column holds the short codes registered below
        // instead of full class names. A row is built as the class whose code it carries, and a
        // row with a code that is not registered cannot be mapped to a class.
        descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
        InheritancePolicy stepPolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.stepClass == null) {
            PersistWFProject.stepClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDStep");
        }
        // Each getInheritancePolicy call here works on the same descriptor's policy, so both codes
        // land in one table. A step row is written with SUBCLASS S.
        stepPolicy.addClassIndicator(PersistWFProject.stepClass, "S");
        InheritancePolicy functionCallPolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.functionCallClass == null) {
            PersistWFProject.functionCallClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall");
        }
        // A plain call is written with SUBCLASS F. F is also the code PDFunction uses, but that
        // applies to the SUBCLASS column of WF_FUNC, a separate hierarchy on a separate table.
        functionCallPolicy.addClassIndicator(PersistWFProject.functionCallClass, "F");
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping descriptionMapping = new DirectToFieldMapping();
        descriptionMapping.setAttributeName("m_description");
        descriptionMapping.setIsReadOnly(false);
        descriptionMapping.setFieldName("WF_FUNCCALL.DESCRIP");
        descriptor.addMapping(descriptionMapping);
        DirectToFieldMapping nameMapping = new DirectToFieldMapping();
        nameMapping.setAttributeName("m_name");
        nameMapping.setIsReadOnly(false);
        nameMapping.setFieldName("WF_FUNCCALL.NAME");
        descriptor.addMapping(nameMapping);
        // RECFUNC is stored as a plain value in m_receivingFunctionRef rather than as a mapped
        // link to a PDFunction row, so no join is made when a call is read.
        DirectToFieldMapping receivingFunctionMapping = new DirectToFieldMapping();
        receivingFunctionMapping.setAttributeName("m_receivingFunctionRef");
        receivingFunctionMapping.setIsReadOnly(false);
        receivingFunctionMapping.setFieldName("WF_FUNCCALL.RECFUNC");
        descriptor.addMapping(receivingFunctionMapping);
        // The call's arguments are PDFunctionCallArg rows loaded lazily into an ArrayList. They
        // are deleted with the call or when removed from the list.
        OneToManyMapping argsMapping = new OneToManyMapping();
        argsMapping.setAttributeName("m_args");
        argsMapping.setIsReadOnly(false);
        argsMapping.setUsesIndirection(true);
        if (PersistWFProject.functionCallArgClass == null) {
            PersistWFProject.functionCallArgClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCallArg");
        }
        argsMapping.setReferenceClass(PersistWFProject.functionCallArgClass);
        argsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.arrayListClass == null) {
            PersistWFProject.arrayListClass = PersistWFProject.classForName("java.util.ArrayList");
        }
        argsMapping.useCollectionClass(PersistWFProject.arrayListClass);
        // Both target key columns are needed because WF_FUNCCALL's key is FID plus NAME. The pair
        // matches the two-column owner mapping in buildPDFunctionCallArgDescriptor.
        argsMapping.addTargetForeignKeyFieldName("WF_FCALLARG.FCID", "WF_FUNCCALL.FID");
        argsMapping.addTargetForeignKeyFieldName("WF_FCALLARG.FCNAME", "WF_FUNCCALL.NAME");
        descriptor.addMapping(argsMapping);
        // The owning function is read eagerly. WF_FUNCCALL.FID is both half of the call's key and
        // the column PDProcedure's call map joins on.
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        ownerMapping.addForeignKeyFieldName("WF_FUNCCALL.FID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Maps a function argument to WF_FUNCARG, keyed by the owning function's id plus the argument
     * id. These rows make up PDTaskFunction's channel-send list.
     */
    protected void buildPDFunctionArgDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.functionArgClass == null) {
            PersistWFProject.functionArgClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunctionArg");
        }
        descriptor.setJavaClass(PersistWFProject.functionArgClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNCARG");
        descriptor.setTableNames(tableNames);
        // FID is written only through m_owner below, and ID through m_id.
        descriptor.addPrimaryKeyFieldName("WF_FUNCARG.FID");
        descriptor.addPrimaryKeyFieldName("WF_FUNCARG.ID");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        DirectToFieldMapping argTypeMapping = new DirectToFieldMapping();
        argTypeMapping.setAttributeName("m_argType");
        argTypeMapping.setIsReadOnly(false);
        argTypeMapping.setFieldName("WF_FUNCARG.ARGTYPE");
        descriptor.addMapping(argTypeMapping);
        DirectToFieldMapping fromStringMapping = new DirectToFieldMapping();
        fromStringMapping.setAttributeName("m_fromString");
        fromStringMapping.setIsReadOnly(false);
        fromStringMapping.setFieldName("WF_FUNCARG.FROM_STRING");
        descriptor.addMapping(fromStringMapping);
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_FUNCARG.ID");
        descriptor.addMapping(idMapping);
        DirectToFieldMapping toStringMapping = new DirectToFieldMapping();
        toStringMapping.setAttributeName("m_toString");
        toStringMapping.setIsReadOnly(false);
        toStringMapping.setFieldName("WF_FUNCARG.TO_STRING");
        descriptor.addMapping(toStringMapping);
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        // WF_FUNCARG.FID holds the owning function's WF_FUNC.ID, the same column that
        // PDTaskFunction's m_channelSendArgs joins on.
        ownerMapping.addForeignKeyFieldName("WF_FUNCARG.FID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Root descriptor for functions in WF_FUNC. It sets the generated key, the SUBCLASS codes for
     * the whole function hierarchy, the embedded data dictionary, the prompt list and the
     * self-referencing owner, and PDTaskFunction and PDProcedure inherit all of it.
     */
    protected void buildPDFunctionDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        descriptor.setJavaClass(PersistWFProject.functionClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNC");
        descriptor.setTableNames(tableNames);
        descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
        // WF_FUNC is the only table in this project whose key is generated. IDs come from the
        // WF_SEQUENCE row named FUNC, while every other table's key is built from its owner's key
        // plus a value the application sets.
        descriptor.setSequenceNumberName("FUNC");
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        // The generated number is written to WF_FUNC.ID, the same column m_id maps, so a new
        // function's m_id is filled when it is inserted.
        descriptor.setSequenceNumberFieldName("ID");
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // The query key lets queries refer to a function's id as "id" without naming the table
        // column.
        descriptor.addDirectQueryKey("id", "WF_FUNC.ID");
        descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
        descriptor.getInheritancePolicy().setClassIndicatorFieldName("SUBCLASS");
        // Indicator codes rather than class names: a WF_FUNC row with SUBCLASS T is built as
        // PDTaskFunction, F as PDFunction, and P as PDProcedure.
        descriptor.getInheritancePolicy().setShouldUseClassNameAsIndicator(false);
        InheritancePolicy taskFunctionPolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.taskFunctionClass == null) {
            PersistWFProject.taskFunctionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDTaskFunction");
        }
        // All three getInheritancePolicy calls return this descriptor's single policy, so the
        // three codes are registered together on the root.
        taskFunctionPolicy.addClassIndicator(PersistWFProject.taskFunctionClass, "T");
        InheritancePolicy functionPolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        functionPolicy.addClassIndicator(PersistWFProject.functionClass, "F");
        InheritancePolicy procedurePolicy = descriptor.getInheritancePolicy();
        if (PersistWFProject.procedureClass == null) {
            PersistWFProject.procedureClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDProcedure");
        }
        procedurePolicy.addClassIndicator(PersistWFProject.procedureClass, "P");
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // The data dictionary has no table or key of its own; it is built from the same WF_FUNC
        // row through the aggregate descriptor registered by buildPDDataDictionaryDescriptor.
        AggregateObjectMapping variableDeclarationsMapping = new AggregateObjectMapping();
        variableDeclarationsMapping.setAttributeName("m_variableDeclarations");
        variableDeclarationsMapping.setIsReadOnly(true);
        if (PersistWFProject.dataDictionaryClass == null) {
            PersistWFProject.dataDictionaryClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDDataDictionary");
        }
        variableDeclarationsMapping.setReferenceClass(PersistWFProject.dataDictionaryClass);
        // The mapping is read-only and null is not allowed, so every PDFunction read gets a
        // PDDataDictionary object, even when the function has no variable declarations.
        variableDeclarationsMapping.setIsNullAllowed(false);
        descriptor.addMapping(variableDeclarationsMapping);
        DirectToFieldMapping descriptionMapping = new DirectToFieldMapping();
        descriptionMapping.setAttributeName("m_description");
        descriptionMapping.setIsReadOnly(false);
        descriptionMapping.setFieldName("WF_FUNC.DESCRIP");
        descriptor.addMapping(descriptionMapping);
        DirectToFieldMapping htmlDescriptionMapping = new DirectToFieldMapping();
        htmlDescriptionMapping.setAttributeName("m_htmlDescription");
        htmlDescriptionMapping.setIsReadOnly(false);
        htmlDescriptionMapping.setFieldName("WF_FUNC.HTMDESCRIP");
        descriptor.addMapping(htmlDescriptionMapping);
        DirectToFieldMapping idMapping = new DirectToFieldMapping();
        idMapping.setAttributeName("m_id");
        idMapping.setIsReadOnly(false);
        idMapping.setFieldName("WF_FUNC.ID");
        descriptor.addMapping(idMapping);
        DirectToFieldMapping nameMapping = new DirectToFieldMapping();
        nameMapping.setAttributeName("m_name");
        nameMapping.setIsReadOnly(false);
        nameMapping.setFieldName("WF_FUNC.NAME");
        descriptor.addMapping(nameMapping);
        DirectToFieldMapping titleMapping = new DirectToFieldMapping();
        titleMapping.setAttributeName("m_title");
        titleMapping.setIsReadOnly(false);
        titleMapping.setFieldName("WF_FUNC.TITLE");
        descriptor.addMapping(titleMapping);
        // Prompts are PDPrompt rows loaded lazily into an ArrayList in read order. They are
        // deleted with the function or when removed from the list.
        OneToManyMapping promptsMapping = new OneToManyMapping();
        promptsMapping.setAttributeName("m_prompts");
        promptsMapping.setIsReadOnly(false);
        promptsMapping.setUsesIndirection(true);
        if (PersistWFProject.promptClass == null) {
            PersistWFProject.promptClass = PersistWFProject.classForName("com.evneren.eportal.component.workflow.dm.PDPrompt");
        }
        promptsMapping.setReferenceClass(PersistWFProject.promptClass);
        promptsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.arrayListClass == null) {
            PersistWFProject.arrayListClass = PersistWFProject.classForName("java.util.ArrayList");
        }
        promptsMapping.useCollectionClass(PersistWFProject.arrayListClass);
        // Each WF_PROMPT row whose FID equals this function's WF_FUNC.ID belongs to the list.
        promptsMapping.addTargetForeignKeyFieldName("WF_PROMPT.FID", "WF_FUNC.ID");
        descriptor.addMapping(promptsMapping);
        // The owner is the enclosing function, read eagerly. A top-level function has no owner,
        // and nothing here requires OWNERID to be filled.
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(false);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        // OWNERID in one WF_FUNC row holds the ID of another WF_FUNC row. PDProcedure's
        // m_privateFunctions reads the same column from the parent's side.
        ownerMapping.addForeignKeyFieldName("WF_FUNC.OWNERID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Describes PDDataDictionary as an aggregate: it has no primary key or identity of its own and
     * lives inside the WF_FUNC row of the function that embeds it. Its only content is the map of
     * variable declarations plus a link back to that function.
     */
    protected void buildPDDataDictionaryDescriptor() {
        Descriptor descriptor = new Descriptor();
        if (PersistWFProject.dataDictionaryClass == null) {
            PersistWFProject.dataDictionaryClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDDataDictionary");
        }
        descriptor.setJavaClass(PersistWFProject.dataDictionaryClass);
        Vector tableNames = new Vector();
        tableNames.addElement("WF_FUNC");
        descriptor.setTableNames(tableNames);
        if (PersistWFProject.fullIdentityMapClass == null) {
            PersistWFProject.fullIdentityMapClass = PersistWFProject.classForName("TOPLink.Private.IdentityMaps.FullIdentityMap");
        }
        descriptor.setIdentityMapClass(PersistWFProject.fullIdentityMapClass);
        descriptor.setExistenceChecking("Check cache");
        descriptor.setIdentityMapSize(100);
        // As an aggregate it cannot be read or cached alone; it is only built as part of a
        // PDFunction, which is why no primary key field is given.
        descriptor.setIsAggregateDescriptor(true);
        descriptor.createCopyPolicy("constructor");
        descriptor.createInstantiationPolicy("constructor");
        // The declarations are PDVariableDeclaration rows loaded lazily and deleted with the
        // function or when removed from the map.
        OneToManyMapping variableDeclarationsMapping = new OneToManyMapping();
        variableDeclarationsMapping.setAttributeName("m_variableDeclarations");
        variableDeclarationsMapping.setIsReadOnly(false);
        variableDeclarationsMapping.setUsesIndirection(true);
        if (PersistWFProject.variableDeclarationClass == null) {
            PersistWFProject.variableDeclarationClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDVariableDeclaration");
        }
        variableDeclarationsMapping.setReferenceClass(PersistWFProject.variableDeclarationClass);
        variableDeclarationsMapping.setIsPrivateOwned(true);
        if (PersistWFProject.hashMapClass == null) {
            PersistWFProject.hashMapClass = PersistWFProject.classForName("java.util.HashMap");
        }
        // Keyed by each declaration's getName result, which matches WF_VARDEC's key of FID plus
        // NAME. A lookup by variable name therefore finds at most one declaration per function.
        variableDeclarationsMapping.useMapClass(PersistWFProject.hashMapClass, "getName");
        // WF_VARDEC rows whose FID equals the embedding function's WF_FUNC.ID fill the map;
        // PDVariableDeclaration's owner mapping writes that column.
        variableDeclarationsMapping.addTargetForeignKeyFieldName("WF_VARDEC.FID", "WF_FUNC.ID");
        descriptor.addMapping(variableDeclarationsMapping);
        // The owner is the function whose row holds this dictionary. The mapping is read-only
        // because WF_FUNC.ID is already written by the function's own m_id mapping.
        OneToOneMapping ownerMapping = new OneToOneMapping();
        ownerMapping.setAttributeName("m_owner");
        ownerMapping.setIsReadOnly(true);
        ownerMapping.setUsesIndirection(false);
        if (PersistWFProject.functionClass == null) {
            PersistWFProject.functionClass = PersistWFProject
                    .classForName("com.evneren.eportal.component.workflow.dm.PDFunction");
        }
        ownerMapping.setReferenceClass(PersistWFProject.functionClass);
        ownerMapping.setIsPrivateOwned(false);
        // Source and target are the same column, so the owner lookup is the function whose ID
        // equals the ID of the row the dictionary was built from. For example, the dictionary of
        // function 12 points back to function 12.
        ownerMapping.addForeignKeyFieldName("WF_FUNC.ID", "WF_FUNC.ID");
        descriptor.addMapping(ownerMapping);
        this.addDescriptor(descriptor);
        return;
    }

    /**
     * Builds the JDBC login with a fixed user, driver, connection string to a local database, and
     * the SQL Server platform class, so this project always connects to that one configured
     * database.
     */
    protected void applyLOGIN() {
        DatabaseLogin login = new DatabaseLogin();
        login.setUserName("wfuser");
        login.setPassword("PASSWORD_PLACEHOLDER");
        login.setDriverClassName("com.inet.tds.TdsDriver");
        login.setConnectionString("jdbc:inetdae7://localhost?database=enportal");
        login.setPlatformClassName("TOPLink.Private.DatabaseAccess.SQLServerPlatform");
        // This call attaches the login and carries over the sequence table settings already made
        // in applyPROJECT, which is why the constructor calls applyPROJECT first.
        this.setLoginAndApplySequenceProperties(login);
        return;
    }

    /**
     * Names the project and sets up table-based sequencing, which PDFunction uses for its
     * generated IDs.
     */
    protected void applyPROJECT() {
        this.setName("Workflow");
        // Sequence numbers live in WF_SEQUENCE: SEQ_NAME holds the sequence name, such as FUNC,
        // and SEQ_COUNT holds its current counter.
        this.setSequenceTableName("WF_SEQUENCE");
        this.setSequenceFieldName("SEQ_NAME");
        this.setSequenceCounterName("SEQ_COUNT");
        // Fifty numbers are reserved per trip to the sequence table. For example, if SEQ_COUNT for
        // FUNC is 100, one allocation raises it to 150 and IDs 101 through 150 serve the next
        // fifty new functions without further sequence reads.
        this.setSequencePreallocationSize(50);
        return;
    }
}
