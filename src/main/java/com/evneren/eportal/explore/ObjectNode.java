package com.evneren.eportal.explore;

/**
 * Represents a node that has a label that may differ from its object key.
 */
public class ObjectNode implements ObjectReferenceable
{
    /**
     * Returns true if this object is equal to the specified object
     *
     * @param obj the object to compare
     * @return true if this object is equal to the specified object
     */
    public boolean equals(final Object obj)
    {
        // Equality and hash come only from the wrapped reference, so label and leaf flag never
        // take part. A node equals a bare ObjectReference with the same type and id.
        return getObjectReference().equals(obj);
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object
     */
    public int hashCode()
    {
        return getObjectReference().hashCode();
    }

    /**
     * Renders the reference followed by the label in braces, e.g. "doc::42 {Memo}".
     */
    public String toString()
    {
        final String label = " {" + getLabel() + "}";
        return getObjectReference().toString() + label;
    }

    /**
     * Return our identity
     *
     * @return our identity
     */
    public ObjectReference getObjectReference()
    {
        return m_objectReferenceable.getObjectReference();
    }

    /**
     * Return the type reference to which we belong
     *
     * @return the type reference to which we belong
     */
    public TypeReference getTypeReference()
    {
        return m_objectReferenceable.getTypeReference();
    }

    /**
     * Return the label for this object reference
     *
     * @return the label for this object reference
     */
    public String getLabel()
    {
        // Nodes built without a label show the object id. Nodes given an explicit label keep it,
        // even if it is null.
        return m_useReferenceAsLabel ? getObjectReference().getObjectId() : m_label;
    }

    public boolean isLeafNode()
    {
        return m_leafNode;
    }

    /**
     * All public constructors end here. Only the ones taking no label set useReferenceAsLabel, and
     * leafNode is false unless passed.
     */
    private ObjectNode(final ObjectReferenceable objectReferenceable, final String label,
                         final boolean useReferenceAsLabel, final boolean leafNode)
    {
        m_objectReferenceable = objectReferenceable;
        m_label = label;
        m_useReferenceAsLabel = useReferenceAsLabel;
        m_leafNode = leafNode;
    }

    public ObjectNode(final String typeString, final String identifier, final String label)
    {
        this(new ObjectReference(new TypeReference(typeString), identifier), label, false, false);
    }

    public ObjectNode(final String typeString, final String identifier, final String label, final boolean leafNode)
    {
        this(new ObjectReference(new TypeReference(typeString), identifier), label, false, leafNode);
    }

    public ObjectNode(final String typeString, final String identifier)
    {
        this(new ObjectReference(new TypeReference(typeString), identifier), null, true, false);
    }

    public ObjectNode(final ObjectReferenceable objectReferenceable)
    {
        this (objectReferenceable, null, true, false);
    }

    public ObjectNode(final ObjectReferenceable objectReferenceable, final String label)
    {
        this(objectReferenceable, label, false, false);
    }

    public ObjectNode(final ObjectReferenceable objectReferenceable, final String label, final boolean leafNode)
    {
        this(objectReferenceable, label, false, leafNode);
    }

    boolean m_leafNode;
    boolean m_useReferenceAsLabel;
    String m_label;
    ObjectReferenceable m_objectReferenceable;
}
