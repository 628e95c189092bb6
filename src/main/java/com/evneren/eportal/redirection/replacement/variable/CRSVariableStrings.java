/*
 * Holds the string keys under which populators store substitution variables; ActorPopulator, for
 * one, writes its six ENPORTAL_ keys from here. Every value equals its constant's name except in
 * three places: ENPORTAL_ACTOR and ENPORTAL_ACTOR_OBJECT hold each other's names, and the two
 * prefix constants hold short underscore-wrapped strings. The class has only static final String
 * fields and no methods.
 */
package com.evneren.eportal.redirection.replacement.variable;

public class CRSVariableStrings {
    /**
     * The HTTP_PROXY_ keys here and the PROXY_HTTP_ keys further down are separate families whose
     * words come in swapped order, so a template must use the exact spelling.
     */
    public static final String HTTP_PROXY_PROTOCOL = "HTTP_PROXY_PROTOCOL";

    public static final String HTTP_PROXY_PORT = "HTTP_PROXY_PORT";

    public static final String HTTP_PROXY_HOST = "HTTP_PROXY_HOST";

    public static final String HTTP_PROXY_CONNECT = "HTTP_PROXY_CONNECT";

    public static final String CRS_HANDLER = "CRS_HANDLER";

    public static final String CRS_PROCESS = "CRS_PROCESS";

    public static final String CRS_STATUS_MESSAGE = "CRS_STATUS_MESSAGE";

    public static final String CRS_STATUS_CODE = "CRS_STATUS_CODE";

    public static final String CRS_EXCEPTION_TRACE = "CRS_EXCEPTION_TRACE";

    public static final String CRS_EXCEPTION_MESSAGE = "CRS_EXCEPTION_MESSAGE";

    public static final String CRS_EXCEPTION_CLASS = "CRS_EXCEPTION_CLASS";

    public static final String CRS_EXCEPTION = "CRS_EXCEPTION";

    /**
     * RESPONSE_CODE and APP_RESPONSE_CODE below are distinct keys with different text, not aliases
     * of one value.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    public static final String RESPONSE_CONTENT_TYPE = "RESPONSE_CONTENT_TYPE";

    public static final String RESPONSE_CONTENT_LENGTH = "RESPONSE_CONTENT_LENGTH";

    public static final String APP_RESPONSE_PROTOCOL_VERSION = "APP_RESPONSE_PROTOCOL_VERSION";

    public static final String APP_RESPONSE_CODE = "APP_RESPONSE_CODE";

    public static final String APP_RESPONSE_PROTOCOL = "APP_RESPONSE_PROTOCOL";

    public static final String APP_CONTENT_LENGTH = "APP_CONTENT_LENGTH";

    public static final String APP_CONTENT_TYPE = "APP_CONTENT_TYPE";

    public static final String CLIENT_IP = "CLIENT_IP";

    public static final String CLIENT_HOST = "CLIENT_HOST";

    public static final String ENPORTAL_PORT = "ENPORTAL_PORT";

    public static final String ENPORTAL_HOST_HEADER_HOST = "ENPORTAL_HOST_HEADER_HOST";

    public static final String ENPORTAL_HOST_HEADER = "ENPORTAL_HOST_HEADER";

    public static final String ENPORTAL_PROTOCOL_VERSION = "ENPORTAL_PROTOCOL_VERSION";

    public static final String ENPORTAL_PROTOCOL = "ENPORTAL_PROTOCOL";

    public static final String ENPORTAL_IP = "ENPORTAL_IP";

    public static final String ENPORTAL_HOST = "ENPORTAL_HOST";

    /**
     * ActorPopulator fills this with the value of the role's getName().
     */
    public static final String ENPORTAL_ROLE_NAME = "ENPORTAL_ROLE_NAME";

    /**
     * Filled from the role's getStringRef(), not its name, so it can differ from
     * ENPORTAL_ROLE_NAME.
     */
    public static final String ENPORTAL_ROLE = "ENPORTAL_ROLE";

    /**
     * Filled with the ID of the domain of the Actor's user.
     */
    public static final String ENPORTAL_DOMAIN = "ENPORTAL_DOMAIN";

    public static final String ENPORTAL_USER = "ENPORTAL_USER";

    /**
     * Its text is "ENPORTAL_ACTOR", and ActorPopulator stores the Actor object itself under it via
     * add.
     */
    public static final String ENPORTAL_ACTOR_OBJECT = "ENPORTAL_ACTOR";

