/*
 * Sets up persistence for the whole process from one static instance: it builds the mapping
 * project from configuration, prepares the schema, and opens the pooled server session that
 * getServerSession returns. initializeDatabase must run first. It checks the shared SEQUENCE
 * table, copies counts from the per-module sequence tables when only US_SEQUENCE has rows, or else
 * creates every table, and then builds the server session. Each schema step uses a short-lived
 * session from getDatabaseSession and logs it out, while the project is built once and cached. The
 * connection settings are read from the db child of the persistence configuration on each call.
 */
package com.evneren.eportal.persistence;

import TOPLink.Public.PublicInterface.Descriptor;
import TOPLink.Public.Sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.DatabaseSession;
import TOPLink.Public.Sessions.Project;
import org.eclipse.persistence.sessions.server.Server;
import TOPLink.Public.ThreeTier.ServerSession;
import TOPLink.Tools.SchemaFramework.SchemaManager;
import TOPLink.Tools.SchemaFramework.TableCreator;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.eportal.logger.error.ErrorLogger;
import com.evneren.eportal.persistence.admin.DBStartupCheck;
import com.evneren.eportal.persistence.toplink.CustomConnectionPool;
import com.evneren.eportal.persistence.toplink.CustomReadConnectionPool;
import com.evneren.eportal.persistence.toplink.CustomServerSession;

