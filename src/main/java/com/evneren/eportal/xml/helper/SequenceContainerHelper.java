/*
 * Index-based access to sequence containers: enumerate elements or fetch one by position, read or
 * change the size, replace an element at an index or append one.
 */
package com.evneren.eportal.xml.helper;

import java.util.Enumeration;

/**
 * Access to the elements of sequence-like containers.
 *
 */
public interface SequenceContainerHelper extends Helper {
    public Enumeration getElementsFrom(Object aoCollection);

    public Object getIndexedElementFrom(
        Object aoCollection,
        int position);

    public int getSequenceSizeFrom(Object aoCollectionObject);

     /**
      * Like the other mutators here, returns a flag telling whether the container was changed.
      */
     public boolean setSequenceSizeOfBy(
        Object aoCollection, 
        Object aoValue, 
        int anIndex);

    public boolean setIndexedElementOfBy(
        Object aoCollection, 
        Object aoValue, 
        int anIndex, 
        Object anIndexValue);

    public boolean addIndexedElementOfBy(
        Object aoCollection, 
        Object aoValue, 
        Object anIndexValue);
}
