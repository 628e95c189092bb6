package com.evneren.eportal.redirection.cookie;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;
import gnu.regexp.RESyntax;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;

/** A class used to convert raw header strings into CRSCookie objects.
  * Currently supports conversions to and from Server Set Cookies, Client Cookies,
  * Proxy Client Cookies, and Proxy Server Cookies.
  * <br>
  * Server set cookies are in the format:
  * <br>
  * Name=Value[;name=value;...;name=value]
  * <br>
  * Client Cookies are in the format:
  * <br>
  * name=value[;name=value;...;name=value]
  * <br>
  * Applicable client cookie properties are: domain, path, expires, secure, port
  * <br>
  * Proxy server cookies are in the format:
  * <br>
  * Name=Value[;name=value;...;name=value]
  * <br>
  * Proxy client cookies are in the format:
  * <br>
  * name=value[;name=value;...;name=value]
  * <br>
  * This is currently the same format as a normal client cookie.
  */
public class CookieConverter {

  //cookie headers and parser related constants.
  public static final RESyntax RE_SYNTAX = new RESyntax(RESyntax.RE_SYNTAX_PERL5).set(2);
  /**
   * Type codes are distinct powers of two (1, 2, 4, 8, 16), but the code here compares them only
   * with ==, never as bit masks.
   */
  public static final int PROXY_CLIENT_COOKIE_TYPE = 16;
  public static final int CLIENT_COOKIE_TYPE = 8;
  public static final int PROXY_SET_COOKIE_TYPE = 4;
  public static final int SET_COOKIE2_TYPE = 2;
  public static final int SET_COOKIE_TYPE = 1;
  public static final String PROXY_CLIENT_DIRECTIVE = "PCookie";
  public static final String CLIENT_DIRECTIVE = "Cookie";
  public static final String PROXY_SET_DIRECTIVE = "Set-Pcookie";
  public static final String SET_DIRECTIVE2 = "Set-Cookie2";
  public static final String SET_DIRECTIVE = "Set-Cookie";
  public static final String PERSIST_3 = "Persist";
  public static final String COMMENTURL_2 = "CommentURL";
  public static final String PORT_2 = "Port";
  public static final String DISCARD_2 = "Discard";
  public static final String VERSION_1 = "Version";
  public static final String COMMENT_1 = "Comment";
  public static final String SECURE_1 = "Secure";
  public static final String PATH_1 = "Path";
  public static final String DOMAIN_1 = "Domain";
  public static final String MAXAGE_1 = "Max-Age";
  public static final String SECURE_0 = "secure";
  public static final String PATH_0 = "path";
  public static final String DOMAIN_0 = "domain";
  public static final String EXPIRES_0 = "expires";

  /**
   * The class has no instance fields, so this one instance is shared by all callers. The protected
   * constructor still allows subclasses.
   */
  private static CookieConverter converter = new CookieConverter();

  /** Constructor for a Cookie converter. */
  protected CookieConverter() {
  }

  /** Converts a cookie header to an array of CRSCookie objects. Since one cookie header
    * can have more than one cookie in it.
    * @param header The cookie header string value to be converted.
    * @return The list of converted cookie objects
    */
  public List convertArray(String header) {
    return convertArray(header, true);
  }

  /** Converts a cookie header to an array of CRSCookie objects. Since one cookie header
    * can have more than one cookie in it.
    * @param header The cookie header string value (as a StringBuffer) to be converted.
    * @return The list of converted cookie objects
    */
  public List convertArray(StringBuffer header) {
    return convertArray(header.toString(), true);
  }

  /** Converts a cookie header to an array of CRSCookie objects. Since one cookie header
    * can have more than one cookie in it.
    * @param header The cookie header string value (as a StringBuffer) to be converted.
    * @param request True if this is a request cookie, false otherwise
    * @return The converted cookie objects
    */
  public List convertArray(StringBuffer header, boolean request) {
    return convertArray(header.toString(), request);
  }

  /** Converts a cookie header to a CRSCookie object, the first cookie of the header.
    * @param header The cookie header string value (as a StringBuffer) to be converted.
    * @param request True if this is a request cookie, false otherwise
    * @return The converted cookie object, or null if there is none
    */
  public CRSCookie convert(StringBuffer header, boolean request) {
    return convert(header.toString(), request);
  }

