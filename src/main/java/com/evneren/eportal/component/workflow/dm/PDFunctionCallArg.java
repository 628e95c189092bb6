/*
 * Argument belonging to a PDFunctionCall. PDFunctionCall.putWFAbstractArgs creates these with the
 * calling object as owner, and the two-argument constructor hands the workflow argument map to
 * PDAbstractArg before setting that owner.
 */
package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;

public class PDFunctionCallArg extends PDAbstractArg 
{
  public PDFunctionCall m_owner = null;

  public void setOwner(PDFunctionCall owner)
  {
    m_owner = owner;
  } // setOwner()

  public PDFunctionCall getOwner()
  {
    return m_owner;
  } // getOwner()

  public PDFunctionCallArg(PDFunctionCall functionCall, WFDTAbstractArgMap wfArg)
  {
    super(wfArg);
    setOwner(functionCall);
  } // PDFunctionCallArg()

  public  PDFunctionCallArg() 
  {
    super();
  } // PDFunctionCallArg()
} // PDFunctionCallArg
