/*
 * Converts GenericPropertyHolder values (a name, a value and a receivable flag) to and from text
 * built of "<Name>", "<Value>" and "<Receivable>" elements. Each element is found on its own with
 * indexOf, so their order in the text does not matter, and a missing or empty element leaves that
 * part at its default. getClassOfType loads the holder class on first use and caches it.
 */
package com.evneren.eportal.component.impl.type;

import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETTypeManager;

public class ETGenericProperty extends ETPortalComplex
{

    public ETGenericProperty()
    {
    }

    public Object valueOf(String str, ETTypeManager typemanager)
    {
        Object obj = null;
        try
        {
            String valName = null;
            String val = null;
            boolean rec = false;
            // If a tag is absent, indexOf gives -1, so for "<Name>" beginIdx becomes 5 and endIdx
            // -1. The check beginIdx < endIdx then fails and valName stays null, just as it does
            // when the element is empty.
            int beginIdx = str.indexOf("<Name>") + "<Name>".length();
            int endIdx = str.indexOf("</Name>");
            if(beginIdx < endIdx)
                valName = str.substring(beginIdx, endIdx);
            beginIdx = str.indexOf("<Value>") + "<Value>".length();
            endIdx = str.indexOf("</Value>");
            if(beginIdx < endIdx)
                val = str.substring(beginIdx, endIdx);
            beginIdx = str.indexOf("<Receivable>") + "<Receivable>".length();
            endIdx = str.indexOf("</Receivable>");
            if(beginIdx < endIdx)
                rec = Boolean.valueOf(str.substring(beginIdx, endIdx)).booleanValue();
            obj = new GenericPropertyHolder(valName, val, rec);
        }
        catch(Exception ex) { }
        return obj;
    }

    public String toString(Object obj, ETTypeManager typemanager)
    {
        String s = null;
        if(obj instanceof GenericPropertyHolder)
        {
            GenericPropertyHolder h = (GenericPropertyHolder)obj;
            // A null name or value is written as an empty element, which valueOf reads back as
            // null, so a null survives a round trip.
            String valName = "";
            if(h.getName() != null)
                valName = h.getName();
            String val = "";
            if(h.getValue() != null)
                val = h.getValue();
            String rec = "";
            if(h.isReceivable())
                rec = Boolean.TRUE.toString();
            else
                rec = Boolean.FALSE.toString();
            s = (new StringBuffer()).append("<Name>").append(valName).append("</Name>").append("<Value>").append(val).append("</Value>").append("<Receivable>").append(rec).append("</Receivable>").toString();
        }
        return s;
    }

    public Class getClassOfType()
    {
        if(genericPropertyHolderClass == null)
        {
            genericPropertyHolderClass = loadClass("com.evneren.eportal.component.impl.GenericPropertyHolder");
            return genericPropertyHolderClass;
        } else
        {
            return genericPropertyHolderClass;
        }
    }

    public boolean isObjectSupported(Object obj)
    {
        return obj instanceof GenericPropertyHolder;
    }

    public String getNameOfType()
    {
        return "GenericProperty";
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    protected static final String RECEIVABLE_TAG_BEGIN = "<Receivable>";
    protected static final String RECEIVABLE_TAG_END = "</Receivable>";
    protected static final String VALUE_TAG_BEGIN = "<Value>";
    protected static final String VALUE_TAG_END = "</Value>";
    public static final String NAME_TAG_BEGIN = "<Name>";
    public static final String NAME_TAG_END = "</Name>";
    static Class genericPropertyHolderClass;

}
