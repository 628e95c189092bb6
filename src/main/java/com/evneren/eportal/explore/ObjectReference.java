/*
 * Identifies an object by its type reference plus an object id. Equality accepts any
 * ObjectReferenceable by comparing against the reference it returns, so a wrapping node can equal
 * its bare reference. Hashing uses only the id, which keeps equal references in the same bucket.
 */
package com.evneren.eportal.explore;

/**
 * This class uniquely identifies an object by type.
 */
public class ObjectReference implements ObjectReferenceable
{
    public boolean equals(final Object obj)
    {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        try
        {
            // Objects that are not ObjectReferenceable fail this cast and compare unequal through
            // the catch.
            final ObjectReference objectReference = ((ObjectReferenceable) obj).getObjectReference();
            if (objectReference == this)
                return true;

            final String objectId = getObjectId();
            // Two null ids count as the same id.
            final boolean sameId = objectId == null ? objectReference.getObjectId() == null : objectId.equals(objectReference.getObjectId());
            return sameId && getTypeReference().equals(objectReference.getTypeReference());
        }
        catch(final ClassCastException e)
        {
            return false;
        }
    }

    public int hashCode()
    {
        final String objectId = getObjectId();
        // A null id hashes to 0; same ids with different types share a hash but stay unequal.
        return objectId == null ? 0 : objectId.hashCode();
    }

    public String toString()
    {
        return getTypeReference().toString() + "::" + getObjectId();
    }

    public TypeReference getTypeReference()
    {
        return m_typeReferenceable.getTypeReference();
    }

    public ObjectReference getObjectReference()
    {
        return this;
    }

    public String getObjectId()
    {
        return m_objectReferenceID;
    }

    public ObjectReference(final String typeString, final String objectId)
    {
        this(new TypeReference(typeString), objectId);
    }

    public ObjectReference(final TypeReferenceable typeReferenceable, final String objectId)
    {
        m_typeReferenceable = typeReferenceable;
        m_objectReferenceID = objectId;
    }

    TypeReferenceable m_typeReferenceable;
    String m_objectReferenceID;
}
