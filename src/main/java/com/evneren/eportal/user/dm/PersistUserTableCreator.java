/*
 * Describes the "User" database schema as TOPLink TableDefinition objects. The constructor names
 * the creator, then calls one build method per table. Each build method fills a new
 * TableDefinition with FieldDefinitions and registers it with addTableDefinition. Tables relate
 * only through matching column names, types and sizes, such as CUSTDATA_ID INTEGER, DOMAIN_ID
 * VARCHAR(40) and USER_ID VARCHAR(80). No foreign-key constraint, unique column or identity column
 * is declared. A key spans several columns wherever more than one field sets isPrimaryKey to true.
 */
package com.evneren.eportal.user.dm;

import TOPLink.Tools.SchemaFramework.FieldDefinition;
import TOPLink.Tools.SchemaFramework.TableCreator;
import TOPLink.Tools.SchemaFramework.TableDefinition;

import com.evneren.eportal.activation.WrappedException;

/**
 *	Defines the tables of the "User" project: the users, roles, domains,
 *	their associations, custom data, authentication data and the sequence table.
 */

public class PersistUserTableCreator extends TableCreator {
	/**
	 *	Builds the definitions of all tables of the project.
	 */
	public PersistUserTableCreator(){
		super();
		// The name is set before any table is added. The build calls below register one definition
		// each, in alphabetical order of table name, so a new table's call fits at its place in
		// that order.
		this.applyPROJECT();
		this.buildUS_AUTHTable();		
		this.buildUS_AUTHDATATable();
		this.buildUS_CD_ELEMTable();
		this.buildUS_CUSTDATATable();
		this.buildUS_DATABEANTable();
		this.buildUS_DOMAINTable();
		this.buildUS_RD_ASTable();
		this.buildUS_ROLETable();
		this.buildUS_RU_ASTable();
		this.buildUS_SEQUENCETable();
		this.buildUS_USERTable();
	}	
	/**
	 *	This method creates a table definition describing the US_USER table.
	 */	
	protected void buildUS_USERTable() {
		// Declared outside the try so the addTableDefinition call after it can see it; any
		// exception inside the try propagates, so that call is never reached with null.
		TableDefinition tableDefinition = null;

		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_USER");

// Information For field: DOMAIN_ID *********************************************

			FieldDefinition fieldDefinition;
			fieldDefinition = new FieldDefinition();
			// Size 40 matches NAME in US_DOMAIN, the column that table is keyed on, and the
			// DOMAIN_ID columns of US_RU_AS and US_RD_AS.
			fieldDefinition.setName("DOMAIN_ID");
			fieldDefinition.setTypeName("VARCHAR");
			fieldDefinition.setSize(40);
			fieldDefinition.setShouldAllowNull(false);
			// DOMAIN_ID and USER_ID together form the primary key, so a user id can appear once
			// per domain: rows ("d1","u1") and ("d2","u1") both fit, but a second ("d1","u1") does
			// not.
			fieldDefinition.setIsPrimaryKey(true);
			// Unique stays false on each key column because uniqueness holds only for the key as a
			// whole, not for this column alone.
			fieldDefinition.setUnique(false);
			fieldDefinition.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition);

// Information For field: USER_ID *********************************************

			
			FieldDefinition fieldDefinition2;
			fieldDefinition2 = new FieldDefinition();
			fieldDefinition2.setName("USER_ID");
			fieldDefinition2.setTypeName("VARCHAR");
			// Size 80 matches USER_ID in US_RU_AS and US_AUTHDATA.
			fieldDefinition2.setSize(80);
			fieldDefinition2.setShouldAllowNull(false);
			fieldDefinition2.setIsPrimaryKey(true);
			fieldDefinition2.setUnique(false);
			fieldDefinition2.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition2);

