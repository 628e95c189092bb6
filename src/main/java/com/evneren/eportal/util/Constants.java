package com.evneren.eportal.util;

/**
 * Key constants for the eportal system.
 */
public interface Constants {
	///////////////////////////////////////////////////////////////////////////
	//////////////////// General constants//////////////////////////
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Type text is html with utf-8 encoding
	 */
	public static final String DEFAULT_CONTENT_TYPE = "text/html; charset=UTF-8";

	 /**
	  * The channel packages home directory
	  */
	public static final String CHANNEL_PACKAGES_HOME = "/channelpackages/";

	/**
	 * Property keys naming the session credentials key and password key settings.
	 */
	public static final String CREDENTIALS_KEY_PROPERTY = "session.credentialsKey";
	public static final String PASSWORD_KEY_PROPERTY = "session.passwordKey";

	////////////////////////////////////////////////////////////////////////////
	//                  enPortal page constants and variables                 //
	////////////////////////////////////////////////////////////////////////////
	/**
	 * The name of the Engine global variable for ER channel height
	 */
	public static final String ER_CHANNEL_HEIGHT_VAR = "_er_.height";
	/**
	 * The name of the Engine global variable for ER channel width
	 */
	public static final String ER_CHANNEL_WIDTH_VAR = "_er_.width";

	/**
	 * The name of the Engine global variable indicating the ER reference
	 */
	public static final String ER_IFRAMEIDX_VAR = "_er_.iframeidx";

	/**
	 * The name of the Engine global variable for ES _es_.currentView
	 * This is the name of the folder.
	 */
	public static final String ES_CURRENTVIEW_VAR = "_es_.currentView";

	/*
	 * The empty string.
	 */
	public static final String EMPTY_STRING = "";
	/**
	 * The name of the Engine variable for the empty string
	 */
	public static final String EMPTY_STRING_VAR = "${const.EMPTY}";

	////////////////////////////////////////////////////////////////////////////
	//                  enPortal page URLs                                    //
	////////////////////////////////////////////////////////////////////////////
	public static final String VDIR = "/enportal/servlet/pd/vdir";
	// The default pd handler
	public static final String PD = "/enportal/servlet/pd";

	// The default portal URL, used for easier identification of PD server
	public static final String BASE_PD = "/enportal";

	/**
	 * URL to the filler page.
	 */
	public static final String FILLER_PAGE = "/enportal/content/filler.html";

	/**
	 * URL to an empty jsp page with error text option.
	 */
	public static final String BLANK_PAGE = "/enportal/pkg/system/blank.jsp";


	/**
	 * URL to general error jsp page with error text option.
	 */
	public static final String ERROR_GENERAL = "/framework/secured/pkg/system/error/exception_general.jsp";

	/**
	 * URL to not-authorized page.
	 */
	public static final String ERROR_ACCESS_DENIED = "/pkg/system/error/accessDenied.jsp";

	/**
	 * URL to restricted user page.
	 */
	public static final String ERROR_RESTRICTED_USER = "/pkg/system/error/restrictedUser.jsp";

	/**
	 * Relative URL configuration token
	 */
	public static final String CRS_RELATIVE_KEY = "url.crs.relative";

	/**
	 * Absolute URL configuration token
	 */
	public static final String CRS_KEY = "url.crs";

	/**
	 * Relative URL configuration token
	 */
	public static final String VDIR_RELATIVE_KEY = "url.vdir.relative";

	/**
	 * Absolute URL configuration token
	 */
	public static final String VDIR_KEY = "url.vdir";

	/**
	 * Relative URL configuration token
	 */
	public static final String PD_RELATIVE_KEY = "url.pd.relative";

	/**
	 * Absolute URL configuration token
	 */
	public static final String PD_KEY = "url.pd";

	/**
	 * Absolute context path configuration token
	 */
	public static final String CONTEXT_KEY = "url.context";

	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_CRS = "/enportal/servlet/crs";

	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_CRS_RELATIVE = "/servlet/crs";
	
	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_VDIR = "/enportal/servlet/pd/vdir";

	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_VDIR_RELATIVE = "/servlet/pd/vdir";
	 
	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_PD = "/enportal/servlet/pd";

	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_PD_RELATIVE = "/servlet/pd";
	/**
	 * Value returned if no URL is stored in the client preferences
	 */
	public static final String DEFAULT_CONTEXT = "/enportal" ;
	///////////////////////////////////////////////////////////////////////////
	//////// ERScript Tag Names - these end up as node names in xml files
	//////////////////////////////////////////////////////////////////////////

