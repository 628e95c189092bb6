package com.evneren.eportal.util;

/**
 * Utility class to check some tokens against patterns --
 * e.g. Domain, Role and User names
 *
 */
public final class NameChecker {
  private static final String EMPTY_STRING = "";
  private static boolean isValidDirectoryChars(String str) {
      return isValidNameChars(str);
  }


  private static boolean isValidNameChars(String str) {
      return containsNoUrlSpecialChars(str);
  }

  /**
   * Space is not in this set, so "a b" passes while "a&b" or "50%" fail.
   */
  private static boolean containsNoUrlSpecialChars(String str) {
    for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
          // check for the URL special characters we don't accept
          if ((c == '&') || (c == '?') || (c == '/') || (c == '\\') || (c == '+') || (c == '\'') || (c == '\"') || (c == '<') || (c == '>') || (c == '#') ||
           (c == '~') || (c == '=') || (c == '%')) {
              return false;
          }
        }

        return true;
  }

  private static boolean hasOnlyDisplayChars(String str) {
    for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
          // isLetterOrDigit also accepts non-ASCII letters and digits.
          if (!Character.isLetterOrDigit(c) &&
              !Character.isSpaceChar(c) &&
              c != '.' && c != '-' && c != '_') {

              return false;
          }
      }

      return true;
  }

  private static boolean hasOnlyIdentifierChars(String str) {
    for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
          // Same as hasOnlyDisplayChars but without spaces.
          if (!Character.isLetterOrDigit(c) &&
              c != '.' && c != '-' && c != '_') {

              return false;
          }
      }

      return true;
  }

  private static boolean hasOnlyWordChars(String str) {
    for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
          // Narrower still: no '-' and no spaces.
          if (!Character.isLetterOrDigit(c) && c != '.' && c != '_') {
              return false;
          }
      }

      return true;
  }

  /**
   * No zero-length strings.  Should at least be a single character.
   */
  private static boolean isNonEmpty(String str) {
    // Only the empty string is rejected; whitespace-only names such as " " pass this check.
    if (EMPTY_STRING.equals(str)) {
        return false;
    }

    return true;
  }

  /**
   * All four public checks apply the same rule: non-empty and free of the URL special characters.
   * A directory name may not be ".." either.
   */
  public static boolean isValidDirectoryName(String str) {
      return isNonEmpty(str) && !"..".equals(str) && isValidDirectoryChars(str);
  }

  public static boolean isValidRoleName(String str) {
      return isNonEmpty(str) && isValidNameChars(str);
  }

  public static boolean isValidDomainName(String str) {
      return isNonEmpty(str) && isValidNameChars(str);
  }

  public static boolean isValidUserName(String str) {
      return isNonEmpty(str) && isValidNameChars(str);
  }
}
