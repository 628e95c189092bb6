/*
 * Reads the persistence settings file once, when the class loads, and keeps the driver, URL, user,
 * decrypted password, database key and "persisting" flag in static fields. isStarted then polls
 * the database through tryConnect and getConnection until a connection opens or the time limit
 * runs out. If "persisting" is false, isStarted reports success without connecting.
 * getSecondsToTest lets the main configuration override the default time limit. Because all state
 * is filled in the static block, every call works from the settings as they were when the class
 * loaded; later edits to the file are not seen.
 */
package com.evneren.eportal.persistence.admin;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.config.Properties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;

public class DBStartupCheck
{

  /**
   * Settings read from the "db" node; it stays null when the file has no elements.
   */
  protected static DBConfigInfo configInfo = null;

    /**
     * Taken from the "persisting" property; when false, isStarted skips the connection attempts.
     */
    private static boolean persisting = false;
    private static String dbType = null;
    /**
     * Holds the password already decrypted, ready to pass to DriverManager.
     */
    private static String pass = null;
    private static String user = null;
    private static String url = null;
    private static String driver = null;

    /**
     * Set from Configuration.hasElements(); isStarted returns false at once when this is false.
     */
    protected static boolean hasPersistenceProperties = false;
    private static CustomPasswordCrypter passwordCrypter;

    /**
     * Key looked up in the main configuration to override secondsToTest.
     */
    public static final String SECONDS_TO_TEST_KEY = "db.secondsToTest";
    /**
     * The number of seconds to test for the database to start.
     */
    protected static int secondsToTest = 60;//seconds
    /**
     * The number of milliseconds to wait in between tries.
     */
    private static long sleepMS = 5*1000;

    static
    {
        try
        {
            // Unlike DBSetup, this does not check that the file exists before loading it.
            Configuration dbps = Properties.load( Config.getConfig().getPropertyWithReplacements("persist.config.file"));
            
            hasPersistenceProperties = dbps.hasElements();

            if ( hasPersistenceProperties )
            {
              // The fields below are read only inside this branch, so without properties they all
              // stay null.
              IConfigNode connectionProperties = dbps.getChild("db");
            
              configInfo = new DBConfigInfo(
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
                                );
            // The stored password is encrypted, so it is decrypted once here and reused for every
            // connection attempt.
            passwordCrypter = new CustomPasswordCrypter();

            driver = configInfo.getDriver();
            url = configInfo.getURL();
            user = configInfo.getUser();
            pass = passwordCrypter.decrypt( configInfo.getPassword(  ) );

            // Only a value that Config.isTrue accepts turns persisting on; anything else,
            // including a missing property, leaves it false.
            persisting = Config.isTrue( dbps.getProperty("persisting") ) ;
            dbType = configInfo.getKey();
          }
        } catch( IOException e ) {
            // On a load failure the flags keep their defaults, so isStarted later reports that the
            // properties could not be loaded.
            System.err.println( e.getMessage() );
            e.printStackTrace();
        }
    }


    /**
     * Makes one connection attempt. Returns true only if the connection opens and its metadata can
     * be read. Any failure prints a single "." so that repeated attempts show as a row of dots
     * after the "Connecting..." line.
     */
    private static boolean tryConnect( )
    {
        Connection dbConnection = getConnection();
        if (dbConnection != null )
        {
            try
            {
                // Reading metadata checks that the database answers, not just that a socket
                // opened.
                dbConnection.getMetaData();

                System.out.println("Connected.");
                dbConnection.close();
                return true;
            } catch ( Exception e )
            {
                // The connection is closed even when the metadata call fails, so failed attempts
                // leave no connections open.
                try
                {
                    dbConnection.close();
                } catch ( Exception ignored )
                {
                }
            }
        }
        System.out.print(".");
        return false;
    }

  /**
   * Loads the driver and opens a connection to the database.
   * Returns null if either step fails.
   */
  public static Connection getConnection( )
  {
      try
      {
          // Loading the driver class lets it register with DriverManager before getConnection is
          // called.
          csg3ReflImpl.forName( driver );
      } catch( Exception e )
      {
          System.err.println("");
          System.err.println("(In DBStartupCheck) Failed to load driver:" + driver);
          System.err.println( e.getMessage() );
          return null;
      }

      // Connection errors are swallowed on purpose: a database that is still starting is expected
      // to refuse, and the caller just retries.
      try
      {
          return DriverManager.getConnection( url, user, pass );
      } catch ( Exception e )
      {
      }
    return null;
  }


    /**
     * Returns the number of seconds to test the database
     */
    private static int getSecondsToTest() {
      // Starts from the 60-second default and replaces it only when Config exists and sets the
      // key. A value that is not numeric makes Integer.parseInt throw NumberFormatException.
      int timeInSec = DBStartupCheck.secondsToTest;

      // Check if there is a config value to override the default.
      if ( Config.exists()) {
        String configValue = Config.getConfig().getProperty( DBStartupCheck.SECONDS_TO_TEST_KEY);
        if ( configValue != null ) {
          timeInSec = Integer.parseInt( configValue );
        }            
      }
      return timeInSec;
    }

    /**
     * Returns true if the database is started and ready to be used,
     * false otherwise.
     *
     * This method prints its progress to System.out/err<p>
     *
     * Be sure to execute this code in a
     * non-interrupt thread (ex. the thread that calls
     * <code>main(...)</code>).
     */
    public static boolean isStarted() {
        boolean started = false;
        boolean done = false;

        // calculate the time we will stop trying.
        long timeOut = System.currentTimeMillis() +  getSecondsToTest() * 1000;

        if ( !hasPersistenceProperties ) {
          System.out.println( "Could not load the properties file with database entries, " );
          System.out.println( "unable to connect to the database." );
          return false;
        }

        if ( persisting )
        {
            System.out.print("Connecting to the " + dbType + " database at " + url + "...");
            while ( ( started == false ) && ( done == false ) )
            {

                started = tryConnect();
                    
                // The deadline is checked after each attempt. Once it has passed, the result is
                // false even if that last attempt connected.
                if ( System.currentTimeMillis() > timeOut ) {
                  done = true;
                  started = false;
                  System.out.println("Time expired. Could not connect to the database.");
                }
                // There is no sleep after the final attempt, whether it succeeded or timed out.
                if ( ( started == false ) && ( done == false ) )
                {
                    try
                    {
                        // An interrupt only cuts this wait short; the loop keeps going until the
                        // deadline.
                        Thread.sleep( sleepMS );
                    } catch ( InterruptedException e) {
                    }
                }
            }

            return started;
        } else {
            // Returning true here lets startup go on without a database, in line with the comment
            // below.
            System.out.println( "Persisting is set to \"false\" in the persist.properties file." );
            System.out.println( "Note: If you wish to save any work, you must run the XMLExport " );
            System.out.println( "      utility before closing this application." );
            // If the databases are not configured to be used,
            // the application should be allowed to continue anyhow.
            return true;
        }
    }

}
