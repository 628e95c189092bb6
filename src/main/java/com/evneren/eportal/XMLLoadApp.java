package com.evneren.eportal;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
*
* Loads XML files to the server
*/
public class XMLLoadApp extends com.evneren.eportal.LoginApp{

 private File m_xmlFile;
 private File m_xmlFileList;
 private boolean m_overrideOption = false;
 private boolean m_loadDefaultFlag;
 private String m_defaultPasswordForAccountsInLoad;

 private final static String OVERRIDE_OPTION = "-o";
 private final static String LIST_OPTION = "-l";
 private final static String FILE_OPTION = "-f";
 private final static String DEFAULT_LIST_OPTION = "-d";
 private final static String DEFAULT_PW_FOR_ACCOUNTS_OPTION = "-pw";


  private static boolean loadDefaultXml(ServerXMLLoader xmlLoader){

    // Attempt to load the default xml file.
    return xmlLoader.loadDefaultXML();
  }

  private static void printUsage(){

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

    System.out.println(" -l <a file system path reference, relative to the current working directory.> ");
    System.out.println("    Directs the system to load the xml files listed in the specified file. ");
    System.out.println("        Each xml file listed should be specified relative ");
    System.out.println("        to the $(portal.home)/xmlroot/server directory.");
    System.out.println("        Note: $(portal.home) is the install location of enPortal. ");
    System.out.println(" -f <a file system path reference, relative to the current working directory.> ");
    System.out.println("    Specifies a specific xml file to load. ");
    System.out.println(" -d Directs the system to load the xml files listed in the default list file. ");
    System.out.println("        Its name and location is stored in the <loader.load> property of the ");
    System.out.println("        enPortal configuration file $(portal.home)/config/config.properties. ");
    System.out.println("        $(portal.home)/xmlroot/server/load.txt is the system default file. ");
    System.out.println("        With persistence enabled for enPortal this file will be deleted ");
    System.out.println("        upon success.");
    System.out.println(" -o Specifies to override a channel and shell class definitions");
    System.out.println(" -pw <a password to use as the default for any accounts that are loaded ");
    System.out.println("      into the system where the password attribute was not set.>");
    System.out.println(" -help Display usage information for this command.");
    System.out.println();
  }


  /**
   * Does nothing but print usage when none of -d, -l or -f was accepted, so no loader or load
   * session is created.
   */
  private void loadConfiguredFiles() throws Exception{

    if ( !m_loadDefaultFlag && m_xmlFileList == null && m_xmlFile == null){
      printUsage();
      System.out.println();
      return;
    }

    // Instantiate an instance of the server xml loader passing it the session token.
    ServerXMLLoader xmlLoader = new ServerXMLLoader(m_sessionToken,
            m_defaultPasswordForAccountsInLoad, m_overrideOption);

    boolean loadedAny = false;

    // The session is opened before any load so that the default, list and file loads below all
    // join it and are stored together once.
    xmlLoader.startLoadSession();

    // Check for the load-default option.
    if ( m_loadDefaultFlag){
      // Attempt to load the default xml file.
      loadedAny = loadDefaultXml(xmlLoader);
    }

    // Check for the load-list option.
    if ( m_xmlFileList != null && m_xmlFileList.exists()){
      // The flag is set before loading, so a list that loads nothing still leads to a store.
      // Existence is checked again because only existing files were kept during parsing.
      loadedAny = true;

      // Call loadXMLFiles passing the xml file list and no exclusion file list.
      xmlLoader.loadXMLFiles(m_xmlFileList,null,null);
    }

    // Check for the load-file option.
    if ( m_xmlFile != null && m_xmlFile.exists()){
      loadedAny = true;

      xmlLoader.loadXMLFile(m_xmlFile);
    }

    // Store the content of each xml file previously loaded.
    if (loadedAny){
      System.out.println();
      // Runs once, after all three sources, so content from -d, -l and -f is stored in a single
      // pass.
      xmlLoader.storeLoadedContent();
      System.out.println();
    }
    else{
      // The "not found" notice is shown only when -d was given; -l or -f alone with nothing loaded
      // ends silently.
      if ( !m_loadDefaultFlag){
        // Nothing to do, return.
        return;
      }

      System.out.println();

      System.out.println("No XML load-list files were found.");
      System.out.println();
    }
  }

