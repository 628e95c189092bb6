/*
 * Captures one regular-expression match as plain arrays, so group text and positions stay
 * available after the Matcher moves on or is reused. Slot 0 holds the whole match and slots 1..n
 * hold the capture groups, so every array has one more slot than the pattern has groups. A new
 * instance comes either from a Matcher that has just matched or as a copy of another instance.
 * Groups that took no part in the match are stored as empty strings rather than null.
 */
package com.evneren.eportal.redirection.replacement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the groups of a regular expression match together with their start
 * and end positions and lengths.
 */

public class MatchResultJavaImpl
{
  public void setLength(int group, int len)
  {
    m_lengths[group] = len;
  }

  public int getLength(int group)
  {
    return m_lengths[group];
  }

  public void setEnd(int group, int end)
  {
    m_ends[group] = end;
  }

  public int getEnd(int group)
  {
    return m_ends[group];
  }

  public void setStart(int group, int start)
  {
    m_starts[group] = start;
  }

  public int getStart(int group)
  {
    return m_starts[group];
  }

  /**
   * These group-0 overloads read and write the whole-match slot, so they work only after the
   * arrays have been created.
   */
  public void setLength(int len)
  {
    setLength(0, len);
  }

  public int getLength()
  {
    return getLength(0);
  }

  public void setEnd(int end)
  {
    setEnd(0, end);
  }

  public void setStart(int start)
  {
    setStart(0, start);
  }

  public int getEnd()
  {
    return getEnd(0);
  }

  public int getStart()
  {
    return getStart(0);
  }

  /**
   * toCharArray builds a new array on each call, so changes to it do not reach m_target.
   */
  public char[] getTargetChars()
  {
    return m_target.toCharArray();
  }

  public void setTarget(String targ)
  {
    m_target = targ;
  }

  public String getTarget()
  {
    return m_target;
  }

  /**
   * Appends the group only when it is non-null, and returns whether anything was appended.
   */
  public boolean getGroup(int group, StringBuffer strBuf)
  {
    String strLoc = "";
    strLoc = m_groups[group];
    if (strLoc != null)
    {
      strBuf.append(strLoc);
      return true;
    }

    return false;
  }

  public void setGroup(int group, String strSet)
  {
    m_groups[group] = strSet;
  }

  public String getGroup(int group)
  {
    return m_groups[group];
  }

  /**
   * The count given excludes the whole match, so one slot is added: a pattern with 2 groups gets
   * arrays of length 3 and m_groupCount 3, which is why callers loop with group < getGroupCount().
   * Calling this again replaces all group data.
   */
  public void setGroupCount(int groupCount)
  {
    m_groupCount = groupCount + 1;
    m_groups = new String[groupCount + 1];
    m_starts = new int[groupCount + 1];
    m_ends = new int[groupCount + 1];
    m_lengths = new int[groupCount + 1];
  }

  public int getGroupCount()
  {
    return m_groupCount;
  }

  public void setPattern(Pattern pat)
  {
    m_pattern = pat;
  }

  public Pattern getPattern()
  {
    return m_pattern;
  }

  private void copyGroupsFrom(MatchResultJavaImpl other)
  {
    int groupCount = 0;
    groupCount = other.getGroupCount();

    // getGroupCount already includes the whole-match slot, so 1 is taken off before setGroupCount
    // adds it back.
    setGroupCount(groupCount - 1);
    int realGroup = 0;
    for (int group = 0; group < groupCount; group++)
    {
      if (other.getGroup(group) != null)
      {
        m_groups[realGroup] = other.getGroup(group);
        m_starts[realGroup] = other.getStart(group);
        m_ends[realGroup] = other.getEnd(group);
        m_lengths[realGroup] = other.getLength(group);

        realGroup++;
      }
      else
      {
        // Start, end and length stay 0 from the newly created arrays.
        m_groups[realGroup] = "";

        realGroup++;
      }
    }
  }

  /**
   * The matcher must hold a successful match, since Matcher.group() and start() throw
   * IllegalStateException otherwise.
   */
  public MatchResultJavaImpl(String targ, Matcher matchResult)
  {
    setTarget(targ);
    setPattern(matchResult.pattern());

    setGroupCount(matchResult.groupCount());
    int groupCount = getGroupCount();
    int realGroup = 0;
    setGroup(realGroup, matchResult.group());
    setStart(realGroup, matchResult.start());
    setEnd(realGroup, matchResult.end());
    setLength(realGroup, matchResult.end(realGroup) - matchResult.start(realGroup));
    realGroup++;
    // Both branches advance realGroup, so slot i always holds matcher group i.
    for (int group = 1; group < groupCount; group++)
    {
      if (matchResult.group(group) != null)
      {
        setGroup(realGroup, matchResult.group(group));
        setEnd(realGroup, matchResult.end(group));
        setStart(realGroup, matchResult.start(group));
        setLength(realGroup, matchResult.end(group) - matchResult.start(group));
        realGroup++;
      }
      else
      {
        // A group that did not match gets empty text and zero positions, so callers can tell it
        // apart only by its length.
        setGroup(realGroup, "");
        setEnd(realGroup, 0);
        setStart(realGroup, 0);
        setLength(realGroup, 0);
        realGroup++;
      }
    }
  }

  public MatchResultJavaImpl(MatchResultJavaImpl other)
  {
    m_target = other.getTarget();
    m_start = other.getStart();
    m_end = other.getEnd();

    copyGroupsFrom(other);
  }

  String m_target = null;
  Pattern m_pattern = null;
  int m_start = 0;
  int m_end = 0;

  // The count of groups.
  int m_groupCount = 0;

  // An array of the groups' matched values.
  String[] m_groups = null;

  // An array of the starting positions of the groups' matched values.
  int[] m_starts = null;

  // An array of the ending positions of the groups' matched values.
  int[] m_ends = null;

  // An array of the lengths of the groups' matched values.
  int[] m_lengths = null;
}