  /** Converts a cookie header to a CRSCookie object. Note that the value string should
    * only contain a single cookie. In otherwords, this is a single request or
    * Set-Cookie header. To over come this limitation use the convertArray method.
    * @param header The cookie header string value to be converted.
    * @param request True if this is a request cookie, false otherwise
    * @return The converted cookie object, or null if there is none
    */
  public CRSCookie convert(String header, boolean request) {
    List temp = convertArray(header, request);
    CRSCookie c = null;
    // Null both when the header is not a cookie header and when it holds no cookies. Any cookies
    // after the first are discarded.
    if (temp != null && temp.size() > 0) c = (CRSCookie) temp.get(0);
    return c;
  }

  /** Converts a cookie header to an array of CRSCookie objects. Since one cookie header
    * can have more than one cookie in it.
    * @param header The cookie header string value to be converted.
    * @param request True if this is a request cookie, false otherwise
    * @return The converted cookie objects, or null if the header is not a cookie header
    */
  public List convertArray(String header, boolean request) {
    // Stays null when no directive prefix matches, so callers must tell null (not a cookie header)
    // from an empty list (a cookie header with no cookies). The request flag plays no part in
    // choosing the parser.
    List temp = null;

    // Set-Cookie2 is checked first since it also starts with Set-Cookie
    if (header.toLowerCase().startsWith(SET_DIRECTIVE2.toLowerCase())) {
      // The substring skips the directive plus exactly one separator character. "Cookie:a=1" gives
      // "a=1", and "Cookie: a=1" gives " a=1", whose leading space is trimmed later. The header
      // must be at least one character longer than the directive, or substring throws.
      temp = parseSetCookie2s(header.substring((SET_DIRECTIVE2.length() + 1), header.length()));
    } else if (header.toLowerCase().startsWith(SET_DIRECTIVE.toLowerCase())) {
      temp = parseSetCookies(header.substring((SET_DIRECTIVE.length() + 1), header.length()));
    }else if (header.toLowerCase().startsWith(PROXY_SET_DIRECTIVE.toLowerCase())) {
      temp = parseProxySetCookies(header.substring((PROXY_SET_DIRECTIVE.length() + 1), header.length()));
    } else if (header.toLowerCase().startsWith(CLIENT_DIRECTIVE.toLowerCase())) {
      temp = parseClientCookies(header.substring((CLIENT_DIRECTIVE.length() + 1), header.length()));
    } else if (header.toLowerCase().startsWith(PROXY_CLIENT_DIRECTIVE.toLowerCase())) {
      temp = parseProxyClientCookies(header.substring((PROXY_CLIENT_DIRECTIVE.length() + 1), header.length()));
    }

    return temp;
  }

  /** Checks to see if the header passed in is a cookie line
     * @param header The line to be checked
     * @return True if the line is a cookie line otherwise returns false
     */
  public boolean isCookie(String header) {
    // Same case-insensitive prefixes as convertArray, so a true result means convertArray returns
    // a list rather than null. Only a prefix is checked, so any longer header name starting with
    // one of them also counts.
    boolean temp = false;
    String check = header.toLowerCase();
    if (check.startsWith(SET_DIRECTIVE.toLowerCase()) ||
        check.startsWith(SET_DIRECTIVE2.toLowerCase()) ||
        check.startsWith(PROXY_SET_DIRECTIVE.toLowerCase()) ||
        check.startsWith(CLIENT_DIRECTIVE.toLowerCase()) ||
        check.startsWith(PROXY_CLIENT_DIRECTIVE.toLowerCase())) {
      temp = true;
    }

    return temp;
  }

  /** Parses a semicolon separated cookie string. A name=value pair that is not a known
    * attribute of the cookie type starts a new cookie.
    * @param cookies The cookie string value (not including the Set-Cookie, Cookie directive)
    * @param type The cookie's type, likely one of the static types defined above
    * @return The converted cookie objects, may be empty if no cookies are present
    */
  private List parseSemicolonCookies(String cookies, int type) {
    CRSCookie c = null;
    ArrayList output = new ArrayList(10);
    StringTokenizer st = new StringTokenizer(cookies, ";", false);
    String token = "";
    String name = null;
    String value = null;
    int pos = -1;
    boolean valid = true;
    // For "a=1;path=/;b=2" with CLIENT_COOKIE_TYPE this yields cookie a with path "/" and cookie
    // b. The first pair always starts a cookie, because applyAttribute returns false while c is
    // null.
    while (st.hasMoreTokens()) {
      token = st.nextToken();
      pos = token.indexOf("=");
      // Tokens without '=' are skipped entirely, so a bare flag such as secure is never applied on
      // this path.
      if (pos != -1) {
        name = token.substring(0, pos).trim();
        value = token.substring(pos + 1, token.length()).trim();
        valid = applyAttribute(name, value, c, type);
        if (!valid) {
          // The finished cookie is stored only when the next cookie begins. The last one is added
          // after the loop.
          if (c != null) output.add(c);
          c = new CRSCookie(name, value);
        }
      }
    }
    if (c != null) output.add(c);
    return output;
  }

