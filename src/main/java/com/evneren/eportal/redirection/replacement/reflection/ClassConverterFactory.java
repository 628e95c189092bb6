/*
 * Turns a class string into a Class or an Object by handing it to the first listed converter whose
 * canProcess accepts it, else to a default converter. getClass and fromString walk the list
 * identically, so both answer from the same converter for a given string. Every constructor
 * installs a StringConstructorClassConverter as default, which setDefaultConverter can replace.
 */
package com.evneren.eportal.redirection.replacement.reflection;

import java.util.ArrayList;
import java.util.Iterator;

public class ClassConverterFactory
{
    private ClassConverter m_defConverter;
    private ArrayList m_converterList;//ArrayList of Classconverter objects

   
    public Class getClass(String szClassVal)
    {

      // List order is priority: the first match wins, and null entries in a supplied list are
      // skipped.
      Iterator  itConverters = this.m_converterList.iterator();

      while(itConverters.hasNext())
      {
        ClassConverter converter = (ClassConverter)itConverters.next();
        if(converter != null &&
           converter.canProcess(szClassVal))
        {
          return converter.getClass(szClassVal);
        }
      }

      // Reached only when no listed converter accepts; a null default set through
      // setDefaultConverter throws here.
      return this.m_defConverter.getClass(szClassVal);
    }

   
    public Object fromString(String szClassVal)
    {
      Iterator  itConverters = this.m_converterList.iterator();

      while(itConverters.hasNext())
      {
        ClassConverter converter = (ClassConverter)itConverters.next();
        if(converter != null &&
           converter.canProcess(szClassVal))
        {
          return converter.fromString(szClassVal);
        }
      }

      return this.m_defConverter.fromString(szClassVal);
    }

   
    public void addConverter(ClassConverter newConverter)
    {
      if(newConverter != null)
      {
        this.m_converterList.add(newConverter);
      }
    }

   
    public void setDefaultConverter(ClassConverter newDefConverter)
    {
      this.m_defConverter = newDefConverter;
    }

    
    public ClassConverterFactory()
    {
      this((ArrayList) null);
    }

   
    public ClassConverterFactory(ClassConverter newConverter)
    {
      this((ArrayList) null);
      this.setDefaultConverter(newConverter);
    }


    public ClassConverterFactory(ArrayList newConverterList)
    {
      this.m_converterList = null;
      this.m_defConverter = null;
      this.setDefaultConverter(new StringConstructorClassConverter());
      if(newConverterList == null)
      {
        this.m_converterList = new ArrayList(10);   //initial size of 10 converters
      }
      else
      {
        // The caller's list is kept, not copied, so later changes to it alter lookups.
        this.m_converterList = newConverterList;
      }
    }
}
