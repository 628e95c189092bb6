/*
 * Shared strings: a root name, AdminUI, and two dot-separated names under it for the user and
 * directory services.
 */
package com.evneren.eportal.client.admin;

public interface GUILoggerConstants {
    public static final String USER_SERVICE = "AdminUI.UserService";
    public static final String DIRECTORY_SERVICES =
        "AdminUI.DirectoryServices";
    public static final String ADMIN_UI = "AdminUI";
}
