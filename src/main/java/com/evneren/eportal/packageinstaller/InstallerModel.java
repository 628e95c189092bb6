package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.session.AuthenticationToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * This class acts as a container to allow data to be
 * passed between the installer's custom componets.
 *
 * Notes:
 *
 * The data dictionary, default manager, and script manager
 * are used to replace values in the Arguments for the actions
 * in the InstallSript.xml file.
 *
 * The file structure is as follows:
 *   The extracted data from the jar file is stored in a sub
 *   directory called packageinstaller/filename_timestamp within the eportal's home directory
 *
 *   The location of the "working directory" of the extracted jar file is returned in:
 *      getWorkingDirectory()
 */
public class InstallerModel {

  /**
   * Index into the script's step list. The navigation methods keep it between 0 and
   * getStepListSize(), with the upper bound itself reachable.
   */
  private AuthenticationToken m_userAuthToken;
  private ExitMethod m_exitMethod;
  private boolean m_loadPackage;
  private int m_currentStep;

  private DefaultManager m_defaultManager;
  private UserValueManager m_dataDictionary;
  private ScriptManager m_scriptManager;

  private String m_packageFileName;

  /**
   * Set by extractPackage as the first thing the constructor does. The script check and the
   * defaults scan both read files from here.
   */
  private String m_workingDirectory;

   /**
   *  Only one <code>ChangeEvent</code> is needed per model instance since the
   *  event's only (read-only) state is the source property.  The source
   *  of events generated here is always "this".
   */
  protected ChangeEvent m_changeEvent = null;

  /** The listener list for this model. */
  protected EventListenerList m_changeListeners =
                                              new EventListenerList();

  /** the buffer size for extracting the contents of the package */
  private static final int BYTE_ARRAY_SIZE = 1024;