// Information For field: CUSTDATA_ID *********************************************

			
			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("CUSTDATA_ID");
			// INTEGER like ID in US_CUSTDATA; INTEGER columns get no size. Null lets a user row
			// exist without custom data.
			fieldDefinition1.setTypeName("INTEGER");
			fieldDefinition1.setShouldAllowNull(true);
			fieldDefinition1.setIsPrimaryKey(false);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);

		} catch(WrappedException ne) {
			// A WrappedException is passed on unchanged, so the half-built definition is not
			// registered.
			throw ne;
		}
		// Reached only after every field is added, so only a complete definition is registered.
		this.addTableDefinition(tableDefinition);
		return;
	}
	protected void buildUS_SEQUENCETable() {
		// Builds the sequence table.
		TableDefinition tableDefinition = null;
		try {
			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_SEQUENCE");
			
// Information For field: SEQ_NAME *********************************************

			
			FieldDefinition fieldDefinition3;
			fieldDefinition3 = new FieldDefinition();
			// SEQ_NAME alone is the key, so each sequence name has exactly one row, and a name can
			// be at most 20 characters long.
			fieldDefinition3.setName("SEQ_NAME");
			fieldDefinition3.setTypeName("VARCHAR");
			fieldDefinition3.setSize(20);
			fieldDefinition3.setShouldAllowNull(false);
			fieldDefinition3.setIsPrimaryKey(true);
			fieldDefinition3.setUnique(false);
			fieldDefinition3.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition3);
			
// Information For field: SEQ_COUNT *********************************************

			
			FieldDefinition fieldDefinition4;
			fieldDefinition4 = new FieldDefinition();
			fieldDefinition4.setName("SEQ_COUNT");
			fieldDefinition4.setTypeName("INTEGER");
			// SEQ_COUNT, the only non-key column, may be null.
			fieldDefinition4.setShouldAllowNull(true);
			fieldDefinition4.setIsPrimaryKey(false);
			fieldDefinition4.setUnique(false);			
			fieldDefinition4.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition4);

		} catch(WrappedException ne) {
			throw ne;
		}
		this.addTableDefinition(tableDefinition);
		return;
	}

// US_RU_AS table: role-user associations. **************************************************************

	protected void buildUS_RU_ASTable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_RU_AS");

// Information For field: DOMAIN_ID *********************************************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			// DOMAIN_ID, USER_ID and ROLE_ID form a three-part key, so a user has at most one row
			// per role in each domain. The first two columns match the key of US_USER in name,
			// type and size.
			fieldDefinition1.setName("DOMAIN_ID");
			fieldDefinition1.setTypeName("VARCHAR");
			fieldDefinition1.setSize(40);
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition1);
			
// Information For field: USER_ID *********************************************************************

			FieldDefinition fieldDefinition2;
			fieldDefinition2 = new FieldDefinition();
			fieldDefinition2.setName("USER_ID");
			fieldDefinition2.setTypeName("VARCHAR");
			fieldDefinition2.setSize(80);
			fieldDefinition2.setShouldAllowNull(false);
			fieldDefinition2.setIsPrimaryKey(true);
			fieldDefinition2.setUnique(false);
			fieldDefinition2.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition2);

			
// Information For field: ROLE_ID *********************************************************************

			FieldDefinition fieldDefinition3;
			fieldDefinition3 = new FieldDefinition();
			fieldDefinition3.setName("ROLE_ID");
			// INTEGER to match ID in US_ROLE.
			fieldDefinition3.setTypeName("INTEGER");
			fieldDefinition3.setShouldAllowNull(false);
			fieldDefinition3.setIsPrimaryKey(true);
			fieldDefinition3.setUnique(false);
			fieldDefinition3.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition3);


			// custom data of the association
			FieldDefinition fieldDef5;
			fieldDef5 = new FieldDefinition();
			// Same type as ID in US_CUSTDATA, and may be null, so an association can have no
			// custom data.
			fieldDef5.setName("CUSTDATA_ID");
			fieldDef5.setTypeName("INTEGER");
			fieldDef5.setShouldAllowNull(true);
			fieldDef5.setIsPrimaryKey(false);
			fieldDef5.setUnique(false);
			fieldDef5.setIsIdentity(false);			
			tableDefinition.addField (fieldDef5);

			// whether the role is assigned
			FieldDefinition fieldDef9;
			fieldDef9 = new FieldDefinition();
			fieldDef9.setName("ASSIGNED");
			// ASSIGNED is non-null and outside the key, so a row can exist with ASSIGNED false;
			// the existence of a row does not by itself mean the role is assigned.
			fieldDef9.setTypeName("BIT");
			fieldDef9.setShouldAllowNull(false);
			fieldDef9.setIsPrimaryKey(false);
			fieldDef9.setUnique(false);
			fieldDef9.setIsIdentity(false);			
			tableDefinition.addField (fieldDef9);
			
			
			

			} catch(WrappedException ne) {
			throw ne;
		}
		
				
		this.addTableDefinition(tableDefinition);
		return;
	}
	
	
