/*
 * A FormInput that takes its name at construction through setName.
 */
package com.evneren.eportal.session;

import com.evneren.eportal.redirection.authentication.authhandlers.data.FormInput;

public class LoginFormInput extends FormInput{

	public LoginFormInput(String name)
	{
		setName(name);
	}
}
