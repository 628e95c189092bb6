/*
 * Walks an interactive uninstall on the console: it can stop portal processes and remove services,
 * remove Start Menu shortcuts on Windows, and then, after two confirmations, schedule deletion of
 * the portal home directory. The sub-activators share one Configuration layered over the global
 * config with highest authority. Setting activation.command on that layer chooses which command
 * each GenericActivator or MultiActivator runs. The directory is deleted by a shutdown hook at JVM
 * exit, not during run.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class UninstallActivator extends AbstractActivator
{
   public void run(ActivationEnvironment env) throws IOException
   {
      Runtime runtime = null;
      Thread dirDeletor = null;

      Configuration myNewConfig = null;


      BufferedReader ui = new BufferedReader(new InputStreamReader(System.in));
      String userInput = "";

      runPreprocessor();

      myNewConfig = new Configuration();

      // Must be attached before any sub-activator runs, since they read activation.command through
      // the global config.
      Config.getConfig().getRootNode().addConfigNodeWithHighestAuthority(
         myNewConfig.getRootNode());
      try
      {
      System.out.println("");
      System.out.println("Termination of Portal processes and removal of Portal services");
      System.out.println("are prerequisites for uninstallation.  Should the uninstall attempt");
      System.out.print("to stop Portal processes and remove Portal services (y/n)? ");
      userInput = readAnswer(ui).toLowerCase();

      if(userInput.startsWith("y"))
      {
         // The same overlay is reused: each setProperty replaces activation.command before the
         // next activator runs, so servicesremove happens first and allstop second.
         myNewConfig.setProperty("activation.command","servicesremove");
         GenericActivator servicesRemover = new GenericActivator();
         servicesRemover.run(env);
         myNewConfig.setProperty("activation.command","allstop");
         MultiActivator multiStopper = new MultiActivator();
         multiStopper.run(env);
      }


      boolean isNT = (new OSContext().getGeneralOS() == OSContext.OS_WINDOWS);
      if(isNT)
      {
         System.out.println("");
         System.out.println("Start Menu shortcuts may have been added with the");
         System.out.println("\"portal StartMenuAdd\" command.  Should the uninstall");
         System.out.print("attempt to remove Portal's Start Menu shortcuts (y/n)? ");
         userInput = readAnswer(ui).toLowerCase();
         if(userInput.startsWith("y"))
         {
            myNewConfig.setProperty("activation.command","startmenuremove");
            GenericActivator startMenuRemover = new GenericActivator();
            startMenuRemover.run(env);
         }
      }


      }
      finally
      {
         // Detached once the sub-activators are done, or one has thrown, so later lookups such
         // as portal.home no longer see the activation.command override.
         Config.getConfig().getRootNode().removeConfigNode(
            myNewConfig.getRootNode());
      }


      // Create a fresh configuration when the last answer was "yes".
      if(userInput.toLowerCase().startsWith("y"))
      {
         myNewConfig = new Configuration();
      }

      // Read after the overlay is detached, so portal.home comes from the base configuration.
      // getCanonicalFile turns a relative or dotted path into the absolute path shown in both
      // prompts.
      File theDir = new File(Config.getConfig().getProperty("portal.home")).getCanonicalFile();

      System.out.println("");
      System.out.println("Uninstall will now remove all files and directories in " + theDir + ".");
      System.out.println("IMPORTANT: All data will be destroyed, including any custom file system");
      System.out.println("modifications and/or additions you may have made.  Type \"n\" below and");
      System.out.println("run \"portal FilesExport\" to extract custom file system data.");
      System.out.print("Are you sure you want to delete all files and directories in " + theDir + " (y/n)? ");
      userInput = readAnswer(ui).toLowerCase();

      if(!userInput.startsWith("y"))
      {
         return;
      }

      System.out.println("Type \"yes\" (without quotes) to confirm destruction of Portal");
      System.out.print("directory structure: ");
      // Not lower-cased; equalsIgnoreCase accepts "yes" in any case, while "y" or anything else
      // returns with nothing deleted.
      userInput = readAnswer(ui);

      if(!userInput.equalsIgnoreCase("yes"))
      {
         return;
      }

      runtime = Runtime.getRuntime();
      dirDeletor = new Thread(new DirectoryDeletingRunnable(theDir));
      // Deletion runs only when the JVM shuts down, after this method and the rest of the process
      // finish; a "no" at either prompt returns before any hook is added.
      runtime.addShutdownHook(dirDeletor);

   }

   /**
    * Trims the line so " y " counts as yes, and maps end of input to "", which every "y" check
    * rejects.
    */
   private static String readAnswer(BufferedReader ui) throws IOException
   {
      String line = ui.readLine();
      return (line == null) ? "" : line.trim();
   }
}
