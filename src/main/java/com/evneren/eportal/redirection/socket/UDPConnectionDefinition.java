/*
 * Concrete connection definition for UDP, adding nothing to its base.
 */
package com.evneren.eportal.redirection.socket;

public class UDPConnectionDefinition extends ConnectionDefinition
{

    public UDPConnectionDefinition()
    {
    }
}
