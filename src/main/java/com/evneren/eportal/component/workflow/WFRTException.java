/*
 * Checked exception that carries an optional message; callers must declare or catch it.
 */
package com.evneren.eportal.component.workflow;

public class WFRTException extends Exception {
  public WFRTException( String msg ) {
    super( msg );
  }
  public WFRTException() {
    super();
  }
}
