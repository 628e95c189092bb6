/*
 * Converts between portal User objects and their string form for the type manager. valueOf splits
 * the text at its first '?' and builds a user from the two parts through UserPackageToolkit.
 * toString goes the other way by returning the user's system unique reference. getClassOfType
 * loads the User class lazily and caches it.
 */
package com.evneren.eportal.user.type;

import com.evneren.eportal.type.ETPortalPrimitive;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.type.ETTypeManager;

public class ETUser extends  ETPortalPrimitive
{
    static Class userClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    public Object valueOf(String s, ETTypeManager etype)
    {
        if(s != null)
        {
            User user = null;
            // A '?' at position 0, or no '?' at all, yields null; "abc?def" gives i=3 and the
            // parts "abc" and "def", and "abc?" gives "abc" and an empty second part.
            int i = s.indexOf("?");
            if(i > 0 && i < s.length())
            {
                user = UserPackageToolkit.makeUser(s.substring(0, i), s.substring(i + 1));
                return user;
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    public String toString(Object obj, ETTypeManager etype)
    {
        // The cast throws ClassCastException for a non-User object; isObjectSupported is the
        // matching check.
        User user = (User)obj;
        return user.getSystemUniqueRef();
    }

    public boolean isObjectSupported(Object obj)
    {
        return obj instanceof User;
    }

    public Class getClassOfType()
    {
        // The class is stored in the static field on the first call; classForName rethrows
        // ClassNotFoundException as NoClassDefFoundError.
        return userClass == null ? userClass = classForName("com.evneren.eportal.user.User") : userClass;
    }

    public String getNameOfType()
    {
        return "User";
    }
}
