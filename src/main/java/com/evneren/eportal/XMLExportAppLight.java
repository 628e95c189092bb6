package com.evneren.eportal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command line application that exports selected server data as XML files.
 */
public class XMLExportAppLight extends LoginApp
{
   // The user specified location where the backup files will be written to
   private String m_backupLocation;
   /**
    * Export selectors taken from the command line and passed to the generator. The list is empty
    * when no selector flag is given.
    */
   List m_exportData = new ArrayList(4);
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
   
   private StringBuffer parseExportOptions(Map options)
   {
      StringBuffer message = new StringBuffer();

     // Determine the backup location
      if (options.containsKey(BACKUP_LOCATION_OPTION))
      {
         // A -b key that maps to null means no directory followed the option. Without -b, start
         // uses the generator's default location.
         m_backupLocation = (String)options.get(BACKUP_LOCATION_OPTION);
         if ((m_backupLocation == null))
         {
            message.append("** Error, No backup directory location specified after the ");
            message.append(BACKUP_LOCATION_OPTION);
            message.append(" option.\n");
          }
      }
      // Selectors are added in the fixed order -ldap, -accounts, -dir, whatever the command-line
      // order. Each call adds them again, so a second call would duplicate entries.
      if(options.containsKey("-ldap")){
         m_exportData.add("-ldap");
      }
      if(options.containsKey("-accounts")){
         m_exportData.add("-accounts");
      }
      if(options.containsKey("-dir")){
         m_exportData.add("-dir");
      }
     
      return message;
   }

   /**
    * Never returns null. An empty buffer means no errors.
    */
   @Override
   protected StringBuffer processOptions(Map options)
   {
      StringBuffer message = null;

      // With no options there is nothing to parse.
      if (!options.isEmpty())
      {
         // Ok, we can look at what options are specified
         message = parseExportOptions(options);        
         // Process the login specific options
         if (containsLoginOptions(options))
         {
            // Login errors come first and the export option errors are appended after them.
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
      // -ldap, -accounts and -dir are plain flags and take no value, so they are not listed here.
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
         ServerXMLGeneratorLight exportDocsRef;
         if (m_backupLocation != null){
            exportDocsRef= new ServerXMLGeneratorLight(m_sessionToken, m_backupLocation, m_exportData);
         }else{
            exportDocsRef= new ServerXMLGeneratorLight(m_sessionToken, m_exportData);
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
      XMLExportAppLight app = new XMLExportAppLight();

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

   protected XMLExportAppLight()
   { // Empty constructor
   }
}
