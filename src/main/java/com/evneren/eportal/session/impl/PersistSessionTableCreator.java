/*
 * Describes the database schema for three session tables through the TOPLink schema framework: the
 * constructor names the creator, then builds one TableDefinition each for SS_ACTIVE, SS_ARCHIVE
 * and SS_SEQUENCE and registers it with the inherited addTableDefinition. Each build method
 * follows the same pattern: create a FieldDefinition per column, set its name, type, size,
 * nullability and key flags, add it to the table, and register the table at the end. All state
 * lives in the inherited TableCreator. This class only fills it during construction, so a new
 * instance already holds the complete schema.
 */
package com.evneren.eportal.session.impl;

import TOPLink.Tools.SchemaFramework.FieldDefinition;
import TOPLink.Tools.SchemaFramework.TableCreator;
import TOPLink.Tools.SchemaFramework.TableDefinition;

/**
 * @file PersistSessionTableCreator.java
 *       com.evneren.eportal.session.impl.PersistSessionTableCreator.java
 */
public class PersistSessionTableCreator extends TableCreator {
    /**
     * Registers tables in the order active, archive, sequence, and applyPROJECT runs first so the
     * creator carries its name before any table is added.
     */
    public PersistSessionTableCreator() {
        // initializes tablecreator tables.
        applyPROJECT();
        buildSS_ACTIVETable();
        buildSS_ARCHIVETable();
        buildSS_SEQUENCETable();
    }

    /**
     * Builds a two-column table keyed by SEQ_NAME, a VARCHAR of at most 20 characters, paired with
     * a non-null BIGINT count. Since SEQ_NAME is the only primary key column, each name can appear
     * in one row only.
     */
    protected void buildSS_SEQUENCETable() {
        TableDefinition newTable = new TableDefinition();
        newTable.setName("SS_SEQUENCE");
        // One variable is reused for every column, but a new FieldDefinition is created before
        // each use, so each addField receives a distinct object.
        FieldDefinition newField;
        newField = new FieldDefinition();
        newField.setName("SEQ_NAME");
        newField.setTypeName("VARCHAR");
        newField.setSize(20);
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(true);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("SEQ_COUNT");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        addTableDefinition(newTable);
    }

    /**
     * Builds SS_ARCHIVE with seven columns, all declared NOT NULL. ID, ROLEID, USERID, STARTMS and
     * DOMAINID use the same types and sizes as in SS_ACTIVE, so a row's values in those columns
     * fit either table, while TERMMS and TERMCODE appear only here.
     */
    protected void buildSS_ARCHIVETable() {
        TableDefinition newTable = new TableDefinition();
        newTable.setName("SS_ARCHIVE");
        FieldDefinition newField;
        newField = new FieldDefinition();
        newField.setName("ID");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(true);
        newField.setUnique(false);
        // Identity is off for every column in this class, so no column is database-generated, and
        // ID values must be supplied on insert.
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("ROLEID");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("USERID");
        newField.setTypeName("VARCHAR");
        newField.setSize(80);
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("STARTMS");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("TERMMS");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("TERMCODE");
        // TERMCODE is the only INTEGER column in the schema, while every other numeric column is
        // BIGINT.
        newField.setTypeName("INTEGER");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("DOMAINID");
        newField.setTypeName("VARCHAR");
        newField.setSize(40);
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        addTableDefinition(newTable);
    }

    /**
     * Builds SS_ACTIVE with ten columns keyed by ID. Only LASTACCMS and ROLENAME accept null, so
     * inserts must supply the other eight.
     */
    protected void buildSS_ACTIVETable() {
        TableDefinition newTable = new TableDefinition();
        newTable.setName("SS_ACTIVE");
        FieldDefinition newField;
        newField = new FieldDefinition();
        newField.setName("ID");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(true);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("USERID");
        newField.setTypeName("VARCHAR");
        newField.setSize(80);
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("ROLEID");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("RANDOM");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("EXTPERIODMS");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("STARTMS");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("LASTACCMS");
        newField.setTypeName("BIGINT");
        // Nullable, unlike the other millisecond columns, so an active row can be stored without
        // this value.
        newField.setShouldAllowNull(true);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("EXPIRATIONMS");
        newField.setTypeName("BIGINT");
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("DOMAINID");
        newField.setTypeName("VARCHAR");
        newField.setSize(40);
        newField.setShouldAllowNull(false);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        newField = new FieldDefinition();
        newField.setName("ROLENAME");
        newField.setTypeName("VARCHAR");
        // At 1000 characters, this is the widest VARCHAR in the schema.
        newField.setSize(1000);
        newField.setShouldAllowNull(true);
        newField.setIsPrimaryKey(false);
        newField.setUnique(false);
        newField.setIsIdentity(false);
        newTable.addField(newField);
        addTableDefinition(newTable);
    }

    /**
     * Called first by the constructor; it only sets the creator's name to Session and adds no
     * tables.
     */
    protected void applyPROJECT() {
        // Set the name of this TableCreator
        setName("Session");
    }
}
