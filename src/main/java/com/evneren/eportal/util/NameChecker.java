package com.evneren.eportal.util;

/**
 * Helper class to check that names are valid.
 */
public final class NameChecker {
	/**
	 * isNotEmpty compares with equals, so a null name passes it and then throws
	 * NullPointerException in the character loops.
	 */
	private static final String EMPTY_STRING = ""; // "" as a constant.
	
	/**
	 * A valid directory name consists of any character except reserved characters. 
	 * @param name
	 * @return boolean whether the character string is an acceptable directory name.
	 */
	private static boolean hasSafeDirectoryChars(String name) {
		// Directory names follow the role-name rule, which is hasNoReservedChars.
		return hasSafeRoleChars(name);
	}
	
	/**
	 * A valid role name consists of any character except reserved characters. 
	 * @param name
	 * @return boolean whether the character string is an acceptable role or domain name.
	 */
	private static boolean hasSafeRoleChars(String name) {
		return hasNoReservedChars(name);
	}
	
	/** Returns true if the string has none of the restricted characters: & ? / \ + " < > # ~ = %
	 * @param name String of a potential user name.
	 */
	private static boolean hasNoReservedCharsExceptQuote(String name) {
		// This differs from hasNoReservedChars only in allowing the single quote. "O'Brien" is a
		// valid user name but not a valid role name.
		for (int i = 0; i < name.length(); i++) {
			char nextChar = name.charAt(i);
			// Every other character is accepted, including spaces, control characters and
			// non-ASCII letters.
			if (nextChar == '&' || nextChar == '?' || nextChar == '/' || nextChar == '\\' || nextChar == '+' ||
				 nextChar ==  '"' || nextChar ==  '<' || nextChar ==  '>' || nextChar ==  '#' || nextChar ==  '~' || 
				 nextChar ==  '=' || nextChar ==  '%'){
				return false;
			}
		}
		return true;
	}
	
	/** Returns true if the string has none of the restricted characters: & ? / \ + ' " < > # ~ = %
	 * @param name String of a potential role name.
	 */
	private static boolean hasNoReservedChars(String name) {
		for (int i = 0; i < name.length(); i++) {
			char nextChar = name.charAt(i);
			// The reserved set here is the user-name set plus the single quote.
			if (nextChar == '&' || nextChar == '?' || nextChar == '/' || nextChar == '\\' || nextChar == '+' ||
				 nextChar ==  '\'' || nextChar ==  '"' || nextChar ==  '<' || nextChar ==  '>' || nextChar ==  '#' || 
				 nextChar ==  '~' || nextChar ==  '=' || nextChar ==  '%'){
				return false;
			}
		}
		return true;
	}
	
	/** Returns true if all the characters are a letter or a digit. The following special characters are also allowed:
	 * spaces, -, _ and .
	 * @param name String of a potential file/directory name.
	 */
	private static boolean hasOnlyNameCharsWithSpaces(String name) {
		for (int i = 0; i < name.length(); i++) {
			char nextChar = name.charAt(i);
			// isSpaceChar accepts Unicode space separators but not tab or newline. Letters and
			// digits include non-ASCII ones.
			if (Character.isLetterOrDigit(nextChar) ||
				Character.isSpaceChar(nextChar) ||
				nextChar == '.' || nextChar == '-' || nextChar == '_') {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/** Returns true if all the characters are a letter or digit or one of the following characters: -, _ or .
	 * @param name String of a potential file/directory name.
	 */
	private static boolean hasOnlyLettersDigitsDotDashUnderscore(String name) {
		// Unlike the check below, this one allows the dash.
		for (int i = 0; i < name.length(); i++) {
			char nextChar = name.charAt(i);
			if (Character.isLetterOrDigit(nextChar) ||
				nextChar == '.' || nextChar == '-' || nextChar == '_') {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/** Returns true if all the characters are a letter or digit or one of the following characters: _ or .
	 * @param name String of a potential file/directory name.
	 */
	private static boolean hasOnlyLettersDigitsDotUnderscore(String name) {
		for (int i = 0; i < name.length(); i++) {
			char nextChar = name.charAt(i);
			if (Character.isLetterOrDigit(nextChar) ||
				nextChar == '.' || nextChar == '_') {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/** Returns true if the string is not the empty string.
	 * @param name String of a potential file/directory/rolename.
	 * @return boolean whether the character string is not empty.
	 */
	private static boolean isNotEmpty(String name) {
		if (EMPTY_STRING.equals(name)) {
			return false;
		}
		return true;
	}
	
	/** Returns true if the string is a valid directory name.
	 * @param name String of a potential directory name.
	 */
	public static boolean isValidDirectoryName(String name) {
		// Only the empty string is rejected as empty. A name of only spaces, such as " ", passes.
		return isNotEmpty(name) && !"..".equals(name) && hasSafeDirectoryChars(name);
	}
	
	/** Returns true if the string is a valid role name.
	 * @param name String of a potential role name.
	 */
	public static boolean isValidRoleName(String name) {
		return isNotEmpty(name) && hasSafeRoleChars(name);
	}
	
	/** Returns true if the string is a valid domain name.
	 * @param name String of a potential domain name.
	 */
	public static boolean isValidDomainName(String name) {
		// Domain names use the same rule as role names.
		return isNotEmpty(name) && hasSafeRoleChars(name);
	}
	
	/** Returns true if the string is a valid user name.
	 * @param name String of a potential user name.
	 */
	public static boolean isValidUserName(String name) {
		return isNotEmpty(name) && hasNoReservedCharsExceptQuote(name);
	}
}