	public static final String ET_APPINFO_REFERENCE = "AppInfo";

	/**
	 * These tag values are written as node names in XML files. Changing one breaks reading of
	 * files already written.
	 */
	public static final String ET_COLUMN_INDEX_HOLDER = "ColumnIndexHolder";
	public static final String ET_GENERIC_PROPERTY_HOLDER = "GenericProperty";

	public static final String ET_LPS_AUTH_PROPERTY = "AuthProp";

	/**
	 * The shortened values are what appears in the files, so they must stay as they are even where
	 * the constant name is longer.
	 */
	public static final String ET_LPS_AUTH_DEFINITION = "AuthDefn";
	public static final String ET_REMEDY_TOKEN = "RemedyToken";

	public static final String ET_LPS_TOKEN = "LPSToken";
	public static final String ET_OCM_CLASS_REFERENCE = "ClassReference";
	public static final String ET_OCM_OBJECT_REFERENCE = "ObjectReference";

	/**
	 * The LDAP tags use shortened node names, for example "LDAPMembr" for the membership
	 * reference.
	 */
	public static final String ET_LDAP_MEMBERSHIP_REFERENCE = "LDAPMembr";
	public static final String ET_LDAP_FILTER_REFERENCE = "LDAPFiltr";
	public static final String ET_LDAP_ATTRIBUTE_REFERENCE = "LDAPAttr";
	public static final String ET_LDAP_ROLEINFO_REFERENCE = "LDAPRolInfo";
	public static final String ET_LDAP_DOMAININFO_REFERENCE = "LDAPDomInfo";
	public static final String ET_LDAP_REPOSITORY_REFERENCE = "LDAPRep";

	/**
	 * "PwPlcyRule" and "PwPlcy" are distinct tags. Neither is a prefix match of the other's
	 * constant name.
	 */
	public static final String ET_PASSWORD_POLICY_RULE_REFERENCE = "PwPlcyRule";
	public static final String ET_PASSWORD_POLICY_REFERENCE = "PwPlcy";

	public static final String ET_ACTOR_REFERENCE = "Actor";
	public static final String ET_ROLE_REFERENCE = "Role";

	public static final String ET_USER_REFERENCE = "User";
	public static final String ET_DOMAIN_REFERENCE = "Domain";
	public static final String ET_STYLE_REFERENCE = "StyleReference";
	public static final String ET_COMPONENT_REFERENCE = "ComponentReference";

	public static final String ET_SDS_PATH_REFERENCE = "SDSPath";
	public static final String ET_SDS_NODE_REFERENCE = "SDSNodeReference";

	/*
	 * Declarations of the leaf object elements
	 */
	public static final String ET_MAP = "Map";
	/**
	 * Leaf element tags. Each value must differ from every other tag so a node name maps back to
	 * one type.
	 */
	public static final String ET_SET = "Set";
	public static final String ET_LIST = "List";
	public static final String ET_COMPLEX = "Complex";
	public static final String ET_FILE_REFERENCE = "FileReference";
	public static final String ET_URL = "URL";
	public static final String ET_STRING = "String";
	public static final String ET_LONG = "Long";
	/**
	 * The integer tag is written as "Number", not "Integer". Match on the constant, not on the
	 * type name.
	 */
	public static final String ET_INTEGER = "Number";
	public static final String ET_FLOAT = "Float";
	public static final String ET_DATE = "Date";
	public static final String ET_COLOR = "Color";
	public static final String ET_BOOLEAN = "Boolean";

	/**
	 * Tag for a primitive leaf, separate from the typed leaves above.
	 */
	public static final String ET_PRIMITIVE = "Primitive";


	// Configuration values for the Admin GUI Look and Feel
	/**
	 * Key into the applet's properties {@link java.util.Properties Properties}
	 * object in which a value defining the admin console's global font is stored.
	 */
	public static final String ADMIN_UI_GLOBALFONT_APPLETKEY = "admin.ui.globalFont";

	/**
	 * Key into the StartupConfig properties {@link java.util.Properties Properties}
	 * object in which a value defining the default font for all components of the
	 * admin console is stored.
	 */
	public static final String ADMIN_UI_GLOBALFONT_KEY = "admin.ui.globalFont";

	/**
	 * Key into the applet's {@link java.util.Properties Properties}
	 * object in which a value defining the individual admin tabs which
	 * should be added to the admin UI is stored.
	 */
	public static final String TABMASK_APPLET_KEY = "adminUITabMask";

