package com.evneren.eportal.user.wrapper;

/**
 * Helper methods for splitting a portal user ID of the form
 * "role:domain?user" into its parts.
 *  
 */
public class UserServicesWrapper {

    /**
     * Separates the domain from the user. getUser and getDomain split at the first occurrence.
     */
    public final static String DOMAINUSERSEP = "?";

    /**
     * Separates the role from the domain. getRole and getDomain split at the first occurrence.
     */
    public final static String ROLEUSERSEP = ":";

    public UserServicesWrapper() {
        super();

    }

    /**
     * Always accepts the user.
     * @return true
     */
    public boolean validateUser() {
        return true;
    }

    /**
     * @param p_userId the full user ID
     * @return the part before ROLEUSERSEP, or "" if there is none
     */
    public static String getRole(String p_userId) {
        String l_role = "";

        int l_roleInd = p_userId.indexOf(ROLEUSERSEP);
        if (l_roleInd != -1) {
            l_role = p_userId.substring(0, l_roleInd);
        }
        return l_role;
    }

    /**
     * @param p_userId the full user ID
     * @return the part after DOMAINUSERSEP, or "" if there is none
     */
    public static String getUser(String p_userId) {
        String l_user = "";

        // Example: "admin:corp?jsmith" gives "jsmith". A later "?" stays inside the user part.
        int l_userInd = p_userId.indexOf(DOMAINUSERSEP);
        if (l_userInd != -1) {
            l_user = p_userId.substring(l_userInd + 1, p_userId.length());
        }
        return l_user;
    }

    /**
     * @param p_userId the full user ID
     * @return the part between ROLEUSERSEP and DOMAINUSERSEP, or "" if either is missing
     */
    public static String getDomain(String p_userId) {
        String l_domain = "";
        int l_roleInd = p_userId.indexOf(ROLEUSERSEP);

        if (l_roleInd != -1) {
            int l_userInd = p_userId.indexOf(DOMAINUSERSEP);
            if (l_userInd != -1) {
                // Example: "admin:corp?jsmith" gives "corp". The first ":" must come before the
                // first "?", or substring throws StringIndexOutOfBoundsException.
                l_domain = p_userId.substring(l_roleInd + 1, l_userInd);
            }
        }
        return l_domain;
    }
}
