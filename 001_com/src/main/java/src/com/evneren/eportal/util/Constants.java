/*
 * Gathers the portal's shared constants in one interface: servlet and page URL paths with their
 * full and context-relative defaults, configuration property keys, short XML element tag names,
 * loader message keys, network defaults and name-length limits. Every interface field is
 * implicitly public, static and final, so the explicit modifiers change nothing. Because these are
 * compile-time constants, Java copies their values into each class that reads them, so a changed
 * value takes effect only in classes recompiled against it.
 */
package com.evneren.eportal.util;

/**
 * This class contains constants used internally within the portal.
 **/
public interface Constants {
  /**
   * Although it is declared with no modifiers, it is still a public static final constant like
   * every interface field; its value begins and ends with a slash.
   */
  String CHANNEL_PACKAGES_HOME = "/channelpackages/";

  ////////////////////////////////////////////////////////////
  // Portal Framework APPSTATE variable names
  ////////////////////////////////////////////////////////////

  final public static String CREDENTIALS_KEY_PROPERTY = "session.credentialsKey";
  /**
   * Both session keys share the "session." prefix, which keeps them apart from the "url.",
   * "loader." and other key families below.
   */
  final public static String PASSWORD_KEY_PROPERTY = "session.passwordKey";

  // ER VARIABLES
  final public static String ER_CHANNEL_HEIGHT_VAR="_er_.height";
	final public static String ER_CHANNEL_WIDTH_VAR="_er_.width";
  /**
   * The ER variables share the "_er_." prefix, and the ES variable below uses "_es_." instead.
   */
  final public static String ER_IFRAMEIDX_VAR="_er_.iframeidx";

  // ES VARIABLES
  final public static String ES_CURRENTVIEW_VAR="_es_.currentView";

  // ER Translation Constants
  final public static String EMPTY_STRING_VAR="${const.EMPTY}";

  ///////////////////////////////////////////////////
	// URL Prefixes
	///////////////////////////////////////////////////

  final public static String VDIR = "/enportal/servlet/pd/vdir";
  /**
   * Holds the same value as DEFAULT_PD further down, just as VDIR matches DEFAULT_VDIR; editing
   * one of a pair leaves the other unchanged.
   */
  final public static String PD = "/enportal/servlet/pd";
  final public static String BASE_PD="/enportal";
  final public static String FILLER_PAGE="/enportal/content/filler.html";
  /**
   * These absolute paths begin with the "/enportal" context, while the two error pages after
   * ERROR_GENERAL start at "/pkg" with no context prefix.
   */
  final public static String BLANK_PAGE = "/enportal/pkg/system/blank.jsp";
  final public static String ERROR_GENERAL = "/framework/secured/pkg/system/error/exception_general.jsp";
  final public static String ERROR_ACCESS_DENIED = "/pkg/system/error/accessDenied.jsp";
  final public static String ERROR_RESTRICTED_USER = "/pkg/system/error/restrictedUser.jsp";

	/////////////////////////////////////////////////////////////
	// Keys for url properties
	/////////////////////////////////////////////////////////////

	// CRS PROPERTY KEYS
	final public static String CRS_RELATIVE_KEY = "url.crs.relative";
	/**
	 * Each URL area has a full-path key and a ".relative" key that differ only by that suffix.
	 */
	final public static String CRS_KEY = "url.crs";

	// VDIR Property Keys
	final public static String VDIR_RELATIVE_KEY = "url.vdir.relative";
	final public static String VDIR_KEY = "url.vdir";
	
	// PD Property Keys
	final public static String PD_RELATIVE_KEY = "url.pd.relative";
	final public static String PD_KEY = "url.pd";

  // Context Property Key
	final public static String CONTEXT_KEY = "url.context";

	// URL Defaults
	final public static String DEFAULT_CRS = "/enportal/servlet/crs";
	/**
	 * Each relative default is the full default with the "/enportal" context removed:
	 * DEFAULT_CONTEXT "/enportal" plus "/servlet/crs" gives "/enportal/servlet/crs". None of these
	 * strings is built from another, so a change to the context has to be made in every full form
	 * by hand.
	 */
	final public static String DEFAULT_CRS_RELATIVE = "/servlet/crs";