	/**
	 * Configuration key in which a value defining the individual admin tabs which
	 * should be added to the admin UI is stored.
	 */
	public static final String CONFIG_ADMINUI_TABMASK_KEY = "admin.ui.tabMask";

	////////////////////////////////////////////////////////////////////////////
	//              Constants for PortalConfig                                //
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Property key for the loader's load succeeded setting
	 */
	public static final String LOADER_LOADSUCCEED_KEY = "loader.load.succeed";
	/**
	 * Property key for the loader's load failed setting
	 */
	public static final String LOADER_LOADFAIL_KEY = "loader.load.fail";
	/**
	 * Property key for the loader's load filter
	 */
	public static final String LOADER_LOAD_FILTER_KEY = "loader.load.filter";
	/**
	 * Property key for the loader's load directory
	 */
	public static final String LOADER_LOAD_DIR_KEY = "loader.load.directory";
	/**
	 * Property key for the loader's startup failed setting
	 */
	public static final String LOADER_STARTUPFAIL_KEY = "loader.startup.failed";
	/**
	 * Property key for the loader's server root
	 */
	public static final String LOADER_SERVERROOT_KEY = "loader.server";
	/**
	 * Property key for the loader's xml root
	 */
	public static final String LOADER_XMLROOT_KEY = "loader.xmlroot";
	/**
	 * Property key to obtain the name of the default file list for the Loader to load
	 */
	public static final String XML_LISTING_NAME = "loader.defaultFileList";
	/**
	 * Default name of the default file list for the Loader to load
	 */
	public static final String DEFAULT_XML_LISTING = "/xmlroot/xml_list.txt";
	
	/**
	 * Property key to obtain the perl binary directory.
	 */
	public static final String PERL_PORTAL_BIN_KEY = "perl.bin";
	
	/**
	 * Property key to obtain the perl library directory.
	 */
	public static final String PERL_PORTAL_LIB_KEY = "perl.lib";
	
	/**
	 * Property key to obtain the perl executable.
	 */
	public static final String PERL_EXEC_KEY = "perl.exec";

	/**
	 * Property key for the number of days prior to the expiration of the license
	 * that a warning should be issued
	 */
	public static final String LICENSE_WARNING_PERIOD_KEY = "license.warningPeriod";
	
	/**
	 * Property key for the license file location.
	 */
	public static final String LICENSE_FILE_KEY = "license.file";
		
	/**
	 * Port of the admin services.
	 */
	final int ADMIN_SERVICES_PORT = 9001;

	/**
	 * Held as a String, not an int, so it must be parsed before it is used as a port number.
	 */
	public static final String ORB_PORT_DEFAULT = "8421";

	/**
	 * The key name of the configuration index entry
	 */
	public static final String SERVER_MYINDEX_NAME = "hosts.server.myindex";

	/**
	 * The key name of the ORB port.
	 */
	public static final String ORB_PORT_NAME = "orb.port";

	/**
	 * The key name of the ORB host.
	 */
	public static final String ORB_HOST_NAME = "orb.host";

	/**
	 * The name of the config service lookup.
	 */
	public static final String ORB_CONFIG_NAME = "ConfigService";

	/**
	 * A relative path with no leading slash, so it resolves against whatever base directory the
	 * caller uses.
	 */
	public static final String CONFIG_FILE_DEFAULT = "config/config.properties";

	/**
	 * ".." is the parent of the base directory when used as a file path.
	 */
	public static final String PORTAL_HOME_DEFAULT = "..";

	/**
	 * Property key for the portal home directory
	 */
	public static final String PORTAL_HOME = "portal.home";

	////////////////////////////////////////////////////////////////////////////
	//              Constants for AdminUIServer                               //
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Default value for the tab mask property.
	 */
	public static final int DEFAULT_ADMINUI_TABMASK = 0x1f;


	/**
	 * Upper bounds on name lengths, in characters: node names 255, role and user names 80, domain
	 * names 40.
	 */
	public static final int MAX_NODE_NAME_SIZE = 255;
	public static final int MAX_ROLE_NAME_SIZE = 80;
	public static final int MAX_USER_NAME_SIZE = 80;
	/**
	 * The NameChecker methods test characters only, not these lengths.
	 */
	public static final int MAX_DOMAIN_NAME_SIZE = 40;

	/**
	 * Static variable to turn on/off debug printing globally
	 */
	public static final boolean debug = true;
}
