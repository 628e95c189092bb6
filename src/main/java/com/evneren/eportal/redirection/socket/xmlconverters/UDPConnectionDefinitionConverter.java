/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.evneren.eportal.redirection.socket.xmlconverters;

public class UDPConnectionDefinitionConverter {

}
