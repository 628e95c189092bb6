package com.evneren.eportal.xml.helper;

/**
 * Common supertype for all type-specific conversion and container helpers.
 */
public interface Helper {
    /*
    Provide typespecific conversion functionality
    */
}
