package com.evneren.eportal.user;

import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

import java.util.StringTokenizer;

/**
 ** A collection of helpful methods to aid interaction with the UserPackage.
 */
public abstract class UserPackageToolkit
{
    /**
     ** return the Role hierarchy represented in path in the default Namespace.
     ** "role1/role2/role3" equates to "/role1/role2/role3" and will have relative of
     ** "role1/role2/role3/"
     ** @param roleString          - the path to the target root Role
     ** @return a Role object of roleString, or null if roleString is null
     */
    public static Role makeRoleFromAbsoluteString(String roleString)
    {
        Role relative = null;
        if (roleString != null)
        {
            // "/" is a delimiter and is not returned as a token, so a leading slash and empty
            // segments are ignored. For example, "/a//b/" builds the same hierarchy as "a/b".
            StringTokenizer roleTokenizer = new StringTokenizer(roleString, "/", false);
            // Each name becomes the child of the role built before it, and the first name gets a
            // null parent. A string of only slashes returns null.
            while (roleTokenizer.hasMoreTokens())
                relative = makeRole(relative, roleTokenizer.nextToken());
        }
        return relative;
    }
    /**
     ** return the Role hierarchy represented by a list in the default Namespace.
     ** [role1, role2, role3] equates to "/role1/role2/role3" and will have relative of
     ** "role1/role2/role3/"
     ** @param roleNames          - the names along the path to the target root Role
     ** @return a Role object of roleNames, or null if roleNames is null or empty
     */
    public static Role makeRoleFromStringArray(String[] roleNames)
    {
        Role relative = null;
        // An empty array returns null, the same as a null array. Null elements are passed to
        // makeRole as they are.
        if (roleNames != null && roleNames.length > 0)
            for (int i = 0; i < roleNames.length; i++)
                relative = makeRole(relative, roleNames[i]);
        return relative;
    }
    /**
     ** create a user ref and return the system version as a string
     */
    public static String makeSystemUserRefString(String userName, String domainName)
    {
        // The result of makeUser is dereferenced directly, with no null check.
        return makeUser(userName, domainName).getSystemUniqueRef();
    }
    /*
     ** return a Role object
     **
     */
    public static Role makeRole(Role parentRole, String roleName)
    {
        return UserPackageToolkitImpl.makeRole(parentRole, roleName);
    }
    /*
     ** return a User object by merging the default Namespace with username and domainName
     */
    public static User makeUser(String username, String domainName)
    {
        return UserPackageToolkitImpl.makeUser(username, domainName);
    }
    /*
     ** return a Domain object
     */
    public static Domain makeDomain(String domainName)
    {
        return UserPackageToolkitImpl.makeDomain(domainName);
    }
}