/**
 * Defines US_ROLE: roles keyed by a single integer ID, with optional parent, custom data and data
 * bean references.
 */
protected void buildUS_ROLETable() {
		TableDefinition tableDefinition = null;

		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_ROLE");

// Information For field: ID *********************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("ID");			
			fieldDefinition1.setTypeName("INTEGER");
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);
			
// Information For field: PARENT_ID *********************************************

			FieldDefinition fieldDefinition4;
			fieldDefinition4 = new FieldDefinition();
			// PARENT_ID has the same type as ID and may be null, so a role row can stand without a
			// parent.
			fieldDefinition4.setName("PARENT_ID");
			fieldDefinition4.setTypeName("INTEGER");
			fieldDefinition4.setShouldAllowNull(true);
			fieldDefinition4.setIsPrimaryKey(false);
			fieldDefinition4.setUnique(false);			
			fieldDefinition4.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition4);
			
			

// Information For field: NAME *********************************************

			FieldDefinition fieldDefinition2;
			fieldDefinition2 = new FieldDefinition();
			// NAME is neither a key nor unique, so two roles may share a name; only ID tells them
			// apart.
			fieldDefinition2.setName("NAME");
			fieldDefinition2.setTypeName("VARCHAR");
			fieldDefinition2.setSize(80);
			fieldDefinition2.setShouldAllowNull(false);
			fieldDefinition2.setIsPrimaryKey(false);
			fieldDefinition2.setUnique(false);
			fieldDefinition2.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition2);
			
// custom data of the role
			FieldDefinition fieldDef5;
			fieldDef5 = new FieldDefinition();
			fieldDef5.setName("CUSTDATA_ID");
			fieldDef5.setTypeName("INTEGER");
			fieldDef5.setShouldAllowNull(true);
			fieldDef5.setIsPrimaryKey(false);
			fieldDef5.setUnique(false);
			fieldDef5.setIsIdentity(false);			
			tableDefinition.addField (fieldDef5);
			
			
			// parent data bean of the role
			FieldDefinition fieldDef6;
			fieldDef6 = new FieldDefinition();
			// Same type as ID in US_DATABEAN; may be null.
			fieldDef6.setName("DATABEAN_ID");
			fieldDef6.setTypeName("INTEGER");
			fieldDef6.setShouldAllowNull(true);
			fieldDef6.setIsPrimaryKey(false);
			fieldDef6.setUnique(false);
			fieldDef6.setIsIdentity(false);			
			tableDefinition.addField (fieldDef6);
			
			
				
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	}

	
	
/**
 * Defines US_RD_AS, the role-domain counterpart of US_RU_AS. It has the same columns without
 * USER_ID, so its key (DOMAIN_ID, ROLE_ID) allows one row per role in each domain.
 */
protected void buildUS_RD_ASTable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_RD_AS");

	// Information For field: DOMAIN_ID *********************************************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("DOMAIN_ID");
			fieldDefinition1.setTypeName("VARCHAR");
			fieldDefinition1.setSize(40);
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition1);
			
	// Information For field: ROLE_ID *********************************************************************

			FieldDefinition fieldDefinition3;
			fieldDefinition3 = new FieldDefinition();
			fieldDefinition3.setName("ROLE_ID");
			fieldDefinition3.setTypeName("INTEGER");
			fieldDefinition3.setShouldAllowNull(false);
			fieldDefinition3.setIsPrimaryKey(true);
			fieldDefinition3.setUnique(false);
			fieldDefinition3.setIsIdentity(false);
			tableDefinition.addField(fieldDefinition3);


			// custom data of the association
			FieldDefinition fieldDef5;
			fieldDef5 = new FieldDefinition();
			fieldDef5.setName("CUSTDATA_ID");
			fieldDef5.setTypeName("INTEGER");
			fieldDef5.setShouldAllowNull(true);
			fieldDef5.setIsPrimaryKey(false);
			fieldDef5.setUnique(false);
			fieldDef5.setIsIdentity(false);			
			tableDefinition.addField (fieldDef5);

			// whether the role is assigned
			FieldDefinition fieldDef9;
			fieldDef9 = new FieldDefinition();
			fieldDef9.setName("ASSIGNED");
			// As in US_RU_AS, a row may hold ASSIGNED false, so its presence alone does not mean
			// the role is assigned.
			fieldDef9.setTypeName("BIT");
			fieldDef9.setShouldAllowNull(false);
			fieldDef9.setIsPrimaryKey(false);
			fieldDef9.setUnique(false);
			fieldDef9.setIsIdentity(false);			
			tableDefinition.addField (fieldDef9);

						
			} catch(WrappedException ne) {
			throw ne;
		}
		
				
		this.addTableDefinition(tableDefinition);
		return;
	}
	
	
