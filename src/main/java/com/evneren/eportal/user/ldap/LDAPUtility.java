package com.evneren.eportal.user.ldap;

import com.evneren.eportal.session.PasswordWarning;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

/**
 * General LDAP helper utility class.
 *
 * Used to initiate a connection to an LDAP server.
 *
 * @see  javax.naming.Context
 * @see  javax.naming.directory.DirContext
 *
 */
public class LDAPUtility
{
   /**
    * The simple LDAP authentication type.
    * The credentials are sent in the clear AND sent using clear text.
    */
   protected static final String SIMPLE_AUTH = "simple";

   /**
    * The JDK's LDAP provider reads this environment property as the connection timeout in
    * milliseconds. It limits only the setup of the connection, not individual searches.
    */
   public static final String TIMEOUT_KEY = "com.sun.jndi.ldap.connect.timeout";

   private DirContext createAuthenticatedContext (LDAPRepository account)
      throws NamingException
   {
      // create intial directory context properties
      Hashtable connectionProperties = new Hashtable();

      if (account.getAuthUID() != null)
      {
         // set the UID/PWD
         connectionProperties.put( Context.SECURITY_PRINCIPAL, account.getAuthUID() );

         // set the authentication type
         if( account.getAuthenticationType() != null )
         {
            connectionProperties.put( Context.SECURITY_AUTHENTICATION, account.getAuthenticationType() );
         }
         else
         {
            connectionProperties.put( Context.SECURITY_AUTHENTICATION, SIMPLE_AUTH );
         }

         // store the credentials
         connectionProperties.put( Context.SECURITY_CREDENTIALS, account.getAuthPWD() );
      }

      // return a simple context
      return new InitialDirContext( connectionProperties );
   }


   /**
    * Connect directly to an LDAP server.
    *
    * @param   repository  Supplies the context factory, the URL and the
    *            connection time limit of the LDAP server.
    * @param   user      The LDAP user with rights to access the LDAP directory.
    * @param   password  The password used to validate the LDAP user.
    * @param   authType  The authentication type; "simple" is used if null.
    * @return  An LDAP initial directory context used to process service request.
    *
    * @exception  javax.naming.NamingException  thrown if an error occurs 
    *                     while establishing the connection
    *
    */
   public static DirContext connect( LDAPRepository repository,
                                     String user, String password, String authType )
         throws NamingException
   {
      // create initial directory context properties
      Hashtable connectionProperties = new Hashtable();

      // set the LDAP context factory
      connectionProperties.put( Context.INITIAL_CONTEXT_FACTORY, repository.getFactory() );

      // set the endpoint URL
      connectionProperties.put( Context.PROVIDER_URL, repository.getURL() );

      // set the bind user
      if( user != null )
      {
         // Security properties are set only when a user is given; without one the context binds
         // anonymously. Hashtable rejects null values, so the password must then be non-null, as
         // must the factory and URL set above.
         connectionProperties.put( Context.SECURITY_PRINCIPAL, user );

         // set the authentication type
         if( authType != null )
         {
            connectionProperties.put( Context.SECURITY_AUTHENTICATION, authType );
         }
         else
         {
            connectionProperties.put( Context.SECURITY_AUTHENTICATION, SIMPLE_AUTH );
         }

         // store the credentials
         connectionProperties.put( Context.SECURITY_CREDENTIALS, password );
      }

      // set the connection timeout if specified
      if( repository.getTimeLimit() != null )
      {
         // The timeout is set only when the repository gives one; otherwise the provider's own
         // default applies.
         connectionProperties.put(TIMEOUT_KEY, repository.getTimeLimit() );
      }

      // return the sync context
      return new InitialDirContext( connectionProperties );
   }


   /**
    * Connect to a server as configured in a server principal.
    *
    *   A server principal specifies the host name and port number required 
    *   to access the LDAP server, along with a user ID and password 
    *   required to validate access to the LDAP directory.
    *
    * @param   principal  Specifies the  host name and port number required to 
    *               access the LDAP servers, and the user ID and password 
    *               required to validate access to the LDAP directory.
    * 
    * @return  An LDAP initial directory context used to process service request.
    *
    * @exception  javax.naming.NamingException  thrown if an error occurs 
    *                 while establishing the connection
    *
    */
   public static DirContext connect( LDAPRepository principal )
         throws NamingException
   {
      // get the user-password combo and auth type from the principal
      String user = principal.getAuthUID();
      // The repository supplies both the server settings and the bind credentials. A null UID
      // gives an anonymous connection.
      String password = principal.getAuthPWD();
      String authType = principal.getAuthenticationType();

      // connect to the server
      return connect( principal, user, password, authType );
   }


   /**
    * Returns a warning only when the entry has a passwordExpWarned value other than "0"; otherwise
    * it returns null.
    */
   public static PasswordWarning getPasswordWarning(
         DirContext context, String distinguishedName )
         throws OperationNotSupportedException
   {
      PasswordWarning passwordWarning = null;

      try
      {
         // Specify which attributes to retrieve.
         String[] attrIDs = { "passwordExpWarned" };

         Attributes attrs =
            context.getAttributes( distinguishedName, attrIDs );

         Attribute attribute =
            attrs.get( "passwordExpWarned" );

         if (attribute != null)
         {
            String value = (String)attribute.get();

            if ( value != null )
            {
               if( !value.equals("0") && (String)attrs.get("passwordExpWarned").get() != null)
               {
                  passwordWarning  = new PasswordWarning();
               }
            }
         }
      }
      catch (OperationNotSupportedException e) {
            // OperationNotSupportedException is a subclass of NamingException, so it is caught
            // first and passed on. Any other naming failure is printed and yields null.
            throw e;
      }
      catch(NamingException e)
      {
         e.printStackTrace();
      }

      return passwordWarning;

   } // end getPasswordWarning


