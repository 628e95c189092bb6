/*
 * Reports the portal version and build id, read from a two-line "version" file under portal.home,
 * plus the Java and web server versions, captured by running those programs and collecting their
 * output lines. Version and build are loaded lazily by _init and fall back to "?" when the file is
 * missing or malformed. Each external probe returns a collection instead of throwing, adding an
 * error line when the process fails. It releases the process and its streams in a finally block.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class VersionActivator extends AbstractActivator
{
   /**
    * Null until _init runs; after that it is never null and holds the text after "version=" or
    * "?".
    */
   private String m_version = null;
   private String m_buildID = null;

   /**
    * Expects "version=" on the first line and "build.id=" on the second; other prefixes or another
    * order leave that field at "?". Any exception, a missing file included, is swallowed and shown
    * only in debug mode.
    */
   public void _init()
   {
      String portalHome = Config.getConfig().getProperty("portal.home");
      BufferedReader versionRetriever = null;

      try {
         File versionFile = new File(portalHome, "version");

         versionRetriever = new BufferedReader(
            new InputStreamReader(new FileInputStream(versionFile)));

         String checkVersionLine = versionRetriever.readLine();
         String versionKeyword = "version=";
         String buildKeyword = "build.id=";

         if(checkVersionLine != null && checkVersionLine.startsWith(versionKeyword))
         {
            m_version = checkVersionLine.substring(versionKeyword.length());
         }

         String checkBuildLine = versionRetriever.readLine();
         if(checkBuildLine != null && checkBuildLine.startsWith(buildKeyword))
         {
            m_buildID = checkBuildLine.substring(buildKeyword.length());
         }

         versionRetriever.close();
      }
      catch (Exception e)
      {
         if (Main.isDebug())
         {
            System.out.println("Unable to determine.");
            e.printStackTrace();
         }
      }
      finally
      {
         try { if (versionRetriever != null) versionRetriever.close(); } catch (IOException ignore) {}
      }

      if(m_version == null || m_version.equals(""))
      {
         m_version = "?";
      }

      if(m_buildID == null || m_buildID.equals(""))
      {
         m_buildID = "?";
      }
      else // correct to display 13 rightmost characters
      {
         int bidLength = m_buildID.length();
         // Keeps the last 13 characters: a 20-character build id is cut at index 7, while one of
         // 13 characters or fewer is kept whole.
         if(bidLength > 13)
         {
            m_buildID = m_buildID.substring(bidLength - 13);
         }
      }
   }

   /**
    * Calls _init only while the field is null; because _init always leaves both fields set, the
    * version file is read once per instance.
    */
   public String getBuildID()
   {
      if(m_buildID == null)
      {
         _init();
      }
      return(m_buildID);
   }
   public String getVersion()
   {
      if(m_version == null)
      {
         _init();
      }
      return(m_version);
   }

   public void printApacheVersion()
   {
      Iterator versionIter = getApacheVersion().iterator();

      while(versionIter.hasNext())
      {
         System.out.println((String)versionIter.next());
      }
   }
   /**
    * Runs the web server binary with its version option and returns its standard output lines. The
    * result is empty, with a message printed, when this node lacks activation.multi.hostkey.web or
    * has no httpd.executive.root.
    */
   public Collection getApacheVersion()
   {
      Process subProcess = null;
      BufferedReader outputReader = null;

      Collection result = new ArrayList();

      try {
         String execRoot =
            Config.getConfig().getProperty("httpd.executive.root");

         if(Config.getConfig().getProperty("activation.multi.hostkey.web") == null)
         {
            System.out.println("This node does not have a web server.");
         }
         else
         if(execRoot == null || execRoot.equals(""))
         {
            System.out.println("This node does not have a web server.");
         }
         else
         {
            String execCommand = null;

            String curLine = null;

            Context context = ActivatorLoader.createContext(
               Config.getConfig().getProperty("activation.context"));
            Config.getConfig().getRootNode().setContext(context);
            StringBuffer execCommandBuff = new StringBuffer();
            execCommandBuff.append(Config.getConfig().resolveEmbeddedProperties("${httpd.executive.runtime}"));
            execCommandBuff.append(" ");
            execCommandBuff.append(Config.getConfig().resolveEmbeddedProperties("${httpd.versionoption}"));

            execCommand = execCommandBuff.toString();
            // Runtime.exec(String) splits the command on whitespace into program and arguments.
            // Standard error is drained on another thread so the child cannot stall on a full
            // error pipe while this thread reads standard output to the end.
            subProcess = Runtime.getRuntime().exec(execCommand);
            drainErrorStream(subProcess);

            outputReader = new BufferedReader(new InputStreamReader(subProcess.getInputStream()));
            curLine = outputReader.readLine();
            while(curLine != null)
            {
               result.add(curLine);
               curLine = outputReader.readLine();
            }
            outputReader.close();
            subProcess.waitFor();
         }
      }
      catch(Exception e)
      {
         result.add("Error: unable to obtain Web server version info");
         e.printStackTrace();

         if (Main.isDebug())
         {
            e.printStackTrace();
         }
      }
      finally
      {
         closeProcess(subProcess, outputReader);
      }

      return result;
   }

   public void printJavaVersion()
   {
      Iterator versionIter = getJavaVersion().iterator();

      while(versionIter.hasNext())
      {
         System.out.println((String)versionIter.next());
      }
   }
   /**
    * The JVM writes its -version output to standard error, so that stream is read here. The array
    * form of exec passes the resolved ${java.runtime} path as a single argument, even if it
    * contains spaces.
    */
   public Collection getJavaVersion()
   {
      Process subProcess = null;
      BufferedReader versionReader = null;

      Collection result = new ArrayList();

      try {
         String javaRoot = Config.getConfig().resolveEmbeddedProperties("${java.runtime}");
         String curLine = null;

         subProcess = Runtime.getRuntime().exec(
            new String[] { javaRoot, "-version" });

         versionReader = new BufferedReader(new InputStreamReader(subProcess.getErrorStream()));
         curLine = versionReader.readLine();
         while(curLine != null)
         {
            result.add(curLine);
            curLine = versionReader.readLine();
         }
         versionReader.close();
         subProcess.waitFor();
      }
      catch (Exception e)
      {
         result.add("Error: unable to obtain Java version info");
         e.printStackTrace();

         if (Main.isDebug())
         {
            e.printStackTrace();
         }
      }
      finally
      {
         closeProcess(subProcess, versionReader);
      }

      return result;
   }

   /**
    * Reads and discards the child's error output on a daemon thread, so it never keeps the JVM
    * alive; it ends when the stream reaches EOF or throws.
    */
   private static void drainErrorStream(final Process process)
   {
      Thread drainer = new Thread()
      {
         public void run()
         {
            try
            {
               InputStream err = process.getErrorStream();
               byte[] buf = new byte[1024];
               while (err.read(buf) != -1)
               {
               }
            }
            catch (IOException ignore)
            {
            }
         }
      };
      drainer.setDaemon(true);
      drainer.start();
   }

   /**
    * Runs from finally blocks, so either argument may be null. It closes the reader and all three
    * process streams, ignoring errors, then destroys the process.
    */
   private static void closeProcess(Process process, BufferedReader reader)
   {
      try { if (reader != null) reader.close(); } catch (IOException ignore) {}
      if (process != null)
      {
         try { process.getOutputStream().close(); } catch (IOException ignore) {}
         try { process.getInputStream().close(); } catch (IOException ignore) {}
         try { process.getErrorStream().close(); } catch (IOException ignore) {}
         process.destroy();
      }
   }

   /**
    * The version and build lines depend on portal.home pointing at the directory holding the
    * version file.
    */
   public void run(ActivationEnvironment env) throws IOException
   {
      runPreprocessor();

      System.out.println("Portal version: " + getVersion());
      System.out.println("Portal build:   " + getBuildID());
      System.out.println("");
      printJavaVersion();
      System.out.println("");
      printApacheVersion();

      // pause
      if(getCommandLineString().indexOf("pause") >= 0)
      {
         try {
            System.out.println("Press Enter to continue...");
            System.in.read();
         } catch(IOException ignore) {}
      }
   }

   /**
    * Exercises only the two external probes, without runPreprocessor or the version file.
    */
   public static void main(String[] argv)
   {
      VersionActivator tester = new VersionActivator();
      tester.printApacheVersion();
      tester.printJavaVersion();

   }
}
