/*
 * Decides whether a given actor counts as an administrator.
 */
package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.dm.UserServiceConstants;

public class AdminUtility
{
    public static boolean isAdminActor(Actor actor)
    {
        // True when its user shares the system actor's unique ref or its role equals the admin
        // actor's.
        return (UserServiceConstants.getSystemActor().getUser().getSystemUniqueRef().equals(actor.getUser().getSystemUniqueRef()))
            || (UserServiceConstants.getAdminActor().getRole().equals(actor.getRole()));
    }
}