/**
 * Defines US_DOMAIN, keyed on its NAME string rather than on a numeric ID.
 */
protected void buildUS_DOMAINTable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_DOMAIN");

			
// Information For field: SUBCLASS *********************************************

			FieldDefinition fieldDefinition2;
			fieldDefinition2 = new FieldDefinition();
			fieldDefinition2.setName("SUBCLASS");
			fieldDefinition2.setTypeName("VARCHAR");
			// SUBCLASS is a required code of at most 2 characters.
			fieldDefinition2.setSize(2);
			fieldDefinition2.setShouldAllowNull(false);
			fieldDefinition2.setIsPrimaryKey(false);
			fieldDefinition2.setUnique(false);
			fieldDefinition2.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition2);
						

			
// Information For field: NAME *********************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			// NAME is the only key column and is VARCHAR(40), the same type and size as the
			// DOMAIN_ID columns in US_USER, US_RU_AS and US_RD_AS.
			fieldDefinition1.setName("NAME");
			fieldDefinition1.setTypeName("VARCHAR");
			fieldDefinition1.setSize(40);
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);
			
// Information For field: ISEDITABLE *********************************************

			FieldDefinition fieldDefinition4;
			fieldDefinition4 = new FieldDefinition();
			fieldDefinition4.setName("ISEDITABLE");
			// ISEDITABLE is a required BIT flag, so every domain row must state it.
			fieldDefinition4.setTypeName("BIT");
			fieldDefinition4.setShouldAllowNull(false);
			fieldDefinition4.setIsPrimaryKey(false);
			fieldDefinition4.setUnique(false);
			fieldDefinition4.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition4);
			
// custom data of the domain
			FieldDefinition fd5;
			fd5 = new FieldDefinition();
			fd5.setName("CUSTDATA_ID");
			fd5.setTypeName("INTEGER");
			fd5.setShouldAllowNull(true);
			fd5.setIsPrimaryKey(false);
			fd5.setUnique(false);
			fd5.setIsIdentity(false);			
			tableDefinition.addField (fd5);
			
			
			// class of the referenced auth object
			FieldDefinition fd10;
			fd10 = new FieldDefinition();
			fd10.setName("AUTH_CLASS");
			fd10.setTypeName("VARCHAR");
			// AUTH_CLASS is an optional code of at most 2 characters, stored next to AUTH_ID
			// below.
			fd10.setSize(2);
			fd10.setShouldAllowNull(true);
			fd10.setIsPrimaryKey(false);
			fd10.setUnique(false);
			fd10.setIsIdentity(false);
			tableDefinition.addField (fd10);
			
			
			// parent data bean of the domain
			FieldDefinition fj6;
			fj6 = new FieldDefinition();
			// Same type as ID in US_DATABEAN; may be null.
			fj6.setName("DATABEAN_ID");
			fj6.setTypeName("INTEGER");
			fj6.setShouldAllowNull(true);
			fj6.setIsPrimaryKey(false);
			fj6.setUnique(false);
			fj6.setIsIdentity(false);			
			tableDefinition.addField (fj6);
			
			// AUTH_ID has the type of ID in US_AUTH. Like AUTH_CLASS it may be null, so a domain
			// row need not refer to an auth object.
			FieldDefinition fd12;
			fd12 = new FieldDefinition();
			fd12.setName("AUTH_ID");
			fd12.setTypeName("INTEGER");
			fd12.setShouldAllowNull(true);
			fd12.setIsPrimaryKey(false);
			fd12.setUnique(false);
			fd12.setIsIdentity(false);			
			tableDefinition.addField (fd12);						
			
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	}

	
/**
 * Defines US_DATABEAN: an integer ID key plus optional custom data. The DATABEAN_ID columns in
 * US_ROLE and US_DOMAIN have the same type as this ID.
 */
protected void buildUS_DATABEANTable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_DATABEAN");
			
// Information For field: ID *********************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("ID");
			fieldDefinition1.setTypeName("INTEGER");
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);
			
