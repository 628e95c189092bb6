/*
 * Reads and writes java.util.Dictionary containers by key. Each method casts its container
 * argument to Dictionary, and subclasses choose the concrete dictionary through createStub.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.MappedContainerHelper;
import com.evneren.eportal.xml.helper.StubHelper;

import java.util.Dictionary;
import java.util.Enumeration;

public abstract class DictionarySupport
    implements StubHelper, MappedContainerHelper {

    public Enumeration getKeysEnumFrom(Object aoCollection) {
        Dictionary dictionary = (Dictionary) aoCollection;
        return dictionary.keys();
    }

    public Object getMappedElementFrom(Object aoCollection, String aoKey) {
        Dictionary dictionary = (Dictionary) aoCollection;
        // Returns null when no entry exists for the key.
        return dictionary.get(aoKey);
    }

    public boolean setMappedElementOfBy(
        Object aoCollection,
        Object aoValue,
        String aoKey,
        Object anIndex) {
        
        boolean modified = false;
        Dictionary dictionary = (Dictionary) aoCollection;
        // The anIndex argument is what gets stored under the key, replacing any earlier entry, and
        // aoValue is not read. The result is true whenever put returns without throwing.
        dictionary.put(aoKey, anIndex);
        modified = true;
        return modified;
    }
    
    abstract public Object createStub();
}
