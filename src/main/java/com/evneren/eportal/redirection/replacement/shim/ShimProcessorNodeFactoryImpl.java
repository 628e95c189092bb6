/*
 * Subclass of ShimProcessorNodeFactory that adds no members of its own.
 */
package com.evneren.eportal.redirection.replacement.shim;

public class ShimProcessorNodeFactoryImpl extends ShimProcessorNodeFactory {
}
