package com.evneren.eportal.persistence;
import TOPLink.Public.Mappings.DirectToFieldMapping;
import TOPLink.Public.Mappings.OneToManyMapping;
import TOPLink.Public.Mappings.OneToOneMapping;
import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.PublicInterface.InheritancePolicy;
import TOPLink.Public.Sessions.Project;

import com.evneren.eportal.activation.csg3CatchImpl;

import java.util.Vector;

/**
 * Maps the workflow definition classes to their WF_ tables. Each build method sets up one
 * descriptor and registers it only after every setting has been applied, because addDescriptor
 * runs after the try block.
 */
public class PersistProject extends Project {

	// Classes looked up by name on first use and cached here.
	static Class class$com$evneren$eportal$component$workflow$dm$PDLinkArg;
	/**
	 * A null field means the class has not been looked up yet. Each builder checks the field and
	 * fills it before use, so only the first builder to need a class does the lookup.
	 */
	static Class class$com$evneren$eportal$component$workflow$dm$PDLink;
	static Class class$com$evneren$eportal$component$workflow$dm$PDStep;
	static Class class$com$evneren$eportal$component$workflow$dm$PDFunctionCall;
	static Class class$java$util$ArrayList;
	static Class class$com$evneren$eportal$component$workflow$dm$PDPrompt;
	static Class class$com$evneren$eportal$component$workflow$dm$PDProcedure;
	static Class class$com$evneren$eportal$component$workflow$dm$PDFunction;
	static Class class$java$util$HashMap;
	static Class class$TOPLink$Private$IdentityMaps$FullIdentityMap;

