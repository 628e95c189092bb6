/*
 * Describes the relational schema of the workflow store for the TOPLink schema framework, as table
 * definitions held by a TableCreator. The constructor names the project first and then calls one
 * builder per table. Each builder creates a TableDefinition, appends FieldDefinitions in column
 * order, and registers the finished table through addTableDefinition. Most tables use composite
 * primary keys: every column flagged as a key forms part of one combined key. Several FID or
 * OWNERID columns name WF_FUNC.ID as their foreign key in table.column form. Nothing touches a
 * database here; the creator only holds the definitions.
 */
package com.evneren.eportal.component.workflow.dm;

import TOPLink.Tools.SchemaFramework.FieldDefinition;
import TOPLink.Tools.SchemaFramework.TableCreator;
import TOPLink.Tools.SchemaFramework.TableDefinition;

import com.evneren.eportal.activation.ActivationException;

public class PersistWFTableCreator extends TableCreator {
	
	/**
	 * All schema definition happens during construction, so a new instance already holds all ten
	 * table definitions and needs no further setup call.
	 */
	public PersistWFTableCreator() {
		super();
	
		// Runs before any table is added, so the creator is already named "Workflow" while its
		// definitions are registered.
		applyPROJECT();
		
		// Each call appends one table. The tables are added alphabetically by name. A new table
		// needs both a builder method and a call here, or it never reaches the creator.
		buildWF_DATABEANTable();

		buildWF_FCALLARGTable();

		buildWF_FUNCTable();

		buildWF_FUNCARGTable();

		buildWF_FUNCCALLTable();

		buildWF_LINKTable();

		buildWF_LINKARGTable();

		buildWF_PROMPTTable();

		buildWF_SEQUENCETable();

		buildWF_VARDECTable();

	}

