/*
 * Placeholder node that holds an SDSException in place of real content. It acts as an empty leaf
 * that is neither item nor folder, and getSDSException hands back the stored exception.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.directory.impl.SDSAbstractNode;

import java.util.List;

public class SDSExceptionNodeStub extends SDSAbstractNode
{
    SDSException m_exception;

    @Override
    public int getIndex(SDSReferencable child)
    {
        // Gives -1 for any argument, since there are no children.
        return -1;
    }

    @Override
    public boolean isLeaf()
    {
        return true;
    }

    @Override
    public int getChildCount()
    {
        return 0;
    }

    @Override
    public SDSReferencable getChildAt(int index)
    {
        // Gives null for any index, where a list would throw on an out-of-range index.
        return null;
    }

    @Override
    public SDSReferencable getNamedChild(String name)
    {
        return null;
    }

    @Override
    public List getChildren()
    {
        // Gives null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    public boolean isItem()
    {
        return false;
    }

    public boolean isFolder()
    {
        return false;
    }

    public SDSException getSDSException()
    {
        return m_exception;
    }

    public SDSExceptionNodeStub(SDSNodeReference ref, SDSException e)
    {
        super(ref);
        m_exception = e;
    }

}
