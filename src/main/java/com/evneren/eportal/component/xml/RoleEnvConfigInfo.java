package com.evneren.eportal.component.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Value object holding the roles and preferred look and feel of a role environment configuration.
*/  

public class RoleEnvConfigInfo {
  private String m_preferredLAF = null;
  private String m_defaultDirectory = null;
  private List m_roles = null;

  /**
   * m_roles starts as an empty list, but after setRoles(null) this throws NullPointerException.
   */
  Iterator getRoleIterator() {
    return m_roles.iterator();
  }

  void setRoles(List roles) {
    m_roles = roles;
  }

  String getPreferredLAF() {
    return m_preferredLAF;
  }

  void setPreferredLAF(String laf) {
    m_preferredLAF = laf;
  }

  public RoleEnvConfigInfo() {
    super();
    m_defaultDirectory = null;
    m_roles = new ArrayList();
  }
}
