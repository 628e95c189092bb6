/*
 * Declares a factory contract that builds Handler objects from a tag name, optionally with a
 * ReplacementObjectDefinition and an integer range.
 */
package com.evneren.eportal.redirection.handlers;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public interface HandlerFactory {
    Handler createHandler(String aTagName);
    Handler createHandler(String aTagName, ReplacementObjectDefinition aDef);
    Handler createHandler(String aTagName, ReplacementObjectDefinition aDef, int aRange);
    /**
     * Unlike the createHandler overloads, this takes no tag name, so the handler must come from
     * the definition and forReplacement alone.
     */
    Handler getHandler(ReplacementObjectDefinition aDefinition, int forReplacement);
}
