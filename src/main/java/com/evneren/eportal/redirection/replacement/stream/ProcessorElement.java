/*
 * Declares a single processing step that maps one Buffer to another.
 */
package com.evneren.eportal.redirection.replacement.stream;

public interface ProcessorElement {

    Buffer process(Buffer b);

}
