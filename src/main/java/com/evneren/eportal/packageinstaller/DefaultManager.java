package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Default Manager is a class to manage a list of default values as read from
 *  files.  Certain settings such as "environment specific" settings are 
 *  presumed to be customized once and then stored.  This class provides
 *   infrastructure to read these settings.<br> 
 *   Usage would look like this:
 *   <ol>
 *   <li>First default manager gets initialized (via constructor)</li>
 *   <li>Caller then calls replaceDefaultValues(values) to override defaults</li>
 *   <li>Caller then calls addDefaultValues(values) to add missing defaults</li>
 *   </ol>
 * Glossary:<ol>
 * <li> User Prefs File: File location for user specific preferences
 *      e.g. "C:/TEMP/UserPrefs.xml"
 * </ol>
 */

public class DefaultManager {

  private XMLConverterEngine m_converterEngine = null;
  /**
   * Stays null until a merge method runs, or when the constructor's read fails; both merge methods
   * create the Vector on demand.
   */
  private Vector defaultValues;

  private File userPrefsFile;

  /** Get the current list of default values
   * @return vector of VariableReplacementData
   */
  public Vector getDefaultValues() {
    return defaultValues;
  }

  /**
   * Iterate through the supplied values and look for default values with a
   * matching name.  If found, change the default.  If not, add the value
   * to the defaults.
   * @param Variables
   *            Vector of VariableReplacementData
   */
  public void replaceDefaultValues(Vector Variables) {

    // Iterate through user supplied values and see if they were found
    if (defaultValues == null)
      defaultValues = new Vector();
    // Names match case-insensitively. On a match, only the stored entry's default is updated, and
    // the supplied object is not kept.
    Enumeration e = Variables.elements();
    while (e.hasMoreElements()) {
      VariableReplacementData validData = (VariableReplacementData) e
          .nextElement();
      // A later entry in the same input whose name matches one added earlier in this call updates
      // that added entry.
      Enumeration defaultValueElements = defaultValues.elements();
      boolean foundValue = false;
      while (!foundValue && defaultValueElements.hasMoreElements()) {
        VariableReplacementData defaultValue = (VariableReplacementData) defaultValueElements
            .nextElement();
        // Found a match
        if (defaultValue.getName().equalsIgnoreCase(validData.getName())) {
          foundValue = true;
          // Leave the original default in here, but update the overridden
          // default value
          defaultValue.setDefaultValue(validData.getValue());
        }
      }

      // If we couldn't find the default, add the supplied value
      if (!foundValue)
        defaultValues.add(validData);
    }
  }

  /** Add values from the input vector to the current defaultValues
   * vector, skipping names that are already present.
   * @param Variables
   *            VariableReplacementData Vector
   */
  public void addDefaultValues(Vector Variables) {
    // Merge in any new defaults
    if (defaultValues == null)
      defaultValues = new Vector();

    // Unlike replaceDefaultValues, stored entries win here: on a name match the supplied value is
    // dropped and nothing is changed.
    Enumeration newDefaults = Variables.elements();

    while (newDefaults.hasMoreElements()) {
      VariableReplacementData validData = (VariableReplacementData) newDefaults
          .nextElement();
      Enumeration defaultValueElements = defaultValues.elements();
      boolean foundValue = false;
      while (!foundValue && defaultValueElements.hasMoreElements()) {
        VariableReplacementData defaultValue = (VariableReplacementData) defaultValueElements
            .nextElement();
        // Found a match
        if (defaultValue.getName().equalsIgnoreCase(validData.getName())) {
          foundValue = true;
          // Leave the original default in here
          // Don't update any overridden default value
        }
      }
      // If we couldn't find the default, add the supplied value
      if (!foundValue)
        defaultValues.add(validData);
    }
  }

  public void setUserPrefsFile(String preferenceFileName) {
    userPrefsFile = new File(preferenceFileName);
  }

  /** Get user prefs file name
   * @return java.lang.String
   */
  public String getUserPrefsFileString() {
    return userPrefsFile.toString();
  }

  /** Read in the default values from the given file or the user prefs file
   * @param theFile Optional default user preferences file name
   * @return Vector  -- Contains VariableReplacementData objects, or null if reading failed
   */
  public Vector readDefaultValues(String theFile) {

    // Vector of VariableReplacementData objects created from default file
    Vector defaultFileValues = null;
    // A non-null argument takes precedence over the user prefs file.
    String currentDefaultFile =
        (theFile != null) ? theFile : getUserPrefsFileString();

    // Any read or parse failure is only logged, and the method returns null, so callers must
    // handle a null Vector.
    try {
      m_converterEngine.setDocumentFile(currentDefaultFile);
      defaultFileValues = (Vector) m_converterEngine.fromXML();
    } catch (Exception e1) {
      PIWriter.debug(e1.toString());
    }
    return defaultFileValues;

  }
  /**
   * Writing user preferences is not implemented; does nothing.
   * 
   * @param allVariables
   *            Vector of all Variable Replacement Data
   */

  public void writeUserPrefs(Vector allVariables) {
  }

  /** Register the converter objects */
  private void registerConverters() {
    // The tag names registered here must match the element names in the defaults XML.
    // "DefaultValues" builds the Vector and "DefaultPair" builds each entry.
    m_converterEngine = new XMLConverterEngine();
    XMLConverterFactory converterFactory = m_converterEngine.getFactory();
    converterFactory.addFactory("DefaultValues",
        "com.evneren.eportal.packageinstaller.DefaultValueConverter");
    converterFactory.addFactory("DefaultPair",
        "com.evneren.eportal.packageinstaller.DefaultPairConverter");
  } // registerconverters

  /** Default constructor, registers the converters only
   */
  public DefaultManager() {
    // defaultValues stays null here until a merge method is called.
    registerConverters();
    userPrefsFile = null;
  }

  /** Constructor, takes name of the user preferences file
   * @param userPreferences
   *            File name
   */
  public DefaultManager(String userPreferences) {
    // The file must be set and the engine built before reading, because readDefaultValues(null)
    // uses both.
    userPrefsFile = new File(userPreferences);
    registerConverters();
    defaultValues = readDefaultValues(null);
  }
}
