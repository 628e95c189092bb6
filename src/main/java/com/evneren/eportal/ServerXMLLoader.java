/*
 * Loads portal configuration from XML files, which are named in plain-text load-list files, into
 * the server services and then tells those services to persist it. The constructors record an
 * authentication token, an optional password for new accounts and a class-definition overwrite
 * flag. startLoadSession then builds one XML manager per kind of document, each bound to services
 * looked up in ServiceRegistry with that token. loadXMLFiles reads a load list, expands each entry
 * against the list's own directory, and hands every file to loadXMLFile, which parses it and
 * dispatches it to the first manager that accepts its document type. storeLoadedContent calls
 * store on every manager. loadDefaultXML drives this for the lists found in the configured load
 * directory. startLoadSession must run before any load, since loadXMLFile reads the manager
 * fields; without it each file ends in the catch block and counts as failed.
 */
package com.evneren.eportal;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.workflow.xml.XMLManagerForWorkflow;
import com.evneren.eportal.component.xml.XMLManagerForComponent;
import com.evneren.eportal.component.xml.XMLManagerForLAF;
import com.evneren.eportal.component.xml.XMLManagerForRoleEnvironment;
import com.evneren.eportal.component.xml.XMLManagerForStyle;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.xml.XMLManagerForDirectory;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.logger.PortalDebugger;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.data.xmlconverters.XMLManagerForAuthData;
import com.evneren.eportal.loginproxy.data.xmlconverters.XMLManagerForAuthDefinition;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.xml.XMLManagerForPublicCustomization;
import com.evneren.eportal.user.ldap.xml.XMLManagerForLDAPRepositories;
import com.evneren.eportal.user.xml.XMLManagerForAccount;
import com.evneren.eportal.user.xml.XMLManagerForPasswordPolicy;
import com.evneren.eportal.xml.DOMParserWrapper;
import com.evneren.io.file.FileListUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.InputSource;

/**
 *  Utility class for loading system configuration data from xml files.  The
 *  xml files to load are named in load-list files, one entry per line.<br>
 *  <br>
 *  NOTE : the order in which the methods are called is important or the
 *  load operation will not succeed.  setToken must come before
 *  startLoadSession(), which must be called before any xml file is loaded.
 *  Files can be loaded several times before storeLoadedContent() is called. <br>
 *<br>
 *@see com.evneren.eportal.component.xml.XMLManagerForLAF
 *@see com.evneren.eportal.directory.xml.XMLManagerForDirectory
 *@see com.evneren.eportal.component.workflow.xml.XMLManagerForWorkflow
 */
