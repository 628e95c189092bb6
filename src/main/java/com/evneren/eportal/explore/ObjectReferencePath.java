package com.evneren.eportal.explore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents a list of object references that address an object of interest.  The last object reference is the object
 * to which the path refers, and all of the other objects are in the ancestry of that object.
 */
public class ObjectReferencePath
{
    public String toString()
    {
        return m_path.toString();
    }

    public int findPathObjectByType(final String typeString)
    {
        return findPathObjectByType(typeString, 1, true);
    }

    public int findPathObjectByType(final List baseTypeList, final int occurrence, final boolean allowSubclasses)
    {
        return findPathObjectByType(baseTypeList, occurrence, 0, allowSubclasses);
    }

    /**
     * Find the path object by type
     *
     * @param baseType the base type to match
     * @param occurrence find the occurrence that matches
     * @param allowSubclasses true to match objects whose base type is the given one, false to match all others
     * @return the index of the object what matches the occurrence, or -1
     */
    public int findPathObjectByType(final String baseType, final int occurrence, final boolean allowSubclasses)
    {
        return findPathObjectByType(Arrays.asList(new Object[] {baseType}), occurrence, allowSubclasses);
    }

    /**
     * Find the path object by type, searching from the object of interest upward
     *
     * @param baseTypeList the base types to match
     * @param occurrence find the occurrence that matches
     * @param skip number of objects at the end of the path to skip
     * @param allowSubclasses true to match objects whose base type is in the list, false to match those whose base type is not
     * @return the index of the object what matches the occurrence, or -1
     */
    public int findPathObjectByType(final List baseTypeList, final int occurrence, final int skip, final boolean allowSubclasses)
    {
        int occurrencesSoFar = 0;
        final int notFound = -1;
        // For path [root, doc, page], a skip of 1 starts at doc (index 1). A skip of 3 or more
        // leaves nothing to search.
        final int startIndex = m_path.size() - 1 - skip;
        if (startIndex < 0)
            return notFound;

        for (int i = startIndex; i >= 0; i--)
        {
            final boolean containsBase = baseTypeList.contains(((ObjectReferenceable)m_path.get(i)).getTypeReference().getBaseType().getTypeId());
            // With allowSubclasses false the test inverts, and entries whose base type is not in
            // the list are counted.
            boolean equalsBase = allowSubclasses && containsBase;
            equalsBase = equalsBase || (!allowSubclasses && !containsBase);
            if (equalsBase)
            {
                occurrencesSoFar++;
                // The occurrence is one-based, so 1 returns the nearest match toward the root.
                // Zero or a negative value never matches, and the result is -1.
                if (occurrencesSoFar == occurrence)
                    return i;
            }
        }
        return notFound;
    }

    /**
     * Return the ancestor at the index beginning with 0 for the object of interest
     *
     * @param index beginning with 0 for the object of interest on upward
     * @return ancestor for the index
     */
    public ObjectReferenceable ancestorAt(final int index)
    {
        if (index < 0 || index > m_path.size() - 1)
            return null;
        else
        {
            // Index 0 is the last entry. For a path of three, ancestorAt(1) reads element 1 and
            // ancestorAt(2) reads the root at element 0.
            final Object object = m_path.get(m_path.size() - index - 1);
            return (ObjectReferenceable) object;
        }
    }

    /**
     * Return the number of references in the path
     *
     * @return the number of references in the path
     */
    public int size()
    {
        return m_path.size();
    }

    /**
     * Return the path element at the index given
     *
     * @param index the desired path element
     * @return the path element at the index given
     */
    public ObjectReferenceable get(final int index)
    {
        return (ObjectReferenceable) m_path.get(index);
    }

    /**
     * Return the object that this path references as the object of interest
     *
     * @return the object that this path references as the object of interest
     */
    public ObjectReferenceable getObjectOfInterest()
    {
        return (ObjectReferenceable) m_path.get(m_path.size() - 1);
    }

    /**
     * Compute a path by adding an additional object reference to an existing path.
     *
     * @param objectReferenceable the object to be added to the path
     * @return the new path
     */
    public ObjectReferencePath pathByAppending(final ObjectReferenceable objectReferenceable)
    {
        // Copies into a new list so the receiver stays unchanged, including a fixed-size list from
        // the single-object constructor.
        final List list = new ArrayList(m_path.size() + 1);
        list.addAll(m_path);
        list.add(objectReferenceable);
        return new ObjectReferencePath(list);
    }


    public ObjectReferencePath(final ObjectReferenceable objectReferenceable)
    {
        // Arrays.asList gives a fixed-size list, so paths grow only through pathByAppending.
        m_path = Arrays.asList(new Object[] {objectReferenceable});
    }

    public ObjectReferencePath(final List objectReferenceablePath)
    {
        // The list is held as given, not copied, so later changes to it show in this path.
        m_path = objectReferenceablePath;
    }

    List m_path;
}