// custom data of the data bean
			FieldDefinition fd5;
			fd5 = new FieldDefinition();
			fd5.setName("CUSTDATA_ID");
			fd5.setTypeName("INTEGER");
			fd5.setShouldAllowNull(true);
			fd5.setIsPrimaryKey(false);
			fd5.setUnique(false);
			fd5.setIsIdentity(false);			
			tableDefinition.addField (fd5);
			


			
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	
	}

/**
 * Defines US_CUSTDATA with a single ID column. Every CUSTDATA_ID column in the other tables has
 * its type, and US_CD_ELEM keys its rows on it.
 */
protected void buildUS_CUSTDATATable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_CUSTDATA");
			
// Information For field: ID *********************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("ID");
			fieldDefinition1.setTypeName("INTEGER");
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);

			
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	}

	/**
	 * Defines US_CD_ELEM, which holds element values under a nine-part key: CUSTDATA_ID plus the
	 * eight string columns KEY_A to KEY_H.
	 */
	protected void buildUS_CD_ELEMTable() {

			TableDefinition tableDefinition = null;
		
			try {

				tableDefinition = new TableDefinition();
				tableDefinition.setName("US_CD_ELEM");
		
// Information For field: CUSTDATA_ID *********************************************

				FieldDefinition fd0;
				fd0 = new FieldDefinition();
				fd0.setName("CUSTDATA_ID");
				fd0.setTypeName("INTEGER");
				fd0.setShouldAllowNull(false);
				// The leading key column; all elements belonging to one custom data id share this
				// value.
				fd0.setIsPrimaryKey(true);
				fd0.setUnique(false);
				fd0.setIsIdentity(false);			
				tableDefinition.addField(fd0);
		
		
// Information For field: KEY_A *********************************************

				FieldDefinition fd1;
				fd1 = new FieldDefinition();
				fd1.setName("KEY_A");
				fd1.setTypeName("VARCHAR");
				fd1.setSize(80);
				// Each KEY column is non-null, so a row with fewer key levels still needs a
				// non-null value in all eight. Two rows differ when any one of the nine key values
				// differs.
				fd1.setShouldAllowNull(false);
				fd1.setIsPrimaryKey(true);
				fd1.setUnique(false);
				fd1.setIsIdentity(false);			
				tableDefinition.addField(fd1);
			
			
// Information For field: KEY_B *********************************************

				FieldDefinition fd2;
				fd2 = new FieldDefinition();
				fd2.setName("KEY_B");
				fd2.setTypeName("VARCHAR");
				fd2.setSize(80);
				fd2.setShouldAllowNull(false);
				fd2.setIsPrimaryKey(true);
				fd2.setUnique(false);
				fd2.setIsIdentity(false);			
				tableDefinition.addField(fd2);
			
// Information For field: KEY_C *********************************************

				FieldDefinition fd3;
				fd3 = new FieldDefinition();
				fd3.setName("KEY_C");
				fd3.setTypeName("VARCHAR");
				fd3.setSize(80);
				fd3.setShouldAllowNull(false);
				fd3.setIsPrimaryKey(true);
				fd3.setUnique(false);
				fd3.setIsIdentity(false);			
				tableDefinition.addField(fd3);
			
// Information For field: KEY_D *********************************************

				FieldDefinition fd4;
				fd4 = new FieldDefinition();
				fd4.setName("KEY_D");
				fd4.setTypeName("VARCHAR");
				fd4.setSize(80);
				fd4.setShouldAllowNull(false);
				fd4.setIsPrimaryKey(true);
				fd4.setUnique(false);
				fd4.setIsIdentity(false);			
				tableDefinition.addField(fd4);
			
// Information For field: KEY_E *********************************************

				FieldDefinition fd5;
				fd5 = new FieldDefinition();
				fd5.setName("KEY_E");
				fd5.setTypeName("VARCHAR");
				fd5.setSize(80);
				fd5.setShouldAllowNull(false);
				fd5.setIsPrimaryKey(true);
				fd5.setUnique(false);
				fd5.setIsIdentity(false);			
				tableDefinition.addField(fd5);
			
// Information For field: KEY_F *********************************************

				FieldDefinition fd6;
				fd6 = new FieldDefinition();
				fd6.setName("KEY_F");
				fd6.setTypeName("VARCHAR");
				fd6.setSize(80);
				fd6.setShouldAllowNull(false);
				fd6.setIsPrimaryKey(true);
				fd6.setUnique(false);
				fd6.setIsIdentity(false);			
				tableDefinition.addField(fd6);
			
// Information For field: KEY_G *********************************************

				FieldDefinition fd7;
				fd7 = new FieldDefinition();
				fd7.setName("KEY_G");
				fd7.setTypeName("VARCHAR");
				fd7.setSize(80);
				fd7.setShouldAllowNull(false);
				fd7.setIsPrimaryKey(true);
				fd7.setUnique(false);
				fd7.setIsIdentity(false);			
				tableDefinition.addField(fd7);
			
// Information For field: KEY_H *********************************************

				FieldDefinition fd8;
				fd8 = new FieldDefinition();
				fd8.setName("KEY_H");
				fd8.setTypeName("VARCHAR");
				fd8.setSize(80);
				fd8.setShouldAllowNull(false);
				fd8.setIsPrimaryKey(true);
				fd8.setUnique(false);
				fd8.setIsIdentity(false);			
				tableDefinition.addField(fd8);
			
// Information For field: VALUE_STRING *********************************************

				FieldDefinition fd9;
				fd9 = new FieldDefinition();
				fd9.setName("VALUE_STRING");
				fd9.setTypeName("VARCHAR");
				// VALUE_STRING is the only non-key column: it may be null and can hold up to 4000
				// characters, far more than the 80-character key columns.
				fd9.setSize(4000);
				fd9.setShouldAllowNull(true);
				fd9.setIsPrimaryKey(false);
				fd9.setUnique(false);
				fd9.setIsIdentity(false);			
				tableDefinition.addField(fd9);
			
			
			
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	}
	
	
	/**
	 * Defines US_AUTHDATA, keyed on (USER_ID, AUTH_ID), so a user id can have one row for each
	 * auth object.
	 */
	protected void buildUS_AUTHDATATable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_AUTHDATA");
			
// Information For field: USER_ID *********************************************	
			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("USER_ID");
			fieldDefinition1.setTypeName("VARCHAR");
			// Size 80 matches USER_ID in US_USER and US_RU_AS. No DOMAIN_ID is stored here, so
			// these rows are not split by domain.
			fieldDefinition1.setSize(80);
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);
			
			FieldDefinition fieldDefinition2;
			fieldDefinition2 = new FieldDefinition();
			fieldDefinition2.setName("PASSWORD");
			fieldDefinition2.setTypeName("VARCHAR");
			// PASSWORD is optional and can hold at most 128 characters.
			fieldDefinition2.setSize(128);						
			fieldDefinition2.setShouldAllowNull(true);
			fieldDefinition2.setIsPrimaryKey(false);
			fieldDefinition2.setUnique(false);
			fieldDefinition2.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition2);
								
			// reference from the auth data to its auth object
			FieldDefinition fd12;
			fd12 = new FieldDefinition();
			fd12.setName("AUTH_ID");
			fd12.setTypeName("INTEGER");
			// Unlike AUTH_ID in US_DOMAIN, this one is part of the key and so may not be null.
			fd12.setShouldAllowNull(false);
			fd12.setIsPrimaryKey(true);
			fd12.setUnique(false);
			fd12.setIsIdentity(false);			
			tableDefinition.addField (fd12);
			
			
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	}	
	
	
	/**
	 * Defines US_AUTH with a single integer ID, the type that the AUTH_ID columns of US_DOMAIN and
	 * US_AUTHDATA share.
	 */
	protected void buildUS_AUTHTable() {

		TableDefinition tableDefinition = null;
		
		try {

			tableDefinition = new TableDefinition();
			tableDefinition.setName("US_AUTH");
			
// Information For field: ID *********************************************

			FieldDefinition fieldDefinition1;
			fieldDefinition1 = new FieldDefinition();
			fieldDefinition1.setName("ID");
			fieldDefinition1.setTypeName("INTEGER");
			fieldDefinition1.setShouldAllowNull(false);
			fieldDefinition1.setIsPrimaryKey(true);
			fieldDefinition1.setUnique(false);
			fieldDefinition1.setIsIdentity(false);			
			tableDefinition.addField(fieldDefinition1);
			

			
			} catch(WrappedException ne) {
			throw ne;
		}
		
		this.addTableDefinition(tableDefinition);
		return;
	}
	
	/**
	 * Called first in the constructor, so the creator carries its name before any table is
	 * registered.
	 */
	protected void applyPROJECT() {
		// Applies the project name to this table creator.
		this.setName("User");
	}
}
