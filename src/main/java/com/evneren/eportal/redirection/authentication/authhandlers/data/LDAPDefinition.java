package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public class LDAPDefinition
  extends ReplacementObjectDefinition
{

}
