/*
 * Wraps a type id whose nouns are joined by a colon, such as "doc:pdf". Equality and hashing use
 * only the id string, and equals accepts any TypeReferenceable by comparing the reference it
 * returns. Static helpers split an id into its nouns or take its first noun.
 */
package com.evneren.eportal.explore;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TypeReference implements TypeReferenceable
{
    public boolean equals(final Object obj)
    {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        try
        {
            final TypeReference typeReference = (((TypeReferenceable) obj).getTypeReference());
            if (typeReference == this)
                return true;
            return m_typeId.equals(typeReference.m_typeId);
        }
        catch (final ClassCastException e)
        {
            return false;
        }
    }

    public int hashCode()
    {
        return m_typeId.hashCode();
    }

    public String toString()
    {
        return m_typeId;
    }

    public static String getTypeAtDepth(final String typeString, final int i)
    {
        // An index beyond the noun count throws from the list lookup.
        return (String) getTypeStack(typeString).get(i);
    }

    public static List getTypeStack(final String typeString)
    {
        // splits the type string on the separator into its nouns
        final List list = new ArrayList(2);
        // The tokenizer drops empty tokens, so "doc::pdf" and ":doc:pdf" both give [doc, pdf], and
        // an empty string gives an empty list.
        final StringTokenizer stringTokenizer = new StringTokenizer(typeString, TYPE_SEPARATOR, false);

        while (stringTokenizer.hasMoreTokens())
        {
            final String noun = stringTokenizer.nextToken();
            list.add(noun);
        }
        return list;
    }

    public static String getBaseType(final String typeId)
    {
        final int firstColonIdx = typeId.indexOf(TYPE_SEPARATOR);
        String baseType;
        // Requires the colon after position 0, so ":doc" is returned whole while "doc:pdf" gives
        // "doc".
        if (firstColonIdx > 0)
            baseType = typeId.substring(0, firstColonIdx);
        else
            baseType = typeId;
        return baseType;
    }

    public TypeReference getBaseType()
    {
        final String baseType = getBaseType(m_typeId);
        final TypeReference typeReference;
        // An id with no separator is its own base, so this instance is returned instead of a new
        // one.
        if (m_typeId.equals(baseType))
            typeReference = this;
        else
            typeReference = new TypeReference(baseType);
        return typeReference;
    }

    public String getTypeId()
    {
        return m_typeId;
    }

    public TypeReference getTypeReference()
    {
        return this;
    }

    public TypeReference(final String typeId)
    {
        m_typeId = typeId;
    }

    private String m_typeId;

    public static final String TYPE_SEPARATOR = ":";
}