	/**
	 * PDStep declares no mappings of its own. It is stored in WF_FUNCCALL and relies on the parent
	 * PDFunctionCall descriptor for its attributes.
	 */
	protected void buildPDStepDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDStep;
			if (lclass == null) {
				Class forName;
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDStep = forName = classForName("com.evneren.eportal.component.workflow.dm.PDStep"));
			}
			descriptor.setJavaClass(lclass);
			InheritancePolicy inheritancepolicy = descriptor.getInheritancePolicy();
			Class forName1 = class$com$evneren$eportal$component$workflow$dm$PDFunctionCall;
			if (forName1 == null) {
				Class forName2;
				forName1 = (class$com$evneren$eportal$component$workflow$dm$PDFunctionCall = forName2 = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall"));
			}
			inheritancepolicy.setParentClass(forName1);
			Vector vector = new Vector();
			vector.addElement("WF_FUNCCALL");
			descriptor.setTableNames(vector);
			// FID plus NAME must be unique. This matches m_functionCalls in
			// buildPDProcedureDescriptor, which is keyed by getName.
			descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.FID");
			descriptor.addPrimaryKeyFieldName("WF_FUNCCALL.NAME");
			Class forName3 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName3 == null) {
				Class forName4;
				forName3 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = forName4 = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
			}
			// A full identity map keeps every object read in the session, and 100 is only its
			// starting size, not a limit.
			descriptor.setIdentityMapClass(forName3);
			// Existence is judged from the cache alone. An object that is not cached counts as new
			// when written, so it is inserted rather than updated.
			descriptor.setExistenceChecking("Check cache");
			descriptor.setIdentityMapSize(100);
			// Queries for PDStep also return instances of its subclasses.
			descriptor.getInheritancePolicy().setShouldReadSubclasses(true);
			// Copies and new instances are built with the no-argument constructor, so every class
			// mapped here needs one.
			descriptor.createCopyPolicy("constructor");
			descriptor.createInstantiationPolicy("constructor");
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Prompts are keyed by their owning function (FID) plus their own ID, so a prompt ID only has
	 * to be unique within one function.
	 */
	protected void buildPDPromptDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDPrompt;
			if (lclass == null) {
				Class forName;
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDPrompt = forName = classForName("com.evneren.eportal.component.workflow.dm.PDPrompt"));
			}
			descriptor.setJavaClass(lclass);
			Vector vector = new Vector();
			vector.addElement("WF_PROMPT");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_PROMPT.FID");
			descriptor.addPrimaryKeyFieldName("WF_PROMPT.ID");
			Class forName1 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName1 == null) {
				Class forName2;
				forName1 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = forName2 = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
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
			// WF_PROMPT.FID has no direct mapping and is written only through m_owner, so the
			// owner must be set before a prompt is written.
			OneToOneMapping onetoonemapping = new OneToOneMapping();
			onetoonemapping.setAttributeName("m_owner");
			onetoonemapping.setIsReadOnly(false);
			// The owning function is read together with the prompt, not on first access.
			onetoonemapping.setUsesIndirection(false);
			Class forName3 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName3 == null) {
				Class forName4;
				forName3 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = forName4 = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			onetoonemapping.setReferenceClass(forName3);
			// Not privately owned, so deleting a prompt leaves its function in place.
			onetoonemapping.setIsPrivateOwned(false);
			onetoonemapping.addForeignKeyFieldName("WF_PROMPT.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetoonemapping);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * A procedure is a PDFunction stored in WF_FUNC and keyed by ID alone.
	 */
	protected void buildPDProcedureDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDProcedure;
			if (lclass == null) {
				Class forName;
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDProcedure = forName = classForName("com.evneren.eportal.component.workflow.dm.PDProcedure"));
			}
			descriptor.setJavaClass(lclass);
			InheritancePolicy inheritancepolicy = descriptor.getInheritancePolicy();
			Class forName1 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName1 == null) {
				Class forName2;
				forName1 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = forName2 = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			inheritancepolicy.setParentClass(forName1);
			Vector vector = new Vector();
			vector.addElement("WF_FUNC");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_FUNC.ID");
			Class forName3 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName3 == null) {
				Class forName4;
				forName3 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = forName4 = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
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
			// Calls are read on first access. Being privately owned, they are deleted with the
			// procedure, and a call removed from the map loses its row.
			OneToManyMapping onetomanymapping = new OneToManyMapping();
			onetomanymapping.setAttributeName("m_functionCalls");
			onetomanymapping.setIsReadOnly(false);
			onetomanymapping.setUsesIndirection(true);
			Class forName5 = class$com$evneren$eportal$component$workflow$dm$PDFunctionCall;
			if (forName5 == null) {
				Class forName6;
				forName5 = (class$com$evneren$eportal$component$workflow$dm$PDFunctionCall = forName6 = classForName("com.evneren.eportal.component.workflow.dm.PDFunctionCall"));
			}
			onetomanymapping.setReferenceClass(forName5);
			onetomanymapping.setIsPrivateOwned(true);
			Class forName7 = class$java$util$HashMap;
			if (forName7 == null) {
				Class forName8;
				forName7 = (class$java$util$HashMap = forName8 = classForName("java.util.HashMap"));
			}
			// The map is keyed by each call's getName(). If two calls under one procedure share a
			// name, one replaces the other, which the WF_FUNCCALL key of FID plus NAME also rules
			// out.
			onetomanymapping.useMapClass(forName7, "getName");
			// A call belongs to this procedure when its WF_FUNCCALL.FID equals the procedure's
			// WF_FUNC.ID.
			onetomanymapping.addTargetForeignKeyFieldName("WF_FUNCCALL.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetomanymapping);
			OneToManyMapping onetomanymapping1 = new OneToManyMapping();
			onetomanymapping1.setAttributeName("m_links");
			onetomanymapping1.setIsReadOnly(false);
			onetomanymapping1.setUsesIndirection(true);
			Class forName9 = class$com$evneren$eportal$component$workflow$dm$PDLink;
			if (forName9 == null) {
				Class forName10;
				forName9 = (class$com$evneren$eportal$component$workflow$dm$PDLink = forName10 = classForName("com.evneren.eportal.component.workflow.dm.PDLink"));
			}
			onetomanymapping1.setReferenceClass(forName9);
			onetomanymapping1.setIsPrivateOwned(true);
			Class forName11 = class$java$util$ArrayList;
			if (forName11 == null) {
				Class forName12;
				forName11 = (class$java$util$ArrayList = forName12 = classForName("java.util.ArrayList"));
			}
			// Links are held in an ArrayList in read order rather than keyed by name.
			onetomanymapping1.useCollectionClass(forName11);
			onetomanymapping1.addTargetForeignKeyFieldName("WF_LINK.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetomanymapping1);
			OneToManyMapping onetomanymapping2 = new OneToManyMapping();
			// Private functions are rows of WF_FUNC itself, tied to their owner through
			// WF_FUNC.OWNERID. They are read lazily, keyed by getName() and deleted with the
			// owner.
			onetomanymapping2.setAttributeName("m_privateFunctions");
			onetomanymapping2.setIsReadOnly(false);
			onetomanymapping2.setUsesIndirection(true);
			Class forName13 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName13 == null) {
				Class forName14;
				forName13 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = forName14 = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			onetomanymapping2.setReferenceClass(forName13);
			onetomanymapping2.setIsPrivateOwned(true);
			Class forName15 = class$java$util$HashMap;
			if (forName15 == null) {
				Class forName16;
				forName15 = (class$java$util$HashMap = forName16 = classForName("java.util.HashMap"));
			}
			onetomanymapping2.useMapClass(forName15, "getName");
			onetomanymapping2.addTargetForeignKeyFieldName("WF_FUNC.ID", "WF_FUNC.OWNERID");
			descriptor.addMapping(onetomanymapping2);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	/**
	 * Keyed by ID plus LID, so an argument ID only has to be unique within one link.
	 */
	protected void buildPDLinkArgDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDLinkArg;
			if (lclass == null) {
				Class forName;
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDLinkArg = forName = classForName("com.evneren.eportal.component.workflow.dm.PDLinkArg"));
			}
			descriptor.setJavaClass(lclass);
			Vector vector = new Vector();
			vector.addElement("WF_LINKARG");
			descriptor.setTableNames(vector);
			descriptor.addPrimaryKeyFieldName("WF_LINKARG.ID");
			descriptor.addPrimaryKeyFieldName("WF_LINKARG.LID");
			Class forName1 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName1 == null) {
				Class forName2;
				forName1 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = forName2 = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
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
			// WF_LINKARG.LID has no direct mapping and is written only through m_owner.
			// PDLink.m_setArgs finds arguments by the same column, so both must name the same
			// link.
			OneToOneMapping onetoonemapping = new OneToOneMapping();
			onetoonemapping.setAttributeName("m_owner");
			onetoonemapping.setIsReadOnly(false);
			onetoonemapping.setUsesIndirection(false);
			Class forName3 = class$com$evneren$eportal$component$workflow$dm$PDLink;
			if (forName3 == null) {
				Class forName4;
				forName3 = (class$com$evneren$eportal$component$workflow$dm$PDLink = forName4 = classForName("com.evneren.eportal.component.workflow.dm.PDLink"));
			}
			onetoonemapping.setReferenceClass(forName3);
			onetoonemapping.setIsPrivateOwned(false);
			onetoonemapping.addForeignKeyFieldName("WF_LINKARG.LID", "WF_LINK.ID");
			descriptor.addMapping(onetoonemapping);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}

	protected void buildPDLinkDescriptor() {
		Descriptor descriptor;
		try {
			descriptor = new Descriptor();
			Class lclass = class$com$evneren$eportal$component$workflow$dm$PDLink;
			if (lclass == null) {
				Class forName;
				lclass = (class$com$evneren$eportal$component$workflow$dm$PDLink = forName = classForName("com.evneren.eportal.component.workflow.dm.PDLink"));
			}
			descriptor.setJavaClass(lclass);
			Vector vector = new Vector();
			vector.addElement("WF_LINK");
			descriptor.setTableNames(vector);
			// Keyed by FID plus ID, so a link ID only has to be unique within its owning function.
			descriptor.addPrimaryKeyFieldName("WF_LINK.FID");
			descriptor.addPrimaryKeyFieldName("WF_LINK.ID");
			Class forName1 = class$TOPLink$Private$IdentityMaps$FullIdentityMap;
			if (forName1 == null) {
				Class forName2;
				forName1 = (class$TOPLink$Private$IdentityMaps$FullIdentityMap = forName2 = classForName("TOPLink.Private.IdentityMaps.FullIdentityMap"));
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
			// Arguments are read on first access and deleted with the link. An argument removed
			// from the list loses its row.
			OneToManyMapping onetomanymapping = new OneToManyMapping();
			onetomanymapping.setAttributeName("m_setArgs");
			onetomanymapping.setIsReadOnly(false);
			onetomanymapping.setUsesIndirection(true);
			Class forName3 = class$com$evneren$eportal$component$workflow$dm$PDLinkArg;
			if (forName3 == null) {
				Class forName4;
				forName3 = (class$com$evneren$eportal$component$workflow$dm$PDLinkArg = forName4 = classForName("com.evneren.eportal.component.workflow.dm.PDLinkArg"));
			}
			onetomanymapping.setReferenceClass(forName3);
			onetomanymapping.setIsPrivateOwned(true);
			Class forName5 = class$java$util$ArrayList;
			if (forName5 == null) {
				Class forName6;
				forName5 = (class$java$util$ArrayList = forName6 = classForName("java.util.ArrayList"));
			}
			onetomanymapping.useCollectionClass(forName5);
			onetomanymapping.addTargetForeignKeyFieldName("WF_LINKARG.LID", "WF_LINK.ID");
			descriptor.addMapping(onetomanymapping);
			// WF_LINK.FID is written only through m_owner. It must match the WF_LINK.FID column
			// that PDProcedure.m_links reads by, or the link drops out of its procedure's list.
			OneToOneMapping onetoonemapping = new OneToOneMapping();
			onetoonemapping.setAttributeName("m_owner");
			onetoonemapping.setIsReadOnly(false);
			onetoonemapping.setUsesIndirection(false);
			Class forName7 = class$com$evneren$eportal$component$workflow$dm$PDFunction;
			if (forName7 == null) {
				Class forName8;
				forName7 = (class$com$evneren$eportal$component$workflow$dm$PDFunction = forName8 = classForName("com.evneren.eportal.component.workflow.dm.PDFunction"));
			}
			onetoonemapping.setReferenceClass(forName7);
			onetoonemapping.setIsPrivateOwned(false);
			onetoonemapping.addForeignKeyFieldName("WF_LINK.FID", "WF_FUNC.ID");
			descriptor.addMapping(onetoonemapping);
		} catch (csg3CatchImpl icatchimpl) {
			throw icatchimpl;
		}
		addDescriptor(descriptor);
	}
}
