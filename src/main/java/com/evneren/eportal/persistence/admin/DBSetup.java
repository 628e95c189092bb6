package com.evneren.eportal.persistence.admin;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DBSetup.java
 *
 * <p>Here is the model for the data for the database connection information.
 *
 */
public class DBSetup {

  /**
   * Holds the same DBConfigInfo objects as DB_CONFIG_SETTINGS, not copies. Setters called on an
   * entry here also change the shared entry.
   */
  public List m_dbConfig;

  private int intSelectedIndex = 0;

  /**
   * If the necessary properties have been set, this is true
   */
  protected static boolean hasPersistenceProperties = false;

  /**
   * Set only when no usable persistence file is found. It then holds the five built-in entries.
   */
  protected static List DB_DEFAULT_CONFIG_SETTINGS = null;
  /**
   * Holds either the single entry read from the persistence file or the built-in defaults. It is
   * empty if loading the file threw an IOException.
   */
  protected static List DB_CONFIG_SETTINGS = null;

  static {
    // Stays empty if Properties.load throws. Every DBSetup constructor then fails with
    // IndexOutOfBoundsException.
    List temp = new ArrayList(1);
    try {
      String filename =
          Config.getConfig().getPropertyWithReplacements("persist.config.file");

      Configuration dbps = null;

      File f = new File(filename);
      if (f.exists()) {
        dbps = Properties.load(filename);
        // A file that exists but has no elements counts as absent, so the built-in defaults are
        // used.
        hasPersistenceProperties = dbps.hasElements();
      }

      IConfigNode connectionProperties = null;
      if (hasPersistenceProperties) {
        connectionProperties =
            dbps.getChild("db");

        temp.add(new DBConfigInfo(
                    connectionProperties.getProperty("key"),
                    connectionProperties.getProperty("platform"),
                    connectionProperties.getProperty("driver"),
                    connectionProperties.getProperty("logging"),
                    connectionProperties.getProperty("url"),
                    connectionProperties.getProperty("user"),
                    connectionProperties.getProperty("password"),
                    connectionProperties.getProperty("url.host"),
                    connectionProperties.getProperty("url.port"),
                    connectionProperties.getProperty("url.dbname"),
                    connectionProperties.getProperty("url.prefix"),
                    connectionProperties.getProperty("url.post1"),
                    connectionProperties.getProperty("url.post2"),
                    connectionProperties.getProperty("pool.read"),
                    connectionProperties.getProperty("pool.write"),
                    connectionProperties.getProperty("options.allowMultipleReadsPerConnection"),
                    connectionProperties.getProperty("options.allowBatchWriting"),
                    connectionProperties.getProperty("url.usedirectly")
                 )
               );

      } else {
        setDefaults();
        // setDefaults has already set DB_CONFIG_SETTINGS, but the assignment below replaces it
        // with a view of the same list.
        temp = DB_DEFAULT_CONFIG_SETTINGS;
      }

    } catch (IOException e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
    // Callers cannot add or remove entries, but each DBConfigInfo in the list can still be
    // changed.
    DB_CONFIG_SETTINGS = Collections.unmodifiableList(temp);
  }

  /**
   * Returns the connection URL built from the given settings.
   */
  public String buildUrl(DBConfigInfo configInfo) {
    return configInfo.getUrlForConnection();
  }

  /**
   * Attempts to connect to the database
   */
  protected boolean testConnection(final DBConfigInfo dbConfigInfo) {

    CustomPasswordCrypter passwordCrypter = new CustomPasswordCrypter();

    String driver = dbConfigInfo.getDriver();
    String url = dbConfigInfo.getURL();
    String user = dbConfigInfo.getUser();
    // The stored password is kept encrypted and is decrypted only for the connect call.
    String pass = passwordCrypter.decrypt(dbConfigInfo.getPassword());

    try {
      // A driver that cannot be loaded returns false before any connection is attempted.
      csg3ReflImpl.forName(driver);
    } catch (Exception e) {
      System.err.println("Failed to load driver:" + driver);
      System.err.println(e.getMessage());
      return false;
    }

    try {
      DatabaseMetaData md;
      Connection conn = DriverManager.getConnection(url, user, pass);
      try {

      md = conn.getMetaData();
      if (md != null) {
        System.out.println("Database Product Name   : " + md.getDatabaseProductName());
        System.out.println("Allowable active connections: " + md.getMaxConnections());
      } else {
        System.out.println("No Database Meta Data");
      }
      } finally {
        conn.close();
      }
    } catch (Exception e) {
      System.err.println("problems connecting to " + url);
      System.err.println(e.getMessage());
      return false;
    }

    // All went ok.
    return true;
  }

  /**
   * Attempts to connect to the selected database
   * and returns true if it connected; false
   * otherwise.
   */
  protected boolean testAllConnections() {

    // Only the entry at the selected index is tested.
    if (!testConnection((DBConfigInfo) m_dbConfig.get(this.getSelectedIndex()))) {
      return false;
    }

    return true;
  }

  /**
   * Tests the connection and writes the connection
   * settings into the configuration.
   */
  private void applyConnectionSettings(Configuration dbps, DBConfigInfo dbConfigInfo) {
    // updateConfig overwrites this "persisting" value afterwards, so a plain updateConfig run
    // tests the connection twice.
    if (testConnection(dbConfigInfo)) {
      dbps.setProperty("persisting", "true");
    } else {
      dbps.setProperty("persisting", "false");
    }
    IConfigNode node = dbps.getChild("persisting");
    if (node != null) {
      node.setComment("Turns all persistence on/off");
    }
    IConfigNode connectionProperties;
    connectionProperties = dbps.getChild("db");
    // After this block a "db" node always exists, which the getChild("db") lookup in updateConfig
    // relies on.
    if (connectionProperties == null) {
      connectionProperties = dbps.addChild("db");
      connectionProperties.setComment("Database Settings for TOPLink");
    }
    connectionProperties.setProperty("key", dbConfigInfo.getKey());
    connectionProperties.setProperty("user", dbConfigInfo.getUser());
    // Written in its encrypted form, as held in DBConfigInfo.
    connectionProperties.setProperty("password", dbConfigInfo.getPassword());
    connectionProperties.setProperty("driver", dbConfigInfo.getDriver());
    connectionProperties.setProperty("logging", String.valueOf(dbConfigInfo.isLogging()));

    // The url is stored either as entered or rebuilt from host, port and name parts.
    if (dbConfigInfo.useUrlDirectly()) {
      connectionProperties.setProperty("url", dbConfigInfo.getURL());
    } else {
      connectionProperties.setProperty("url", buildUrl(dbConfigInfo));
    }

    connectionProperties.setProperty("platform", dbConfigInfo.getPlatform());
    connectionProperties.setProperty("url.host", dbConfigInfo.getHost());
    connectionProperties.setProperty("url.port", dbConfigInfo.getPort());
    connectionProperties.setProperty("url.dbname", dbConfigInfo.getDatabaseName());    
    connectionProperties.setProperty("url.prefix", dbConfigInfo.getUrlPrefix());
    connectionProperties.setProperty("url.post1", dbConfigInfo.getUrlPost1());
    connectionProperties.setProperty("url.post2", dbConfigInfo.getUrlPost2());
    connectionProperties.setProperty("options.allowMultipleReadsPerConnection", String.valueOf(dbConfigInfo.canReadMultiple()));    
    connectionProperties.setProperty("pool.read", dbConfigInfo.getDefaultReadPool());
    connectionProperties.setProperty("pool.write", dbConfigInfo.getDefaultWritePool());
    connectionProperties.setProperty("options.allowBatchWriting", String.valueOf(dbConfigInfo.allowBatchWriting()));    
    connectionProperties.setProperty("url.usedirectly", String.valueOf(dbConfigInfo.useUrlDirectly()));    
  }

  /**
   * Updates the configuration file with the new settings
   */
  public void updateConfig() {
    try {
      String filename =
          Config.getConfig().getPropertyWithReplacements("persist.config.file");
      System.out.println("persist.config location = " + filename);
      Configuration dbps = null;

      File f = new File(filename);

      if (f.exists()) {
        // Load the database settings
        dbps = Properties.load(filename);
      } else {
        // Initialize default properties
        dbps = new Configuration();
        dbps.setComment("Persistence Settings");
      }

      applyConnectionSettings(dbps, (DBConfigInfo) m_dbConfig.get(intSelectedIndex));

      // This key must match the one in setDefaults character for character. That entry is always
      // saved with persisting "true", whether or not it can connect.
      if (dbps.getChild("db").getProperty("key").equals("Hypersonic (not for production use)")) {
        // override the test because we don't care if the db is connect-able.
        dbps.setProperty("persisting", "true");
      } else if (testAllConnections()) {
        // persisting will only be "true" if the
        // database connection is successfully made.
        dbps.setProperty("persisting", "true");
      } else {
        dbps.setProperty("persisting", "false");
      }
      // The file is written even when the test fails, with persisting set to "false".
      Properties.store(dbps, filename);
    } catch (IOException e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
     * Makes sure the password is properly encrypted.
     */
    public static void updatePassword()
    {

        String filename = Config.getConfig().getPropertyWithReplacements(
                          "persist.config.file" );
        System.out.println( "persist.config location = " + filename );
        File f = new File( filename );

        Configuration dbps = null;
        if ( f.exists() ) {
          try {
            //Load the database settings
            dbps = Properties.load( filename );
                        
            IConfigNode connectionProperties;
            connectionProperties = dbps.getChild("db");
            if (connectionProperties != null) {
              String password = connectionProperties.getProperty( "password" );

              // The file is rewritten only when a "db" node with a password exists.
              if ( password != null ) {
                // crypt the password in the settings file
                CustomPasswordCrypter passwordCrypter = new CustomPasswordCrypter();

                // Unencrypt it and reencrypt it.
                // This will cause the password to be encrypted
                connectionProperties.setProperty( "password", passwordCrypter.encrypt( passwordCrypter.decrypt( password ) ) );

                // save the password
                Properties.store( dbps, filename );
                                
              }
            }
          } catch( IOException e ) {
            e.printStackTrace();
          }
        }
    }

  /**
   * Returns the selected database index.
   */
  public int getSelectedIndex() {
    return intSelectedIndex;
  }

  /**
   * Constructor that loads up the m_dbConfig data-model
   * based on the DB_CONFIG_SETTINGS list.
   */
  public DBSetup(int index) 
  {
    intSelectedIndex = index;
    // Fails with IndexOutOfBoundsException for an out-of-range index, before m_dbConfig is built.
    DBConfigInfo configInfo = (DBConfigInfo)DB_CONFIG_SETTINGS.get(intSelectedIndex);
    //initialize the actual data model from our DB_CONFIG_SETTINGS list
    m_dbConfig = new ArrayList( DB_CONFIG_SETTINGS.size() );

    for ( int i = 0; i < DB_CONFIG_SETTINGS.size(); i++ ) 
    {
      m_dbConfig.add( (DBConfigInfo) DB_CONFIG_SETTINGS.get(i) );   
    }
  }

  /**
   * Updates the properties file found at
   * <code>Config.getConfig().getPropertyWithReplacements(
   * "persist.config.file")</code>. This is a stand-alone
   * utility and can be run from a command prompt.
   */
  public static void main(String[] args) {
    // Index 0 is the only entry read from the file, or the SQLServer entry when the defaults are
    // in use.
    DBSetup setup = new DBSetup(0);
    setup.updateConfig();
  }

  /**
   * Fills DB_DEFAULT_CONFIG_SETTINGS and DB_CONFIG_SETTINGS
   * with the built-in database settings.
   */

  protected static void setDefaults() {
	// Passwords are stored encrypted so that testConnection's decrypt returns the plain value.
	CustomPasswordCrypter c = new CustomPasswordCrypter();
    List t = new ArrayList(2);

    t.add( new DBConfigInfo(
                    /*key*/ "SQLServer",
                /*platform*/ "TOPLink.Private.DatabaseAccess.SQLServerPlatform",
                  /*driver*/ "net.sourceforge.jtds.jdbc.Driver",
                 /*logging*/ "false",
                     /*url*/ "jdbc:jtds:sqlserver://localhost:1433",
                    /*user*/ "portal",
                /*password*/ c.encrypt("portal"),
                    /*host*/ "localhost",
                    /*port*/ "1433",
                  /*dbName*/ "",
               /*urlPrefix*/ "jdbc:jtds:sqlserver://",
                /*urlPost1*/ "/",
                /*urlPost2*/ "",
                    /*pool*/ "2",
                   /*write*/ "8",
                /*multiple*/ "true",
                 /*batches*/ "true",
                 /*usedUrl*/ "false"
                 )
               );

    t.add( new DBConfigInfo (
                    /*key*/ "Oracle",
                /*platform*/ "TOPLink.Private.DatabaseAccess.OraclePlatform",
                  /*driver*/ "oracle.jdbc.driver.OracleDriver",
                 /*logging*/ "false",
                     /*url*/ "jdbc:oracle:thin:@localhost:1521:portal",
                    /*user*/ "portal",
                /*password*/ c.encrypt("portal"),
                    /*host*/ "localhost",
                    /*port*/ "1521",
                  /*dbName*/ "portal",
               /*urlPrefix*/ "jdbc:oracle:thin:@",
                /*urlPost1*/ ":",
                /*urlPost2*/ "",
                    /*pool*/ "20",
                   /*write*/ "10",
               /*multiple*/ "false",
               /*batching*/ "true",
                /*usedUrl*/ "false"
               )
           );
          
    // The url here is its parts joined: "jdbc:sybase:Tds:" + "localhost" + ":" + "2638" + "/" +
    // "portal" + "?charset=utf8".
    t.add( new DBConfigInfo(
                     /*key*/ "SQLAnywhere",
                 /*platform*/ "TOPLink.Private.DatabaseAccess.SQLAnyWherePlatform",
                   /*driver*/ "com.sybase.jdbc3.jdbc.SybDriver",
                  /*logging*/ "false",
                      /*url*/ "jdbc:sybase:Tds:localhost:2638/portal?charset=utf8",
                     /*user*/ "portal",
                 /*password*/ c.encrypt("portal"),
                     /*host*/ "localhost",
                     /*port*/ "2638",
                   /*dbName*/ "portal",
                /*urlPrefix*/ "jdbc:sybase:Tds:",
                 /*urlPost1*/ "/",
                 /*urlPost2*/ "?charset=utf8",
                     /*pool*/ "2",
                    /*write*/ "8",
                 /*multiple*/ "true",
               /*batching*/ "false",
                /*usedUrl*/ "false"
               )
           );

    t.add( new DBConfigInfo(
                     /*key*/ "PostgreSQL",
                 /*platform*/ "com.evneren.eportal.persistence.PostgreSQLPlatform",
                   /*driver*/ "org.postgresql.Driver",
                  /*logging*/ "false",
                      /*url*/ "jdbc:postgresql://localhost:5432/portal",
                     /*user*/ "portal",
                 /*password*/ c.encrypt("portal"),
                     /*host*/ "localhost",
                     /*port*/ "5432",
                   /*dbName*/ "portal",
                /*urlPrefix*/ "jdbc:postgresql://",
                 /*urlPost1*/ "/",
                 /*urlPost2*/ "",
                     /*pool*/ "2",
                    /*write*/ "8",
                 /*multiple*/ "true",
                /*batching*/ "true",
                /*usedUrl*/ "false"
               )
           );

    // updateConfig compares against this exact key string.
    t.add( new DBConfigInfo(
                    /*key*/ "Hypersonic (not for production use)",
                /*platform*/ "TOPLink.Private.DatabaseAccess.SQLServerPlatform",
                  /*driver*/ "org.hsqldb.jdbcDriver",
                 /*logging*/ "false",
                     /*url*/ "jdbc:hsqldb:hsql://localhost:9367/portal",
                    /*user*/ "portal",
                /*password*/ c.encrypt("portal"),
                    /*host*/ "localhost",
                    /*port*/ "9367",
                  /*dbName*/ "portal",
               /*urlPrefix*/ "jdbc:hsqldb:hsql://",
                /*urlPost1*/ "/",
                /*urlPost2*/ "",
                    /*pool*/ "10",
                   /*write*/ "2",
                 /*multiple*/ "false",
                /*batching*/ "false",
                /*usedUrl*/ "false"
               )
           );

    // Both fields wrap the same list t, so they always hold the same five entries.
    DB_DEFAULT_CONFIG_SETTINGS = Collections.unmodifiableList(t);

    DB_CONFIG_SETTINGS = Collections.unmodifiableList(t);
  }
}
