/*
 * Builds a credential-entry form from an authentication's definition. When an authentication is
 * set, each auth property of its definition becomes a FormInput added to the
 * CredentialExceptionDefinition, which is obtained by casting the handler's definition. Each input
 * uses the property key as both label and field name, and starts from the property's default
 * value.
 */
package com.evneren.eportal.redirection.authentication.authhandlers;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.authentication.authhandlers.data.CredentialExceptionDefinition;
import com.evneren.eportal.redirection.authentication.authhandlers.data.FormInput;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AuthDefinitionExceptionHandler extends CredentialExceptionHandler {

  /**
   * A null authentication is ignored, and the superclass is not updated. Inputs are added with
   * addFormInput, and nothing is cleared here beforehand.
   */
  public void setAuthentication(LPSAuthentication authentication) {
    if (authentication != null) {
      super.setAuthentication(authentication);

      Iterator formInputIter = createFormInputs(authentication).iterator();
      while (formInputIter.hasNext()) {
        FormInput formInput = (FormInput) formInputIter.next();
        getCredentialDefinition().addFormInput(formInput);
      }
    }
  }

  private List createFormInputs(LPSAuthentication authentication) {
    Collection authProperties = authentication.getAuthDefinition().
        getAuthProperties();
    List formInputs = new ArrayList(10);

    Iterator authPropIter = authProperties.iterator();
    while (authPropIter.hasNext()) {
      AuthProperty authProperty = (AuthProperty) authPropIter.next();
      formInputs.add(createFormInput(authentication, authProperty));
    }

    return formInputs;
  }

  private FormInput createFormInput(LPSAuthentication authentication,
                                    AuthProperty authProperty) {
    FormInput formInput = new FormInput();
    formInput.setDisplayText(authProperty.getKey());
    formInput.setName(authProperty.getKey());
    formInput.setValue(authProperty.getDefaultValue());

    // A hidden property takes its current view-mode value instead of the default, along with the
    // type hidden. An encrypted property that is not hidden becomes a password field. No type is
    // set here for any other property.
    if (authProperty.isHidden()) {
      formInput.setValue(authProperty.getValue(authentication, AuthProperty.VIEW_MODE));
      formInput.setType("hidden");
    } else if (authProperty.isEncrypted()) {
      formInput.setType("password");
    }

    return formInput;
  }

  public AuthDefinitionExceptionHandler(ReplacementObjectDefinition rod) {
    super(rod);
  }

  /**
   * Assumes getDefinition returns a CredentialExceptionDefinition; any other definition makes this
   * cast throw ClassCastException.
   */
  private CredentialExceptionDefinition getCredentialDefinition() {
    return (CredentialExceptionDefinition) getDefinition();
  }

}
