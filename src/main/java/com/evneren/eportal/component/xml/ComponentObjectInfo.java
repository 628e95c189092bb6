/*
 * Collects what is known about one component: three ordered lists, filled through the add methods
 * and read back as iterators, plus a name, OCM target and class names, and help URL parts. The
 * constructor creates all three lists, so the add and get methods can be called right after
 * construction.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.impl.GenericPropertyHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentObjectInfo 
{

  private List m_fieldValues;
  private List m_genericFieldValues;
  private List m_compInfoValues;
  private String m_helpBaseURL = null;
  private String m_helpURI = null;
  private String m_ocmTargetName = null;
  private String m_ocmClassName = null;
  private String m_name;

  /**
   * Returns an iterator over the live ArrayList, so adding a value while that iterator is in use
   * makes its next step throw ConcurrentModificationException.
   */
  public Iterator getCompInfoValues()
  {
      return m_compInfoValues.iterator();
  }

  public void addCompInfoValue(FieldValue compInfoField)
  {
    m_compInfoValues.add(compInfoField);
  }

  public boolean hasGenericFieldValues()
  {
      // An empty list counts the same as no list, so callers can skip iterating when this is
      // false.
      if (m_genericFieldValues == null || m_genericFieldValues.isEmpty())
          return false;
      return true;
  }
  
  public Iterator getGenericFieldValues()
  {
      return m_genericFieldValues.iterator();
  }

  public void addGenericFieldValue(GenericPropertyHolder genericPropertyHolder)
  {
    m_genericFieldValues.add(genericPropertyHolder);
  }

  public Iterator getFieldValues()
  {
    return m_fieldValues.iterator();
  }

  public void addFieldValue(FieldValue userValue)
  {
    m_fieldValues.add(userValue);
  }

  /**
   * These accessors are package-private, so only classes in this package can read or set the help
   * and OCM values; both help fields stay null until set.
   */
  String getHelpBaseURL()
  {
    return m_helpBaseURL;
  }

  void setHelpBaseURL(String helpBaseURL)
  {
    m_helpBaseURL = helpBaseURL;
  }

  String getHelpURI()
  {
    return m_helpURI;
  }

  void setHelpURI(String helpURI)
  {
    m_helpURI = helpURI;
  }

  String getOcmTargetName()
  {
    return m_ocmTargetName;
  }

  void setOcmTargetName(String ocmTargetName)
  {
    m_ocmTargetName = ocmTargetName;
  }

  String getOcmClassName(){
    return m_ocmClassName;
  }
  void setOcmClassName(String ocmClassName){
    m_ocmClassName = ocmClassName;
  }

  String getName(){
    return m_name;
  }
  void setName(String name){
    m_name = name;
  }

  /**
   * The lists start empty.
   */
  public ComponentObjectInfo(String shortcutName, String ocmTargetName, String ocmClassName)
  {
    m_fieldValues = new ArrayList();
    m_genericFieldValues = new ArrayList();
    m_compInfoValues = new ArrayList();
    setName(shortcutName);
    setOcmTargetName(ocmTargetName);
    setOcmClassName(ocmClassName);
  }

}