  // The default list file will be used, its name and location is read from the
  // config file with the entry loader.load.
  private void enableLoadDefault(){

    m_loadDefaultFlag = true;
  }

  /**
   * Lists every recognised option name. A value slot holding one of these means the real value was
   * left out and the next option was taken instead, as in "-l -f x.xml".
   */
  private boolean isOption(String string){
    if ( string != null && (
            string.equals("-uid") ||
            string.equals("-pwd") ||
            string.equals("-dmn") ||
            string.equals(LIST_OPTION) ||
            string.equals(FILE_OPTION) ||
            string.equals(DEFAULT_LIST_OPTION) ||
            string.equals(OVERRIDE_OPTION) ||
            string.equals("-upgrade") ||
            string.equals(DEFAULT_PW_FOR_ACCOUNTS_OPTION)))
      return true;
    return false;
  }


  /**
   * Gathers every problem instead of stopping at the first; an empty buffer means the options are
   * valid. Missing files are rejected here, so later steps see only existing files. -d also forces
   * override on, even without -o.
   */
  private StringBuffer parseOptions (Map argsMap){
    StringBuffer errorMessage = new StringBuffer("");
    String arg = null;

    // Check for the file containing the list of files to load.
    if ( argsMap.containsKey(LIST_OPTION)){

      arg = (String)argsMap.get(LIST_OPTION);
      if ( arg == null)
        errorMessage.append("** Error, No list specified after the " +
                LIST_OPTION + " option.\n");

      else{
        // Check to see if the file specified by this option exists.
        File file = new File(arg);
        // A missing file whose text is an option name is reported as a missing value, not as a
        // missing file.
        if ( !file.exists()){
          if ( isOption(arg)){
            errorMessage.append("** Error, expecting a file reference after the " +
                    LIST_OPTION + " option.\n");
          }
          else{

            errorMessage.append("** Error, the list file: " + arg + " specified after the " +
                    LIST_OPTION + " option does not exist.\n");
          }
        }
        else{
          m_xmlFileList = file;
        }
      }
    }

    if ( argsMap.containsKey(FILE_OPTION)){
      arg = (String)argsMap.get(FILE_OPTION);

      if ( arg == null)
        errorMessage.append("** Error, No xml file specified after the " +
                FILE_OPTION + " option.\n");

      else{
        // Check to see if the file specified by this option exists.
        File file = new File(arg);
        if ( !file.exists()){
          if ( isOption(arg)){
            errorMessage.append("** Error, expecting a file reference after the " +
                    FILE_OPTION + " option.\n");
          }
          else{

            // Name, absolute path and given path are all printed, because the path is resolved
            // against the current working directory.
            errorMessage.append("** Error, The xml file: " + file.getName() +
                    " specified after the " + FILE_OPTION + " option does not exist.\n");
            errorMessage.append("**        The absolute path of the xml file is: " +
                    file.getAbsolutePath() + ".\n");
            errorMessage.append("**        The path of the xml file is: " +
                    file.getPath() + ".\n");
          }
        }
        else{
          m_xmlFile = file;
        }
      }
    }

    if (argsMap.containsKey(DEFAULT_LIST_OPTION)){

      enableLoadDefault();

      arg = (String)argsMap.get(DEFAULT_LIST_OPTION);
      // A value after -d is tolerated only when it is another option name.
      if ( arg != null && !isOption(arg)){
        errorMessage.append("** Error, the " +
                DEFAULT_LIST_OPTION + " option does not accept a file reference following it (only another option (-f or -l).\n");
      }
    }

    if (argsMap.containsKey(DEFAULT_PW_FOR_ACCOUNTS_OPTION)){
      m_defaultPasswordForAccountsInLoad = (String)argsMap.get(DEFAULT_PW_FOR_ACCOUNTS_OPTION);

      if ( m_defaultPasswordForAccountsInLoad  == null)
        errorMessage.append("** Error, No default password specified after the " +
                DEFAULT_PW_FOR_ACCOUNTS_OPTION + " option.\n");
      else if ( isOption(m_defaultPasswordForAccountsInLoad)){
        errorMessage.append("** Error, expecting a default password after the " +
                DEFAULT_PW_FOR_ACCOUNTS_OPTION + " option.\n");
        // Cleared so an option name is never used as the default account password.
        m_defaultPasswordForAccountsInLoad = null;
      }
    }

    // Check to see if the override option should be set to true.
    if(argsMap.containsKey(OVERRIDE_OPTION) || argsMap.containsKey(DEFAULT_LIST_OPTION))
      m_overrideOption = true;

    if (argsMap.containsKey("-upgrade"))
        UpgradeConfig.getConfig().setUpgradeFlag();

    // Validate the rest of the keys in the supplied args map.
    Iterator iter = argsMap.keySet().iterator();
    String key;

    // Every key is checked again, including those handled above, so any unrecognised argument adds
    // its own error line.
    while(iter.hasNext()){
      key = (String)iter.next();

      // Check for an option.
      if (!isOption(key)){

        errorMessage.append("** Error, " + key +
                " is an invalid argument.\n");
      }
    }

    // Return the error message.
    return errorMessage;
  }

