/*
 * Runs a console check of cookie parsing and rendering: runTest feeds a fixed series of raw header
 * strings, server style with a Set-Cookie prefix and client style with a Cookie prefix, one at a
 * time to printCookieConversion. That method asks the shared CookieConverter to parse each string
 * into CRSCookie objects, then prints each object and renders it back both as a client header
 * value and as a server header value. Results go only to standard output, for a reader to compare
 * by eye.
 */
package com.evneren.eportal.redirection.cookie;

import java.util.Iterator;

public class PackageTest {

	/**
	 * Command-line arguments are ignored; all inputs are fixed in runTest.
	 */
	public static void main(String[] args) {

		new PackageTest().runTest();

	}

	public void runTest() {

		System.out.println("Starting Test 1.5");
		// The expires date holds a comma, while the Set-Cookie cases that follow put a comma
		// between separate cookies, so this input shows how the converter treats that comma.
		printCookieConversion("Set-Cookie: IP-Restriction-GUID=1370a38e09b0f9c9:68c26c:1059815732e:-7fd6; expires=Sat, 08-Aug-2015 14:20:41 GMT; path=/arsys");

		System.out.println("Starting Test 1");
		printCookieConversion("Set-Cookie:   cookie1=value1,   cookie2=value2");
		System.out.println("Starting Test 2");
		printCookieConversion("Set-Cookie:cookie1=value1,cookie2=value2");
		System.out.println("Starting Test 3");
		// toLowerCase changes the header prefix too, so the same pairs are fed again under a
		// lowercase Set-Cookie name.
		printCookieConversion("Set-Cookie:   cookie1=value1,   cookie2=value2".toLowerCase());
		System.out.println("Starting Test 4");
		printCookieConversion("Set-Cookie:cookie1=value1,cookie2=value2".toLowerCase());
		System.out.println("Starting Test 5");
		// The value itself contains '=', and cases 6 to 8 add comma and semicolon parts after it.
		printCookieConversion("Set-Cookie:special-cookie=special=value");
		System.out.println("Starting Test 6");
		printCookieConversion("Set-Cookie:special-cookie=special=value,extraspecial");
		System.out.println("Starting Test 7");
		printCookieConversion("Set-Cookie:special-cookie=special=value,extraspecial;evenmorespecial");
		System.out.println("Starting Test 8");
		printCookieConversion("Set-Cookie:special-cookie=special=value,extraspecial;evenmorespecial=fred");
		System.out.println("Starting Test 9");
		// Attribute names are in mixed case here; case 10 repeats the string fully lowercased.
		printCookieConversion("Set-Cookie:normalcookie=normalvalue;PATH=/;domain=.yahoo.com;eXpIrEs=Jan 05, 2001");
		System.out.println("Starting Test 10");
		printCookieConversion("Set-Cookie:normalcookie=normalvalue;PATH=/;domain=.yahoo.com;eXpIrEs=Jan 05, 2001".toLowerCase());
		System.out.println("Starting Test 11");
		// In Java source, the escapes \\ and \" put one backslash and one double quote into the
		// name and the value.
		printCookieConversion("Set-Cookie:A~!@#$%^&*()_+-`{}|:<>?/.'\\][\"=B~!@#$%^&*()_+-`{}|:<>?/.'\\][\"");
		System.out.println("======================");
		System.out.println("Client Cookie tests");
		System.out.println("======================");
		System.out.println("Starting Test 12");
		// Client cases separate pairs with semicolons rather than commas.
		printCookieConversion("Cookie:   cookie1=value1;   cookie2=value2");
		System.out.println("Starting Test 13");
		printCookieConversion("Cookie:cookie1=value1;cookie2=value2");
		System.out.println("Starting Test 14");
		printCookieConversion("Cookie:   cookie1=value1;  cookie2=value2".toLowerCase());
		System.out.println("Starting Test 15");
		printCookieConversion("Cookie:cookie1=value1;cookie2=value2".toLowerCase());
		System.out.println("Starting Test 16");
		printCookieConversion("Cookie:special-cookie=special=value");
		System.out.println("Starting Test 17");
		printCookieConversion("Cookie:special-cookie=special=value,extraspecial");
		System.out.println("Starting Test 18");
		printCookieConversion("Cookie:special-cookie=special=value,extraspecial;evenmorespecial");
		System.out.println("Starting Test 19");
		printCookieConversion("Cookie:special-cookie=special=value,extraspecial;evenmorespecial=fred");
		System.out.println("Starting Test 20");
		printCookieConversion("Cookie:normalcookie=normalvalue;wierdcookie=path,value");
		System.out.println("Starting Test 21");
		printCookieConversion("Cookie:normalcookie=normalvalue;normalcookie2=normalvalue2".toLowerCase());
		System.out.println("Starting Test 22");
		printCookieConversion("Cookie:A~!@#$%^&*()_+-`{}|:<>?/.'\\][\"=B~!@#$%^&*()_+-`{}|:<>?/.'\\][\"");
		System.out.println("Starting Test 23");
		// Percent-encoded spaces and literal spaces appear in the same header, in both client and
		// server form.
		printCookieConversion("Cookie:space%20cokie1=space%20value1;space cookie2=space value2");
		System.out.println("Starting Test 24");
		printCookieConversion("Set-Cookie:space%20cokie1=space%20value1,space cookie2=space value2");
		System.out.println("Starting Test 25");
		// Cases 25 to 32 cover a blank value, an empty header, a lone '=' and a blank name, each
		// in client and server form.
		printCookieConversion("Cookie:blankcookie=");
		System.out.println("Starting Test 26");
		printCookieConversion("Set-Cookie:blankcookie=");
		System.out.println("Starting Test 27");
		printCookieConversion("Cookie:");
		System.out.println("Starting Test 28");
		printCookieConversion("Set-Cookie:");
		System.out.println("Starting Test 29");
		printCookieConversion("Cookie:=");
		System.out.println("Starting Test 30");
		printCookieConversion("Set-Cookie:=");
		System.out.println("Starting Test 31");
		printCookieConversion("Cookie:=blankname");
		System.out.println("Starting Test 32");
		printCookieConversion("Set-Cookie:=blankname");
		System.out.println("Starting Test 33");
		printCookieConversion("Set-Cookie:MyCookie=1234;Expires=Sat, 01-Jan-2000 00:00:00 GMT; path=/");
		System.out.println("Starting Test 34");
		// A second cookie follows the path attribute after a comma.
		printCookieConversion("Set-Cookie:MyCookie=1234;Expires=Sat, 01-Jan-2000 00:00:00 GMT; path=/, blah=12356");
	}

