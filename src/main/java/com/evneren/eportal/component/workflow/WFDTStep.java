package com.evneren.eportal.component.workflow;

import java.util.Collection;

/**
 * A step: a WFDTFunctionCall with no additional behaviour.
 */
public class WFDTStep extends WFDTFunctionCall {
  /**
   * Just call the base constructor with all the same arguments.
   * 
    * @param name name
    * @param objectName objectName
    * @param setChannel setChannel
    * @param getChannel getChannel
    * @param statement statement
    * @param isDynamicDispatch isDynamicDispatch
   */
  public WFDTStep(String name, String objectName, Collection setChannel, Collection getChannel, String statement, boolean isDynamicDispatch) {
    // Adds no state or behaviour of its own. All arguments pass unchanged to WFDTFunctionCall.
    super( name, objectName, setChannel, getChannel, statement, isDynamicDispatch );
  }

  /**
   * Just call the base constructor.
   */
  public WFDTStep()
  {
    super();
  }

}
