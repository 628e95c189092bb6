/*
 * Builds the table definitions for the event project with the TOPLink schema framework. The
 * constructor names the project, then builds two TableDefinition objects, one for events and one
 * for sequence counters, and registers each with the inherited addTableDefinition. Each build
 * method creates a TableDefinition, adds its columns one FieldDefinition at a time, and only then
 * hands the finished definition over. The methods shown only describe the tables; they issue no
 * statements to a database.
 */
package com.evneren.eportal.event.impl;

import TOPLink.Tools.SchemaFramework.FieldDefinition;
import TOPLink.Tools.SchemaFramework.TableCreator;
import TOPLink.Tools.SchemaFramework.TableDefinition;

/**
 * Database objects for events are defined in this class.
*/

public class PersistEventTableCreator extends TableCreator {
public PersistEventTableCreator ( ) {
	// The project name is set first, then the base event table is registered before the sequence
	// table, so that is the order in which the creator holds them.
	applyPROJECT( );
	buildEV_BASEEVENTTable ();
	buildEV_SEQUENCETable ();
}
/**
 * Defines EV_SEQUENCE as one row per sequence name, keyed by SEQ_NAME of at most 20 characters,
 * with a required integer SEQ_COUNT.
 */
protected void buildEV_SEQUENCETable() {
	TableDefinition evSequence;
	evSequence = new TableDefinition();
		evSequence.setName( "EV_SEQUENCE" );
            {
                // Field 'SEQ_NAME'
                FieldDefinition fdSEQ_NAME = new FieldDefinition();
                fdSEQ_NAME.setName( "SEQ_NAME" );
                fdSEQ_NAME.setTypeName("VARCHAR");
                fdSEQ_NAME.setSize(20);
                fdSEQ_NAME.setShouldAllowNull(false);
                // SEQ_NAME is the primary key, which already makes it unique, so the separate
                // unique flag is left false.
                fdSEQ_NAME.setIsPrimaryKey(true);
                fdSEQ_NAME.setUnique(false);
                fdSEQ_NAME.setIsIdentity(false);
                evSequence.addField( fdSEQ_NAME );

                // Field 'SEQ_COUNT'
                FieldDefinition fdSEQ_COUNT = new FieldDefinition();
                fdSEQ_COUNT.setName( "SEQ_COUNT" );
                fdSEQ_COUNT.setTypeName("INTEGER");
                fdSEQ_COUNT.setShouldAllowNull(false);
                fdSEQ_COUNT.setIsPrimaryKey(false);
                fdSEQ_COUNT.setUnique(false);
                fdSEQ_COUNT.setIsIdentity(false);
                evSequence.addField( fdSEQ_COUNT );

            }

//	Add the table definition
		addTableDefinition(evSequence);
	}
/**
 * Defines EV_BASEEVENT as a single table: a BIGINT ID key, an optional SESSION_ID, a required
 * CREATE_TIME, four nullable VARCHAR(1024) value columns and a SUBCLASS column of up to 255
 * characters.
 */
protected void buildEV_BASEEVENTTable() {
	TableDefinition evBaseevent;
	evBaseevent = new TableDefinition();
		evBaseevent.setName( "EV_BASEEVENT" );
            {
                // Field 'ID'
                FieldDefinition fdID = new FieldDefinition();
                fdID.setName( "ID" );
                fdID.setTypeName("BIGINT");
                fdID.setShouldAllowNull(false);
                fdID.setIsPrimaryKey(true);
                fdID.setUnique(false);
                // ID is not an identity column, so the database generates no key and each insert
                // must supply the ID value.
                fdID.setIsIdentity(false);
                evBaseevent.addField( fdID );

                // Field 'SESSION_ID'
                FieldDefinition fdSESSION_ID = new FieldDefinition();
                fdSESSION_ID.setName( "SESSION_ID" );
                fdSESSION_ID.setTypeName("BIGINT");
                // SESSION_ID allows null, so a row can be stored without a session; ID and
                // CREATE_TIME, by contrast, must always be filled.
                fdSESSION_ID.setShouldAllowNull(true);
                fdSESSION_ID.setIsPrimaryKey(false);
                fdSESSION_ID.setUnique(false);
                fdSESSION_ID.setIsIdentity(false);
                evBaseevent.addField( fdSESSION_ID );

                // Field 'CREATE_TIME'
                FieldDefinition fdCREATE_TIME = new FieldDefinition();
                fdCREATE_TIME.setName( "CREATE_TIME" );
                // CREATE_TIME is stored as a plain BIGINT number rather than a date type, and it
                // may not be null.
                fdCREATE_TIME.setTypeName("BIGINT");
                fdCREATE_TIME.setShouldAllowNull(false);
                fdCREATE_TIME.setIsPrimaryKey(false);
                fdCREATE_TIME.setUnique(false);
                fdCREATE_TIME.setIsIdentity(false);
                evBaseevent.addField( fdCREATE_TIME );

                // Field 'VALUE_A'
                FieldDefinition fdVALUE_A = new FieldDefinition();
                // The four VALUE columns have identical definitions; changing the size of one
                // affects only that column.
                fdVALUE_A.setName( "VALUE_A" );
                fdVALUE_A.setTypeName("VARCHAR");
                fdVALUE_A.setSize(1024);
                fdVALUE_A.setShouldAllowNull(true);
                fdVALUE_A.setIsPrimaryKey(false);
                fdVALUE_A.setUnique(false);
                fdVALUE_A.setIsIdentity(false);
                evBaseevent.addField( fdVALUE_A );


                // Field 'VALUE_B'
                FieldDefinition fdVALUE_B = new FieldDefinition();
                fdVALUE_B.setName( "VALUE_B" );
                fdVALUE_B.setTypeName("VARCHAR");
                fdVALUE_B.setSize(1024);
                fdVALUE_B.setShouldAllowNull(true);
                fdVALUE_B.setIsPrimaryKey(false);
                fdVALUE_B.setUnique(false);
                fdVALUE_B.setIsIdentity(false);
                evBaseevent.addField( fdVALUE_B );

                // Field 'VALUE_C'
                FieldDefinition fdVALUE_C = new FieldDefinition();
                fdVALUE_C.setName( "VALUE_C" );
                fdVALUE_C.setTypeName("VARCHAR");
                fdVALUE_C.setSize(1024);
                fdVALUE_C.setShouldAllowNull(true);
                fdVALUE_C.setIsPrimaryKey(false);
                fdVALUE_C.setUnique(false);
                fdVALUE_C.setIsIdentity(false);
                evBaseevent.addField( fdVALUE_C );


                // Field 'VALUE_D'
                FieldDefinition fdVALUE_D = new FieldDefinition();
                fdVALUE_D.setName( "VALUE_D" );
                fdVALUE_D.setTypeName("VARCHAR");
                fdVALUE_D.setSize(1024);
                fdVALUE_D.setShouldAllowNull(true);
                fdVALUE_D.setIsPrimaryKey(false);
                fdVALUE_D.setUnique(false);
                fdVALUE_D.setIsIdentity(false);
                evBaseevent.addField( fdVALUE_D );

                // Field 'SUBCLASS'
                FieldDefinition fdSUBCLASS = new FieldDefinition();
                fdSUBCLASS.setName( "SUBCLASS" );
                fdSUBCLASS.setTypeName("VARCHAR");
                fdSUBCLASS.setSize( 255 );
                fdSUBCLASS.setShouldAllowNull(true);
                fdSUBCLASS.setIsPrimaryKey(false);
                fdSUBCLASS.setUnique(false);
                fdSUBCLASS.setIsIdentity(false);
                evBaseevent.addField( fdSUBCLASS );
            }

//	Add the table definition
		addTableDefinition( evBaseevent );
	}
/**
 * The name set here is the project name held by the inherited TableCreator.
 */
protected void applyPROJECT( ) {
//	Sets the project name
	setName( "Event" );
}
}