   /**
    * Adding days rolls over month and year boundaries, and a negative count moves the time back.
    */
   public static String extendTime(
        DirContext context, String distinguishedName, String timeStr, int days )
        throws NamingException
   {
    /*
      This method extends a password's expiration time by the specified
      number of days, starting from the given time, or from the current
      time if none is given.
    */
      Calendar currentDay = Calendar.getInstance();

      // timeStr must start with at least 14 digits in YYYYMMDDHHMMSS order, and anything after
      // them, such as the Z, is not read. A shorter string throws StringIndexOutOfBoundsException,
      // and non-digits throw NumberFormatException. The Calendar and the formatter below both use
      // the JVM default time zone, so the given fields come back unchanged apart from the added
      // days.
      if ( timeStr != null )
      {
         // Expiration time format: YYYYMMDDHHMMSSZ, eg. 20001231235959Z
         int nYear   = Integer.parseInt( timeStr.substring( 0, 4 ) );
         // Calendar months count from 0, so this value is reduced by one when it is set below.
         int nMonth  = Integer.parseInt( timeStr.substring( 4, 6 ) );
         int nDay    = Integer.parseInt( timeStr.substring( 6, 8 ) );
         int nHour   = Integer.parseInt( timeStr.substring( 8, 10 ) );
         int nMinute = Integer.parseInt( timeStr.substring( 10, 12 ) );
         int nSecond = Integer.parseInt( timeStr.substring( 12, 14 ) );

         // Set calendar to the given time/date.
         currentDay.set( nYear, nMonth-1, nDay, nHour, nMinute, nSecond );
      }

      // Add number of days specified.
      currentDay.add( Calendar.DATE, days );

      // Copy current date to another date object.
      Date currentDate = currentDay.getTime();

      // Set format for generalized time.
      //    yyyy   = Year - 4 digits
      //    MM     = Month - 2 digits
      //    dd     = Day - 2 digits
      //    HH     = Hour (24 Hr format) - 2 digits
      //    mm     = Minute - 2 digits
      //    ss     = seconds - 2 digits
      //    'Z'    = literal Z
      SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss'Z'" );

      // Format this LDAP Generalized Date String
      String expTimeStr = dateFormat.format( currentDate );

      // Set the attribute for modification
      ModificationItem[] mods = new ModificationItem[1];

      // REPLACE_ATTRIBUTE removes any existing values of passwordExpirationTime and stores only
      // the new one.
      mods[0]= new ModificationItem( DirContext.REPLACE_ATTRIBUTE,
                                     new BasicAttribute( "passwordExpirationTime",
                                     expTimeStr ) );

      // Display the attribute to be modified
      System.out.println();
      System.out.println( "    Modifying passwordExpirationTime..." );

      context.modifyAttributes( distinguishedName, mods );

      // Let the user know that ModifyAttributes was proccessed
      System.out.println( "    Modification was successful." );

      // Returns the value written, in the same 14-digit format followed by Z.
      return expTimeStr;

   } // end extendTime


   public static java.util.Date getTime( String expTimeStr )
   {
    /*
      This methods converts an LDAP generalized date time string
      to java.util.Date

    */
      Date date = null;

      // Set format for generalized time.
      //    yyyy   = Year - 4 digits
      //    MM     = Month - 2 digits
      //    dd     = Day - 2 digits
      //    HH     = Hour (24 Hr format) - 2 digits
      //    mm     = Minute - 2 digits
      //    ss     = Second - 2 digits
      //    'Z'    = literal Z
      SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss'Z'" );
      dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

      // A new formatter is built on each call because SimpleDateFormat is not thread-safe. Parsing
      // is lenient by default, so an out-of-range field such as month 13 rolls over instead of
      // failing.
      try {
         date = dateFormat.parse( expTimeStr );
      }
      catch( ParseException e ) {
         // an unparseable string yields null
      }

      // return the date time formated
      return date;

   } // end getTime


   public static void printTime( String expTimeStr )
   {
      Date date = null;

      // Set format for UTC generalized time.
      //    yyyy   = Year - 4 digits
      //    MM     = Month - 2 digits
      //    dd     = Day - 2 digits
      //    HH     = Hour (24 Hr format) - 2 digits
      //    mm     = Minute - 2 digits
      //    ss     = Second - 2 digits
      //    'Z'    = literal Z
      SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss'Z'" );

      try {
         date = dateFormat.parse( expTimeStr );
         System.out.print( "                                    " );
         System.out.println( date + " (UTC)" );
      }
      catch( ParseException e ) {
         // A parse failure is printed rather than thrown, so the caller cannot tell it from
         // success.
         System.out.println( "\nError: " + e.toString() );
      }

      return;

   } // end printTime

} // end LDAPUtility