	/**
	 * Defines WF_VARDEC with the composite key (NAME, FID). The same NAME can appear once for each
	 * FID, so "x" under FID 3 and "x" under FID 7 are two separate rows.
	 */
	protected void buildWF_VARDECTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_VARDEC");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("DEFVALUE");
			fieldDefinition.setTypeName("VARCHAR");
			// The default value is stored as text of up to 1000 characters, whatever TYPEID says
			// the variable's type is.
			fieldDefinition.setSize(1000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("NAME");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			fieldDefinition.setShouldAllowNull(false);
			// NAME is a key column but is marked non-unique. Uniqueness is enforced over the
			// combined (NAME, FID) key, not on NAME by itself.
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("TYPEID");
			fieldDefinition.setTypeName("INTEGER");
			// TYPEID is nullable and has no size, because sizes are only set on the VARCHAR and
			// CHAR columns in this class.
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			// Ties each variable declaration to a row of WF_FUNC through its ID column. Because
			// FID is also part of the key, declarations are scoped per function.
			fieldDefinition.setForeignKeyFieldName("WF_FUNC.ID");
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			// ACCESS_ID is an optional integer with no key or foreign-key setting.
			fieldDefinition.setName("ACCESS_ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		// This line is reached only if every field above was added without an exception. A failure
		// partway through therefore registers nothing for this table.
		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_SEQUENCE as a name-to-counter table keyed on SEQ_NAME alone, so each name holds
	 * exactly one counter row.
	 */
	protected void buildWF_SEQUENCETable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_SEQUENCE");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("SEQ_NAME");
			fieldDefinition.setTypeName("VARCHAR");
			// A sequence name can be at most four characters long; a longer name does not fit the
			// key column.
			fieldDefinition.setSize(4);
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("SEQ_COUNT");
			// The counter is nullable, so a row can exist before any count has been stored for it.
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_PROMPT keyed on (ID, FID). A prompt ID only has to be distinct within one FID.
	 */
	protected void buildWF_PROMPTTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_PROMPT");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("VARNAME");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			// Each prompt belongs to a WF_FUNC row, the same way WF_VARDEC rows do.
			fieldDefinition.setForeignKeyFieldName("WF_FUNC.ID");
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("PR_TYPE");
			// PR_TYPE holds a single character and may be null.
			fieldDefinition.setTypeName("CHAR");
			fieldDefinition.setSize(1);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("PROMPTSTR");
			fieldDefinition.setTypeName("VARCHAR");
			// PROMPTSTR allows up to 1000 characters of prompt text.
			fieldDefinition.setSize(1000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_LINKARG keyed on (ID, LID). Its FROM_STRING/TO_STRING/ARGTYPE columns have the
	 * same shape as WF_FUNCARG and WF_FCALLARG, but they are grouped under LID instead.
	 */
	protected void buildWF_LINKARGTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_LINKARG");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FROM_STRING");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("TO_STRING");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			// LID is a non-null key column. Unlike FID in WF_FUNCARG, no foreign-key field is
			// named for it in this definition.
			fieldDefinition.setName("LID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ARGTYPE");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_LINK keyed on (ID, FID). FROMCALL and TOCALL are 100-character strings, the same
	 * width as WF_FUNCCALL.NAME.
	 */
	protected void buildWF_LINKTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_LINK");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FROMCALL");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("TOCALL");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("STMT");
			fieldDefinition.setTypeName("VARCHAR");
			// STMT is nullable text of up to 1000 characters.
			fieldDefinition.setSize(1000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			// FID is part of the key here but, unlike the FID columns in WF_VARDEC, WF_PROMPT and
			// WF_FUNCARG, it names no foreign-key field.
			fieldDefinition.setName("FID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_FUNCCALL keyed on (NAME, FID) rather than on a numeric ID, so call names must
	 * differ within one FID.
	 */
	protected void buildWF_FUNCCALLTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_FUNCCALL");

			fieldDefinition = new FieldDefinition();
			// SUBCLASS is a required single-character column outside the key. WF_FUNC has the same
			// column.
			fieldDefinition.setName("SUBCLASS");
			fieldDefinition.setTypeName("CHAR");
			fieldDefinition.setSize(1);
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("NAME");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("DESCRIP");
			fieldDefinition.setTypeName("VARCHAR");
			// DESCRIP is 4000 characters wide here, wider than the 1000-character DESCRIP in
			// WF_FUNC.
			fieldDefinition.setSize(4000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("RECFUNC");
			fieldDefinition.setTypeName("VARCHAR");
			// RECFUNC is an optional 200-character string.
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_FUNCARG keyed on (ID, FID), with argument IDs numbered within each function.
	 */
	protected void buildWF_FUNCARGTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_FUNCARG");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FROM_STRING");
			fieldDefinition.setTypeName("VARCHAR");
			// FROM_STRING and TO_STRING are both optional and 200 characters wide, matching the
			// equivalent columns in WF_LINKARG and WF_FCALLARG.
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("TO_STRING");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			// FUNCARG.FID is a FK.
			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			fieldDefinition.setForeignKeyFieldName("WF_FUNC.ID");
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			// ARGTYPE is a nullable integer with no size, as in the other argument tables.
			fieldDefinition.setName("ARGTYPE");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_FUNC, the table that the WF_VARDEC, WF_PROMPT and WF_FUNCARG FID columns refer
	 * to. Its key is the single column ID.
	 */
	protected void buildWF_FUNCTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_FUNC");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			// Being the only key column, ID alone identifies a function row, which is what lets
			// other tables point at WF_FUNC.ID.
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			// SUBCLASS is a required single character, so every function row must supply one.
			fieldDefinition.setName("SUBCLASS");
			fieldDefinition.setTypeName("CHAR");
			fieldDefinition.setSize(1);
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("NAME");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			// NAME is optional here, unlike WF_FUNCCALL where NAME is a required key column.
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("TITLE");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("DESCRIP");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(1000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("HTMDESCRIP");
			fieldDefinition.setTypeName("VARCHAR");
			// HTMDESCRIP and INSTR each allow 4000 characters, the widest size used in these
			// definitions.
			fieldDefinition.setSize(4000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("MAINNAME");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(100);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("CHREF");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ADDINFO");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(1000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("INSTR");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(4000);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("OWNERID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			// OWNERID refers back to WF_FUNC.ID, so functions can nest under another function.
			// Because the column is nullable, a top-level function simply leaves it empty.
			fieldDefinition.setForeignKeyFieldName("WF_FUNC.ID");
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_FCALLARG with a three-column key (ID, FCID, FCNAME). An argument row is
	 * identified by all three values together.
	 */
	protected void buildWF_FCALLARGTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_FCALLARG");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FROM_STRING");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("TO_STRING");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FCID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			// FCID is a required key column with no foreign-key field named for it here.
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("FCNAME");
			fieldDefinition.setTypeName("VARCHAR");
			// FCNAME is a required key column, 200 characters wide, while WF_FUNCCALL.NAME is
			// defined with 100.
			fieldDefinition.setSize(200);
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ARGTYPE");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(true);
			fieldDefinition.setIsPrimaryKey(false);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Defines WF_DATABEAN with a single column, ID, which is also its primary key.
	 */
	protected void buildWF_DATABEANTable() {
		TableDefinition tableDefinition = null;
		FieldDefinition fieldDefinition = null;

		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("WF_DATABEAN");

			fieldDefinition = new FieldDefinition();
			fieldDefinition.setName("ID");
			fieldDefinition.setTypeName("INTEGER");
			fieldDefinition.setShouldAllowNull(false);
			fieldDefinition.setIsPrimaryKey(true);
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);

			// This is the only field added, so each row holds nothing but its key value.
			tableDefinition.addField(fieldDefinition);

		} catch (ActivationException e) {
			throw e;
		}

		addTableDefinition(tableDefinition);
	}

	/**
	 * Sets the creator's name to "Workflow". The constructor calls this before building any table.
	 */
	protected void applyPROJECT() {
		setName("Workflow");
	}
	
	
}
