/*
 * Extracts every entry of a jar into the portal home, refusing any entry whose path resolves
 * outside it. When -replace false is given, existing files are left alone and the skipped entries
 * are copied into a separate skip jar. main validates the options, which sets the fields that
 * importFiles and shouldRunXmlImport read, so processOptions must run before either of them. After
 * extraction it may log in, so that start runs the default XML load through ServerXMLLoader with
 * the session token. Option errors end the process with status -1, and an I/O failure during
 * extraction is rethrown wrapped in FilesImportException.
 */
package com.evneren.eportal;

import com.evneren.eportal.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FilesImportApp extends LoginApp
{
   
   /**
    * Set only when replace is off and -skipjar names a file; importFiles writes to it only in that
    * case.
    */
   private File m_skipJar = null;
   private String m_portalHome = null;
   private ServerXMLLoader m_xmlLoader = null;
   private boolean m_xmlImportFlag = false;
   /**
    * Set when -home names a different string than the configured home; it blocks the XML import
    * and suppresses the load-file listing.
    */
   private boolean m_portalHomeOverriddenFlag = false;
   /**
    * Only the value "false", in any case, turns replacing off; any other -replace value, such as
    * "no", keeps it on.
    */
   private boolean m_replace = true;
   /**
    * Holds the names of the entries already written to the skip jar. A ZipOutputStream rejects a
    * second entry with the same name, so repeats are left out.
    */
   private List m_skippedFilesList = null;
   
   private File m_inputJar = null;

   public FilesImportApp()
   {
      super();
      m_portalHome = Config.getConfig().getProperty( "portal.home" );
      m_xmlLoader = new ServerXMLLoader();
      m_skippedFilesList = new ArrayList( 50 );
   }

   

   /**
    * Checks every option and appends one message per problem, rather than stopping at the first,
    * so the user sees all of them at once.
    */
   private StringBuffer applyOptions(Map options) {
		StringBuffer errorLog = new StringBuffer("");

		File file = null;

		if (options.containsKey("-jar")) {
			String jarPath = (String) options.get("-jar");

			if (jarPath == null) {
				errorLog.append("** Error, No jar specified after the '-jar' option."+"\n");
			} else {
				file = new File(jarPath);

				// The jar must already exist; only then is it kept as the input.
				if ((file == null) || !file.exists()) {
					errorLog.append("** Error: the JAR ("+jarPath+") specified does not exist.");
				}
				else {
					m_inputJar = file;
				}
			}
		} else {
			errorLog.append("** Error: the '-jar' option is required"+"\n");
		}

		if (options.containsKey("-home")) {
			String homePath = (String) options.get("-home");

			if (homePath != null) {
				// Check to see if the PORTAL_HOME
				// was overridden or updated
				if (!homePath.equals(m_portalHome)) {
					System.out.println(" - Default home overridden ...");
					m_portalHomeOverriddenFlag = true;
				}

				m_portalHome = homePath;
			}
		}

		if (options.containsKey("-d")) {
			m_xmlImportFlag = true;
		}
		
		if (options.containsKey("-replace")) {
		    String replaceStr = (String) options.get("-replace");
		    if (replaceStr != null && replaceStr.equalsIgnoreCase("false")) {
		        m_replace = false;
		    }
		}
		
		// -skipjar is required only when replacing is off; with replacing on it is accepted but
		// ignored.
		if (!m_replace) {
		    if (options.containsKey("-skipjar")) {
			  String jarPath = (String) options.get("-skipjar");

			  if (jarPath == null) {
				 errorLog.append("** Error, No skipjar specified after the '-skipjar' option."+"\n");
			  }
			  else {
				 file = new File(jarPath);
				if ( file == null ) {
					errorLog.append("** Error: the SKIP JAR ("+jarPath+") can not be created.");
				}
				else {
					m_skipJar = file;
					System.out.println(" - Replace set to false and the skipped files are stored in " + jarPath);
				}
			  }
		   } 
		   else {
			  errorLog.append("** Error: the '-skipjar' option is required");
		   }
		}
		
		String key;
		Set keys = options.keySet();
		// Any key outside the known set is reported. -help is missing from this set, but main
		// handles it before this method is called.
		for (Iterator i = keys.iterator(); i.hasNext();) {
			key = (String) i.next();

			if (!key.equals("-pwd") && 
				!key.equals("-uid") && 
				!key.equals("-dmn") && 
				!key.equals("-d")	&&
				!key.equals("-jar") &&
				!key.equals("-home") &&
				!key.equals("-replace") &&
				!key.equals("-skipjar")
				)
			{
				errorLog.append("** Error, "+key+" is an invalid argument."+"\n");
			}
		}

		return errorLog;
	}
    
    protected StringBuffer processOptions( Map options )
    {
        StringBuffer errorLog = null;
        
        // With no options at all, the only error reported is the missing jar.
        if (options.isEmpty()) {
			errorLog = new StringBuffer("** Error: the '-jar' option is required");
		}
        else 
        {
			errorLog = applyOptions(options);
			if (containsLoginOptions(options))
			{
				// Errors from the login options are placed before the errors from the import
				// options.
				errorLog = processLoginOptions(options).append(errorLog.toString());						
			}
        }
        return errorLog;
    }
    
	protected java.util.List getOptionsWithValues() {
		List all = new ArrayList(6);
		all.add("-dmn");
		all.add("-uid");
		all.add("-pwd");
		all.add("-jar");
		all.add("-home");
		all.add("-replace");
		all.add("-skipjar");
		
		return all;
	}
    
   private static void printUsage(){
      System.out.println( "Syntax: portal FilesImport [Options]" );
      System.out.println( "  Options:" );
      System.out.println( "  -jar JAR_FILE      import files from JAR_FILE" );
      System.out.println( "  -home PORTAL_HOME  import files relateive to this HOME" );
      System.out.println( "  -replace (true|false) overwrite if files exist" );
      System.out.println( "  -skipjar SKIP_JAR_FILE files are not imported when replace set to false" );
      System.out.println( Config.getConfig().resolveEmbeddedProperties("                     (default PORTAL_HOME: ${portal.home})" ) );
      System.out.println( "  -d  <runs the default XMLImport (XMLImport -d) command>" );
      System.out.println( "     Note: This option cannot be used in conjunction with the -home option." );
      System.out.println( "     Note: The default XMLImport loads all load*.txt files" );
      System.out.println( "           within the default PORTAL_HOME's /xmlroot/server directory.>" );
      System.out.println( "     Note: The following options will allow the login prompt" );
      System.out.println( "           to be bypassed, useful when the environment (telnet, etc...)" );
      System.out.println( "           does not support a graphics user interface (GUI)." );
      System.out.println( "  -dmn <domain of the user to perform this command.>" );     
      System.out.println( "     Note: A login form will be diplayed, if the -dmn, -uid, and -pwd " );
      System.out.println( "           arguments are not provided. " );     
      System.out.println( "  -uid <userid of the user perform this command.>" ); 
      System.out.println( "  -pwd <password of the user specified by the '-uid' option>." ); 
      System.out.println( "  -help Display usage information for this command." );
   }

   
    
	/**
	 * Canonical paths resolve segments such as ".." before the prefix test, so an entry named
	 * "../etc/x" under "/opt/portal" resolves to "/opt/etc/x" and is rejected. The trailing
	 * separator keeps a sibling such as "/opt/portal2" from matching. A null home falls back to
	 * the current directory.
	 */
	private boolean isInsidePortalHome(File file) throws IOException {
		File home = (m_portalHome == null) ? new File("") : new File(m_portalHome);
		String base = home.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Returns false, and writes nothing, when an entry of the same name was already added to the
	 * skip jar.
	 */
	private boolean putEntryOnce(ZipEntry zipEntry, ZipOutputStream out) throws IOException {
		boolean result = false;
		if (!m_skippedFilesList.contains(zipEntry.getName())) {
			m_skippedFilesList.add(zipEntry.getName());
			out.putNextEntry(zipEntry);
			result = true;
		}
        return result;
	}

    
    
    public void importFiles( PrintStream logMessageDestination )
        throws IOException
    {
      // A single 64 KiB buffer is reused for every entry, whether it is copied to disk or to the
      // skip jar.
      byte[] buf = new byte[ 65536 ];
      int numRead = 0;
      FileOutputStream fileOutput;
      File outputFile;
      File dir;
      ZipInputStream zipInput = new ZipInputStream( new FileInputStream( m_inputJar ) );
      
      ZipOutputStream zipOutput = null;
          
      ZipEntry zipEntry;
      

      try {
      if (m_replace == false) {
          // The skip jar is created, or truncated, as soon as replacing is off, even if no entry
          // ends up skipped.
          zipOutput = new ZipOutputStream( new FileOutputStream( m_skipJar ) );
      }
      
      while ( ( zipEntry = zipInput.getNextEntry() ) != null )
      {
         String outPath = zipEntry.getName();
         outputFile = new File( m_portalHome, outPath );
         // A rejected entry is only logged; extraction carries on with the next entry.
         if ( !isInsidePortalHome( outputFile ) )
         {
            logMessageDestination.println( zipEntry.getName() + " import failed: path is outside of the home directory" );
            zipInput.closeEntry();
            continue;
         }
         dir = outputFile.getParentFile();
         // Missing parent directories are created first, so a file entry works even when the jar
         // has no entry for its directory.
         if ( !dir.exists() ) {
            dir.mkdirs();
         }
         // Whether the target existed is captured before anything is written, so the log can tell
         // "(created)" from "(replaced)".
         boolean fexist = outputFile.exists();
         if ( zipEntry.isDirectory() )
         {
            // An existing directory is left as it is. Skipping closeEntry here is harmless,
            // because getNextEntry closes the current entry itself.
            if(!fexist)
               outputFile.mkdir();
            continue;
         }
         else
         {
            try
            {
               boolean importFileFlag = false;
               // A missing file is always written; an existing one is written only when replacing
               // is on.
               if (fexist == false) {
            	   importFileFlag = true;
               }
               else {
            	   if (m_replace) {
            		   importFileFlag = true;
            	   } 
               }
               if ( importFileFlag)
               {
            	  fileOutput = new FileOutputStream( outputFile );
                  try {
                     while ( ( numRead = zipInput.read( buf ) ) != -1 )
                     {
                        fileOutput.write( buf, 0, numRead );
                     }
                  } finally {
                     fileOutput.close();
                  }
                  String state = "(created)";
                  if (fexist) {
                	  state = "(replaced)";
                  }
                  logMessageDestination.println( zipEntry.getName() + " " + state );
               } 
               else 
               {
                   // Reached only when replacing is off, so the skip jar is open. For a repeated
                   // entry name, nothing is copied or logged, and closeEntry below discards the
                   // entry's data.
                   if (putEntryOnce(zipEntry, zipOutput))
                   {
                       while ( ( numRead = zipInput.read( buf ) ) != -1 )
                       {
                           zipOutput.write( buf, 0, numRead );
                       }
                       logMessageDestination.println( zipEntry.getName() + " " + "(skipped)" );
                   }
               }
            }
            catch(IOException e) {
               logMessageDestination.println( zipEntry.getName() + " import failed: " + e.getMessage() );
            }
            zipInput.closeEntry();
         }
      }
      
      } finally {
          // The nested finally closes the input jar even when closing the skip jar throws.
          try {
              if (zipOutput != null) {
                  zipOutput.close();
              }
          } finally {
              zipInput.close();
          }
      }
    }
    

    /**
     * Decides the outcome case by case. With an overridden home, the load files are never looked
     * up, and a requested import only prints a warning. With -d and load files present, it returns
     * true. With -d but no load files, it prints a notice and returns false. Without -d but with
     * load files present, it lists them and returns false.
     */
    private boolean shouldRunXmlImport() {
        boolean shouldRunXml = false;
        
        List xmlLoadFileList = null;
        
        boolean xmlFilesExist = false;
        
        // Get the load files only if
        // PORTAL_HOME was not overridden.
        if (!m_portalHomeOverriddenFlag) {
           xmlLoadFileList = m_xmlLoader.getDefaultLoadFiles();
           
           if((xmlLoadFileList != null) && !xmlLoadFileList.isEmpty())
              xmlFilesExist = true;
        }
          
        
        if(m_xmlImportFlag == true) {
           if (m_portalHomeOverriddenFlag) {
              System.out.println("*  Warning: An XMLImport can only be ran within the default");
              System.out.println("            PORTAL_HOME's /xmlroot/server directory, but "); 
              System.out.println("            PORTAL_HOME was overridin via the -home flag.");
              System.out.println("     Note: The default XMLImport loads all load*.txt files");
              System.out.println("           within the default PORTAL_HOME's /xmlroot/server directory.>");
           }
           else {
              if(xmlFilesExist) {
                 shouldRunXml = true;
              }
              else {
                 System.out.println("*  Info: XMLImport was requested, but there were no XML list files (load*.txt) to load."); 
              }
           }                          
        }
        else {
           if (m_portalHomeOverriddenFlag == false &&
               xmlFilesExist == true) {
              
              System.out.println();
              System.out.println("*  Info: The following XML load-list files are present and will be loaded ");
              System.out.println("         the next time the Portal Server process is restarted:");                                  
              System.out.println("         To load them now, run the XMLImport -d command ");
              System.out.println("         (see XMLImport -help for usage details).");
              
              for( Iterator i = xmlLoadFileList.iterator(); i.hasNext(); ) {
                 File xmlFile = (File)i.next();
                 System.out.println("       " + xmlFile.getAbsolutePath() );
              } 
              System.out.println();
           }
        }
        
        return shouldRunXml;    
    }
    
    
    


   /**
    * The load files are looked up again here, and the load runs only if that list is non-empty.
    * Every failure, including an Error, is reported on the console, and "Finished loading." is
    * printed in all cases.
    */
   protected void start()
   {
      
      System.out.println();   
      System.out.println( "Please review the output for the details of the XML import, info may also be found in the logger." );      
      System.out.println();
      
      try
      {
         m_xmlLoader.setToken( m_sessionToken );
         // Overwriting is switched on for the XML load regardless of the -replace option, which
         // governs only the file extraction.
         m_xmlLoader.setOverwriteFlag( true );
         List list = m_xmlLoader.getDefaultLoadFiles();
         if((list != null) && !list.isEmpty())
         {
            m_xmlLoader.startLoadSession();
            m_xmlLoader.loadDefaultXML();
            System.out.println();
            m_xmlLoader.storeLoadedContent();
            System.out.println();
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
         System.out.println( "** Exception: Failed to initialize the XML Import utility properly, error = " + e.getMessage() + "." );
      }
      catch(Throwable t)
      {
         System.out.println( "** Exception: Failed to initialize XML Import utility properly, error = " + t.getMessage() + "." );
      } finally{
            System.out.println();      
            System.out.println("Finished loading.");
      }
        
   }
    
    
    
    
    public static void main(String[] args){
        
        FilesImportApp instance = new FilesImportApp();
        
        Map options = instance.formatOptions( args );
        
        if( options.containsKey( "-help" ) ) {
            printUsage();            
            System.out.println();
            return;
        }
        
        StringBuffer errorLog = instance.processOptions( options );
        
        // Any option error prints the usage and the errors, then ends the process with status -1
        // before any file is touched.
        if( errorLog.length() > 0 ) {
            printUsage();            
            System.out.println();
            System.out.println( "The following errors were generated when running the FilesImport command:" );
            System.out.println( errorLog.toString() );
            System.exit( -1 );
            return;
        }
        
        try {
            instance.importFiles( System.out );
            System.out.println();   
            System.out.println( "Finished extracting files from the specified JAR" );
            System.out.println();   
            // Logging in, and with it the XML load in start, happens only after extraction
            // succeeds and only when shouldRunXmlImport returns true.
            if (instance.shouldRunXmlImport()) {
                instance.loginToSystem();
            }            
        }
        catch(NoClassDefFoundError e) {
            System.out.println( "** Error: a required class could not be found, error = " + e.getMessage() + "." );
            System.exit( -1 );
        }
        catch(IOException e) {
            // An I/O failure that escapes importFiles, such as an unreadable input jar, is
            // rethrown unchecked, so the finishing messages and the XML step are skipped.
            throw new FilesImportException(e);
        } 
    }

}
