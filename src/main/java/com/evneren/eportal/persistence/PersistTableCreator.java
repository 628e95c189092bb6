/*
 * Assembles a TopLink schema as a list of table definitions for a caller to create in the database
 * later. The constructor does all the work in a fixed order: it names the creator, adds the
 * definitions produced by four area-specific creators, patches the US_USER definition they
 * contribute, and then appends its own tables, built column by column. Every column goes through
 * buildField, which turns a name, type, size, nullability and key flag into a FieldDefinition.
 * Nothing here touches a database; the definitions are only collected in the inherited list.
 */
package com.evneren.eportal.persistence;

import TOPLink.Tools.SchemaFramework.FieldDefinition;
import TOPLink.Tools.SchemaFramework.TableCreator;
import TOPLink.Tools.SchemaFramework.TableDefinition;

import com.evneren.eportal.component.workflow.dm.PersistWFTableCreator;
import com.evneren.eportal.event.impl.PersistEventTableCreator;
import com.evneren.eportal.session.impl.PersistSessionTableCreator;
import com.evneren.eportal.user.dm.PersistUserTableCreator;

import java.util.Iterator;

/**
 * Defines every table PersistProject maps: the tables of the user, event, session and workflow
 * creators (with their old per-area sequence tables), the PASSWORD column of US_USER, the OC_
 * (object classes) and DS_ (directory) tables, and the shared SEQUENCE table.
 */
public class PersistTableCreator extends TableCreator
{
    public PersistTableCreator()
    {
        super();
        applyPROJECT();
        // Each area creator is a fresh instance, and its whole definition list is added to this
        // creator's list, so the tables of all four areas end up in one schema.
        addTableDefinitions(new PersistUserTableCreator().getTableDefinitions());
        addTableDefinitions(new PersistEventTableCreator().getTableDefinitions());
        addTableDefinitions(new PersistSessionTableCreator().getTableDefinitions());
        addTableDefinitions(new PersistWFTableCreator().getTableDefinitions());
        // Must run after the user creator's tables have been added, because it searches the
        // definitions already collected; if it ran earlier it would find no US_USER and add
        // nothing.
        addUS_USERPasswordField();
        buildOC_CLASSTable();
        buildOC_CLASSVHTable();
        buildOC_DATAMANTable();
        buildOC_FIELDDEFTable();
        buildOC_OBJECTTable();
        buildOC_OBJECTVHTable();
        buildOC_PACKAGETable();
        buildOC_TARGETTable();
        buildDS_DATAMANTable();
        buildDS_NODETable();
        buildDS_NODEJOINTable();
        buildDS_NODEPROPTable();
        // The same builder runs twice under two names, giving two tables whose composite key is
        // NODE_ID together with CTRL_ORDER.
        buildDS_SECCNTRLTable("DS_SECCNTRL");
        buildDS_SECCNTRLTable("DS_SECCNTRL_C");
        buildSEQUENCETable();
    }

    protected void applyPROJECT()
    {
        // Only sets the name of this creator; it adds no tables.
        setName("Portal");
    }

    /**
     * The user creator has no column for the password that the DMUser mapping stores in US_USER.
     */
    protected void addUS_USERPasswordField()
    {
        // Walks the whole list instead of stopping at the first match, so every definition named
        // US_USER gets the column. With no such definition the method does nothing, and a second
        // call would give the table a second PASSWORD column.
        Iterator iter = getTableDefinitions().iterator();
        while (iter.hasNext())
        {
            TableDefinition table = (TableDefinition)iter.next();
            // The match is exact and case-sensitive, so a definition named us_user would be passed
            // over.
            if (table.getName().equals("US_USER"))
            {
                // Nullable and not part of the key, so a user row may have no password.
                table.addField(buildField("PASSWORD", "VARCHAR", 200, true, false));
            }
        }
    }

