/*
 * Persistent element that ties one customization key to a value holder and records the ID of the
 * CustomData it was created for. A value goes in either as a PortalValueHolder, which must not be
 * null, or as a string representation, and can be read back in either form.
 */
package com.evneren.eportal.user.dm;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.type.PortalValueHolder;

public class CustomDataElement {

  private int m_customDataID;
  public com.evneren.eportal.type.PortalValueHolder m_portalValueHolder;
  public com.evneren.eportal.customization.CustomizationKey m_key;

  public CustomDataElement(CustomData data, CustomizationKey key) {
    m_customDataID = data.getID();
    m_key = key;
  }

  public CustomDataElement() {
  }

  public void setValue(PortalValueHolder valueHolder) {
    if (valueHolder == null) {
      throw new RuntimeException("CustomDataElement: null value not allowed");
    }
    m_portalValueHolder = valueHolder;
  }

  public PortalValueHolder getValue() {
    return m_portalValueHolder;
  }

  public String getStringFromValueHolder() {
    // An element built with the no-argument constructor and never given a value returns null here
    // instead of failing.
    if (m_portalValueHolder == null) {
      return null;
    }
    return m_portalValueHolder.getStringRep();
  }

  public void setValueHolderFromString(String val) {
    m_portalValueHolder = PortalValueHolder.makeFromStringRep(val);
  }

  public CustomizationKey getMapKey() {
    return m_key;
  }

}
