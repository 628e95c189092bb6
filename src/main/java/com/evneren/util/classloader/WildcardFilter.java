package com.evneren.util.classloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names that start with the text before the '*' and end with the text after it.
 */
public class WildcardFilter implements FilenameFilter {
    private String m_pattern = null;

    // Should return just those files that match the wildcard pattern
    public boolean accept(File _dir, String _name) {
	boolean retValue = false;

	// NOTE: matching is always case-insensitive
	// Position of the * character
	int filePosition = m_pattern.indexOf('*');

	// The pattern must contain '*', or substring(0, -1) throws. Prefix and suffix are tested
	// separately, so they may overlap: "a*a" accepts "a", and "a*.jar" accepts "ABC.JAR".
	if (_name.toLowerCase().startsWith(m_pattern.substring(0, filePosition).toLowerCase())
		&& _name.toLowerCase().endsWith(m_pattern.substring(filePosition + 1, m_pattern.length()).toLowerCase()))
	    retValue = true;

	return retValue;
    }

    public WildcardFilter(String _pattern) {
	m_pattern = _pattern;
    }
}