    /**
     * One counter row per sequence name, shared by all descriptors of PersistProject.
     */
    protected void buildSEQUENCETable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("SEQUENCE");
        // SEQ_NAME is the only key column, so each sequence name has at most one row and its count
        // is kept in SEQ_COUNT.
        table.addField(buildField("SEQ_NAME", "VARCHAR", 50, false, true));
        table.addField(buildField("SEQ_COUNT", "BIGINT", 0, false, false));
        addTableDefinition(table);
    }

    protected void buildOC_CLASSTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_CLASS");
        // A class is keyed by package name and class name together, so the same class name can
        // appear once under each package.
        table.addField(buildField("OCM_PACKAGE_NAME", "VARCHAR", 80, false, true));
        table.addField(buildField("OCM_CLASS_NAME", "VARCHAR", 80, false, true));
        table.addField(buildField("JAVA_CLASS_NAME", "VARCHAR", 200, true, false));
        table.addField(buildField("LABEL", "VARCHAR", 200, true, false));
        table.addField(buildField("DESCRIPTION", "VARCHAR", 1000, true, false));
        table.addField(buildField("VERSION", "INTEGER", 0, true, false));
        table.addField(buildField("PARENT_PACKAGE", "VARCHAR", 80, true, false));
        table.addField(buildField("PARENT_CLASS", "VARCHAR", 80, true, false));
        addTableDefinition(table);
    }

    protected void buildOC_CLASSVHTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_CLASSVH");
        // The key has three columns, owner package, owner class and FD_KEY, so each class holds at
        // most one row per field key.
        table.addField(buildField("OWN_PACKNAME", "VARCHAR", 80, false, true));
        table.addField(buildField("OWN_CLASSNAME", "VARCHAR", 80, false, true));
        table.addField(buildField("FD_KEY", "VARCHAR", 80, false, true));
        table.addField(buildField("FD_PACKAGE", "VARCHAR", 80, true, false));
        table.addField(buildField("FD_CLASS", "VARCHAR", 80, true, false));
        table.addField(buildField("FIELDVALUE", "VARCHAR", 4000, true, false));
        table.addField(buildField("VERSION", "INTEGER", 0, true, false));
        addTableDefinition(table);
    }

    protected void buildOC_DATAMANTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_DATAMAN");
        // Holds only a BIGINT key; DS_DATAMAN is built the same way under another name.
        table.addField(buildField("ID", "BIGINT", 0, false, true));
        addTableDefinition(table);
    }

    protected void buildOC_FIELDDEFTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_FIELDDEF");
        table.addField(buildField("OWN_PACKNAME", "VARCHAR", 80, false, true));
        table.addField(buildField("OWN_CLASSNAME", "VARCHAR", 80, false, true));
        table.addField(buildField("FD_KEY", "VARCHAR", 80, false, true));
        table.addField(buildField("FD_TYPE", "INTEGER", 0, true, false));
        table.addField(buildField("SCOPE", "INTEGER", 0, true, false));
        // Both BIT columns are nullable, so a row may leave either one unset.
        table.addField(buildField("OP_CUST", "BIT", 0, true, false));
        table.addField(buildField("OP_MULT", "BIT", 0, true, false));
        table.addField(buildField("OP_VALS", "VARCHAR", 4000, true, false));
        table.addField(buildField("METAINFO", "VARCHAR", 4000, true, false));
        table.addField(buildField("LABEL", "VARCHAR", 200, true, false));
        table.addField(buildField("DESCRIPTION", "VARCHAR", 1000, true, false));
        addTableDefinition(table);
    }

    protected void buildOC_OBJECTTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_OBJECT");
        table.addField(buildField("ID", "BIGINT", 0, false, true));
        table.addField(buildField("OBJECT_NAME", "VARCHAR", 200, true, false));
        table.addField(buildField("OWN_PACKNAME", "VARCHAR", 80, true, false));
        table.addField(buildField("OWN_CLASSNAME", "VARCHAR", 80, true, false));
        table.addField(buildField("VERSION", "INTEGER", 0, true, false));
        addTableDefinition(table);
    }

    protected void buildOC_OBJECTVHTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_OBJECTVH");
        // Keyed by OWNER together with FD_KEY, so one object has at most one row per field key,
        // unlike OC_CLASSVH, which is keyed by package and class names.
        table.addField(buildField("OWNER", "BIGINT", 0, false, true));
        table.addField(buildField("FD_KEY", "VARCHAR", 80, false, true));
        table.addField(buildField("FD_CLASSPACK", "VARCHAR", 80, true, false));
        table.addField(buildField("FD_CLASSNAME", "VARCHAR", 80, true, false));
        table.addField(buildField("FIELDVALUE", "VARCHAR", 4000, true, false));
        table.addField(buildField("VERSION", "INTEGER", 0, true, false));
        addTableDefinition(table);
    }

    protected void buildOC_PACKAGETable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_PACKAGE");
        table.addField(buildField("NAME", "VARCHAR", 80, false, true));
        table.addField(buildField("LABEL", "VARCHAR", 200, true, false));
        table.addField(buildField("DESCRIPTION", "VARCHAR", 1000, true, false));
        table.addField(buildField("METAINFO", "VARCHAR", 4000, true, false));
        addTableDefinition(table);
    }

    protected void buildOC_TARGETTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("OC_TARGET");
        table.addField(buildField("PACKAGE_NAME", "VARCHAR", 80, false, true));
        table.addField(buildField("NAME", "VARCHAR", 80, false, true));
        table.addField(buildField("PROTO", "VARCHAR", 20, true, false));
        table.addField(buildField("HOST", "VARCHAR", 200, true, false));
        table.addField(buildField("PORT", "INTEGER", 0, true, false));
        table.addField(buildField("URI", "VARCHAR", 1024, true, false));
        table.addField(buildField("METAINFO", "VARCHAR", 4000, true, false));
        addTableDefinition(table);
    }

    protected void buildDS_DATAMANTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("DS_DATAMAN");
        table.addField(buildField("ID", "BIGINT", 0, false, true));
        addTableDefinition(table);
    }

    protected void buildDS_NODETable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("DS_NODE");
        table.addField(buildField("ID", "BIGINT", 0, false, true));
        table.addField(buildField("NAME", "VARCHAR", 200, true, false));
        table.addField(buildField("CLASS_NAME", "VARCHAR", 200, true, false));
        // Nullable and not a key, so a node may have no NODEPROP_ID value; the definitions in this
        // file declare no foreign keys.
        table.addField(buildField("NODEPROP_ID", "BIGINT", 0, true, false));
        addTableDefinition(table);
    }

    protected void buildDS_NODEJOINTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("DS_NODEJOIN");
        // Both columns form the key, so a parent and child pair is stored only once, while a
        // parent may have many children and a child many parents.
        table.addField(buildField("PARENT_ID", "BIGINT", 0, false, true));
        table.addField(buildField("CHILD_ID", "BIGINT", 0, false, true));
        addTableDefinition(table);
    }

    protected void buildDS_NODEPROPTable()
    {
        TableDefinition table = new TableDefinition();
        table.setName("DS_NODEPROP");
        table.addField(buildField("ID", "BIGINT", 0, false, true));
        table.addField(buildField("SUBCLASS", "VARCHAR", 200, true, false));
        table.addField(buildField("NAME", "VARCHAR", 200, true, false));
        table.addField(buildField("CON_CLASS", "VARCHAR", 200, true, false));
        table.addField(buildField("CON_DM_NAME", "VARCHAR", 80, true, false));
        table.addField(buildField("CON_REF", "VARCHAR", 4000, true, false));
        addTableDefinition(table);
    }

    /**
     * DS_SECCNTRL holds the security controls of a node, DS_SECCNTRL_C those for the nodes it
     * contains; both have the same columns.
     */
    protected void buildDS_SECCNTRLTable(String name)
    {
        TableDefinition table = new TableDefinition();
        table.setName(name);
        table.addField(buildField("NODE_ID", "BIGINT", 0, false, true));
        // Because CTRL_ORDER is part of the key, a node can hold several controls as long as each
        // has a distinct order value.
        table.addField(buildField("CTRL_ORDER", "INTEGER", 0, false, true));
        table.addField(buildField("CTRL_TYPE", "INTEGER", 0, true, false));
        table.addField(buildField("ACTION_BITS", "INTEGER", 0, true, false));
        table.addField(buildField("GRANT_DENY", "BIT", 0, true, false));
        table.addField(buildField("ACTOR", "VARCHAR", 1024, true, false));
        addTableDefinition(table);
    }

    /**
     * A column of the given type; size 0 leaves the size to the type.
     */
    protected FieldDefinition buildField(String name, String typeName, int size, boolean allowNull, boolean primaryKey)
    {
        FieldDefinition field = new FieldDefinition();
        field.setName(name);
        field.setTypeName(typeName);
        // Only a positive size is set; 0 or a negative value leaves the field's size untouched.
        // Example: VARCHAR with 80 gives an 80-character column, while BIGINT with 0 gets no size.
        if (size > 0)
        {
            field.setSize(size);
        }
        field.setShouldAllowNull(allowNull);
        field.setIsPrimaryKey(primaryKey);
        // Every column is built neither unique nor an identity column, so uniqueness comes only
        // from the primary key flags passed by the table builders.
        field.setUnique(false);
        field.setIsIdentity(false);
        return field;
    }
}
