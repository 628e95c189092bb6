/*
 * Argument owned by a PDFunction. The two-argument constructor passes the workflow argument map to
 * PDAbstractArg and then records the owning function; the no-argument constructor leaves the owner
 * null.
 */
package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;

public class PDFunctionArg extends PDAbstractArg 
{
  public PDFunction m_owner = null;

  public void setOwner(PDFunction owner)
  {
    m_owner = owner;
  } // setOwner()

  public PDFunction getOwner()
  {
    return m_owner;
  } // getOwner()
  
  public PDFunctionArg(PDFunction function, WFDTAbstractArgMap wfArg)
  {
    super(wfArg);
    setOwner(function);
  } // PDFunctionArg()

  public PDFunctionArg()
  {
    super();
  } // PDFunctionArg()
} // PDFunctionArg
