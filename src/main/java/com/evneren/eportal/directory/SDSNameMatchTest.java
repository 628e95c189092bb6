package com.evneren.eportal.directory;

import com.evneren.eportal.user.Actor;

import java.util.regex.Pattern;

/**
 * Test that determines if a node is a match based on the node's name.
 * The whole name must match the regular expression given.
 */
public class SDSNameMatchTest extends SDSNodeTest
{
    /**
     * Transient so that only the string is serialized. The pattern is rebuilt lazily after
     * deserialization.
     */
    transient Pattern m_namePattern;
    int m_detailLevel;
    String m_namePatternString;

    public int desiredDetailForNode(Actor user, SDSNode node)
    {
        return m_detailLevel;
    }

    public boolean testNode(Actor user, SDSNode node) throws SearchCancelBranchException, SearchCancelAllException
    {
        String name = node.getName();
        // matches() requires the whole name to match, not a substring.
        return getNamePattern().matcher(name).matches();
    }

    /**
     * Compiles on first use, so an invalid expression throws PatternSyntaxException from testNode
     * and not from the constructor.
     */
    private Pattern getNamePattern()
    {
        if (m_namePattern == null)
        {
            m_namePattern = Pattern.compile(m_namePatternString);
        }
        return m_namePattern;
    }

    public SDSNameMatchTest(String namePattern, int detailLevel)
    {
        m_namePatternString = namePattern;
        m_detailLevel = detailLevel;
    }

    public SDSNameMatchTest(String namePattern)
    {
        this(namePattern, 0);
    }
}