	final public static String DEFAULT_VDIR = "/enportal/servlet/pd/vdir";
	final public static String DEFAULT_VDIR_RELATIVE = "/servlet/pd/vdir";

	final public static String DEFAULT_PD = "/enportal/servlet/pd";
	final public static String DEFAULT_PD_RELATIVE = "/servlet/pd";

  // URL Default for Context
  final public static String DEFAULT_CONTEXT = "/enportal";

	//////////////////////////////////////////////////////////////
	// XML ELEMENT TAG Reference Entities.
	//////////////////////////////////////////////////////////////
	final public static String ET_APPINFO_REFERENCE = "AppInfo";
  /**
   * Tag names are short literals, some of them abbreviated; every value in this list is distinct,
   * so a tag maps back to exactly one constant.
   */
  final public static String ET_COLUMN_INDEX_HOLDER = "ColumnIndexHolder";
	final public static String ET_GENERIC_PROPERTY_HOLDER = "GenericProperty";
	final public static String ET_LPS_AUTH_PROPERTY = "AuthProp";
	final public static String ET_LPS_AUTH_DEFINITION = "AuthDefn";
  final public static String ET_REMEDY_TOKEN = "RemedyToken";
  final public static String ET_LPS_TOKEN = "LPSToken";
	final public static String ET_OCM_CLASS_REFERENCE = "ClassReference";
	final public static String ET_OCM_OBJECT_REFERENCE = "ObjectReference";
  final public static String ET_LDAP_MEMBERSHIP_REFERENCE = "LDAPMembr";
	final public static String ET_LDAP_FILTER_REFERENCE = "LDAPFiltr";
  final public static String ET_LDAP_ATTRIBUTE_REFERENCE = "LDAPAttr";
  final public static String ET_LDAP_ROLEINFO_REFERENCE = "LDAPRolInfo";
  final public static String ET_LDAP_DOMAININFO_REFERENCE = "LDAPDomInfo";
	final public static String ET_LDAP_REPOSITORY_REFERENCE = "LDAPRep";
  final public static String ET_PASSWORD_POLICY_RULE_REFERENCE = "PwPlcyRule";
  final public static String ET_PASSWORD_POLICY_REFERENCE = "PwPlcy";
  final public static String ET_ACTOR_REFERENCE = "Actor";
    final public static String ET_ROLE_REFERENCE = "Role";
    final public static String ET_USER_REFERENCE = "User";
	final public static String ET_DOMAIN_REFERENCE = "Domain";
	final public static String ET_STYLE_REFERENCE = "StyleReference";
	final public static String ET_COMPONENT_REFERENCE = "ComponentReference";
	final public static String ET_SDS_PATH_REFERENCE = "SDSPath";
  final public static String ET_SDS_NODE_REFERENCE = "SDSNodeReference";
	final public static String ET_MAP = "Map";
	final public static String ET_SET = "Set";
	final public static String ET_LIST = "List";
	final public static String ET_COMPLEX = "Complex";
  final public static String ET_FILE_REFERENCE = "FileReference";
	// PRIMITIVES
	final public static String ET_URL = "URL";
	final public static String ET_STRING = "String";
  final public static String ET_LONG = "Long";
	/**
	 * The tag text for ET_INTEGER is "Number", not "Integer".
	 */
	final public static String ET_INTEGER = "Number";
	final public static String ET_FLOAT = "Float";
  final public static String ET_DATE = "Date";
	final public static String ET_COLOR = "Color";
  final public static String ET_BOOLEAN = "Boolean";
  final public static String ET_PRIMITIVE = "Primitive";

	////////////////////////////////////////////////////////
  // Admin UI settings
  ///////////////////////////////////////////////////////

