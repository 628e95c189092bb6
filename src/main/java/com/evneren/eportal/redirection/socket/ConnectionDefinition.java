/*
 * Abstract base for connection descriptions, built on ReplacementObjectDefinition.
 */
package com.evneren.eportal.redirection.socket;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public abstract class ConnectionDefinition extends ReplacementObjectDefinition
{

    public ConnectionDefinition()
    {
    }
}
