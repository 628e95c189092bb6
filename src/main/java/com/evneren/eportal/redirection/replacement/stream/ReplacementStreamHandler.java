package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.generichandlers.GenericHandler;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Handler that wraps the response input stream in a replacement stream.
 */
public class ReplacementStreamHandler extends GenericHandler {
  /*************************
   * Methods
   *************************/

  /***************************************************************************
   * <STRONG>run</STRONG>[HandlerImpl Method]<BR>
   * This HandlerImpl method is used for applying replacement definitions to the in stream for the servlet.<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>request)</EM></DT>
   * <DD><EM>ProxyData: </EM>The information about the request.</DD>
   * <DT><EM>response)</EM></DT>
   * <DD><EM>ProxyData: </EM>The information about the response.</DD>
   * </DL>
   ***************************************************************************/
  public boolean run(ProxyData request, ProxyData response) {
    /* Create our stream processor if needed */
    return createReplacementStream((ProxyRequest) request, (ProxyRequest) response);
  }

  /***************************************************************************
   * <STRONG>wrapWithReplacementStream</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>inputStream)</EM></DT>
   * <DD><EM>InputStream: </EM>The input stream to wrap.</DD>
   * <DT><EM>streamProcessor)</EM></DT>
   * <DD><EM>StreamProcessor: </EM>The stream processor to apply to this stream.</DD>
   * <DT><EM>request)</EM></DT>
   * <DD><EM>ProxyRequest: </EM>The request that is used for this stream.</DD>
   *        <DT><EM>response)</EM></DT>
   *        <DD><EM>ProxyRequest: </EM>The response that is used for this stream.</DD>
   * </DL>
   ***************************************************************************/
  private BufferingReplacementInputStream wrapWithReplacementStream(InputStream inputStream, StreamProcessor streamProcessor, ProxyRequest request,
                                                                    ProxyRequest response) {
    BufferingReplacementInputStream returnVal = null;
    // Each call works on a fresh clone of the definition's processor, so the definition's own
    // processor never receives a stream or merged elements.
    StreamProcessor processor = (StreamProcessor) getStreamDefinition().getStreamProcessor().clone();

    /*
     * Here we look for another replacement input stream that is supposed to be using the same grouping that we are attempting to wrap. The first thing we
     * need to do is to find the first instance of the ReplacementInputStream.
     */

    /*
     * We define the current stream so we can change it as we walk the lower streams
     */
    InputStream is = inputStream;

    /*
     * This flag tells us if we have found a stream that we can wrap.
     */
    boolean foundStream = false;

    // Only grouped processors may merge into an existing replacement stream. An ungrouped
    // processor always gets a new wrapper below.
    if (processor.hasGroup()) {
      /* walk down the chain of streams until we find our stream or reach a stream that isn't a replacement stream */
      while (is instanceof BufferingReplacementInputStream) {
        /*
         * If the stream is a Replacement input stream, then we need to use the Replacement Stream instead of the stream that is stored inside
         * the Replacement Stream.
         */
        if (is instanceof BufferingReplacementInputStream) {
          /* Cast to the replacement stream */
          BufferingReplacementInputStream replacement = (BufferingReplacementInputStream) is;

          /*
           * If the replacing stream processor also has a group, then we check for equality against the stream processor used to create the
           * replacement stream.
           */
          StreamProcessor myProcessor = replacement.m_processor;
          // A stream is reused only when its processor is also grouped and the definition's
          // processor reports it equal. SimpleBufferingStreamProcessor always answers false, so it
          // never merges. The walk ends at the first match or at the first stream that is not a
          // BufferingReplacementInputStream.
          if (myProcessor.hasGroup() && streamProcessor.isEqual(myProcessor)) {
            // The match may lie several layers down the chain. Elements are then added to that
            // inner stream, not to the outermost one.
            foundStream = true;

            /* If so, then we want to set our return value to the stream we found */
            returnVal = replacement;
            break;
          }
          is = ((BufferingReplacementInputStream) is).m_processor.getInternalStream();
        }
      }
    }

    /* If we found our stream append the stream processor definitions to our internal stream */
    if (foundStream) {
      /* Get the Existing stream processor. */
      StreamProcessor oldProcessor = returnVal.getStreamProcessor();

      /*
       * Iterate of the stream processings, these are the elements of the processor.
       */
      Iterator itr = processor.m_processorElements.iterator();
      while (itr.hasNext()) {
        // Merging adds the clone's elements to the found processor, which re-sorts after each add.
        // No wrapper is created, and the request and response keep their current streams.
        oldProcessor.addProcessorElement((ProcessorElement) itr.next());
      }
    } else {
      /*
       * Time to setup the processor. First make our replacement stream
       */
      returnVal = new BufferingReplacementInputStream(inputStream);

      /* Put our steam processors in the stream */
      returnVal.setStreamProcessor(processor);

      /* Store the stream */
      response.assignInputStream(returnVal);
      // Request and response both get the same wrapper. It wraps the original outermost stream, so
      // it sits on top of any replacement streams already in the chain.
      request.assignInputStream(returnVal);
    }

    // createReplacementStream ignores this value; the stream becomes visible only through the
    // assignInputStream calls.
    return returnVal;
  }

  /***************************************************************************
   * <STRONG>createReplacementStream</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>request)</EM></DT>
   * <DD><EM>ProxyRequest: </EM>The request that we are checking.</DD>
   * <DT><EM>response)</EM></DT>
   * <DD><EM>ProxyRequest: </EM>The response that we are checking and setting a stream for.</DD>
   * </DL>
   ***************************************************************************/
  private boolean createReplacementStream(ProxyRequest request, ProxyRequest response) {
    // The result is true whenever a stream is present, whether a new wrapper was made or elements
    // were merged.
    boolean retVal = true;

    /* Get the response input stream */
    InputStream responseInputStream = response.getInputStream();

    /* The input stream should be present by now, otherwise it is skipped */
    if (responseInputStream == null) {
      // Message is logged at debug level CRITICAL only when that level is enabled.
      if (CRSDebug.getDebug().willLog(DebugError.CRITICAL)) {
        CRSDebug.getDebug().logMessage(DebugError.CRITICAL, "CreateReplacementStream called before inputStream is present");
      }
      // With no response stream yet nothing is wrapped, and run reports false.
      retVal = false;
    } else {
      /* wrap the stream with our replacement stream */
      wrapWithReplacementStream(responseInputStream, getStreamDefinition().getStreamProcessor(), request, response);
    }
    return retVal;
  }

  /***************************************************************************
   * <STRONG>ReplacementStreamHandler</STRONG>[Constructor]<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>definition)</EM></DT>
   * <DD><EM>ReplacementObjectDefinition: </EM>The definition to be used for this handler.</DD>
   * </DL>
   * <BR>
   ***************************************************************************/
  public ReplacementStreamHandler(ReplacementObjectDefinition definition) {
    super(definition);
  }

  /***************************************************************************
   * <STRONG>ReplacementStreamHandler</STRONG>[Constructor]<BR>
   * Creates a handler without a definition.<BR>
   ***************************************************************************/
  public ReplacementStreamHandler() {
    super();
  }

  /*******************************************************************
   * <STRONG>getStreamDefinition</STRONG><BR>
   * Returns the handler's definition as a replacement stream definition.<BR>
   *******************************************************************/
  private ReplacementStreamDefinition getStreamDefinition() {
    // getDefinition must hold a ReplacementStreamDefinition, otherwise this cast throws
    // ClassCastException.
    return (ReplacementStreamDefinition) getDefinition();
  }
}
