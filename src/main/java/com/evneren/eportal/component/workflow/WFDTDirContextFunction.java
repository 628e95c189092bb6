package com.evneren.eportal.component.workflow;

import java.io.Serializable;

/**
 * <p>WFDTDirContextFunction.java</p>
 *
 * <p>This class associates an IWFDTFunction instance with a String instance of the absolute
 * directory where it is stored.</p>
 */
public class WFDTDirContextFunction implements Serializable   {

  String m_absoluteDirectoryLocation;
  IWFDTFunction m_function;

  public String getAbsoluteDirectoryLocation()
  {
    return m_absoluteDirectoryLocation;
  }

  public IWFDTFunction getFunction()
  {
    return m_function;
  }

  /**
   * Neither argument is checked, so either value may be null.
   */
  public WFDTDirContextFunction(IWFDTFunction theFunction, String theDirectory)
  {
    this();
    m_function = theFunction;
    m_absoluteDirectoryLocation = theDirectory;
  }

  public WFDTDirContextFunction()
  {

  }
}
