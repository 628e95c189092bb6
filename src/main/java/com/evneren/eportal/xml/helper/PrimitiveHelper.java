package com.evneren.eportal.xml.helper;

/**
 * Marks helpers for values written as a single string rather than as nested structure.
 */
public interface PrimitiveHelper extends Helper {
    /*
    Functioning as a marker interface for primitive types.
    */
}
