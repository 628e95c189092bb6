/*
 * Expands path strings in which ${name} is replaced by the value of a stored path variable and $
 * followed by any other character yields that character literally. The static and instance
 * resolvers share one algorithm and differ only in which object supplies the values. putPathVar
 * expands a value against the variables already stored before it saves it, so a variable may refer
 * to ones defined earlier.
 */
package com.evneren.eportal.component.workflow;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A mechanism to store path variables and resolve names within path expressions.
 */
public class WFPathVars implements Serializable {
  Map m_keys;

	/** Default constructor **/
	public WFPathVars() {
		super();
		 m_keys = new HashMap();
	}

	
	
	public static String resolvePathVars(String path, WFPathVars pathVars) throws Exception {
		StringBuffer result = new StringBuffer();
		int current = 0;
		int rx = 0;
		// Example: with home set to /srv, the path ${home}/a$$b becomes /srv/a$b, since ${home} is
		// replaced, $$ gives one $ and the trailing b is copied.
		while ((current = path.indexOf("$", rx)) >= 0) {
			if (current > 0) {
				result.append(path.substring(rx, current));
			}
			String key;
			// A $ as the last character has nothing to escape or name, so it is a syntax error.
			if (current + 1 >= path.length()) {
				throw new Exception("Syntax error in directory path: " + path);
			}
			if (path.charAt(current + 1) == '{') {
				int end = path.indexOf('}', current);
				if (end < 0) {
					throw new Exception("Syntax error in directory path: " + path);
				}
				key = path.substring(current + 2, end);
				String value = pathVars.getPathVar(key);
				// For an unknown key, getPathVar returns null, and StringBuffer.append then writes
				// the text "null".
				result.append(value);
				rx = end + 1;
			} else {
				result.append(path.charAt(current + 1));
				rx = current + 2;
			}
		}
		if (rx < path.length()) {
			result.append(path.substring(rx));
		}
		return result.toString();
	}

	public String resolvePathVars(String path) throws Exception {
		StringBuffer result = new StringBuffer();
		int current = 0;
		int rx = 0;
		while ((current = path.indexOf("$", rx)) >= 0) {
			if (current > 0) {
				result.append(path.substring(rx, current));
			}
			String key;
			if (current + 1 >= path.length()) {
				throw new Exception("Syntax error in directory path: " + path);
			}
			if (path.charAt(current + 1) == '{') {
				int end = path.indexOf('}', current);
				if (end < 0) {
					throw new Exception("Syntax error in directory path: " + path);
				}
				key = path.substring(current + 2, end);
				String value = getPathVar(key);
				result.append(value);
				rx = end + 1;
			} else {
				result.append(path.charAt(current + 1));
				rx = current + 2;
			}
		}
		if (rx < path.length()) {
			result.append(path.substring(rx));
		}
		return result.toString();
	}

	public String getPathVar(String key) {
		// Looks up the already expanded value; returns null when the key is unknown.
		return (String) m_keys.get(key);
	}

	public void putPathVar(String key, String path) throws Exception {
		// The value is expanded once, when it is stored, so later changes to the variables it
		// refers to do not change it.
		String resolved = resolvePathVars(path, this);
		m_keys.put(key, resolved);
	}
}
