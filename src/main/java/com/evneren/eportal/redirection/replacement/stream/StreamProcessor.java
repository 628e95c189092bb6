package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.data.SubstitutingDefinition;
import com.evneren.eportal.redirection.data.SubstitutingDefinitionComparator;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.util.collections.CollectionsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*************************************************************************************************************************
 * <STRONG>FileName: </STRONG>StreamProcessor.java<BR>
 * Description<BR>
 * This is the base Class of Stream Processors within the relacement framework. It is left abstract for a reason and that is that the basic stream processor
 * provides two basic operations, the first of which is to setup the new input stream, and then read from it.
 * @see <A HREF="com.evneren.eportal.redirection.replacement.stream.BufferingReplacementInputStream.html">BufferingReplacementInputStream</A>
 * @see <A HREF="com.evneren.eportal.redirection.replacement.stream.ProcessorElement.html">ProcessorElement</A>
 ************************************************************************************************************************/
public abstract class StreamProcessor extends SubstitutingDefinition {
  /**************************
   * Constants
   **************************/

  /*
   * Name of the default group, as read from the configuration.
   */
  public static String m_defaultGroup = Config.getConfig().getProperty("crs.groups.default");
  /**
   * This is the same configuration key that m_defaultGroup is read from once, when the class
   * loads.
   */
  public final static String DEFAULT_GROUP_KEY = "crs.groups.default";
  private final static String MAIN_GROUP = "main";
  /* Group name to use for the default-assigned group */
  private final static String DEFAULT_GROUP = "default";

  /* Group name to use for objects with no groups */
  private final static String NO_GROUP = "none";

  /**************************
   * Instance variables
   **************************/
  /* Our inner stream */
  protected InputStream m_is = null;

  /**
   * Never null after construction: both constructors go through setProcessorElementList, which
   * replaces null with an empty list.
   */
  protected List m_processorElements = null;

  /**
   * New processors start ungrouped, so hasGroup is false until setGroup names a group.
   */
  private String m_group = NO_GROUP;

  /**************************
   * Methods
   **************************/

  /********************************************************************
   * <STRONG>hasGroup</STRONG>
   * Returns true if this stream has a group assigned to it.<P>
   *
   * @return boolean true if the stream is grouped.
   ********************************************************************/
  public boolean hasGroup() {
    // The compare is exact and case-sensitive. setGroup("none") and setGroup(null) both leave the
    // processor ungrouped, but "None" counts as a group.
    if (m_group.equals(NO_GROUP)) {
      return false;
    }

    return true;
  }

  /********************************************************************
   * <STRONG>setGroup</STRONG>
   * Sets the object as being part of the provided group.<P>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>group)</EM></DT>
   * <DD><EM>String: </EM>The group that this object is part of.</DD>
   * </DL>
   * <p>
   *
   ********************************************************************/
  public void setGroup(String group) {
    /* Handle reserved group names */
    if (DEFAULT_GROUP.equals(group)) {
      // "default" is replaced by the configured group name. If that setting is null, the check
      // below turns it into "none", leaving the processor ungrouped.
      group = m_defaultGroup;
    }

    /* If null, use no grouping. */
    if (group == null) {
      group = NO_GROUP;
    }

    // Any other string, including an empty one, is stored as the group name.
    m_group = group;
  }

  /********************************************************************
   * <STRONG>getGroup</STRONG>
   * Returns the group that this object is part of.<P>
   * @return String The name of the group that this object is part of
   * <p>
   *
   ********************************************************************/
  public String getGroup() {
    return m_group;
  }

  /***************************************************************************
   * <STRONG>isEqual</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>processor)</EM></DT>
   * <DD><EM>StreamProcessor: </EM>The processor to compare this object to..</DD>
   * </DL>
   ***************************************************************************/
  protected abstract boolean isEqual(StreamProcessor processor);

  /****************************************************************************************************
   * <STRONG>skip</STRONG>[Abstract Method]<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>n)</EM></DT>
   * <DD><EM>int: </EM>The number of bytes to skip in the stream.</DD>
   * </DL>
   * @throws IOException
   ****************************************************************************************************/
  protected abstract long skip(int n) throws IOException;

  /*******************************************************************
   * <STRONG>reset</STRONG>[Abstract Method]<BR>
   * @throws IOException
   *******************************************************************/
  protected abstract void reset() throws IOException;

  /*******************************************************************
   * <STRONG>mark</STRONG>[Abstract Method]<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>n)</EM></DT>
   * <DD><EM>int: </EM>The number of bytes to mark in the stream.</DD>
   * </DL>
   * <BR>
   *******************************************************************/
  protected abstract void mark(int n);

  /*******************************************************************
   * <STRONG>available</STRONG>[Abstract Method]<BR>
   * @throws IOException
   *******************************************************************/
  protected abstract int available() throws IOException;

  /*******************************************************************
   * <STRONG>read</STRONG>[Abstract Method]<BR>
   * @throws IOException
   *******************************************************************/
  protected abstract int read() throws IOException;

