/*
 * Maps XML attribute names, compared without regard to case, onto a FileAction for the converter
 * engine. toObject passes a new FileAction to the inherited toObject. The typed setAttribute
 * either sets the file location, title or description, or adds a child action to the target's
 * child list. The Object overload only casts and delegates. Names that match no tag are ignored.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * XML Converter class to externalize the file action class
 */
public class FileActionConverter extends XMLConverterNode {

  // This is the class-type when talking to the converter engine
  private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FileAction";

  // XML Tag Definition
  private static final String FA_FILENAME = "fileName";
  private static final String FA_TITLE = "title";
  private static final String FA_DESCRIPTION = "description";

  // Child action tags
  private static final String FA_CHILD_FILEAPPENDACTION = "FileAppendAction";
  private static final String FA_CHILD_FILECONTENTSUBSTITUTION = "FileContentSubstitution";
  private static final String FA_CHILD_FILEMOVEACTION = "FileMoveAction";
  private static final String FA_CHILD_FILEPREPENDACTION = "FilePrependAction";
  private static final String FA_CHILD_JAREXTRACTOR = "JarExtractor";

  public String producesType() {
    return CLASS_TYPE;
  } //producesType

  /**
   * Set a property on the target or add a child action to it.
   * @param attributeName
   * @param attributeValue
   * @param target
   */
  public void setAttribute(String attributeName, Object attributeValue,
      FileAction target) {
    if (attributeName.equalsIgnoreCase(FA_FILENAME)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_FILENAME);
      // setFileLocation runs the text through MakePathAbsolute. An absolute path is kept as is. A
      // path naming the place holder directory stays relative after any leading separator is
      // stripped. Any other path is joined to the portal home, so "conf/a.xml" becomes portal home
      // plus "/conf/a.xml".
      target.setFileLocation((String) attributeValue);
    } else if (attributeName.equalsIgnoreCase(FA_TITLE)) {
      PIWriter.debug(
      "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
          + FA_TITLE);
      target.setTitle((String) attributeValue);
    } else if (attributeName.equalsIgnoreCase(FA_DESCRIPTION)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_DESCRIPTION);
      target.setDescription((String) attributeValue);
    } else if (attributeName.equalsIgnoreCase(FA_CHILD_FILEAPPENDACTION)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_CHILD_FILEAPPENDACTION);
      // All five child tags take this same route: the value is cast to FileAction and appended to
      // the child list. DoAction(model) runs the children in list order, so the order of child
      // tags in the XML sets the order in which they act on this file location.
      target.setFileActions((FileAction) attributeValue);
    } else if (attributeName
        .equalsIgnoreCase(FA_CHILD_FILECONTENTSUBSTITUTION)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_CHILD_FILECONTENTSUBSTITUTION);
      target.setFileActions((FileAction) attributeValue);
    } else if (attributeName.equalsIgnoreCase(FA_CHILD_FILEMOVEACTION)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_CHILD_FILEMOVEACTION);
      target.setFileActions((FileAction) attributeValue);
    } else if (attributeName.equalsIgnoreCase(FA_CHILD_FILEPREPENDACTION)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_CHILD_FILEPREPENDACTION);
      target.setFileActions((FileAction) attributeValue);
    } else if (attributeName.equalsIgnoreCase(FA_CHILD_JAREXTRACTOR)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileActionConverter:  Found "
              + FA_CHILD_JAREXTRACTOR);
      target.setFileActions((FileAction) attributeValue);
    }

  } //setAttribute

  public void setAttribute(String attributeName, Object attributeValue,
      Object target) {
    // A target that is not a FileAction fails here with a ClassCastException.
    setAttribute(attributeName, attributeValue, (FileAction) target);
  }

  public Object toObject() throws ConversionException {
    // Each call starts from a new FileAction, so children and settings from an earlier conversion
    // are not carried over.
    return (FileAction) toObject(new FileAction());
  }
}