  final public static String ADMIN_UI_GLOBALFONT_APPLETKEY = "admin.ui.globalFont";
  /**
   * Both font keys hold the same string, whereas the tab mask's applet key and configuration key
   * below differ in form.
   */
  final public static String ADMIN_UI_GLOBALFONT_KEY = "admin.ui.globalFont";
  // Applet param for tab mask, to control which tabs are
  // accessed.
  final public static String TABMASK_APPLET_KEY = "adminUITabMask";
  /**
   * DEFAULT_ADMINUI_TABMASK below is 31, binary 11111, so 2^5-1 sets the low five bits.
   */
  final public static String CONFIG_ADMINUI_TABMASK_KEY = "admin.ui.tabMask";
	///////////////////////////////////////////////////////

  // Message keys for the loader.
	final public static String LOADER_LOADSUCCEED_KEY = "loader.load.succeed";
	/**
	 * Every loader message key starts with "loader.", the same prefix used by the loader root and
	 * listing property keys.
	 */
	final public static String LOADER_LOADFAIL_KEY = "loader.load.fail";
	final public static String LOADER_LOAD_FILTER_KEY = "loader.load.filter";
	final public static String LOADER_LOAD_DIR_KEY = "loader.load.directory";
	final public static String LOADER_STARTUPFAIL_KEY = "loader.startup.failed";

  // Loader Application Root Property Keys
	final public static String LOADER_SERVERROOT_KEY = "loader.server";
	final public static String LOADER_XMLROOT_KEY = "loader.xmlroot";

  // XML Listing Property Keys
  final public static String XML_LISTING_NAME = "loader.defaultFileList";
	/**
	 * This is a path, not a key; the property named by XML_LISTING_NAME is a separate string.
	 */
	final public static String DEFAULT_XML_LISTING = "/xmlroot/xml_list.txt";

  // Perl property keys
  final public static String PERL_PORTAL_BIN_KEY = "perl.bin";
  final public static String PERL_PORTAL_LIB_KEY = "perl.lib";
  final public static String PERL_EXEC_KEY = "perl.exec";

  // License property keys
  final public static String LICENSE_WARNING_PERIOD_KEY = "license.warningPeriod";
  final public static String LICENSE_FILE_KEY = "license.file";

  // The default Port to run admin services on.
  final public static int ADMIN_SERVICES_PORT = 9001;
  /**
   * Held as a String, unlike the int ADMIN_SERVICES_PORT, so any numeric use needs
   * Integer.parseInt.
   */
  final public static String ORB_PORT_DEFAULT = "8421";

  /**
   * SERVER_MYINDEX_NAME - Name of property that indicates
   * which index into orb.host list is the index for this
   * process.
   */
  final public static String SERVER_MYINDEX_NAME = "hosts.server.myindex";
  final public static String ORB_PORT_NAME = "orb.port";
  /**
   * The "orb.host" key here names the list that SERVER_MYINDEX_NAME's property indexes into.
   */
  final public static String ORB_HOST_NAME = "orb.host";
  final public static String ORB_CONFIG_NAME = "ConfigService";

  /**
   * Both defaults are relative paths with no leading slash, so where they point depends on the
   * directory they are resolved against; ".." names a parent directory.
   */
  final public static String CONFIG_FILE_DEFAULT = "config/config.properties";
  final public static String PORTAL_HOME_DEFAULT = "..";
  final public static String PORTAL_HOME = "portal.home";

  /**
   * The default tabMask value.  2^N-1 where N is the number of tabs,
   * 5 being current.
   */
  final public static int DEFAULT_ADMINUI_TABMASK=31;

  /**
   * NameChecker's checks test only emptiness and characters, so none of these size limits is
   * enforced there.
   */
  final public static int MAX_NODE_NAME_SIZE = 255;

  /**
   * The default Maximum size of a Role's name
   */
  final public static int MAX_ROLE_NAME_SIZE = 80;

  /**
   * The default Maximum size of a User's name
   */
  final public static int MAX_USER_NAME_SIZE = 80;

  /**
   * The default Maximum size of a Domain's name
   */
  final public static int MAX_DOMAIN_NAME_SIZE = 40;


  /**
   * Debug output switch.
   */
  final public static boolean debug = true;

}
