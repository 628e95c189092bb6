/*
 * Loads JSP page settings from the shared Config into static fields and exposes them through
 * instance getters. Each constructor call fetches Config.getConfig() and reruns loadSettings, so
 * all JspConfig instances share the same static values, and a new instance overwrites them. A key
 * that is absent keeps the field's current value. A key that fails to parse stops loading at that
 * point, so later fields keep their previous values. getParamValue and getMyRouterURL read Config
 * on demand instead, and getMyRouterURL caches its result for the life of the class.
 */
package com.evneren.util.config;

import com.evneren.eportal.config.Config;

/**
 *  Reads values of jsp configuration parms from Config.
 *	The configuration attributes keep their static default values where values from Config are not readable
 */
public class JspConfig 
{
/**
 * Parameters used by the jsp pages. They start with the defaults below and are
 * overridden from Config when a JspConfig is constructed.
 */	
static private String c_myRouterURL = null;
static private String c_browserPageTitle  = "Portal - %v - %u";; // - for browser contents
static private boolean c_keepViewsInBackground = false;
static private boolean c_alwaysUseViewName = false;
static private boolean c_expandSingleChannelByDefault = true;
static private boolean c_showViewLockedIcon = false; 
static private float c_minNetscapeVersion = 4.0f;
static private float c_minIEVersion = 5.0f;
static private Config c_config = null;
static private int c_cookiesExpire = 604800; // 7days * 86400 = 604800
static private int c_extendSeconds = 3600;
static private String c_serverHost = "localhost";
static private int c_serverPort = 8421;
static public String defaultLoginPageLocation = "/login_pages"; //note - no trailing slash!
static public String defaultLoginPage = "login.jsp";
static public boolean autoTimeOutCheck = true; 
static  public  boolean debug = true;	
 	

/**
 * Looks up any key with replacements applied; a missing key is logged to standard output and
 * yields an empty string, so callers never receive null from here.
 */
public String getParamValue(String prmName)
{
    String  rc = c_config.getPropertyWithReplacements(prmName);
    if (rc == null) {
            System.out.println("JspConfig.getParamValue: not found, property name: " +prmName);
            rc = "";
        }
    return rc;
}

public String getBrowserPageTitle()
{ return c_browserPageTitle ; }

public boolean getAutoTimeOutCheck()
{ return autoTimeOutCheck ; }

public boolean getKeepViewsInBackground()
{ return c_keepViewsInBackground ; }

public boolean getAlwaysUseViewName()
{ return c_alwaysUseViewName ; }

public boolean getExpandSingleChannelByDefault()
{ return c_expandSingleChannelByDefault ; }

public boolean getShowViewLockedIcon()
{ return c_showViewLockedIcon ; }

public float getMinNetscapeVersion()
{ return c_minNetscapeVersion ; }

public float getMinIEVersion()
{ return c_minIEVersion ; }

/**
 * Built once and cached in the static field. The first call reads hosts.server.myindex from
 * Config.getConfig() (not the stored c_config) and appends it to the fixed prefix, so an index of
 * 2 gives a path ending in tomcat2; without the key it logs to standard error and falls back to
 * index 0. Later calls, from any instance, return the cached string.
 */
public String getMyRouterURL() {
    if(c_myRouterURL == null) {
        // determine the name of this router
        String myIndex = Config.getConfig().getPropertyWithReplacements("hosts.server.myindex");
        if(myIndex != null){
            c_myRouterURL = "/enPortal-RMI/tomcat" + myIndex;
        } else {
            // failed to lookup myindex from the config ...
            System.err.println("** Exception: Failed to lookup myIndex from the Config using the key hosts.server.myindex");
            c_myRouterURL = "/enPortal-RMI/tomcat0";
        }
    }

return c_myRouterURL;
}

public String getServer_host()
{ return c_serverHost; }

public int getServer_port()
{ return c_serverPort; }

public int getCookies_expire() { return c_cookiesExpire;  }

public int getExtend_seconds() { return c_extendSeconds; }

/**
 * Each key is read with replacements applied, and only a non-null result replaces the current
 * value. Boolean keys become true only for the text true, ignoring case; any other text sets
 * false. All steps share one try block, so the first unparsable number ends the method, and keys
 * read after it keep their old values.
 */
private void loadSettings() {
 if (debug)
    System.out.println("JspConfig: getting jsp settings ...");
     
String pnAutoTimeOutCheck = "jsp.autoTimeOutCheck";
String pnOrbPort = "orb.port";
String pnOrbHost = "orb.host";
String  pnSessionTimeout = "session.defaultSeconds";
String  pnSessionExtendTime = "session.extendSeconds";
    try {
        String  rc = c_config.getPropertyWithReplacements("jsp.debug");
        if(rc != null)
            debug = new Boolean(rc);
        rc = c_config.getPropertyWithReplacements(pnAutoTimeOutCheck);
        if(rc != null)
            autoTimeOutCheck = new Boolean(rc);
        rc = c_config.getPropertyWithReplacements(pnOrbPort);
        if(rc != null)
            c_serverPort = Integer.parseInt(rc);
        rc = c_config.getPropertyWithReplacements(pnOrbHost);
        if(rc != null)
            c_serverHost = rc;
        String seconds = null;
        String extend = null;
        int session_seconds = 0;
        int session_extend = 0;
        seconds = c_config.getPropertyWithReplacements(pnSessionTimeout);
        extend = c_config.getPropertyWithReplacements(pnSessionExtendTime);
        if(seconds != null)
            session_seconds = Integer.parseInt(seconds);
        if(extend != null)
            session_extend = Integer.parseInt(extend);
        // The extension time takes the larger of the two values, and only when at least one is 1
        // or more: defaultSeconds 1800 and extendSeconds 600 give 1800, while both absent leaves
        // the current value, 3600 at start.
        if(session_seconds >= 1 || session_extend >= 1) {
            if (session_seconds > session_extend   )
                c_extendSeconds= session_seconds;
            else
                c_extendSeconds = session_extend;
        }
        rc = c_config.getPropertyWithReplacements("jsp.cookiesexpire");
        if(rc != null)
            c_cookiesExpire= Integer.parseInt(rc);
        rc = c_config.getPropertyWithReplacements("jsp.minIEVersion");
        if(rc != null)
            c_minIEVersion= Float.parseFloat(rc);
        rc = c_config.getPropertyWithReplacements("jsp.minNetscapeVersion");
        if(rc != null)
            c_minNetscapeVersion= Float.parseFloat(rc);
        rc = c_config.getPropertyWithReplacements("jsp.loginPage.location");
        if(rc != null)
                defaultLoginPageLocation = rc;
        rc = c_config.getPropertyWithReplacements("jsp.loginPage.default");
        if(rc != null)
                defaultLoginPage= rc;
        rc = c_config.getPropertyWithReplacements("jsp.browserPageTitle");
        if(rc != null)
            c_browserPageTitle= rc;
        rc = c_config.getPropertyWithReplacements("jsp.showViewLockedIcon");
        if(rc != null)
            c_showViewLockedIcon= Boolean.valueOf(rc);
        rc = c_config.getPropertyWithReplacements("jsp.expandSingleChannelByDefault");
        if(rc != null)
            c_expandSingleChannelByDefault= Boolean.valueOf(rc);
        rc = c_config.getPropertyWithReplacements("jsp.alwaysUseViewName");
        if(rc != null)
            c_alwaysUseViewName= Boolean.valueOf(rc);
        rc = c_config.getPropertyWithReplacements("jsp.keepViewsInBackground");
        if(rc != null)
            c_keepViewsInBackground= Boolean.valueOf(rc);
    }
    catch (NumberFormatException e) {
        System.out.println("JspConfig: Invalid number specified for one or more attributes: " + e);
    }
    catch (Exception e) {
        System.out.println("JspConfig: unexpected error: " + e);
    }
    
 }

/**
 * Stores the global Config that loadSettings and getParamValue read, so the assignment must come
 * before loading.
 */
public JspConfig() {
    c_config = Config.getConfig();
	loadSettings();
}

}
