/*
 * Names a replaceable definition type with no state or behavior of its own.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public class CRSDefinition
  extends ReplacementObjectDefinition
{

}