  /** Parses the string representation of the cookie. Set-Cookie and Set-Cookie2 values
  * are split on commas, all other types on semicolons.
  * @param cookies The cookie string value (not including the Set-Cookie, Cookie directive)
  * @param type The cookie's type, likely one of the static types defined above
  * @return The converted cookie objects, may be empty if no cookies are present
  */
  private List parseCookieByType(String cookies, int type) {
    // Set-Cookie and Set-Cookie2 can carry several cookies separated by commas, with semicolons
    // between attributes. The other types use only semicolons, and a new cookie starts at the
    // first name that is not an attribute of the type.
    if (type == SET_COOKIE_TYPE || type == SET_COOKIE2_TYPE) {
      return parseCommaCookies(cookies, type);
    } else {
      return parseSemicolonCookies(cookies, type);
    }
  }


  /** Parses the string representation of the cookie and breaks it apart
    * @param cookies The cookie string value (not including the Set-Cookie, Cookie directive)
    * @param type The cookie's type, likely one of the static types defined above
    * @return The converted cookie objects, may be empty if no cookies are present
    */
  private List parseCommaCookies(String cookies, int type) {
    // The longest matching alternative is taken, so "secureId=1" is a name=value. A bare secure
    // flag; an expires pair whose value may hold one comma, as in a "weekday, day month year" date;
    // any other name=value up to the next comma or semicolon; or a lone comma. Semicolons and
    // whitespace match nothing and are skipped between elements.
    String comma_tok = "(?:secure|expires=[^;]+?,[^,;]+|[^\\s,;:]+?=[^,;]*)|[,]";
    List results = new ArrayList(5);
    CRSCookie current = null;
    RE regex = null;
    REMatch elements[] = null;
    String element = null;
    int i = 0;
    boolean name_sequence = true;
    String attrname, attrvalue;
    String array[];

    //regex initialization and check for matches for the tokenizing regex.
    try {
      // 14 is passed to gnu.regexp as the compile flags, together with RE_SYNTAX.
      regex = new RE(comma_tok, 14, RE_SYNTAX);
      elements = regex.getAllMatches(cookies);
      if (elements != null) {
        for (i = 0; i < elements.length; i++) {
          element = elements[i].toString();
          // A lone comma separates cookies in one Set-Cookie header, so the next element is read
          // as a new cookie's name=value.
          if (element.equals(",")) {
            name_sequence = true;
          } else if (name_sequence){
            //parse into attribute name and value and return
            //this should be the cookie name, which is required
            array = element.split("=", 2);
            attrname = array[0].trim();
            attrvalue = "";
            //value was present, so store it
            if (array.length == 2) attrvalue = array[1].trim();

            // The cookie is added to results at once, so attributes applied to it afterward show
            // in the returned list.
            current = new CRSCookie(attrname, attrvalue);
            results.add(current);

            name_sequence = false;

          } else {
            //parse into attribute name and value and apply to current cookie
            array = element.split("=", 2);
            attrname = array[0].trim();
            attrvalue = "";
            //value was present, so store it
            if (array.length == 2) attrvalue = array[1].trim();

            // The boolean result is ignored here. An unknown attribute name after a cookie's first
            // pair is dropped and does not start a new cookie. Only a comma does that.
            applyAttribute(attrname, attrvalue, current, type);
          }
        }
      }
    } catch (REException e) {
      e.printStackTrace();
      // On a pattern error the caller gets an empty list rather than a partial one.
      results.clear();
    }

    return results;
  }

