package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The definition for a base replacement stream. A replacement stream is unique in that it can be made up of other
 * objects.
 */
public class ReplacementStreamDefinition extends ReplacementObjectDefinition {
  /***************************
   * Instance variables
   ***************************/
  /* The child elements of the stream. */
  List m_processorElements = null;

  /* Our internal stream process */
  StreamProcessor m_streamProcessor = null;

  /**************************
   * Methods
   **************************/

  /*************************************************************************************************************************
   * <STRONG>clone</STRONG>[Java Method Override]<BR>
   * Clones this definition together with its stream processor.<BR>
   ************************************************************************************************************************/
  public Object clone() {
    /* Use super's clone */
    ReplacementStreamDefinition returnVal = (ReplacementStreamDefinition) super.clone();

    /* Now clone the stream processors */
    returnVal.setStreamProcessor((StreamProcessor) m_streamProcessor.clone());

    // The clone gets its own clone of the stream processor, so elements merged into the copy's
    // processor do not reach this definition's processor.
    return returnVal;
  }

  /*************************************************************************************************************************
   * <STRONG>addProcessorElement</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>element)</EM></DT>
   * <DD><EM>ProcessorElement: </EM>The element to add.</DD>
   * </DL>
   * <BR>
   ************************************************************************************************************************/
  public void addProcessorElement(ProcessorElement element) {
    /* If the stream processor is not set, then add the processor to our list */
    if (m_streamProcessor == null) {
      // Until a processor is set, elements wait in this list in the order they arrive.
      // setStreamProcessor hands them over later.
      m_processorElements.add(element);
      return;
    }
    // Once a processor is set, elements go straight to it and this list is not touched. The
    // processor re-sorts after each add.
    m_streamProcessor.addProcessorElement(element);
  }

  /*************************************************************************************************************************
   * <STRONG>getStreamProcessor</STRONG>[Get Accessor]<BR>
   * The internal stream process for doing the heavy lifting in the trasfomation.<BR>
   * @return StreamProcessor: The stream processor that has been set.
   ************************************************************************************************************************/
  public StreamProcessor getStreamProcessor() {
    return m_streamProcessor;
  }

  /*************************************************************************************************************************
   * <STRONG>setStreamProcessor</STRONG>[Set Accessor]<BR>
   * The internal stream process for doing the heavy lifting in the trasfomation.<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>processor)</EM></DT>
   * <DD><EM>StreamProcessor: </EM>The processor to store.</DD>
   * </DL>
   * <BR>
   ************************************************************************************************************************/
  public void setStreamProcessor(StreamProcessor processor) {
    // The processor is stored first, so the loop below adds the queued elements to the new
    // processor.
    m_streamProcessor = processor;

    // Queued elements are handed over only while the definition is not finalized. Once it is
    // finalized, the processor keeps only the elements it already holds.
    if (!this.isFinalized()) {
      /* Add all of the previous elements */
      Iterator itr = m_processorElements.iterator();
      while (itr.hasNext()) {
        m_streamProcessor.addProcessorElement((ProcessorElement) itr.next());
      }
    }
  }

  /*************************************************************************************************************************
   * <STRONG>setSubstituter</STRONG>[Java Method Override]<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>substituter)</EM></DT>
   * <DD><EM>SubstituterProcessor: </EM>The substituter to set.</DD>
   * </DL>
   * <BR>
   ************************************************************************************************************************/
  public void setSubstituter(SubstituterProcessor substituter) {
    /* Send it up the line to super for processing */
    super.setSubstituter(substituter);

    /* Now we need to set it in the stream processor */
    m_streamProcessor.setSubstituter(substituter);
  }

  /*************************************************************************************************************************
   * <STRONG>ReplacementStreamDefinition</STRONG>[Constructor]<BR>
   ************************************************************************************************************************/
  public ReplacementStreamDefinition() {
    // The list is created here so that addProcessorElement has somewhere to queue elements before
    // a processor exists.
    super();

    /* Created the list */
    m_processorElements = new ArrayList();
  }
}
