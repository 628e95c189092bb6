/*
 * Node test that accepts a node only when it is an SDSFolder instance, and rejects null.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.user.Actor;

public class SDSIsFolderTest extends SDSNodeTest
{
    Class m_class;

    public boolean testNode(Actor user, SDSNode node)
    {
        boolean ok = false;
        if (node != null)
        {
            if (node instanceof SDSFolder)
            {
                ok = true;
            }
        }
        return ok;
    }
}