public class ServerXMLLoader
{
    /**
     * Class used only as the source name in log calls made by the load-directory methods; it is
     * resolved on first use by the inline conditional at each call site and then reused.
     */
    private static Class xmlLoadAppClass = null;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can sit
     * inside a log-call argument without a try block.
     */
    private static Class loadClassByName(java.lang.String classname)
    {
      try
      {
        return Class.forName(classname);
      }
      catch (java.lang.ClassNotFoundException e)
      {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
    }  // end of method loadClassByName(java.lang.String)

    
    /**
     * Passed to every ServiceRegistry lookup except the session service; storeLoadedContent stores
     * nothing while it is null.
     */
    private AuthenticationToken m_token = null;
    /**
     * Read only when startLoadSession builds the account manager; it stays null with the
     * constructors that do not take it.
     */
    private String m_passwordForNewAccounts = null;
    /**
     * Read only when startLoadSession builds the component manager, so changing it later does not
     * affect a manager that already exists.
     */
    private boolean m_overwriteClassDefFlag = false;

    /**
     * All manager fields are null until startLoadSession, and each call of that method replaces
     * every one of them with a new instance.
     */
    private XMLManagerForWorkflow m_xmlManagerForWorkflow = null;
    private XMLManagerForComponent m_xmlManagerForComponent = null;
    private XMLManagerForStyle m_xmlManagerForStyle = null;
    private XMLManagerForLAF m_xmlManagerForLAF = null;

    private XMLManagerForAccount m_xmlManagerForAccount = null;
    private XMLManagerForPasswordPolicy m_xmlManagerForPasswordPolicy = null;
    private XMLManagerForRoleEnvironment m_xmlManagerForRoleEnvironment = null;
    /**
     * Built from the component and workflow managers, so those two must exist before it in
     * startLoadSession.
     */
    private XMLManagerForDirectory m_xmlManagerForDirectory = null;

    private XMLManagerForAuthDefinition  m_xmlManagerForAuthDefinition = null;    
    private XMLManagerForAuthData         m_xmlManagerForAuthData = null;
    private XMLManagerForLDAPRepositories m_xmlManagerForLDAP = null;
    private XMLManagerForPublicCustomization m_xmlManagerForPubCust = null;

    
    /**
     * Expands a directory plus a name or filter into a List of File objects; the no-argument
     * constructor creates it, and every other constructor chains to that one.
     */
    private FileListUtility m_fileListUtility = null;
    /**
     * Cache for getDefaultLoadFiles; null means the directory has not been searched yet.
     */
    private List m_defaultLoadFiles = null;

    /**
     * Class instantiated by reflection for every parsed file; it must be a DOMParserWrapper, or
     * the cast in loadXMLFile throws and that file fails.
     */
    private static final String DEFAULT_PARSER_NAME =
      "com.evneren.eportal.xml.DOMParser";


    /**
     *  Loads every load-list file found in the directory given by the
     *  loader.load.directory property that matches the loader.load.filter
     *  property.  When persistence is on, each load-list file is renamed
     *  afterwards, or deleted if it cannot be renamed.
     *<br>
     *
     *@return    true if load-list files were found, false otherwise.
     */
    protected boolean loadDefaultXML()
    {
      // Becomes true as soon as at least one load list is found, whatever happens to the
      // individual XML files; their outcomes only reach the succeed and fail files.
      boolean loadSuccessful = false;
      /* check default load file property */

      String useDefault = Config.getConfig().getPropertyWithReplacements("loader.load.directory");
      String loadFilter = Config.getConfig().getPropertyWithReplacements("loader.load.filter");

      // Logs where the search happens, using the lazily resolved XMLLoadApp class name as the
      // source.
      PortalDebugger.logInfo("Main",
        (!(xmlLoadAppClass == null)?xmlLoadAppClass:(xmlLoadAppClass = loadClassByName("com.evneren.eportal.XMLLoadApp"))).toString(),
          "main", "XML File List", "The files to be loaded are in " + useDefault + ", and the load filter = '" + loadFilter + "'.");
      System.out.println("Searching for XML load-list files in " + useDefault + ", and the load filter = '" + loadFilter + "'.");

      // Cached after the first call, so later calls return the same lists even if the directory
      // has changed.
      List loadList = getDefaultLoadFiles();

      if (loadList != null && !loadList.isEmpty())
      {
        loadSuccessful = true;      
        
        /** check to see if we have a succeed and fail file for storing the results*/
        String failLoadFileName = Config.getConfig().getPropertyWithReplacements("loader.load.fail");
        String succeedLoadFileName = Config.getConfig().getPropertyWithReplacements("loader.load.succeed");
        
        File succeedFile = null;
        if (succeedLoadFileName != null)
          succeedFile = new File(succeedLoadFileName);
          
        File failFile = null;
        if (failLoadFileName != null)
          failFile = new File(failLoadFileName);

        // Each entry is a load-list file, not an XML file; loadXMLFiles reads it line by line.
        Iterator it = loadList.iterator();
        while (it.hasNext())
        {
          File nextFile = (File) it.next();

          loadXMLFiles(nextFile, succeedFile, failFile);

          // Lists are renamed or removed only when persistence is on; otherwise they stay in place
          // under their original names.
          if ((PersistenceManager.getManager()).isPersisting())
          {
            //rename the file to have .completed extension
            String extension = getRenameDateSuffix() + getRenameSuffix();

            File newFile = new File(nextFile.getAbsolutePath() + extension);
            if (newFile != null)
            {
              //while a file with the load extension exists, add a _'count' onto
              //  the extension

              int count = 0;
              //20 is an arbitrary upper bound, we should never get here.
              while (count < 20 && newFile.exists())
              {
                // The counter goes between the date and the suffix, giving _0, then _1 and so on
                // up to _19; the first name tried has no counter. The date text is recomputed on
                // each pass.
                extension = getRenameDateSuffix() + "_" + count + getRenameSuffix();
                newFile = new File(nextFile.getAbsolutePath() + extension);
                count++;
              }
              // If the plain name and all twenty counted names are taken, the list is deleted
              // instead, so it does not remain under its original name.
              if (newFile.exists())
              {
                //we could not find a rename for this file
                System.out.println("Persistence is on deleting the load list = " +
                  nextFile.getAbsolutePath() +
                  ", failed to rename load file with '" +
                  extension + "' extension.  A file with that name already exists.");
                nextFile.delete();
              }
              else
              {
                System.out.println("Persistence is on renaming the load list = " +
                  nextFile.getAbsolutePath() +
                  ", with the '" +
                  extension + "' extension.");
                // Moves the list to the first free name found above.
                nextFile.renameTo(newFile);
              }
            }
            else
            {
              //delete it
              System.out.println("Persistence is on deleting the load list = " +
                nextFile.getAbsolutePath() +
                ", failed to rename load file with '" +
                extension + "' extension.  Could not create a file with that name.");
              nextFile.delete();
            }
          }   //end of rename block
        }
      }
      return loadSuccessful;
    }  // end of method loadDefaultXML()



    /**
     * Reads loader.load.rename.suffix; a missing or empty value, or any exception while reading
     * it, gives ".completed".
     */
    private String getRenameSuffix()
    {
      String extension = null;

      try
      {
        extension = Config.getConfig().getProperty("loader.load.rename.suffix");
        if (extension == null || extension.equals(""))
          extension = ".completed";
      }
      catch (Exception e)
      {
        extension = ".completed";
      }

      return extension;
    }   // end of method getRenameSuffix()



    /**
     * Treats loader.load.rename.dateformat as a SimpleDateFormat pattern and formats the current
     * time with it. A missing or empty value uses "_yyyyMMdd", where the underscore is copied
     * literally and the letters give year, month and day digits.
     */
    private String getRenameDateSuffix()
    {
      String extension = ".completed";

      try
      {
        extension = Config.getConfig().getProperty("loader.load.rename.dateformat");
        if (extension == null || extension.equals(""))
          extension = "_yyyyMMdd";

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(extension);
        extension = sdf.format(Calendar.getInstance().getTime());
      }
      catch (java.lang.RuntimeException e)
      {
        //date format was invalid
        extension = "_yyyyMMdd";
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, a
        // RuntimeException, so the date falls back to the default pattern.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(extension);
        extension = sdf.format(Calendar.getInstance().getTime());
      }
      catch (Exception e)
      {
        // Any other exception, such as one from reading the property, also falls back to the
        // default pattern.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("_yyyyMMdd");
        extension = sdf.format(Calendar.getInstance().getTime());
      }

      return extension;
    }  // end of method getRenameDateSuffix()



    /**
     *  Gets a List of files to be loaded as a default when no other file is
     *  specified to be loaded.   The files will be loaded by searching the
     *  defualt file load directory for files that match the default load
     *  filter.  Both the directory and filter are provided properties :<br>
     *<br>
     *  loader.load.directory - the location of the files to load<br>
     *<br>
     *  loader.load.filter - the filters to use to limit the subset of files<br>
     *  below a directory to load.<br>
     *<br>
     *@return   a List of java.io.File objects. Could be an empty list if no
     * default <br>
     *           load files were found.<br>
     */
    protected List getDefaultLoadFiles()
    {
      // Searches only once; the result, including an empty one, is kept for the life of this
      // loader.
      if (m_defaultLoadFiles == null)
      {
        // Set before the lookups, so a missing property or directory still leaves a cached empty,
        // unmodifiable list. Later calls then neither search nor log again.
        m_defaultLoadFiles = Collections.EMPTY_LIST;

        String rootDirectoryLocation =
          Config.getConfig().getPropertyWithReplacements("loader.load.directory");

        String directoryFilter =
          Config.getConfig().getPropertyWithReplacements("loader.load.filter");

        if (rootDirectoryLocation != null)
        {
          File rootDirectory = new File(rootDirectoryLocation);
          // The filter property is handed to FileListUtility as it stands, and that utility picks
          // the matching files below the directory.
          if (rootDirectory.exists())
            m_defaultLoadFiles = m_fileListUtility.getFiles(rootDirectory, directoryFilter);
          else
          {
            System.out.println("** Exception: Load directory does not exsist, load directory = " + rootDirectoryLocation + ".");
            PortalDebugger.logException("Main",
              (!(xmlLoadAppClass == null)?xmlLoadAppClass:(xmlLoadAppClass = loadClassByName("com.evneren.eportal.XMLLoadApp"))).toString(),
                "main", "Load file does not exsist, load directory = " + rootDirectoryLocation + ".");
          }
        }
        else
        {
          // With no directory property, only this log entry is written and the empty list is
          // returned.
          PortalDebugger.logException("Main",
            (!(xmlLoadAppClass == null)?xmlLoadAppClass:(xmlLoadAppClass = loadClassByName("com.evneren.eportal.XMLLoadApp"))).toString(),
              "main", "Load file config not set.");
        }
      }
      return m_defaultLoadFiles;
    }  // end of method getDefaultLoadFiles()



    /**
     *  Obtains the public customization service from the service registry.
     *<br>
     *
     *@return    instance of PublicCustomizationService<br>
     */
    private PublicCustomizationService getPublicCustomizationService()
    {
      // Each service getter asks ServiceRegistry again with the current token, so a token given to
      // setToken is used from the next lookup on.
      return ServiceRegistry.getPublicCustomizationService(m_token);
    }  // end of method getPublicCustomizationService()



    /**
     *  Obtains the log in proxy authentication service from the service
     *  registry.
     *<br>
     *
     *@return    instance of LPSAuthenticationService<br>
     */
    private LPSAuthenticationService getLPSAuthenticationService()
    {
      return ServiceRegistry.getLPSAuthenticationService(m_token);
    }  // end of method getLPSAuthenticationService()



    /**
     *  Obtains the directory service from the service registry.
     *<br>
     *
     *@return    instance of DirectoryService<br>
     */
    private DirectoryService getDirectoryService()
    {
      return ServiceRegistry.getDirectoryService(m_token);
    }  // end of method getDirectoryService()



    private UserCustomization getUserCustomizationService()
    {
      return ServiceRegistry.getUserCustomizationService(m_token);
    }  // end of method getUserCustomizationService()



    private UserService getUserService()
    {
      return ServiceRegistry.getUserService(m_token);
    }  // end of method getUserService()



    private SessionService getSessionService()
    {
      // The only lookup made without the token.
      return ServiceRegistry.getSessionService();
    }  // end of method getSessionService()



    private PackageService getPackageService()
    {
      return ServiceRegistry.getPackageService(m_token);
    }  // end of method getPackageService()



    private PWTComponentManager getComponentManager()
    {
      return ServiceRegistry.getComponentService(m_token);
    }  // end of method getComponentManager()




    /**
     * Each call creates a full new set of managers, each from fresh service lookups. If a lookup
     * or constructor throws, the exception propagates and the managers built before it keep their
     * new values while the rest keep their old ones.
     */
    public void startLoadSession()
        throws Exception
    {
      m_xmlManagerForWorkflow = new XMLManagerForWorkflow(getDirectoryService());
      m_xmlManagerForComponent = new XMLManagerForComponent(getComponentManager(),
          getPackageService(),
          this.m_overwriteClassDefFlag);

      m_xmlManagerForStyle = new XMLManagerForStyle(getComponentManager());
      m_xmlManagerForLAF = new XMLManagerForLAF(getComponentManager(),
          getDirectoryService());

      m_xmlManagerForRoleEnvironment = new XMLManagerForRoleEnvironment(getComponentManager(),
          getUserCustomizationService(), getUserService());

      m_xmlManagerForAccount = new XMLManagerForAccount(getUserService(), getUserCustomizationService(), m_passwordForNewAccounts);
      m_xmlManagerForPasswordPolicy = new XMLManagerForPasswordPolicy(getUserService());
      // Receives the component and workflow managers created above, which is why those two are
      // built first.
      m_xmlManagerForDirectory = new XMLManagerForDirectory(getDirectoryService(),
          m_xmlManagerForComponent, m_xmlManagerForWorkflow);

      m_xmlManagerForAuthDefinition = new XMLManagerForAuthDefinition(getLPSAuthenticationService());
      m_xmlManagerForAuthData = new XMLManagerForAuthData(getUserService(),getLPSAuthenticationService());
      m_xmlManagerForLDAP = new XMLManagerForLDAPRepositories(getUserService());
      m_xmlManagerForPubCust = new XMLManagerForPublicCustomization(getUserService(),
                                                                    getPublicCustomizationService());
    }  // end of method startLoadSession()




    /**
     * Runs the directory manager's upgrade repairs first and then calls store on all twelve
     * managers in a fixed order. An unchecked exception from any call stops the remaining stores,
     * since nothing here catches it.
     */
    public void storeLoadedContent()
    {
      // With no token this only prints a message, and nothing is stored.
      if (m_token != null)
      {
        //change data that is only used during upgrades
        m_xmlManagerForDirectory.runUpgradeRepairs();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on account xml manager.");
        m_xmlManagerForAccount.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on style xml manager.");
        m_xmlManagerForStyle.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on component xml manager.");
        m_xmlManagerForComponent.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on laf xml manager.");
        m_xmlManagerForLAF.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on workflow xml manager.");
        m_xmlManagerForWorkflow.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on role env xml manager.");
        m_xmlManagerForRoleEnvironment.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on directory xml manager.");
        m_xmlManagerForDirectory.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on auth definition xml manager.");
        m_xmlManagerForAuthDefinition.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on auth data xml manager.");
        m_xmlManagerForAuthData.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on ldap xml manager.");
        m_xmlManagerForLDAP.store();

        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on public customization xml manager.");
        m_xmlManagerForPubCust.store();
       
        PortalDebugger.logInfo("Main", getClass().toString(), "storeLoadedContent", "Load XML", "Calling store() on password policy xml manager.");
        m_xmlManagerForPasswordPolicy.store();
      }
      else
        System.out.println("** Exception: Unable to store loaded content, session to server is closed or was never created.");
    }  // end of method storeLoadedContent()




    /**
     * Returns the result of the one manager that loads the document. A file without a DOCTYPE, one
     * of an unknown type, any exception and a failure to close the stream all give false.
     */
    public boolean loadXMLFile(java.io.File cur_file)
    {
      int count = 0;
      //parse the file and hand it to the manager that handles its document type.
      System.out.println(" Loading XMLFile " + cur_file.getPath());
      boolean successful = false;
      FileInputStream ins = null;
      try
      {
        // A new parser is created for each file, so no parser state is shared between files.
        DOMParserWrapper parser = (DOMParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();

        ins = new FileInputStream(cur_file);
        InputSource source = new InputSource(ins);

        PortalDebugger.logInfo("Main", getClass().toString(), "loadXMLFile", "Load XML", "Loading the file uri=" + cur_file + ".");

        // The entity resolver is set before parsing so that it is in place when the parser
        // resolves external entities.
        parser.setEntityResolver();
        Document doc = parser.parse(source);

        //check for document type, if not found then invalidate the xml doc
        DocumentType docType = doc.getDoctype();
        // Managers are chosen by document type, so a document without one is only logged and the
        // file counts as failed.
        if (docType == null)
        {
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", "Unable to process this xml document, missing document type identification.");
        }
        else
        {
          PortalDebugger.logInfo("Main", getClass().toString(), "loadXMLFile", "Load XML", "Doc type = " + docType.getName() + ".");

          // The checks run in a fixed order and the first manager that accepts the document takes
          // it; a type accepted by two managers only ever reaches the earlier one.
          if (m_xmlManagerForWorkflow.canManageType(doc))
          {
            successful = m_xmlManagerForWorkflow.loadXML(doc);
          }
          else if (m_xmlManagerForComponent.canManageType(doc))
          {
            //pass in the doc to be loaded by each of the component type managers.
            m_xmlManagerForComponent.loadXML(doc);
            // A component document is also offered to the LAF and style managers. Only the style
            // manager's result is returned, so the component and LAF results do not affect
            // success.
            m_xmlManagerForLAF.loadXML(doc);
            successful = m_xmlManagerForStyle.loadXML(doc);
          }
          else if (m_xmlManagerForLAF.canManageType(doc))
          {
            successful = m_xmlManagerForLAF.loadXML(doc);
          }
          else if (m_xmlManagerForStyle.canManageType(doc))
          {
            successful = m_xmlManagerForStyle.loadXML(doc);
          }
          else if (m_xmlManagerForRoleEnvironment.canManageType(doc))
          {
            successful = m_xmlManagerForRoleEnvironment.loadXML(doc);
          }
          else if (m_xmlManagerForAccount.canManageType(doc))
          {
            successful = m_xmlManagerForAccount.loadXML(doc);
          }
          else if (m_xmlManagerForPasswordPolicy.canManageType(doc))
          {
            successful = m_xmlManagerForPasswordPolicy.loadXML(doc);
          }
          else if (m_xmlManagerForDirectory.canManageType(doc))
          {
            successful = m_xmlManagerForDirectory.loadXML(doc);
          }
          else if (m_xmlManagerForAuthData.canManageType(doc))
          {
            successful = m_xmlManagerForAuthData.loadXML(doc);
          }
          else if (m_xmlManagerForAuthDefinition.canManageType(doc))
          {
            successful = m_xmlManagerForAuthDefinition.loadXML(doc);
          }
          else if (m_xmlManagerForLDAP.canManageType(doc))
          {
            successful = m_xmlManagerForLDAP.loadXML(doc);
          }
          else if (m_xmlManagerForPubCust.canManageType(doc))
          {
            successful = m_xmlManagerForPubCust.loadXML(doc);
          }
          else
          {
            // No manager claimed the type; three log lines identify the file and type, and the
            // result stays false.
            PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", "Unable to process this xml document.");
            PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", "Trying to load the file uri=" + cur_file + ".");
            PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", "The documentType = " + docType.getName() + " is unknown.");
          }
        }
      }  // end of try
      catch (Exception e)
      {
        System.out.println("** Exception: " + e.getMessage());
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", e);
        successful = false;
      }  // end of catch
      finally
      {
        try
        {
          // The stream is closed on every path. A close failure turns even a successful load into
          // false.
          if (ins != null)
            ins.close();
        }
        catch (IOException ie)
        {
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", ie);
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFile", "User views/layouts/workflows partially loaded!");
          successful = false;
        }
      }  // end of finally
      return successful;
    }  // end of method loadXMLFile(File)




    /**
     * Load all of the xml documents specified by the given list.
     * Will write out the file result, success or failure, with the complete 
     * pathname of the file for each file that was loaded.
     */
    public void loadXMLFiles(File fileList, File succeedFile, File failFile)
    {
      // Six service lookups are checked first. The first null one is logged and ends the call
      // before the list or either result file is opened, so no result lines are written for this
      // list.
      FileReader fr = null;
      BufferedReader in = null;
      FileWriter succeedWriter = null;
      FileWriter failWriter = null;
      
      //check that we have the server objects needed.
      if (getDirectoryService() == null)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Handle to Directory Service is invalid (null), when calling loadXML.");
        return;
      }

      if (getPackageService() == null)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Handle to Package Service is invalid (null), when calling loadXML.");
        return;
      }

      if (getComponentManager() == null)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Handle to Component Manager is invalid (null), when calling loadXML.");
        return;
      }