  // base directory underwhich the packages are to be extracted
  public static final String PACKAGE_INSTALL_HOME = "packageinstaller";

/**
 * This routine loads the class with the given name, turning a
 * ClassNotFoundException into a NoClassDefFoundError.
 *
 * @param packageName the fully qualified name of the class
 */
  static Class classForName(String packageName) {
    try {
      return java.lang.Class.forName(packageName);
    }
    catch (ClassNotFoundException e) {
      // The checked exception becomes an Error, so callers need no throws clause. Only the message
      // is carried over.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * add a change listener to the object
   *
   * @param Event the add
   */
  public void addChangeListeners(ChangeListener Event) {
    m_changeListeners.add(ChangeListener.class, Event);
    // Only the newly added listener is called here, once, with a fresh event, so it can pick up
    // the current state at once. Listeners already registered are not told.
    Event.stateChanged(new ChangeEvent(this));
  }

  /**
   * remove a change listener to the object
   *
   * @param Event the remove
   */
  public void removeChangeListener(ChangeListener Event) {
    m_changeListeners.remove(ChangeListener.class, Event);
  }

  /**
   * Notify that this model has changed.  This method
   * passes a ChangeEvent to all registered listeners.
   */
  protected void fireStateChanged() {
    // Guaranteed to return a non-null array
    Object[] listeners = m_changeListeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in the event
    for (int i = listeners.length-2; i>=0; i-=2) {
      // EventListenerList stores flat (class, listener) pairs, so i walks the class slots and i+1
      // holds the listener.
      if (listeners[i]==ChangeListener.class) {
        // Created on first use and then shared by every later notification, since its only state
        // is the source.
        if (m_changeEvent == null)
          m_changeEvent = new ChangeEvent(this);
        ((ChangeListener)listeners[i+1]).stateChanged(m_changeEvent);
      }
    }
  }

/**
 * This routine will exit the installer.
 */
  public void finishInstall(){
    m_exitMethod.exit();
  }

/**
 * This routine will do the on the actions in a given step.
 *
 * @param index the index of the step to run.
 */
  public void doActionsInStep(int index) throws Exception {
    try {
      getStep(index).doActionsInActionList(this);
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Returns the last step in the installation
   * in the model.
   *
   * @return the last step in the sequence.
   */
  public Step getLastStep() {
    // The index becomes getStepListSize() - 1, the last valid index and the bound getNextStep
    // stops at.
    m_currentStep =  m_scriptManager.getScript().getStepListSize() - 1;
    return m_scriptManager.getScript().getStep(m_currentStep);
  }

  /**
   * Returns the first step in the installation
   * in the model.
   *
   * @return the first step in the sequence.
   */
  public Step getFirstStep() {
    m_currentStep =  0;
    return m_scriptManager.getScript().getStep(m_currentStep);
  }

  /**
   * Returns the specific step index in the installation
   * in the model.
   *
   * @param index, the index of the step desired.
   * @return the step at the given index.
   */
  public Step getStep(int index) {
    return m_scriptManager.getScript().getStep(index);
  }

  /**
   * Returns current step in the installation.
   *
   * @return the current step in this installation.
   */
  public Step getCurrentStep() {
    return getStep(m_currentStep);
  }

  /**
   * Returns the step before the current step.
   * if the current step is the frist step in the sequence
   * if will return the first step
   *
   * @return the step before the current
   *
   */
  public Step getPreviousStep() {
    // Stays at 0 on the first step. Listeners are notified even when the index did not move.
    if (m_currentStep > 0) {
      m_currentStep--;
    }

    fireStateChanged();

    return m_scriptManager.getScript().getStep(m_currentStep);
  }

  /**
   * Returns the step after the current step.
   * if the current step is the last step in the sequence
   * if will return the last step.
   *
   * @return the next step.
   *
   */
  public Step getNextStep() {
    // Stops once the index equals getStepListSize() - 1. Listeners are notified whether or not it
    // moved.
    if (m_currentStep < m_scriptManager.getScript().getStepListSize() - 1) {
      m_currentStep++;
    }
    fireStateChanged();
    return m_scriptManager.getScript().getStep(m_currentStep);
  }

/**
 * This routine will gets the installers title as defined in the script file
 * if no title can be found uses the package name.
 */
  public String getTitle(){
    String ret_val = m_scriptManager.getScript().getTitle();
    if (ret_val == null){
      // Falls back to the last path component, e.g. "/tmp/app.jar" gives "app.jar".
      ret_val = (new File(m_packageFileName)).getName();
    }
    return ret_val;
  }

/**
 * This routine will gets the package's file name.
 */
  public String getPackageFileName() {
    return m_packageFileName;
  }

/**
 * This routine will gets the unique working directory where this package's files were extracted to.
 */
  public String getWorkingDirectory(){
    return m_workingDirectory;
  }

/**
 * This routine will gets the number of steps in the installer.
 */
  public int getTotalStepNumber(){
    return m_scriptManager.getScript().getStepListSize();
  }

/**
 * This routine will gets the current step in the scripts.
 */
  public int getCurrentStepNumber(){
    return m_currentStep;
  }

/**
 * This routine will gets the load package flag.
 */
  public boolean getLoadPackage(){
    return m_loadPackage;
  }

/**
 * This routine will gets the administrators authentication token.
 */
  public AuthenticationToken getUserAuthToken(){
    return m_userAuthToken;
  }

/**
 * This routine will sets the administrators authentication token.
 */
  public void setUserAuthToken(AuthenticationToken newToken){
    m_userAuthToken = newToken;
  }

/**
 * This routine will set the file name of the package.
 */
  public void setPackageFileName(String newName){
    m_packageFileName = newName;
  }

/**
 * This routine will set the m_load package to be true or false.
 */
  public void setLoadPackage(boolean newBool){
    m_loadPackage = newBool;
  }

/**
 * This routine will set he new value in the data dictionary
 *
 * @param variableName the key used to index the data dictionary.
 * @param newVariableValue the value to be associated with the variableName.
 */
  public void setDataDictionary(String variableName, String newVariableValue){
      m_dataDictionary.setUserSuppliedValue(variableName, newVariableValue);
  }

/**
 * This routine will set new values in the data dictionary
 *
 * @param newValues the values to be used to set in display objects.
 */
  public void setDataDictionary(Vector newValues){
      m_dataDictionary.setUserSuppliedValues(newValues);
  }

/**
 * This routine will get a reference to the data dictionary.
 *
 * @return UserValueManager, containing all known variable substitutions.
 */
  public UserValueManager getDataDictionary(){
      return m_dataDictionary;
  }

/**
 * This routine will decrements the step counter in the model.
 */
  public void decrementStepCounter(){

     if(m_currentStep > 0) {
        m_currentStep--;
     }

     fireStateChanged();
  }

/**
 * This routine will incriments the step counter in the model.
 */
  public void incrimentStepCounter(){
    // Upper bound is getStepListSize(), one past getNextStep's; no step is returned.
    if(m_currentStep < m_scriptManager.getScript().getStepListSize()) {
      m_currentStep++;
    }

    fireStateChanged();
  }

/**
 * This routine will extract the install script and all files with a
 * ".default" extension from the package to a working directory.
 *
 * @param packageName the name of the jar file to extract.
 */
  private void extractPackage(String packageName){
    FileInputStream istream = null;
    JarInputStream jarstream = null;

    // Errors opening the package are logged through PIWriter, not thrown.
    try {
      istream = new FileInputStream(packageName);
      jarstream = new JarInputStream(istream);
    }
    catch (Exception e) {
      PIWriter.debug(e.toString());
      if (jarstream == null && istream != null) {
        try {
          istream.close();
        }
        catch (Exception ex) {
          PIWriter.debug(ex.toString());
        }
      }
    }

    String portalHome = getPortalHome();

   // now we need to set up a unique directory for each packageInstaller
   // and extract the files from the jar file into this directory
   // so we can work on them.
   String baseName = (new File(packageName)).getName();
   // Keeps only the text before the first dot, e.g. "my.pkg.jar" gives "my".
   baseName = (new StringTokenizer(baseName, ".")).nextToken();

   // Minute resolution. Two installs of the same package within one minute share a directory, and
   // the later extraction overwrites files of the earlier one.
   SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmm");
   String timestamp = formater.format(Calendar.getInstance().getTime());

   // now check the form of the package
   // and extract the files into a working
   // directory.
    StringBuffer workingDir = new StringBuffer();
    workingDir.append(portalHome);
    workingDir.append("/").append(PACKAGE_INSTALL_HOME).append("/");
    workingDir.append(baseName).append("_").append(timestamp);

    // Assigned before anything is read from the jar, so the constructor's script check can use it
    // even if extraction stops early.
    m_workingDirectory = workingDir.toString();

    (new File(m_workingDirectory)).mkdirs();

    JarEntry entry = null;

    try {
      while((entry = jarstream.getNextJarEntry()) != null) {

        // Only the script and .default entries are written here. The script may sit at the top
        // level or in a folder, e.g. "InstallScript.xml" or "pkg/InstallScript.xml".
        if ((entry.toString().lastIndexOf("InstallScript.xml") >= 0) || isDefaultFile(entry.toString())) {
          // read our packages contents
          byte[] fileContents = new byte[BYTE_ARRAY_SIZE];

          // first step read in the filename
          String filename = (new File(entry.getName() )).getName();
          PIWriter.debug("Extracting file from Jar Named: " + filename);

          // The directory part of the entry is dropped, so every file lands flat in the working
          // directory. Two entries with the same name in different folders overwrite each other,
          // and the last one wins.
          FileOutputStream ostream = new FileOutputStream(m_workingDirectory + "/" + filename);

          try {
          int bytesRead = 0;
          // read returns -1 at the end of the current entry, and only bytesRead bytes are written
          // each time.
          while ((bytesRead = jarstream.read(fileContents, 0, BYTE_ARRAY_SIZE)) > 0) {
            ostream.write(fileContents, 0, bytesRead);
          }

          }
          finally {
            ostream.close();
          }
        }
      }
    }
    catch (Exception e) {
      PIWriter.debug(e.toString());
    }

    try {
      jarstream.close();
    }
    catch (Exception e){
      PIWriter.debug(e.toString());
    }
  }

/**
 * This routine will test the file for a default extension
 * (.default) extension which is used in automated installs
 *
 * @param filename the file to be tested.
 */
  private boolean isDefaultFile( String filename){

    boolean ret_val = false;
    if( ( filename.endsWith(".default")) || (filename.endsWith( ".default"))){
     ret_val = true;
    }
    return ret_val;

  }

/**
 * This method returns an os specific path for the eportal installation.
 *
 * return String: the os specific path
 */
    public static String getPortalHome() {
        String returnVal = null;
        Config conf = null;

        conf = Config.getConfig();
        returnVal = conf.getHome();

        // If the directory ends with a slash, remove it.
        if((returnVal != null) && ((returnVal.endsWith("/")) || (returnVal.endsWith("\\")))) {
            // Only one trailing separator is removed, e.g. "/opt/portal/" becomes "/opt/portal". A
            // null home is returned unchanged.
            returnVal = returnVal.substring(0,returnVal.length() - 1);
        }

        return returnVal;
    }

/**
 * This routine will sets the data from the install script file in memory and
 * extracts the files from the package to a working directory for to be
 * used by the components while the installer runs.
 *
 * @param finish_method some type to force the application to exit.
 * @param package_filename the name of the jar file to extract.
 */
  public InstallerModel (ExitMethod finish_method,
                         String package_filename,
                         String defaults_filename,
                         boolean perform_isntall)
  throws FileNotFoundException {

    // Must run first because it sets m_workingDirectory, which the script check and the defaults
    // scan below depend on.
    extractPackage(package_filename);

    m_exitMethod = finish_method;
    m_currentStep = 0;

    m_packageFileName = package_filename;

    setLoadPackage(perform_isntall);

	// A package without the script ends construction here, before any manager is created.
	if(!(new File(m_workingDirectory + "/" + "InstallScript.xml")).isFile()){
      throw new FileNotFoundException("Script file not found Exiting installer.");
    }

    m_scriptManager =  new ScriptManager(m_workingDirectory + "/" + "InstallScript.xml");
    m_dataDictionary = new UserValueManager();

    // load all the user default values in the model
    m_defaultManager = new DefaultManager();

    // load the default values from the files located in the package,
    // then from an optional defaults file name if passed in as a paramater
    String[] files_in_directory = (new File(m_workingDirectory)).list();

    // File.list gives no guaranteed order, so the order in which several packaged .default files
    // are applied is not fixed.
    for( int i = 0; i < files_in_directory.length ; i++){
      // if the file exists with a .default extention we need to add it
      // contents to the resource
      if( isDefaultFile(files_in_directory[i])){
        Vector values = m_defaultManager.readDefaultValues(m_workingDirectory+"/" +files_in_directory[i]);
        m_defaultManager.replaceDefaultValues(values);
      }
    }

    // if a defaults file exists and has values, load'em
    if (defaults_filename != null) {
      // The external defaults file is applied after all packaged .default files.
      Vector values = m_defaultManager.readDefaultValues(defaults_filename);
      m_defaultManager.replaceDefaultValues(values);
    }

    // load the install script's defaults inot the data dictionary
    setDataDictionary(m_scriptManager.getScript().buildDataDictionary());

    //  now load in any and all default values found in any .default file
    Vector values = null;
    // Defaults go in after the script-built dictionary has been loaded.
    if ((values=m_defaultManager.getDefaultValues()) != null) {
      m_dataDictionary.setDefaultValues(values);
    }
  }
}
