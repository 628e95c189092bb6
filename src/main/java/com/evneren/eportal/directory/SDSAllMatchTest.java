/*
 * Node test that accepts every node without looking at the user or the node, and reports one fixed
 * detail level set at construction.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.user.Actor;

public class SDSAllMatchTest extends SDSNodeTest
{
    int m_detailLevel;

    /**
     * @see SDSNodeTest#desiredDetailForNode
     */
    public int desiredDetailForNode(Actor user, SDSNode node)
    {
        return m_detailLevel;
    }

    /**
     * @see SDSNodeTest#testNode
     */
    public boolean testNode(Actor user, SDSNode node) throws SearchCancelBranchException, SearchCancelAllException
    {
        // Never throws either declared cancel exception.
        return true;
    }

    public SDSAllMatchTest(int detailLevel)
    {
        m_detailLevel = detailLevel;
    }

    public SDSAllMatchTest()
    {
        // The no-argument form uses detail level 0.
        this(0);
    }
}