  /*************************************************************************
   * <STRONG>clone</STRONG>[Java Method Override]<BR>
   * Clones this processor together with a copy of its processor element list.<BR>
   **************************************************************************/
  public Object clone() {
    // The clone first shares every field with this processor. The element list is replaced next,
    // so adds on the clone do not go into this processor's list object.
    StreamProcessor returnVal = (StreamProcessor) super.clone();

    /* Now clone the processor list */
    returnVal.setProcessorElementList((List) CollectionsUtil.cloneCollection(m_processorElements));

    return returnVal;
  }

  /*************************************************************************
   * <STRONG>setInternalStream</STRONG><BR>
   * This method has the following parameters:<BR>
   **************************************************************************/
  /**
   * <DL>
   * <DT><EM>inputStream)</EM></DT>
   * <DD><EM>InputStream: </EM>The input stream to set us to.</DD>
   * </DL>
   * <BR>
   * Here we store the input stream in the stream processor.
   */
  protected void setInternalStream(InputStream inputStream) {
    // The stream is stored as given, and a later call replaces it.
    m_is = inputStream;
  }

  /*************************************************************************
   * <STRONG>getInternalStream</STRONG>[Get Accessor]<BR>
   **************************************************************************/
  /**
   * The internal stream is returned so that the replacement stream can inspect the inner workings of this stream at set up so that it can merge with other
   * streams.
   */
  InputStream getInternalStream() {
    // Package access lets ReplacementStreamHandler step from one replacement stream to the stream
    // it wraps when looking for a group to merge into.
    return m_is;
  }

  /*************************************************************************
   * <STRONG>setProcessorElementList</STRONG>[Set Accessor]<BR>
   * This method has the following parameters:<BR>
   **************************************************************************/
  /**
   * <DL>
   * <DT><EM>processorElements)</EM></DT>
   * <DD><EM>List: </EM>The list of processor elements used in this stream.</DD>
   * </DL>
   * <BR>
   */
  public void setProcessorElementList(List processorElements) {
    /* we have to sort these elements */
    if (processorElements == null) {
      // A null list becomes an empty one with room for 10, so later adds and iteration never see
      // null.
      processorElements = new ArrayList(10);
    }
    m_processorElements = processorElements;
    // The list is sorted in place, so a list the caller passed in is reordered as well.
    sortProcessorElements();
  }

  /*************************************************************************
   * <STRONG>addProcessorElement</STRONG><BR>
   * This method has the following parameters:<BR>
   **************************************************************************/
  /**
   * <DL>
   * <DT><EM>element)</EM></DT>
   * <DD><EM>ProcessorElement: </EM> The process element to be added.</DD>
   * </DL>
   * <BR>
   */
  public void addProcessorElement(ProcessorElement element) {
    // This re-runs the null guard and sort on the current list before adding. For a non-null list
    // it only sorts again.
    setProcessorElementList(m_processorElements);

    m_processorElements.add(element);
    // Sorting after every add keeps the list in comparator order however elements arrive. For n
    // adds this costs n sorts.
    sortProcessorElements();
  }

  /*************************************************************************
   * <STRONG>StreamProcessor</STRONG>[Constructor]<BR>
   * This method has the following parameters:<BR>
   **************************************************************************/
  /**
   * <DL>
   * <DT><EM>processorElements)</EM></DT>
   * <DD><EM>List: </EM>The list of processor elements assigned to this stream.</DD>
   * </DL>
   * <BR>
   */
  protected StreamProcessor(List processorElements) {
    // this() installs an empty list first. It is then replaced by the given list, or by a new
    // empty list when that list is null.
    this();

    setProcessorElementList(processorElements);
  }

  /**************************************************************************************************************************
   * <STRONG>sortProcessorElements</STRONG><BR>
   * Sorts the processor elements using the SubstitutingDefinitionComparator.<BR>
   *************************************************************************************************************************/
  private void sortProcessorElements() {
    SubstitutingDefinitionComparator comparator = new SubstitutingDefinitionComparator();

    // Collections.sort is stable, so elements the comparator ranks equal keep their insertion
    // order.
    Collections.sort(m_processorElements, comparator);
  }

  /**
   * Checks this definition's child <code>ProcessorElements</code> and sets the this definition's substituter on all child <code>ProcessorElements</code>
   * that are instances of <code>TextReplacementProcessorElement</code>.
   */
  public void setSubstituter(SubstituterProcessor substituter) {
    /* Send it up the line to super for processing */
    super.setSubstituter(substituter);

    // Only elements already in the list receive the substituter. addProcessorElement does not pass
    // it to elements added afterwards.
    Iterator itr = m_processorElements.iterator();
    ProcessorElement processorElement = null;

    while (itr.hasNext()) {
      processorElement = (ProcessorElement) itr.next();
      // Elements that are not TextReplacementProcessorElement instances are skipped.
      if (processorElement instanceof TextReplacementProcessorElement) {
        ((TextReplacementProcessorElement) processorElement).setSubstituter(substituter);
      }
    }
  }

  /*************************************************************************
   * <STRONG>StreamProcessor</STRONG>[Constructor]<BR>
   * Creates a processor with an empty element list.<BR>
   **************************************************************************/
  protected StreamProcessor() {
    // The default constructor also goes through setProcessorElementList, so the list is sorted and
    // non-null from the start.
    this.setProcessorElementList(new ArrayList(10));
  }

}