      if (getUserService() == null)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Handle to User Services is invalid (null), when calling loadXML.");
        return;
      }

      if (getSessionService() == null)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Handle to Session Services is invalid (null), when calling loadXML.");
        return;
      }

      if (getPublicCustomizationService() == null)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Handle to Public Customization Services is invalid (null), when calling loadXML.");
        return;
      }

      try
      {
        // Entries in the list are resolved relative to the directory that holds the list itself.
        File parentFile = fileList.getParentFile();
        boolean successful = false;

        // Result files are opened in append mode, so lines from several lists and runs accumulate
        // in them.
        if (succeedFile != null)
          succeedWriter = new FileWriter(succeedFile.getAbsolutePath(), true);

        if (failFile != null)
          failWriter = new FileWriter(failFile.getAbsolutePath(), true);

        PortalDebugger.logInfo("Main", getClass().toString(), "loadXML", "Load XML", "The fileList to load is = " + fileList + ".");

        fr = new FileReader(fileList);
        in = new BufferedReader(fr);

        boolean endFound = false;
        // Every entry is expanded and collected before the first file is loaded, so the whole list
        // is read first.
        List filesToLoad = new ArrayList(50);
        
        while (!endFound && in != null)
        {
          String line = in.readLine();
          if (line == null)
          {
            endFound = true;
            continue;
          }

          // Blank lines are skipped. "<!--" and "#" mark a comment only in the first column; an
          // indented "# x" is trimmed and treated as a file name.
          if (line.equals("") || line.trim().equals("") || line.startsWith("<!--") || line.startsWith("#"))
            continue;

          String xmlFileNameToLoad = line.trim();

          //check for files with multiple entries on one line
          int index = xmlFileNameToLoad.indexOf(' ');
          // Only the text before the first space is kept. For example, "a.xml b.xml" loads a.xml
          // and logs " b.xml" as discarded. The index is never 0 here because the line has been
          // trimmed.
          if (index > 0)
          {
            StringBuffer nextFileName = new StringBuffer(xmlFileNameToLoad.substring(0, index));

            //output some info as well, so the user knows what is happening.
            PortalDebugger.logWarning("Main", getClass().toString(), "loadXMLFiles", "Invalid Format of line within the xml listing file = " + fileList.getAbsolutePath() + ".");
            PortalDebugger.logWarning("Main", getClass().toString(), "loadXMLFiles", "Throwing away all text on the line after the space character.");
            PortalDebugger.logWarning("Main", getClass().toString(), "loadXMLFiles", "Text being thrown away = " + xmlFileNameToLoad.substring(index, xmlFileNameToLoad.length()) + ".");
            PortalDebugger.logWarning("Main", getClass().toString(), "loadXMLFiles", "Will try to load file = " + nextFileName + ".");

            xmlFileNameToLoad = nextFileName.toString();
          }

          // One entry may expand to several files, which are appended in the order FileListUtility
          // returns them.
          List nextFiles = m_fileListUtility.getFiles(parentFile, xmlFileNameToLoad);
          filesToLoad.addAll(nextFiles);                        
        }

        Iterator it = filesToLoad.iterator();
        while (it.hasNext())
        {
          File nextFile = (File) it.next();
          // A missing file or a directory is logged and recorded as a failure, and loading
          // continues with the next entry.
          if (nextFile == null || !nextFile.exists())
          {
            System.out.println("** Exception: File for load does not exist: " + nextFile.getAbsolutePath() + ".");             
            PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "File for load does not exist: " + nextFile.getAbsolutePath() + ".");
            successful = false;
          }
          else
          {            
            if (nextFile.isDirectory())
            {
              System.out.println("** Exception: File for load is a directory: " + nextFile.getAbsolutePath() + ".");
              PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "File for load is a directory: " + nextFile.getAbsolutePath() + ".");                      
              successful = false;
            }
            else
            {
              // Reset for each file so an earlier result does not carry over. Files filtered by
              // UpgradeConfig are never loaded and are therefore recorded as failures.
              successful = false;
              if (!UpgradeConfig.getConfig().isFileFiltered(nextFile.getName()))
                successful = loadXMLFile(nextFile); 
            }
          }
          
          // Each file gets exactly one line in the succeed or fail file, holding its absolute
          // path.
          if (successful)
          {
            if (succeedWriter != null)
              succeedWriter.write(nextFile.getAbsolutePath()+ "\n");
          }
          else
          {
            if (failWriter != null)
            {
              if (!UpgradeConfig.getConfig().isFileFiltered(nextFile.getName()))
              {
                failWriter.write(nextFile.getAbsolutePath()+ "\n");
              }
              else
              {
                // Tells a filtered file apart from a real load failure in the fail file.
                failWriter.write(nextFile.getAbsolutePath()+ " (Note: File is being filtered by XMLUpgrade rules).\n");
              }
            }
          }
        }
        System.out.println();


      }  // end of try 
      catch (java.io.FileNotFoundException e)
      {
        // FileNotFoundException must be caught before IOException, its superclass, or this handler
        // would be unreachable and the class would not compile.
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "The xml listing file specified was not found!");
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Please verify you have the file that was");
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "specified in the line preceeding this message");
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "exists and is in the location listed.");        
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "No xml files were loaded!");
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", e);
      }  // end of catch 
      catch (IOException e)
      {
        // Files loaded before an I/O error stay loaded in the managers; only the rest of the list
        // is skipped.
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "User views/layouts/workflows partially loaded!");
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", e);
      }  // end of catch 
      catch (Exception e)
      {
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "User views/layouts/workflows partially loaded!");
        PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", e);
      }  // end of catch
      finally
      {
        try
        {
          // Closing the writers flushes the result lines written above into the succeed and fail
          // files.
          if (fr != null)
            fr.close();
          if (succeedWriter != null)
            succeedWriter.close();
          if (failWriter != null)
            failWriter.close();
        }
        catch (IOException e)
        {
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Unable to close files in ServerXMLLoader.");
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", e);
        }
        catch (Exception e)
        {
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", "Unable to close files in ServerXMLLoader.");
          PortalDebugger.logException("Main", getClass().toString(), "loadXMLFiles", e);
        }
      }

    }  // end of method loadXMLFiles(File, File, File)




    protected void setToken(AuthenticationToken token)
    {
      // Managers already built keep the services they received, so a new token reaches them only
      // after startLoadSession runs again.
      m_token = token;
    }  // end of method setToken(AuthenticationToken)

    protected void setOverwriteFlag(boolean overwriteFlag)
    {
        // Only affects a component manager built by a later startLoadSession.
        this.m_overwriteClassDefFlag = overwriteFlag;
    }
        
    public ServerXMLLoader(AuthenticationToken token, boolean overwriteClassDefFlag)
    {
      // Chains through the token constructor to the no-argument one, so FileListUtility is always
      // created before the flag is set.
      this(token);
      this.m_overwriteClassDefFlag = overwriteClassDefFlag;
    }

    public ServerXMLLoader(AuthenticationToken token, String passwordForNewAccounts, boolean overwriteClassDefFlag)
    {
      // Builds on the password constructor and then sets the overwrite flag, which that chain
      // leaves false.
      this(token, passwordForNewAccounts);
      this.m_overwriteClassDefFlag = overwriteClassDefFlag;
    }

    public ServerXMLLoader(AuthenticationToken token, String passwordForNewAccounts)
    {
      this(token);
      // Set after the chain, because the no-argument constructor resets it to null.
      m_passwordForNewAccounts = passwordForNewAccounts;
    }
    
    public ServerXMLLoader(AuthenticationToken token)
    {
      // Runs the no-argument constructor first, which would otherwise clear the token's partner
      // fields after they were set.
      this();
      setToken(token);
    }

    public ServerXMLLoader()
    {
      // Resets every field to the same defaults as the declarations and then creates the
      // FileListUtility. The token stays null, so storeLoadedContent refuses to store until
      // setToken is called.
      super();
      m_passwordForNewAccounts = null;
      m_overwriteClassDefFlag = false;

      m_xmlManagerForWorkflow = null;
      m_xmlManagerForComponent = null;
      m_xmlManagerForStyle = null;
      m_xmlManagerForLAF = null;

      m_xmlManagerForAccount = null;
      m_xmlManagerForPasswordPolicy = null;
      m_xmlManagerForRoleEnvironment = null;

      m_xmlManagerForDirectory = null;
      m_xmlManagerForAuthDefinition = null;
      m_xmlManagerForAuthData = null;
      m_xmlManagerForLDAP = null;
      m_xmlManagerForPubCust = null;
      
      m_fileListUtility = null;
      m_defaultLoadFiles = null;
      m_fileListUtility = new FileListUtility();
    }

}
