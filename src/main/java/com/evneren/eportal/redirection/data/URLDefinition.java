/*
 * Stores a match type plus find and replace strings. The find and replace values pass through the
 * inherited substitute when read, while the match type is returned exactly as stored.
 */
package com.evneren.eportal.redirection.data;

public class URLDefinition extends ReplacementObjectDefinition {
	private String m_matchType;
	private String m_replaceValue;
	private String m_findValue;

	/**
	 * These are the recognized match-type values, but setMatchType accepts any string without
	 * checking it against them.
	 */
	public static final String PROTOCOL_MATCH = "protocol";
	public static final String HOST_MATCH = "host";
	public static final String PORT_MATCH = "port";
	public static final String URI_MATCH = "uri";
	public static final String FILE_MATCH = "file";
	public static final String QUERYSTRING_MATCH = "querystring";
	public static final String FULLURLSTRING_MATCH = "fullstring";
	public static final String HOSTSTRING_MATCH = "hoststring";
	public static final String METHODSTRING_MATCH = "method";
	public static final String POST_MATCH = "post";

	public String getMatchType() {
		return m_matchType;
	}
	public String getReplaceValue() {
		return substitute(m_replaceValue);
	}
	public String getFindValue() {
		return substitute(m_findValue);
	}

	public void setReplaceValue(String tmp) {
		m_replaceValue = tmp;
	}
	public void setFindValue(String tmp) {
		m_findValue = tmp;
	}
	public void setMatchType(String tmp) {
		m_matchType = tmp;
	}

	/**
	 * Defaults are empty find and replace values and the full-string match type, so a fresh
	 * instance has no null fields.
	 */
	public URLDefinition() {
		super();
		setFindValue("");
		setReplaceValue("");
		setMatchType(FULLURLSTRING_MATCH);
	}
}