  /** Checks whether the name is a known attribute of the cookie type presented
    * @param name The name of the cookie value
    * @param type The cookie's type, likely one of the static types defined above
    * @return true if the attribute is known
    */
  private boolean isAttributeName(String name, int type) {
    // Holds, per type, the same set of names that applyAttribute accepts. The two lists must be
    // kept in step when an attribute is added.
    boolean results = false;

    if (type == CLIENT_COOKIE_TYPE) {
      if (name.equalsIgnoreCase(PATH_0)) {
        results = true;
      } else if (name.equalsIgnoreCase(DOMAIN_0)) {
        results = true;
      } else if (name.equalsIgnoreCase(EXPIRES_0)) {
        results = true;
      } else if (name.equalsIgnoreCase(SECURE_0)) {
        results = true;
      } else if (name.equalsIgnoreCase(PORT_2)) {
        results = true;
      }
    } else if (type == SET_COOKIE_TYPE) {
      if (name.equalsIgnoreCase(DOMAIN_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(MAXAGE_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(COMMENT_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(VERSION_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(PATH_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(SECURE_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(EXPIRES_0)) {
        results = true;
      }
    } else if (type == SET_COOKIE2_TYPE) {
      if (name.equalsIgnoreCase(DOMAIN_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(MAXAGE_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(COMMENT_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(VERSION_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(PATH_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(SECURE_1)) {
        results = true;
      } else if (name.equalsIgnoreCase(PORT_2)) {
        results = true;
      } else if (name.equalsIgnoreCase(EXPIRES_0)) {
        results = true;
      } else if (name.equalsIgnoreCase(COMMENTURL_2)) {
        results = true;
      } else if (name.equalsIgnoreCase(DISCARD_2)) {
        results = true;
      }
    }

    return results;
  }

  /** Applies the attribute name value pair to the CRSCookie for the specified cookie type
    * @param name The name of the cookie value
    * @param value The cookie's value
    * @param client The cookie to apply it to
    * @param type The cookie's type, likely one of the static types defined above
    * @return true if the attribute was known and applied, false otherwise or if there is no cookie
    */
  private boolean applyAttribute(String name, String value, CRSCookie client, int type) {
    // Starts true. A type with no branch below (the proxy types) has no known attributes, so every
    // name reports false and nothing is set.
    boolean success = true;

    // A null cookie yields false, which is what makes parseSemicolonCookies begin a new cookie for
    // the first pair.
    if (client == null) return false;

    // Names match ignoring case, so DOMAIN_0 and DOMAIN_1 behave the same here. Value is passed as
    // given, without trimming in this method.
    String temp = name.trim();
    if (type == CLIENT_COOKIE_TYPE) {
      if (temp.equalsIgnoreCase(DOMAIN_0)) {
        client.setDomain(value);
      } else if (temp.equalsIgnoreCase(PATH_0)) {
        client.setPath(value);
      } else if (temp.equalsIgnoreCase(EXPIRES_0)) {
        client.setExpirationDate(value);
      } else if (temp.equalsIgnoreCase(SECURE_0)) {
        client.setSecureFlag(value);
      } else if (temp.equalsIgnoreCase(PORT_2)) {
        client.setPortList(value);
      } else {
        success = false;
      }
    } else if (type == SET_COOKIE_TYPE) {
      if (temp.equalsIgnoreCase(DOMAIN_1)) {
        client.setDomain(value);
      } else if (temp.equalsIgnoreCase(MAXAGE_1)) {
        client.setMaxAge(value);
      } else if (temp.equalsIgnoreCase(COMMENT_1)) {
        client.setComment(value);
      } else if (temp.equalsIgnoreCase(VERSION_1)) {
        client.setVersion(value);
      } else if (temp.equalsIgnoreCase(PATH_1)) {
        client.setPath(value);
      } else if (temp.equalsIgnoreCase(SECURE_1)) {
        client.setSecureFlag(value);
      } else if (temp.equalsIgnoreCase(EXPIRES_0)) {
        client.setExpirationDate(value);
      } else {
        success = false;
      }
    } else if (type == SET_COOKIE2_TYPE) {
      if (temp.equalsIgnoreCase(DOMAIN_1)) {
        client.setDomain(value);
      } else if (temp.equalsIgnoreCase(MAXAGE_1)) {
        client.setMaxAge(value);
      } else if (temp.equalsIgnoreCase(COMMENT_1)) {
        client.setComment(value);
      } else if (temp.equalsIgnoreCase(VERSION_1)) {
        client.setVersion(value);
      } else if (temp.equalsIgnoreCase(PATH_1)) {
        client.setPath(value);
      } else if (temp.equalsIgnoreCase(SECURE_1)) {
        client.setSecureFlag(value);
      } else if (temp.equalsIgnoreCase(PORT_2)) {
        client.setPortList(value);
      } else if (temp.equalsIgnoreCase(EXPIRES_0)) {
        client.setExpirationDate(value);
      } else if (temp.equalsIgnoreCase(COMMENTURL_2)) {
        client.setCommentURL(value);
      } else if (temp.equalsIgnoreCase(DISCARD_2)) {
        client.setDiscardFlag(value);
      } else {
        success = false;
      }
    } else {
      success = false;
    }

    return success;
  }

  /** Parses the string representation of the client cookie and breaks it apart
    * @param c The cookie string value (not including the Cookie directive)
    * @return The converted cookie objects, may be empty if no cookies are present
    */
  private List parseClientCookies(String c) {
    return parseCookieByType(c, CLIENT_COOKIE_TYPE);
  }

  /** Parses the string representation of the proxy client cookie and breaks it apart
    * @param c The cookie string value (not including the PCookie directive)
    * @return The converted cookie objects, may be empty if no cookies are present
    */
  private List parseProxyClientCookies(String c) {
    return parseCookieByType(c, PROXY_CLIENT_COOKIE_TYPE);
  }

  /** Parses the string representation of the proxy server cookie and breaks it apart
    * @param c The cookie string value (not including the Set-Pcookie directive)
    * @return The converted cookie object(s), may be empty if no cookies are present
    */
  private List parseProxySetCookies(String c) {
    return parseCookieByType(c, PROXY_SET_COOKIE_TYPE);
  }

  /** Parses a Set-Cookie2 server cookie string into cookie objects
    * @param c The cookie value (not including the Set-Cookie2 directive)
    * @return The converted cookie object(s), may be empty if no cookies are present
    */
  private List parseSetCookie2s(String c) {
    return parseCookieByType(c, SET_COOKIE2_TYPE);
  }

  /** Parses a Set-Cookie server cookie string into cookie objects
    * @param c The cookie value (not including the Set-Cookie directive)
    * @return The converted cookie object(s), may be empty if no cookies are present
    */
  private List parseSetCookies(String c) {
    return parseCookieByType(c, SET_COOKIE_TYPE);
  }

  /** Parses a server set cookie string into a server set cookie object
    * @param c The cookie string value (not including the Set-Cookie directive)
    * @return The converted cookie object(s), may be empty if no cookies are present
    */
  private List parseSetCookie(String c) {
    return parseCookieByType(c, SET_COOKIE_TYPE);
  }

  /** Converts the InputStream representation of the cookie, reading the stream to its end
    * as the cookie header.
    * @param value The InputStream containing the cookie to be converted.
    * @param request Indicates wether the stream was originally a request or response header.
    * @return The client cookie that the value represents.
    */
  public CRSCookie convert(InputStream value, boolean request) {
    // Header bytes are ISO-8859-1. A stream that cannot be read is reported, not taken as no
    // cookie.
    try {
      return convert(new String(value.readAllBytes(), "ISO-8859-1"),request);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Converts the Standard Java Servlet Cookie to a CRSCookie object. Basically a
    * pass through method.
    * @param c The cookie to be converted
    * @param request TO_BE_IGNORED
    * @return the converted CRSCookie representation.
    */
  public CRSCookie convert(Cookie c, boolean request) {
    // The servlet Cookie has no comment URL, discard flag, port list or expiry date, so those
    // fields keep the CRSCookie defaults. The request flag is ignored.
    CRSCookie temp = new CRSCookie();
    temp.setComment(c.getComment());
    temp.setDomain(c.getDomain());
    temp.setMaxAge(c.getMaxAge());
    temp.setName(c.getName());
    temp.setPath(c.getPath());
    temp.setSecureFlag(c.getSecure());
    temp.setValue(c.getValue());
    temp.setVersion(c.getVersion());
    return temp;
  }

  /** Creates a copy of the given CRSCookie.
    * @param c The cookie to be converted
    * @param request TO_BE_IGNORED
    * @return the copied CRSCookie.
    */
  public CRSCookie convert(CRSCookie c, boolean request) {
    // Copies all twelve fields one by one. Any field added to CRSCookie must be added here, or
    // copies will lose it.
    CRSCookie temp = new CRSCookie();
    temp.setComment(c.getComment());
    temp.setCommentURL(c.getCommentURL());
    temp.setDiscardFlag(c.isDiscardFlag());
    temp.setDomain(c.getDomain());
    temp.setExpirationDate(c.getExpirationDate());
    temp.setMaxAge(c.getMaxAge());
    temp.setName(c.getName());
    temp.setPath(c.getPath());
    temp.setPortList(c.getPortList());
    temp.setSecureFlag(c.isSecureFlag());
    temp.setValue(c.getValue());
    temp.setVersion(c.getVersion());
    return temp;
  }

  /** Not implemented.
    * @param c
    * @param request
    * @return null
    */
  public Cookie convertToStandard(CRSCookie c, boolean request) {
    return null;
  }

  /** Converts a cookie header (as a StringBuffer) to a CRSCookie object as a request cookie.
    * @param header The cookie header to be converted.
    * @return The converted cookie object, or null if there is none
    */
  public CRSCookie convert(StringBuffer header) {
    return convert(header, true);
  }

  /** Converts a cookie header to a CRSCookie object as a request cookie.
    * @param header The cookie header to be converted.
    * @return The converted cookie object, or null if there is none
    */
  public CRSCookie convert(String header) {
    return convert(header, true);
  }

  /** Converts the InputStream representation of the cookie as a request cookie.
    * @param value The InputStream containing the cookie to be converted.
    * @return The converted cookie object.
    */
  public CRSCookie convert(InputStream value) {
    return convert(value, true);
  }

  /** Converts the Standard Java Servlet Cookie to a CRSCookie object.
    * @param c The cookie to be converted
    * @return the converted CRSCookie representation.
    */
  public CRSCookie convert(Cookie c) {
    return convert(c, true);
  }

  /** Creates a copy of the given CRSCookie.
    * @param c The cookie to be converted
    * @return the copied CRSCookie.
    */
  public CRSCookie convert(CRSCookie c) {
    return convert(c, true);
  }

  /** Not implemented.
    * @param c
    * @return null
    */
  public Cookie convertToStandard(CRSCookie c) {
    return convertToStandard(c, true);
  }

  /** Formats a proxy client cookie; not implemented.
    * @param c The cookie parameter that is being translated
    * @return an empty string.
    */
  private String formatProxyClientCookie(CRSCookie c) {
    return "";
  }

  /** Formats a proxy server cookie; not implemented.
    * @param c The cookie parameter that is being translated
    * @return an empty string.
    */
  private String formatProxySetCookie(CRSCookie c) {
    return "";
  }

  /** Formats a Set-Cookie2 server cookie; not implemented.
    * @param c The cookie parameter that is being translated
    * @return an empty string.
    */
  private String formatSetCookie2(CRSCookie c) {
    String temp = "";

    return temp;
  }

  /** Converts a server set cookie into string format.
    * @param c The cookie parameter that is being translated
    * @return the server set cookie string.
    */
  private String formatSetCookie(CRSCookie c) {
    String temp = "";
    String name = c.getName();
    String value = c.getValue();
    String version = c.getVersion();
    String path = c.getPath();
    String domain = c.getDomain();
    String expires = c.getExpirationDate();
    boolean secure = c.isSecureFlag();
    String comment = c.getComment();
    String maxage = c.getMaxAge();

    // Name and value are always written, and a null one appears as the text null. Attributes
    // follow in fixed order with no space after ';'. For name a, value 1, path "/" and secure set,
    // the result is "a=1;Path=/;Secure".
    temp += name + "=" + value;
    if (comment != null && comment.length() > 0) temp += ";" + COMMENT_1 + "=" + comment;
    if (domain != null && domain.length() > 0) temp += ";" + DOMAIN_1 + "=" + domain;
    if (maxage != null && maxage.length() > 0) temp += ";" + MAXAGE_1 + "=" + maxage;
    if (path != null && path.length() > 0) temp += ";" + PATH_1 + "=" + path;
    // Secure is a flag with no value.
    if (secure) temp += ";" + SECURE_1;
    // Version and expires each append a trailing ';'. With both present the output contains ";;",
    // which the comma parser skips as it matches no element.
    if (version != null && version.length() > 0) temp += ";" + VERSION_1 + "=" + version + ";";
    if (expires != null && expires.length() > 0) temp += ";" + EXPIRES_0 + "=" + expires + ";";

    return temp;
  }

  /** Converts a client cookie into string format.
    * @param c The cookie parameter that is being translated
    * @return the client cookie string.
    */
  private String formatClientCookie(CRSCookie c) {
    String temp = "";
    String name = c.getName();
    String value = c.getValue();
    c.getVersion();
    String path = c.getPath();
    String domain = c.getDomain();
    c.getPortList();

    // Only name, value, path and domain are written, with the lowercase attribute names used by
    // client cookies. Version and port list are read but not emitted.
    temp += name + "=" + value;
    if (path != null && path.length() > 0) temp += ";" + PATH_0 + "=" + path;
    if (domain != null && domain.length() > 0) temp += ";" + DOMAIN_0 + "=" + domain;
    return temp;
  }

  /** Converts a CRSCookie into its header value string
    * @param c The cookie to convert
    * @param type The cookie's type, likely one of the static types defined above
    * @return the header value string, empty for an unknown type.
    */
  public String getCookieHeaderValue(CRSCookie c, int type) {
    // Unknown types leave the result as the empty string, and so do the proxy and Set-Cookie2
    // types, whose formatters return "".
    String temp = "";

    if (type == CookieConverter.SET_COOKIE_TYPE) {
      temp = formatSetCookie(c);
    } else if (type == CookieConverter.SET_COOKIE2_TYPE) {
      temp = formatSetCookie2(c);
    } else if (type == CookieConverter.PROXY_SET_COOKIE_TYPE) {
      temp = formatProxySetCookie(c);
    } else if (type == CookieConverter.CLIENT_COOKIE_TYPE) {
      temp = formatClientCookie(c);
    } else if (type == CookieConverter.PROXY_CLIENT_COOKIE_TYPE) {
      temp = formatProxyClientCookie(c);
    }

    return temp;
  }

  /** Gets the CookieHeader name value for the type passed in
    * @param type The cookie's type, likely one of the static types defined above
    * @return the a string representation of the cookie's header name.
    */
  public String getCookieHeaderName(int type) {
    // Unknown types yield the empty string rather than null.
    String temp = "";
    if (type == CookieConverter.SET_COOKIE_TYPE) {
      temp = SET_DIRECTIVE;
    } else if (type == CookieConverter.SET_COOKIE2_TYPE) {
      temp = SET_DIRECTIVE2;
    } else if (type == CookieConverter.PROXY_SET_COOKIE_TYPE) {
      temp = PROXY_SET_DIRECTIVE;
    } else if (type == CookieConverter.CLIENT_COOKIE_TYPE) {
      temp = CLIENT_DIRECTIVE;
    } else if (type == CookieConverter.PROXY_CLIENT_COOKIE_TYPE) {
      temp = PROXY_CLIENT_DIRECTIVE;
    }

    return temp;
  }


  /** Converts a CRSCookie into a full header line (name:value)
    * @param c The cookie to convert
    * @param type The cookie's type, likely one of the static types defined above
    * @return the header line, empty for an unknown type.
    */
  public String getCookieHeader(CRSCookie c, int type) {
    String temp = "";

    if (type == CookieConverter.SET_COOKIE_TYPE) {
      // No space after the colon, so convertArray, which strips one character after the directive,
      // reads back "Set-Cookie:a=1;Path=/" as value "a=1;Path=/".
      temp = SET_DIRECTIVE + ":" + formatSetCookie(c);
    } else if (type == CookieConverter.SET_COOKIE2_TYPE) {
      temp = SET_DIRECTIVE2 + ":" + formatSetCookie2(c);
    } else if (type == CookieConverter.PROXY_SET_COOKIE_TYPE) {
      temp = PROXY_SET_DIRECTIVE + ":" + formatProxySetCookie(c);
    } else if (type == CookieConverter.CLIENT_COOKIE_TYPE) {
      temp = CLIENT_DIRECTIVE + ":" + formatClientCookie(c);
    } else if (type == CookieConverter.PROXY_CLIENT_COOKIE_TYPE) {
      temp = PROXY_CLIENT_DIRECTIVE + ":" + formatProxyClientCookie(c);
    }

    return temp;
  }

  /** Gets the shared instance of the class.
    * @return The shared instance of the cookie converter class.
    */
  public static CookieConverter getConverter() {
    return converter;
  }

}
