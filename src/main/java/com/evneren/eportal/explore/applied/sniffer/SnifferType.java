package com.evneren.eportal.explore.applied.sniffer;

/**
 * SnifferType bundles together all information on the
 * Sniffer content.
 */
public class SnifferType
{
	/**
	 * The simple view type.
	 */
	public static final String TYPE_SIMPLE = "simple";
	/**
	 * The trace view type.
	 */
	public static final String TYPE_TRACE = "trace";
	/**
	 * The trace set view type.
	 */
	public static final String TYPE_TRACESET = "traceset";
	/**
	 * The variable view type.
	 */
	public static final String TYPE_VARIABLE = "variable";
	/**
	 * The variable set view type.
	 */
	public static final String TYPE_VARIABLESET = "variableset";
	/**
	 * The substituter view type.
	 */
	public static final String TYPE_SUBSTITUTER = "subs";
	/**
	 * The substituter set view type.
	 */
	public static final String TYPE_SUBSTITUTERSET = "subsset";
	/**
	 * The cookie view type.
	 */
	public static final String TYPE_COOKIE = "cookie";
	/**
	 * The cookie set view type.
	 */
	public static final String TYPE_COOKIESET = "cookieset";
	/**
	 * The header view type.
	 */
	public static final String TYPE_HEADER = "header";
	/**
	 * The header set view type.
	 */
	public static final String TYPE_HEADERSET = "headerset";
	/**
	 * The proxy context view type.
	 */
	public static final String TYPE_PROXYCONTEXT = "proxycontext";
	/**
	 * The proxy data view type.
	 */
	public static final String TYPE_PROXYDATA = "proxydata";
	/**
	 * The sniffer session view type.
	 */
	public static final String TYPE_SNIFFERSESSION = "sniffsession";
	/**
	 * The sniffer session set view type.
	 */
	public static final String TYPE_SNIFFERSESSIONSET = "sniffsessionset";
	/**
	 * The sniffer request view type.
	 */
	public static final String TYPE_SNIFFERREQUEST = "sniffrequest";
	/**
	 * The sniffer request set view type.
	 */
	public static final String TYPE_SNIFFERREQUESTSET = "sniffrequestset";
	/**
	 * The sniffer request root view type.
	 */
	public static final String TYPE_SNIFFERREQUESTROOT = "snifferrequestroot";
	/**
	 * The sniffer root view type.
	 */
	public static final String TYPE_SNIFFERROOT = "snifferroot";
	
	/**
	 * Creates a new instance.
	 */
	public SnifferType()
	{
	}
}
