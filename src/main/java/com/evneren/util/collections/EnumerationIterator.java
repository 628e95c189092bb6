/*
 * Adapts an Enumeration to Iterator: hasNext and next delegate to hasMoreElements and nextElement,
 * and remove always throws UnsupportedOperationException. The wrapped Enumeration is shared, so
 * advancing it directly also advances this iterator.
 */
package com.evneren.util.collections;

import java.util.Enumeration;
import java.util.Iterator;

public class EnumerationIterator implements Iterator {
    
    private Enumeration m_enumeration;
    
    public Enumeration getEnumeration() {
        return m_enumeration;
    }
    
    
    public void remove() {
        throw new UnsupportedOperationException();
    }

    
    public Object next() {
        return m_enumeration.nextElement();
    }

    
    public boolean hasNext() {
        return m_enumeration.hasMoreElements();
    }
    
    
    public EnumerationIterator(Enumeration _enum) {
        m_enumeration = _enum;
    }
}