  /**
  * Perform actions based on options.
  * @param argsMap a map of the options passed in
  * @return the messages describing any errors found in the options.
  */
  protected StringBuffer processOptions(Map argsMap){

    // An empty map yields a non-empty message, so main treats "no arguments" as an error and
    // exits.
    StringBuffer returnBuffer = null;

    if(argsMap.isEmpty()){
      returnBuffer = new StringBuffer("No arguments were specified.");
    }
    else{

      returnBuffer = parseOptions(argsMap);
      // Login errors are placed before the option errors in the combined message.
      if (containsLoginOptions(argsMap)){

        // Process the login args.
        returnBuffer = processLoginOptions(argsMap).append(returnBuffer.toString());
      }
    }

    return returnBuffer;
  }

  /**
  * Gets a list of the option prefixes that are followed by a value.
  * For example "-username myname" - "-username" is an optionprefix followed by a value of "myname".
  * This is a polymorphic method that may or may not be required to be overridden.
  * @return a list of the option prefixes that are followed by values.
  */
  protected List getOptionsWithValues(){
    // Only options that take a value are listed; -d, -o, -upgrade and -help are flags. The
    // capacity of 6 matches the six entries.
    List resultList = new ArrayList(6);
    resultList.add("-dmn");
    resultList.add("-uid");
    resultList.add("-pwd");
    resultList.add(FILE_OPTION);
    resultList.add(LIST_OPTION);
    resultList.add(DEFAULT_PW_FOR_ACCOUNTS_OPTION);

    return resultList;
  }
  
  /**
   * Loads the configured xml files and reports when loading has finished.
   */
  protected void start(){

    // Failures are reported on the console and not rethrown. "Finished loading." is printed even
    // when loading failed.
    System.out.println("Please review the output for the details of the load, info may also be found in the logger.");
    System.out.println();

    // Attempt to load all of the configured xml files.
    try{
      loadConfiguredFiles();
    }
    catch(Exception e){
      e.printStackTrace();
      System.out.println("** Exception: Failed to initialize xml load app " +
              "properly, error = " +
              e.getMessage() + ".");
    }
    catch(Throwable e){
      // Non-Exception throwables print only their message, without a stack trace.
      System.out.println("** Exception: Failed to initialize xml load app " +
              "properly, error = " +
              e.getMessage() + ".");
    }
    finally{
      System.out.println();
      System.out.println("Finished loading.");
    }
  }

  /**
  * Entry method, can be called from the application's command line.
  * @param argv the command line arguments
  */
  public static void main(String[] argv){

    // Instantiate an instance of this application.
    XMLLoadApp xmlLoadApp = new XMLLoadApp();

    Map argsMap = xmlLoadApp.formatOptions(argv);

    // -help is checked before validation, so it prints usage and stops even when other arguments
    // are wrong.
    if (argsMap.containsKey("-help")){
      printUsage();
      System.out.println();
      return;
    }


    StringBuffer returnMessage = xmlLoadApp.processOptions(argsMap);

    // Any error text prints usage and exits with -1; login is attempted only when there are no
    // errors.
    if (returnMessage.length() > 0){
      printUsage();
      System.out.println();
      System.out.println("The following errors were generated when running xml load app:");
      System.out.println(returnMessage.toString());
      System.exit(-1);
    }
    else{
      xmlLoadApp.loginToSystem();
    }
  }

  /**
   * Construct a xml load app.
   */
  protected XMLLoadApp(){
    super();

    m_loadDefaultFlag = false;
    m_xmlFileList = null;
    m_xmlFile = null;
  }
}