import java.io.FileWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PersistenceManager implements Serializable 
{
	/**
	 * Per-module sequence tables whose rows upgradeSequences copies into the shared SEQUENCE table
	 * by name; each must have SEQ_NAME and SEQ_COUNT columns.
	 */
	private static final String[] SEQ_TABLES =
	{
		"DS_SEQUENCE",
		"EV_SEQUENCE",
		"OC_SEQUENCE",
		"SS_SEQUENCE",
		"US_SEQUENCE",
		"WF_SEQUENCE"
	};
	
    public static final long MIN_DB_RESET_PERIOD = 5000;

    /**
     * Table names in the order flushDatabase drops them, grouped by module, with the shared
     * SEQUENCE table last. It is protected, so subclasses can override it to add or reorder
     * tables.
     */
    protected List _getDeletionOrder()
    {
        List toReturn = new ArrayList();
        //OC
        toReturn.add( "OC_SEQUENCE" );
        toReturn.add( "OC_CLASSVH" );
        toReturn.add( "OC_OBJECTVH" );
        toReturn.add( "OC_SERVALUE" );
        toReturn.add( "OC_FIELDDEF" );
        toReturn.add( "OC_OBJECT" );
        toReturn.add( "OC_CLASS" );
        toReturn.add( "OC_PACKAGE" );
        toReturn.add( "OC_TARGET" );
        toReturn.add( "OC_DATAMAN" );
        //DS
        toReturn.add( "DS_SEQUENCE" );
        toReturn.add( "DS_NODEJOIN" );
        toReturn.add( "DS_SECCNTRL" );
        toReturn.add( "DS_SECCNTRL_C" );
        toReturn.add( "DS_NODE" );
        toReturn.add( "DS_NODEPROP" );
        toReturn.add( "DS_DATAMAN" );
        //EV
        toReturn.add( "EV_BASEEVENT" );
        toReturn.add( "EV_SEQUENCE" );
        //SS
        toReturn.add( "SS_ACTIVE" );
        toReturn.add( "SS_ARCHIVE" );
        toReturn.add( "SS_SEQUENCE" );
        //US
        toReturn.add( "US_SEQUENCE" );
        toReturn.add( "US_AUTHDATA" );
        toReturn.add( "US_COLL_VW" );
        toReturn.add( "US_MAP_VW" );
        toReturn.add( "US_SER_VH" );
        toReturn.add( "US_STR_VH" );
        toReturn.add( "US_CD_ELEM" );
        toReturn.add( "US_RD_AS" );
        toReturn.add( "US_RU_AS" );
        toReturn.add( "US_USER" );
        toReturn.add( "US_ROLE" );
        toReturn.add( "US_DOMAIN" );
        toReturn.add( "US_AUTH" );
        toReturn.add( "US_DATABEAN" );
        toReturn.add( "US_COLL_DE" );
        toReturn.add( "US_MAP_DE" );
        toReturn.add( "US_CUSTDATA" );
        //WF
        toReturn.add( "WF_SEQUENCE" );
        toReturn.add( "WF_DATABEAN" );
        toReturn.add( "WF_FUNCARG" );
        toReturn.add( "WF_ABARG" );
        toReturn.add( "WF_FCALLARG" );
        toReturn.add( "WF_LINKARG" );
        toReturn.add( "WF_PROMPT" );
        toReturn.add( "WF_VARDEC" );
        toReturn.add( "WF_LINK" );
        toReturn.add( "WF_FUNCCALL" );
        toReturn.add( "WF_FUNC" );
        toReturn.add( "WF_DATADICT" );
        toReturn.add( "WF_STEP" );
        toReturn.add( "SEQUENCE" );

        return toReturn;
    }


    /**
     * Gives every descriptor in the map's values the same policy: check the database for
     * existence, use a soft-cache weak identity map of size 20, and in redundant mode
     * (hosts.redundant true) refresh cached objects on every read and skip cache hits, so reads
     * always reach the database. A value that is not a Descriptor throws ClassCastException.
     */
    public void setCaching(Map desciptorMap) 
    {
    	Descriptor d = null;
    	Iterator descIter = desciptorMap.values().iterator();

    	while (descIter.hasNext()) 
    	{
    		d = (Descriptor)descIter.next();
    		d.checkDatabaseForDoesExist();

            //always cache
            d.useSoftCacheWeakIdentityMap();
            d.setIdentityMapSize( 20 );

            if( isRedundant() )
            {
                d.alwaysRefreshCache();
                d.disableCacheHits();
            }
    	}       
    }

    /**
     * Drops tables through one schema session. It returns false only if opening the session or
     * logging out throws, so true does not mean every table is gone.
     */
    public boolean flushDatabase() {
        DatabaseSession session;
        SchemaManager man;
        try {
            session = this.getDatabaseSession();
            man = new SchemaManager(session);
            List order = _getDeletionOrder();
            Iterator ordI = order.iterator();
            while( ordI.hasNext() )
            {
                String curTableName = (String)ordI.next();
                System.out.println( "Dropping table: " + curTableName );
                // Each drop error is swallowed so a missing table does not stop the remaining
                // drops.
                try
                {
                    man.dropTable( curTableName );
                }
                catch(Exception e)
                {
                    //Do nothing
                }
            }
            // Reached only after the loop; if getDatabaseSession throws, no session exists and
            // none is logged out.
            session.logout();
        }
        catch (Exception e) 
        {
            System.err.println("Cannot delete tables");
            System.err.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;        
    }    
        
    /**
     * Uses a fresh connection for each row. An UPDATE only changes an existing SEQUENCE row, so a
     * name with no row there updates nothing. A SQL error is printed and stops the upgrade.
     */
    private void updateSequenceCount(String name, int count)
    {
        Connection c = null;
        PreparedStatement s = null;
        try
        {
            c = DBStartupCheck.getConnection();
            String query = "UPDATE SEQUENCE SET SEQ_COUNT = ? WHERE SEQ_NAME = ?";
            s = c.prepareStatement(query);
            s.setInt(1, count);
            s.setString(2, name);
            // The affected-row count is not read, so the caller cannot tell whether the name
            // matched a row.
            s.executeUpdate();
            c.close();            
        }
        catch (SQLException e)
        {
            System.err.println("Database upgrade failed: cannot continue!");
            e.printStackTrace();
            // Rethrown unchecked so the failure passes up through upgradeSequences and
            // initializeDatabase.
            throw new IllegalStateException("Database upgrade failed: cannot continue!", e);
        }
        finally
        {
            closeQuietly(s, c);
        }
    }

    /**
     * Closes the statement and then the connection, skipping nulls and ignoring close errors, so a
     * finally block can call it after a normal close or after a failure partway through.
     */
    private static void closeQuietly(Statement s, Connection c)
    {
        try
        {
            if (s != null)
            {
                s.close();
            }
        }
        catch (SQLException e)
        {
            ;
        }
        try
        {
            if (c != null)
            {
                c.close();
            }
        }
        catch (SQLException e)
        {
            ;
        }
    }

	/**
	 * Migration path. It first replaces the shared sequence table, then copies every
	 * SEQ_NAME/SEQ_COUNT row of each per-module table into it. For example, a US_SEQUENCE row with
	 * name N and count 40 sets SEQ_COUNT to 40 on the SEQUENCE row named N, if such a row exists.
	 */
	private void upgradeSequences()   
	{
		Connection c = null;
		Statement s = null;
		try
		{
			// Its boolean result is not checked here; the copies below run either way.
			createSequenceTables();

			c = DBStartupCheck.getConnection();
			for (int i = 0; i < SEQ_TABLES.length; i++)
			{
				s = c.createStatement();
				String query = "select SEQ_NAME, SEQ_COUNT from " + SEQ_TABLES[i];
				ResultSet rs = s.executeQuery(query);
			
				while (rs.next()) 
				{
					// Each row opens its own connection through updateSequenceCount while this
					// connection's result set is still open.
					updateSequenceCount(rs.getString(1), rs.getInt(2));
				}

				rs.close();
				s.close();
			}
			c.close();
		}
		catch (SQLException e)
		{
			System.err.println("Database upgrade failed: cannot continue!");
			e.printStackTrace();
			throw new IllegalStateException("Database upgrade failed: cannot continue!", e);
		}
		finally
		{
			closeQuietly(s, c);
		}
	}

    /**
     * Counts the shared SEQUENCE table as present only if it returns at least one row. An empty
     * table and any SQL error, such as a missing table, both give false.
     */
    private boolean hasSequenceTable()
    {
        Connection c = null;
        Statement s = null;
        try
        {
            c = DBStartupCheck.getConnection();
            s = c.createStatement();
            String query = "select SEQ_NAME, SEQ_COUNT from SEQUENCE";
            ResultSet rs = s.executeQuery(query);
    
            boolean b = false;
            if(rs.next())
            {
                b = true;
            }
                
            rs.close();
            c.close();
    
            return b;
        }
        catch (SQLException e)
        {
            ;
        }
        finally
        {
            closeQuietly(s, c);
        }
        
        return false;
    }    

    /**
     * Same test against US_SEQUENCE, whose rows decide whether initializeDatabase migrates rather
     * than creates.
     */
    private boolean hasUserSequenceTable()
    {
        Connection c = null;
        Statement s = null;
        try
        {
            c = DBStartupCheck.getConnection();
            s = c.createStatement();
            String query = "select SEQ_NAME, SEQ_COUNT from US_SEQUENCE";
            ResultSet rs = s.executeQuery(query);
    
            boolean b = false;
            if(rs.next())
            {
                b = true;
            }
                
            rs.close();
            c.close();
    
            return b;
        }
        catch (SQLException e)
        {
            ;
        }
        finally
        {
            closeQuietly(s, c);
        }
        
        return false;
    }    

    
    /**
     * Replaces the tables defined by PersistSequenceTableCreator and creates sequences on a fresh
     * schema session. It returns false if any step fails or if the final logout fails.
     */
    private boolean createSequenceTables()
	{
		boolean b = true;
        
		DatabaseSession session = null;
		try
		{
			session = this.getDatabaseSession();
			TableCreator tc = new PersistSequenceTableCreator();
			tc.replaceTables(session);
            SchemaManager man = new SchemaManager( session );
            man.createSequences();
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace();
			b = false;
		}
		finally
		{
			// &= keeps an earlier false; a null session after a failed login counts as a
			// successful logout.
			b &= logout(session);
		}
        
		return b;
	}

    /**
     * Logs the schema session out, if one was opened. A failing logout is printed and gives false.
     */
    private static boolean logout(DatabaseSession session)
    {
        if (session != null)
        {
            try
            {
                session.logout();
            }
            catch (Exception e)
            {
                System.err.println(e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Same steps as createSequenceTables but with the full table set from getTableCreator, which
     * subclasses may override. replaceTables drops and recreates each table, so the rows in them
     * are lost.
     */
    private boolean createPersistTables()
    {
        boolean b = true;
        
        DatabaseSession session = null;
        try
        {
            session = this.getDatabaseSession();
            TableCreator tc = this.getTableCreator();
            tc.replaceTables(session);
            SchemaManager man = new SchemaManager( session );
            man.createSequences();
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
            b = false;
        }
        finally
        {
            b &= logout(session);
        }
        
        return b;
    }    
    
    /**
     * Three cases. If SEQUENCE has rows, the schema is left alone. If SEQUENCE is empty or absent
     * but US_SEQUENCE has rows, the counts are migrated. If neither has rows, every table is
     * created. The server session is built in all three cases, and getServerSession returns null
     * until this runs.
     */
    public void initializeDatabase() 
    {
        if (!hasSequenceTable())
		{
            if (hasUserSequenceTable())
			{
				upgradeSequences();
			}
            else
			{
				// The boolean result is not checked; the server session is still created
				// afterward.
				createPersistTables();
			}
		}
            
        m_serverSession = createServerSession();
    }


    protected TableCreator getTableCreator()
    {
        return new PersistTableCreator();
    }

    /**
     * Each call creates and logs in a new session from the cached project; the caller owns it and
     * must log it out. The key is set statically on DatabaseLogin before login, so it also applies
     * to later logins.
     */
    protected DatabaseSession getDatabaseSession()
    {
        DatabaseSession session = this.getProject().createDatabaseSession();
        DatabaseLogin.setKey( Util.getToplinkKey() );
        session.login();
        return session;
      }

    /**
     * Builds the long-lived server session with a write pool named default and a read pool named
     * read. Both size arguments of each pool are the configured size, 5 by default. For example,
     * with pool.write unset and pool.read set to 10, the sizes passed are 5 for writes and 10 for
     * reads.
     */
    private Server createServerSession()
    {
        String basePath = Config.getConfig().getPropertyWithReplacements("logger.logs.path");
        
        // Without logger.logs.path the log file is /sql.log, because the slash is always added.
        String logLoc = (basePath != null) ? basePath : "";
        logLoc += "/" + LOG_FILE_NAME;
    
        ServerSession service;
        String connAuth = null; 
        try
        {
            // A missing bundle or key leaves connAuth null, and the connection listener is then
            // not registered.
            connAuth = ResourceBundle.getBundle("com.evneren.eportal.persistence.ext.ASA_OEM").getString("CONNECTION_AUTHENTICATION");
        } 
        catch (MissingResourceException e)
        {
            ;
        }
        service = new CustomServerSession( this.getProject(), 1, 1 );
        // The listener is added before service.login, so it runs for the connections opened at
        // login.
        if (connAuth != null && this.getDBName().equals("SQLAnywhere")) 
		{
            System.out.println("Using SQL Anywhere OEM Edition");            
            service.getEventManager().addListener(new ASAConnAdapter(this, connAuth));
		}
        
        service.addConnectionPool(new CustomConnectionPool("default", this.getProject().getLogin(), this.getWritePoolSize(), this.getWritePoolSize(), service));
        
        DatabaseLogin.setKey( Util.getToplinkKey() );

        // Picks the read pool type: the read-specific pool when several reads may share a
        // connection, otherwise an ordinary pool.
        if (this.allowsMultipleReadsPerConnection())
        {
            service.setReadConnectionPool(new CustomReadConnectionPool("read", this.getProject().getLogin(), this.getReadPoolSize(), this.getReadPoolSize(), service));
        }
        else
        {
            service.setReadConnectionPool(new CustomConnectionPool("read", this.getProject().getLogin(), this.getReadPoolSize(), this.getReadPoolSize(), service));
        }

        if (this.isLogging()) 
        {
            // The writer is opened once per manager and reused by any later server session; a
            // failure to open it is only printed.
            if (m_writer == null) 
            {
                try 
                {
                    m_writer = new FileWriter(logLoc);
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }

            service.setLog(m_writer);
            service.logMessages();
        }
          
        service.login();    
      
        if (this.allowsBatchWriting())
            service.getLogin().useBatchWriting();
                    
        return service;
    }
    
    /**
     * Builds the mapping project, applies the cache policy to all its descriptors, and sets the
     * connection parameters. The configured password is decrypted by CustomPasswordCrypter before
     * it is passed in. It runs through getProject.
     */
    private Project createProject()
    {
            CustomPasswordCrypter crypter = new CustomPasswordCrypter();
            Project result = new PersistProjectExtended();
            setCaching(result.getDescriptors());
            String decryptedPasswd = crypter.decrypt(getDBPassword());
            ((PersistProjectExtended)result).setLoginParams(
                getURLForDB(), getJDBCDriverClass(), getDatabasePlatform(), getDBUserName(),
                decryptedPasswd);
    		
			return result;
    }
	
    /**
     * Builds the project on the first call and returns that same instance afterward.
     */
    public Project getProject()
    {
        if( m_project == null )
        {
            m_project = createProject();
        }

        return m_project;
    }

    /**
     * Only logs the failure with its cause; the current server session is kept.
     */
    public void resetServerSession(ErrorLogger log, Throwable e)
    {
        log.logError("Database call failed.  Connection reset.", e);;
    }   

    public Server getServerSession()
    {
        return m_serverSession;
    }
        
    protected String getDatabasePlatform()
    {
        return PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty(DBPLATFORM_NAME);
    }
        
    protected String getDBPassword()
    {
        return PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty(DBPASSWORD_NAME);
    }

    protected String getDBUserName()
    {
        return PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty(DBUSER_NAME);
    }

    protected String getURLForDB()
    {
        return PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty(DBURL_NAME);
    }

    protected String getJDBCDriverClass()
    {
        return PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty(DBDRIVER_NAME);
    }

    /**
     * Read from the main Config under hosts.redundant, not from the persistence config.
     */
    public boolean isRedundant()
    {
        return Config.isTrue( Config.getConfig().getProperty( DBISCACHING_NAME ) );
    }

    public String getDBName()
    {
        return PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty( DBKEY_NAME );
    }

    /**
     * An absent value gives 5; a non-numeric value throws NumberFormatException.
     */
    public int getWritePoolSize()
    {
        String size =  PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty( DBDEFAULTWRITEPOOL_NAME );
        return (size != null) ? Integer.parseInt(size) : POOL_WRITE_DEFAULT;
    }

    public int getReadPoolSize()
    {
        String size =  PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty( DBDEFAULTREADPOOL_NAME );
        return (size != null) ? Integer.parseInt(size) : POOL_READ_DEFAULT;
    }

    public boolean allowsBatchWriting()
    {
        String allow =  PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty( DBALLOWBATCHWRITING_NAME );
        return Config.isTrue( allow );
    }

    public boolean allowsMultipleReadsPerConnection()
    {
        String allow =  PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty( DBCANREADMULTIPLE_NAME );
        return Config.isTrue( allow );
    }

    public boolean isLogging()
    {
        String logging = PersistConfig.getConfig().getChild(PERSIST_PREFIX).getProperty( DBLOGGING_NAME );
        return Config.isTrue(logging);
    }
        
    /**
     * Read from the top level of the persistence config, not from its db child.
     */
    public boolean isPersisting()
    {
        return Config.isTrue( PersistConfig.getConfig().getProperty( DBPERSIST_NAME ) );
    }

    /**
     * Logs out the server session only when persisting is on and a session exists; a logout error
     * is printed and not rethrown.
     */
    public void shutdownServerSessions()
    {
        if (isPersisting())
        {
            if (m_serverSession != null)
            {
                try
                {
                    m_serverSession.logout();
                }
                catch (Exception e)
                {
                    System.err.println("Error shutting down database session");
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns the instance created in the static initializer. The constructor is protected, but
     * this accessor always returns that base-class instance.
     */
    public static PersistenceManager getManager() 
    {
        return c_manager;
    }

    /* Static fields */
    
    static private PersistenceManager c_manager;
    static private boolean c_printedCaching;

    /* Private instance data */
    private Server m_serverSession;	
    /**
     * Cached by getProject; null until its first call.
     */
    private Project m_project;
    private long m_lastDBReset;

    /**
     * Shared writer for SQL logging, opened on first use in createServerSession.
     */
    private FileWriter m_writer = null;
    
    /* Constants */
    public static final String DBISCACHING_NAME = "hosts.redundant";
    public static final String DBUSEURLDIRECTLY_NAME = "url.usedirectly";
    public static final String DBDEFAULTWRITEPOOL_NAME = "pool.write";
    public static final String DBDEFAULTREADPOOL_NAME = "pool.read";    
    public static final String DBALLOWBATCHWRITING_NAME = "options.allowBatchWriting";
    public static final String DBCANREADMULTIPLE_NAME = "options.allowMultipleReadsPerConnection";
    public static final String DBURLPOST2_NAME = "url.post2";
    public static final String DBURLPOST1_NAME = "url.post1";
    public static final String DBURLPREFIX_NAME = "url.prefix";
    public static final String DBDATABASE_NAME = "url.dbname";
    public static final String DBPORT_NAME = "url.port";
    public static final String DBHOST_NAME = "url.host";
    public static final String DBKEY_NAME = "key";
    public static final String DBPLATFORM_NAME = "platform";
    public static final String DBPASSWORD_NAME = "password";
    public static final String DBLOGGING_NAME = "logging";
    public static final String DBUSER_NAME = "user";
    public static final String DBURL_NAME = "url";    
    public static final String DBDRIVER_NAME = "driver";
    public static final String DEFAULT_DB_PREFIX = "db.";
    public static final String DEFAULT_DB_NAME = "db";
    public static final String DBPERSIST_NAME = "persisting";
    public static final String LOG_FILE_NAME = "sql.log";
    
    /**
     * Runs at class load. The constants declared below it are compile-time constants, so their
     * place relative to this block does not matter.
     */
    static
    {
        c_manager = new PersistenceManager();
        c_printedCaching = false;
    }
    public static final int POOL_WRITE_DEFAULT = 5;
    public static final int POOL_READ_DEFAULT = 5;    

    protected PersistenceManager() 
    {
        super();
        m_project = null;
        m_serverSession = null;
        m_lastDBReset = Long.MIN_VALUE;
    }
    
    /**
     * Name of the child section in the persistence config that holds the connection settings the
     * getters read.
     */
    public static final String PERSIST_PREFIX = "db";
    public static final String CACHING_KEY = "caching";
    public static final String PERSIST_KEY = "persisting";
}
