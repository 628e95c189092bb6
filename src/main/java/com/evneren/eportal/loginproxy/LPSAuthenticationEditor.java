package com.evneren.eportal.loginproxy;

import javax.swing.JComponent;

/**
 * <p/>
 * This class interface defines the contract with all classes that provide editors for
 * LPSAuthentications of different types, e.g., Java, Jython, Cookie, Remedy.
 */
public interface LPSAuthenticationEditor
{
  /**
   * Causes this implementer to retrieve the values about the LPSAuthentication and display them in
   * the GUI.
   *
   * @param auth
   */
  public void setAuthentication(LPSAuthentication auth);

  /**
   * Gets the root GUI component for the implementer. If there is a problem then null is returned.
   *
   * @return JComponent
   */
  public JComponent getEditor();

  /**
   * Cause this implementer to do its validateEntries so that the user can see any issues with the
   * current state of the authentication before commiting the changes.
   *
   * @return String null if valid else error message to be displayed to the user.
   */
  public String validateEditing();

  /**
   * Cause this implementer to apply it current state to the authentication.
   *
   * @return boolean - True if the changes are applied. False if the user cancelled a
   *         disambiguating dialog, and the panel hasn't finished cleaning up its cached changes.
   */
  public boolean commitChanges();
}
