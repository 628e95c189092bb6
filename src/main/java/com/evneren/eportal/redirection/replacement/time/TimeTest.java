/*
 * Declares an empty public class with no fields or methods.
 */
package com.evneren.eportal.redirection.replacement.time;

public class TimeTest {
}
