/*
 * Converts ColumnIndexHolder values to and from text of the form "<ColWidth>n</ColWidth>" followed
 * by the list's string form, with a shared ETList handling the list part. valueOf and toString
 * mirror each other for well-formed input, and getClassOfType loads the holder class on first use
 * and caches it in a static field.
 */
package com.evneren.eportal.component.impl.type;

import com.evneren.eportal.component.impl.ColumnIndexHolder;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

import java.util.List;

public class ETColumnIndexHolder extends ETPortalComplex
{

    public Object valueOf(String str, ETTypeManager typemanager)
    {
        Object obj = null;
        try
        {
            // The width falls back to 50 when the tag body is empty. Parsing assumes the text
            // starts with the opening tag, so for "<ColWidth>120</ColWidth>..." beginIdx is 10,
            // endIdx is 13 and the width becomes 120.
            int w = 50;
            int beginIdx = "<ColWidth>".length();
            int endIdx = str.indexOf("</ColWidth>");
            if (beginIdx < endIdx)
                w = Integer.valueOf(str.substring(beginIdx, endIdx)).intValue();
            beginIdx = endIdx + "</ColWidth>".length();
            List list = (List)LIST_TYPE.fromStringRep(str.substring(beginIdx), typemanager);
            obj = new ColumnIndexHolder(w, list);
        }
        catch(Exception ex) { }
        return obj;
    }

    public String toString(Object obj, ETTypeManager typemanager)
    {
        String s = null;
        // An object of any other type produces null.
        if(obj instanceof ColumnIndexHolder)
        {
            ColumnIndexHolder cih = (ColumnIndexHolder)obj;
            s = (new StringBuffer()).append("<ColWidth>").append(cih.getColumnWidth()).append("</ColWidth>").append(LIST_TYPE.toStringRep(cih.getComponents(), typemanager)).toString();
        }
        return s;
    }

    public Class getClassOfType()
    {
        if(columnIndexHolderClass == null)
        {
            columnIndexHolderClass = loadClass("com.evneren.eportal.component.impl.ColumnIndexHolder");
            return columnIndexHolderClass;
        } else
        {
            return columnIndexHolderClass;
        }
    }

    public boolean isObjectSupported(Object obj)
    {
        return obj instanceof ColumnIndexHolder;
    }

    public String getNameOfType()
    {
        return "ColumnIndexHolder";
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

    protected static final String COLUMN_WIDTH_TAG_BEGIN = "<ColWidth>";
    protected static final String COLUMN_WIDTH_TAG_END = "</ColWidth>";
    private static final ETList LIST_TYPE = new ETList();
    static Class columnIndexHolderClass;

}
