package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ocm.AOCMFieldOptions;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMFieldValue;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETString;
import com.evneren.type.ETType;
import com.evneren.type.ETTypeable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A field-value instance comprising of a label-value pair. Reference
 * to the value is contained within a PortalValueHolder which are
 * basically runtime portal data tuples.
 */

public class PWTField implements ETTypeable, IOCMField {
  /**
   * Not set by any constructor, so this stays null until setOptions is called.
   */
  private AOCMFieldOptions m_options;

  private Collection m_constraints;

  private String m_label;

  private String m_description;

  private PortalValueHolder m_meta;

  private PortalValueHolder m_value;

  /**
   * Default scope of 4, kept by every constructor that takes no scope argument.
   */
  private int m_scope = ObjectClassManager.SCOPE_OBJECT;
  
  private ETType m_type;
  private String m_key = null;  

  /**
   * A string which represents the label (primary) key for this field only.
   *
   * @return  A string which represents the label (primary) key for this field only.
   */
  public String getKey() {
    return m_key;
  }

  /**
   * Determine if the two PWT fields are equivalent, based on
   * the respective label keys.
   *
   * @param obj PWTField The object to compare with to determine equality
   * with this instance of the object.
   * @return  Boolean value indicating equality.
   */
  public boolean equals(Object obj) {
    // Identity wins first, so a field with a null key still equals itself.
    if ( this == obj )
      return true;

    // Two distinct fields are equal only when this key is non-null and equal to the other key; a
    // null key never matches another object.
    if ( obj instanceof PWTField ) {
      PWTField cobj = (PWTField)obj;
      if ( getKey() != null && getKey().equals(cobj.getKey()) ) {
        return true;
      }
    } else if ( obj instanceof String ) {
      String kobj = (String) obj;
      if ( getKey() != null && getKey().equals(kobj) ) {
        return true;
      }
    }
    return false;
  }

  public int hashCode() {
    return ( getKey() != null ) ? getKey().hashCode() : 0;
  }
  
  /**
   * Set the meta information for this instance of the object.
   *
   * @param meta A collection of named data tuples indicating any meta information
   * about the data represented in this field.
   */
  public void setMetaInfo(PortalValueHolder meta) {

    m_meta = meta;
  }

  /**
   * Retrieve any meta information for this instance of the object.
   *
   * @return A collection of named data tuples indicating any meta information
   * about the data represented in this field.
   */
  public PortalValueHolder getMetaInfo() {

    return m_meta;
  }

  /**
   * Set the value of the field.
   *
   * @param value The object which is this fields value.
   * @see com.evneren.eportal.type.PortalValueHolder
   */
  public void setValue(PortalValueHolder value) {
    m_value = value;
  }

  public PortalValueHolder getValue() {
    return m_value;
  }
  
  public PortalValueHolder[] getAllValues()
  {
   // Always a one-element array; its element is null when no value has been set.
   return new PortalValueHolder[] { m_value }; 
  }
  
  public IOCMFieldValue getOCMFieldValue() {
      return null;
  }

  public int getScope() {
	  return m_scope;
  }
  
  public OCMClassReference getClassDefinedIn() {
	  return null;
  }  
  
  public void setType(ETType refVal)
  {
    m_type = refVal;
  }
  
  public ETType getType()
  {
    // With no type set, a new ETString is built on every call and never stored, so a later setType
    // still takes effect.
    return ((m_type == null) ? new ETString() : m_type);
  }  
  
  public void setOptions(AOCMFieldOptions opt) {
      m_options = opt;
  }
  
  public AOCMFieldOptions getOptions()  {
      return m_options;
  }  
  
  public void setLabel(String label) {
      m_label = label;
  }
  
  public String getLabel()  {
      return m_label;
  }
  
  public void setDescription(String description) {
      m_description = description;
  }
  
  public String getDescription()  {
      return m_description;
  }      

  /**
   * Package private constructor.
   *
   * @param key  A key (primary) for this field only.
   * @param value The object which is this fields value.
   * @param type  An ETType indicating the type of the field represented by the key.
   * @param description A short descriptive text which describes the field
   * represented by the key.
   * @see com.evneren.eportal.type.PortalValueHolder
   * @see com.evneren.type.ETType
   */
  PWTField(String key, PortalValueHolder value, ETType type, String description) {
    // Delegating first sets key, value and an empty constraint list; type and description are
    // filled in afterwards.
    this(key, value);
    m_type = type;
    m_description = description;
  }
  /**
   * Package private constructor.
   *
   * @param key  A key (primary) for this field only.
   * @param value The object which is this fields value.
   * @param type  An ETType indicating the type of the field represented by the key.
   * @param description A short descriptive text which describes the field
   * represented by the key.
   * @param meta A collection of named data tuples indicating any meta information
   * about the data represented in this field.
   * @see com.evneren.eportal.type.PortalValueHolder
   * @see com.evneren.type.ETType
   */
  PWTField(String key, PortalValueHolder value, ETType type, String description,
            PortalValueHolder meta) {
    this(key, value);
    m_type = type;
    m_description = description;
    m_meta = meta;
  }  
  /**
   * Package private constructor.
   *
   * @param key  A key (primary) for this field only.
   * @param value The object which is this fields value.
   * @see com.evneren.eportal.type.PortalValueHolder
   */
  PWTField(String key, PortalValueHolder value) {

    m_key = key;
    setValue(value);
    // Only the key/value constructors create the constraint list; the scope-based constructors
    // leave it null.
    m_constraints = new ArrayList(1);
  }

  /**
   * Package private constructor.
   *
   * @param key  A key (primary) for this field only.
   * @param value The object which is this fields value.
   * @param meta A collection of named data tuples indicating any meta information
   * about the data represented in this field.
   * @see com.evneren.eportal.type.PortalValueHolder
   */
  PWTField(String key, PortalValueHolder value, PortalValueHolder meta) {

    m_key = key;
    setValue(value);
    m_constraints = new ArrayList(1);
    m_meta = meta;

  }
  
  /**
   * Value and constraints stay null here; only key, scope, type and meta are set.
   */
  public PWTField(String key, int scope, ETType type, PortalValueHolder meta) {

    m_key = key;
    m_scope = scope;
    m_type = type;
    m_meta = meta;
  }  

  public PWTField(String key, int scope, ETType type) {

    m_key = key;
    m_scope = scope;
    m_type = type;
  }    
}
