package com.evneren.eportal.client.packageinstaller;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A 'file chooser' utility class that implements the FileFilter interface the
 * ExtensionFilter lets the user set the allowable extensions to be shown in the
 * file list This filter can have any number of extensions added to it
 * 
 */
public class ExtensionFilter extends FileFilter {

  private String description;

  private String fullDescription;

  private boolean useExtensionsInDescription;

  private Hashtable extHash = null;

  /**
   * returns whether or not the extensions should be autmatically appended to
   * the description.
   * 
   * 
   * @return whether or not the extensions should be autmatically appended to
   *         the description
   */
  public boolean isExtensionListInDescription() {
    return useExtensionsInDescription;
  }

  /**
   * returns the full description
   * 
   * @return returns the full description
   */
  public String getDescription() {
    // Built on the first call and cached. Later addExtension or removeExtension calls do not
    // change it until setDescription(null) clears the cache.
    if (fullDescription == null) {
      if (description == null || isExtensionListInDescription()) {
        // With description null and the single extension "txt", the result is "(.txt)". With no
        // extensions it is "()".
        fullDescription = description == null ? "(" : description + " (";
        // build the description from the extension list
        Enumeration extensions = extHash.keys();
        if (extensions.hasMoreElements()) {
          fullDescription += "." + (String) extensions.nextElement();
          while (extensions.hasMoreElements()) {
            fullDescription += ", ." + (String) extensions.nextElement();
          }
        }
        fullDescription += ")";
      } else {
        fullDescription = description;
      }
    }
    return fullDescription;
  }

  /**
   * returns true if the file accepted
   * 
   * @param f
   *          the file
   * @return ture if the file accepted
   */
  public boolean accept(File f) {
    if (f != null) {
      // Directories are always accepted so the user can browse into them.
      if (f.isDirectory()) {
        return true;
      }
      String extension = getExtension(f);
      // With no extensions registered, every file is accepted.
      if ((extHash.size() <= 0)) {
        return true;
      }
      // The file's extension is lowercased before lookup, so extensions must be added in lowercase
      // to match.
      if ((extension != null) && (extHash.get(getExtension(f)) != null)) {
        return true;
      }
    }

    return false;
  }

  /**
   * returns the extension as a string
   * 
   * @param f
   *          the file
   * @return the extension as a string
   */
  public String getExtension(File f) {
    if (f != null) {
      String filename = f.getName();
      int i = filename.lastIndexOf('.');
      // i > 0 skips names that start with a dot, such as ".profile". The upper bound skips a
      // trailing dot. "Readme.TXT" gives "txt".
      if (i > 0 && i < filename.length() - 1) {
        return filename.substring(i + 1).toLowerCase();
      }
    }
    return null;
  }

  /**
   * sets the description
   * 
   * @param description
   */
  public void setDescription(String description) {
    // Replaces the whole description, extension list included. Passing null makes getDescription
    // rebuild it.
    fullDescription = description;
  }

  /**
   * removes the extension
   * 
   * @param extension
   */
  public void removeExtension(String extension) {
    extHash.remove(extension);
  }

  /**
   * adds an extension
   * 
   * @param extension
   */
  public void addExtension(String extension) {
    // Only the keys matter; the value is a marker. Hashtable throws NullPointerException for a
    // null extension.
    extHash.put(extension, ExtensionFilter.this);
  }

  /**
   * Constructor
   * 
   * 
   */
  public ExtensionFilter() {
    useExtensionsInDescription = true;
    extHash = new Hashtable();
  }
}