    /**
     * Its text is "ENPORTAL_ACTOR_OBJECT", and ActorPopulator stores the Actor's toString() result
     * under it via addValue.
     */
    public static final String ENPORTAL_ACTOR = "ENPORTAL_ACTOR_OBJECT";

    public static final String ENPORTAL_SESSION_OBJECT = "ENPORTAL_SESSION_OBJECT";

    public static final String ENPORTAL_SESSION = "ENPORTAL_SESSION";

    public static final String ENPORTAL_COMPONENT_OBJECT = "ENPORTAL_COMPONENT_OBJECT";

    public static final String ENPORTAL_COMPONENT_ENCODED = "ENPORTAL_COMPONENT_ENCODED";

    public static final String ENPORTAL_COMPONENT = "ENPORTAL_COMPONENT";

    public static final String COMPONENT_TARGET_URL = "COMPONENT_TARGET_URL";

    public static final String COMPONENT_TARGET_QUERYSTRING = "COMPONENT_TARGET_QUERYSTRING";

    public static final String COMPONENT_TARGET_URI = "COMPONENT_TARGET_URI";

    public static final String COMPONENT_TARGET_PROTOCOL = "COMPONENT_TARGET_PROTOCOL";

    public static final String COMPONENT_TARGET_PORT = "COMPONENT_TARGET_PORT";

    public static final String COMPONENT_TARGET_HOSTDOMAIN = "COMPONENT_TARGET_HOSTDOMAIN";

    public static final String COMPONENT_TARGET_HOST = "COMPONENT_TARGET_HOST";

    public static final String COMPONENT_TARGET_PATH = "COMPONENT_TARGET_PATH";

    public static final String COMPONENT_TARGET_FILE = "COMPONENT_TARGET_FILE";

    /**
     * Spelled REFERRER with two Rs in both the key name and its text, here and in
     * REQUEST_HTTP_REFERRER.
     */
    public static final String PROXY_HTTP_REFERRER = "PROXY_HTTP_REFERRER";

    public static final String PROXY_HTTP_URL = "PROXY_HTTP_URL";

    public static final String PROXY_HTTP_QUERYSTRING = "PROXY_HTTP_QUERYSTRING";

    public static final String PROXY_HTTP_PROTOCOL_VERSION = "PROXY_HTTP_PROTOCOL_VERSION";

    public static final String PROXY_HTTP_PROTOCOL = "PROXY_HTTP_PROTOCOL";

    public static final String PROXY_HTTP_URI = "PROXY_HTTP_URI";

    public static final String PROXY_HTTP_IP = "PROXY_HTTP_IP";

    public static final String PROXY_HTTP_HOST = "PROXY_HTTP_HOST";

    public static final String PROXY_HTTP_PORT = "PROXY_HTTP_PORT";

    /**
     * Lacks the HTTP_ part, so it is a different key from REQUEST_HTTP_PROTOCOL_VERSION further
     * down.
     */
    public static final String REQUEST_PROTOCOL_VERSION = "REQUEST_PROTOCOL_VERSION";

    public static final String REQUEST_HTTP_URL = "REQUEST_HTTP_URL";

    public static final String REQUEST_HTTP_REFERRER = "REQUEST_HTTP_REFERRER";

    public static final String REQUEST_HTTP_CLIENT = "REQUEST_HTTP_CLIENT";

    public static final String REQUEST_HTTP_QUERYSTRING = "REQUEST_HTTP_QUERYSTRING";

    public static final String REQUEST_HTTP_URI = "REQUEST_HTTP_URI";

    public static final String REQUEST_HTTP_IP = "REQUEST_HTTP_IP";

    public static final String REQUEST_HTTP_HOST = "REQUEST_HTTP_HOST";

    public static final String REQUEST_HTTP_PROTOCOL_VERSION = "REQUEST_HTTP_PROTOCOL_VERSION";

    public static final String REQUEST_HTTP_PROTOCOL = "REQUEST_HTTP_PROTOCOL";

    public static final String REQUEST_HTTP_PORT = "REQUEST_HTTP_PORT";

    public static final String REQUEST_HTTP_METHOD = "REQUEST_HTTP_METHOD";

    public static final String ADD_POST_RETURN = "ADD_POST_RETURN";

    /**
     * Holds "_HEADER_" rather than its own name, unlike the full keys above.
     */
    public static final String RAWHEADER_PREFIX = "_HEADER_";

    /**
     * Holds "_FIELD_"; like RAWHEADER_PREFIX, its text does not repeat the constant name.
     */
    public static final String FIELD_PREFIX = "_FIELD_";
    
}
