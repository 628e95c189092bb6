/*
 * Supplies a new empty Hashtable as the stub object for dictionary support.
 */
package com.evneren.eportal.xml.helper.jdk;

import java.util.Hashtable;

public class HashtableSupport extends DictionarySupport 
{
  public Object createStub()
  {
    return new Hashtable();
  }
}
