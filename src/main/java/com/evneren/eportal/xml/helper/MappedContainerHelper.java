/*
 * Key-based access to map-like containers: enumerate keys, read a value by string key, and store
 * one.
 */
package com.evneren.eportal.xml.helper;

import java.util.Enumeration;

public interface MappedContainerHelper extends Helper {
    public Enumeration getKeysEnumFrom(Object aoCollection);

    public Object getMappedElementFrom(Object aoCollection, String aoKey);

    public boolean setMappedElementOfBy(
        Object aoCollection,
        Object aoValue,
        String aoKey,
        Object anIndex);
}
