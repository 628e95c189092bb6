package com.evneren.eportal.session.impl;

import com.evneren.eportal.session.AuthenticationToken;

/**
 * This class represents an authentication token for system-level sessions.
 *
 * Comparison to this class's instances is always successful.
 * Effectively, no check of session id is made.
 */

final class SystemAuthenticationTokenImpl implements AuthenticationToken
{
    public String getSessionID()
    {
        // Every system token reports the same session ID.
        return "-1";
    }

    public int compareTo(final Object o)
    {
        // Any two system tokens compare as equal; anything else compares as Integer.MAX_VALUE.
        return (o != null && (o instanceof SystemAuthenticationTokenImpl)) ? 0 : Integer.MAX_VALUE;
    }

    public int hashCode()
    {
        // Constant hash, matching equals, which treats all instances as equal.
        return -1;
    }

    public boolean equals(final Object o)
    {
        return (o != null) ? (this == o) || ((o instanceof SystemAuthenticationTokenImpl)) : false;
    }
}
