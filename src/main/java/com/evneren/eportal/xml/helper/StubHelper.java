/*
 * Supplies a fresh empty instance of the container type a helper handles.
 */
package com.evneren.eportal.xml.helper;

public interface StubHelper extends Helper{
    public Object createStub();
}