	private void printCookieConversion(String aCookieString) {
		System.out.println("=============================================================");
		System.out.println("Initial Cookie String is: '" + aCookieString + "'");
		// Each element is cast to CRSCookie below, so a list holding any other type would throw
		// ClassCastException.
		Iterator cookieIt = CookieConverter.getConverter().convertArray(aCookieString).iterator();

		if (!cookieIt.hasNext()) {
			System.out.println("Results are empty");
		}
		while (cookieIt.hasNext()) {
			CRSCookie aThisCBF_CRSCookie = (CRSCookie) cookieIt.next();
			System.out.println("CRS Cookie object is: '" + aThisCBF_CRSCookie + "'");

			// Only the value comes from the converter; the Cookie: and Set-Cookie: prefixes are
			// literal text, rendered with type 8 (CLIENT_COOKIE_TYPE) and type 1
			// (SET_COOKIE_TYPE).
			System.out.println("Client Cookie HTTP header would be: 'Cookie:"
					+ CookieConverter.getConverter().getCookieHeaderValue(aThisCBF_CRSCookie, CookieSubmitter.CLIENT_COOKIE_TYPE) + "'");
			System.out.println("Server Cookie HTTP header would be: 'Set-Cookie:"
					+ CookieConverter.getConverter().getCookieHeaderValue(aThisCBF_CRSCookie, CookieSubmitter.SET_COOKIE_TYPE) + "'");
		}
		System.out.println("=============================================================\n");
	}

}
