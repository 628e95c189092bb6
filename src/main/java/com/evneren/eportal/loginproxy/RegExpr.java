/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.evneren.eportal.loginproxy;

public class RegExpr {
}
