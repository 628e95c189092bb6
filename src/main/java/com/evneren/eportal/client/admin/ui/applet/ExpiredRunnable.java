/*
 * Shows a modal error dialog, parented on the handler's applet, telling the user that the session
 * expired.
 */
package com.evneren.eportal.client.admin.ui.applet;

import javax.swing.JOptionPane;

class ExpiredRunnable implements Runnable
{
  private final ExecutiveEventHandler handler;
  
  ExpiredRunnable( ExecutiveEventHandler handler )
  {
    this.handler = handler;    
  }
  
  public void run()
  {
    // The options array replaces the OK/Cancel buttons with one Reload button, and the chosen
    // value is discarded, so closing the dialog triggers nothing here.
    JOptionPane.showOptionDialog( ExecutiveEventHandler.getApplet(handler), 
        "The session for this applet expired.\n" + "The applet will attempt to reload.", 
        "Session Expired",
        JOptionPane.OK_CANCEL_OPTION, 
        JOptionPane.ERROR_MESSAGE, 
        null, 
        new Object[] { "Reload" }, 
        "RELOAD" );    
  }  
}
