package com.evneren.eportal.redirection.replacement.stream;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**************************************************************************************************************************
 * <STRONG>FileName: </STRONG>SimpleBufferingStreamProcessor.java<BR>
 * Description<BR>
 * This class is an AbstractStreamProcessor that buffers its internal input stream and never matches another processor.<BR>
 * @see <A HREF="com.evneren.eportal.redirection.replacement.stream.AbstractStreamProcessor.html">AbstractStreamProcessor</A>
 * @see <A HREF="com.evneren.eportal.redirection.replacement.stream.StreamProcessor.html">StreamProcessor</A>
 ***************************************************************************************************************************/
public class SimpleBufferingStreamProcessor extends AbstractStreamProcessor {
  /**************************
   * Methods
   **************************/

  /***************************************************************************
   * <STRONG>isEqual</STRONG>[StreamProcessor Method]<BR>
   * Always returns false, so this processor is never merged with another.<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>processor)</EM></DT>
   * <DD><EM>StreamProcessor: </EM>The processor to compare this object to..</DD>
   * </DL>
   ***************************************************************************/
  protected boolean isEqual(StreamProcessor processor) {
    // Because this is always false, ReplacementStreamHandler never merges other elements into a
    // stream built on this processor, even when both share a group. Each such handler gets its own
    // wrapper.
    return false;
  }

  /***************************************************************************
   * <STRONG>setInternalInputStream</STRONG>[AbstractStreamProcessor method override]<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>inStream)</EM></DT>
   * <DD><EM>InputStream: </EM>The input stream to be set.</DD>
   * </DL>
   ***************************************************************************/
  protected void setInternalInputStream(InputStream inStream) {
    /* Buffer our stream */
    inStream = new BufferedInputStream(inStream);

    /* Store the new stream */
    super.setInternalInputStream(inStream);
  }
}
