/*
 * Adapts java.util.Vector to the stub, sequence and property helper contracts. Sequence calls
 * index, resize, replace and append directly on the cast Vector and let bad indexes or casts throw
 * to the caller. Property calls expose just two names, capacity and size, held in a static list
 * shared by all instances. These calls match names regardless of case and turn any exception into
 * null or false.
 */
package com.evneren.eportal.xml.helper.jdk;

import com.evneren.eportal.xml.helper.PropertyHelper;
import com.evneren.eportal.xml.helper.SequenceContainerHelper;
import com.evneren.eportal.xml.helper.StubHelper;

import java.util.Enumeration;
import java.util.Vector;

public class VectorSupport 
    implements StubHelper, 
               PropertyHelper, 
               SequenceContainerHelper {
               
    private static java.util.Vector supportedProperties;
               
    public VectorSupport(){
        super();
        
        // The null check fills the shared list only once, so later constructions do not add the
        // two names again.
        if(supportedProperties == null){
            supportedProperties = new Vector(2);
            supportedProperties.addElement("capacity");
            supportedProperties.addElement("size");
        }
    }

    public Enumeration getElementsFrom(Object aoCollection) {
        return ((Vector) aoCollection).elements();
    }

    public Object getIndexedElementFrom(
        Object aoCollection,
        int position) {
        Vector vec = (Vector) aoCollection;
        // position must lie in 0..size-1, otherwise elementAt throws
        // ArrayIndexOutOfBoundsException.
        return vec.elementAt(position);
    }

    public int getSequenceSizeFrom(Object container){
        return ((Vector) container).size();
    }
    
    public boolean setIndexedElementOfBy(
        Object container, 
        Object anId, 
        int anIndex,
        Object value){
            
            // anId is not consulted. anIndex must be below the current size because setElementAt
            // cannot grow the Vector, and the flag is true whenever no exception escapes.
            boolean itWasModified = true;
            ((Vector)container).setElementAt( value, anIndex );
            return itWasModified;
        }

    public boolean addIndexedElementOfBy(
        Object container, 
        Object anId, 
        Object value){
            
            // Appends at the end and grows capacity as needed; anId plays no part in placement.
            boolean itWasModified = true;
            ((Vector)container).addElement( value );
            return itWasModified;
        }

    public boolean setSequenceSizeOfBy(
        Object container, 
        Object o, 
        int newSize){
            
            // Growing pads with null entries and shrinking drops the tail: size 3 set to 5 appends
            // two nulls. A negative size throws to the caller.
            boolean itWasModified = true;
            ((Vector)container).setSize( newSize );
            return itWasModified;            
        }

    /**
     * The container argument is ignored; every Vector reports the same two names.
     */
    public java.util.Enumeration getPropertiesEnumFrom(
        Object aoCollectionObject){
            return supportedProperties.elements();
    }
    
    public Object getPropertyFrom(Object aoCollectionObject, String anId){
        // Unknown names leave the result null. A null name or a non-Vector container throws inside
        // the try block and also yields null.
        Integer valueToGet = null;
        try {
            if(anId.equalsIgnoreCase("capacity")){
                valueToGet = new Integer(((Vector)aoCollectionObject).capacity());
            } else if(anId.equalsIgnoreCase("size")){
                valueToGet = new Integer(((Vector)aoCollectionObject).size());
            }            
        } catch(Exception exc){
            valueToGet = null;
        }
        return valueToGet;
    }
    
    public boolean setPropertyOfBy(
                Object aoCollectionObject, 
                Object anCodeValue, 
                String anId,
                Object newValue){
            boolean itWasModified = false;
            
            try{
                // newValue must be an Integer. Capacity only grows: on a stub of capacity 1,
                // ensureCapacity(10) gives capacity 10, since doubling to 2 is too small. A cast
                // failure or a negative size is caught and leaves false.
                if(anId.equalsIgnoreCase("capacity")){
                    ((Vector)aoCollectionObject).ensureCapacity(((Integer)newValue).intValue());
                    itWasModified = true;
                } else if(anId.equalsIgnoreCase("size")){
                    ((Vector)aoCollectionObject).setSize(((Integer)newValue).intValue());
                    itWasModified = true;
                }                
            } catch(Exception e){
                itWasModified = false;
            }
            
            return itWasModified;
    }           
    
    /**
     * Starts empty with room for one element, so the first append fits without growing.
     */
    public Object createStub() {
        return new Vector(1);
    }
}
