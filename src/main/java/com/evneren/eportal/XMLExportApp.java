package com.evneren.eportal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command line application that exports the server's documents as XML files.
 */
public class XMLExportApp extends LoginApp
{
   // The user specified location where the backup files will be written to
   private String m_backupLocation;

   // Option strings that specify the action performed by this command
   private static final String BACKUP_LOCATION_OPTION = "-b";

   private static void printUsage()
   {
      System.out.println();
      System.out.println("usage: $thisCommand (options) ...");
      System.out.println();
      System.out.println("options:");
      System.out.println(" -dmn <domain of the user to perform this command.>");
      System.out.println("     Note: The -dmn, -uid, and -pwd options will allow the login prompt");
      System.out.println("           to be bypassed, useful when the environment (telnet, etc...)");
      System.out.println("           does not support a graphics user interface (GUI).");
      System.out.println(" -uid <userid of the user perform this command.>");
      System.out.println(" -pwd <password of the user specified by the '-uid' option>.");
      System.out.println(" -b <specify a directory location where the xml files should be written.>");
      System.out.println(" -help Display usage information for this command.");
      System.out.println();
   }
   
   /**
    * A -b key that maps to null means no directory followed the option, which is reported as an
    * error. Without -b, m_backupLocation stays null and start uses the generator's default
    * location.
    */
   private StringBuffer parseBackupOption(Map options)
   {
      StringBuffer message = new StringBuffer();

     // Determine the backup location
      if (options.containsKey(BACKUP_LOCATION_OPTION))
      {
         m_backupLocation = (String)options.get(BACKUP_LOCATION_OPTION);
         if ((m_backupLocation == null))
         {
            message.append("** Error, No backup directory location specified after the ");
            message.append(BACKUP_LOCATION_OPTION);
            message.append(" option.\n");
          }
      }
     
      return message;
   }

   /**
    * Never returns null. An empty buffer means no errors, and main treats any text as failure.
    */
   @Override
   protected StringBuffer processOptions(Map options)
   {
      StringBuffer message = null;

      // With no options there is nothing to parse.
      if (!options.isEmpty())
      {
         // Ok, we can look at what options are specified
         message = parseBackupOption(options);        
         // Process the login specific options
         if (containsLoginOptions(options))
         {
            // Login errors come first and the backup option error is appended after them.
            message = processLoginOptions(options).append(message.toString());
         }
      }
      else
      {
         message = new StringBuffer();
      }

      return message;
   }

   @Override
   protected List getOptionsWithValues()
   {
      // The four options that take a value; -help takes none.
      List optsWithValues = new ArrayList(4);
      // These three are from the login process  
      optsWithValues.add("-dmn");
      optsWithValues.add("-uid");
      optsWithValues.add("-pwd");
      // The backup location option  
      optsWithValues.add(BACKUP_LOCATION_OPTION);
            
      return optsWithValues;
   }

   @Override
   protected void start()
   {
      // Export failures are only printed, so the process does not exit with an error status.
      try
      {
         ServerXMLGenerator exportDocsRef;
         if (m_backupLocation != null){
            exportDocsRef= new ServerXMLGenerator(m_sessionToken, m_backupLocation);
         }else{
            exportDocsRef= new ServerXMLGenerator(m_sessionToken);
         }
         exportDocsRef.startExportSession();
         exportDocsRef.exportDocuments();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   public static void main(String[] args)
   {
      XMLExportApp app = new XMLExportApp();
      Map options = app.formatOptions(args);

      // If the user has specified the -help command, just print out usage information
      // and exit.
      if (options.containsKey("-help"))
      {
         printUsage();
         System.out.println();
         return;
      }

      // If we have some option errors, print out usage information and
      // exit.
      StringBuffer message = app.processOptions(options);
      // Any error text aborts with exit status -1 before a login is attempted.
      if (message.length() > 0)
      {
         printUsage();
         System.out.println();
         System.out.println("The following errors were generated when running xml export app:");
         System.out.println(message.toString());
         System.exit(-1);
         return;
      }

      // The login may come up.
      app.loginToSystem();
   }

   protected XMLExportApp()
   { // Empty constructor
   }
}
