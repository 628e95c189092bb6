package com.evneren.eportal.redirection.replacement.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 *  Process a stream and replace strings in the stream. Searching and
 *  replacing will be based on the substitutions in a substitution class
 */
public abstract class AbstractStreamProcessor extends com.evneren.eportal.redirection.replacement.stream.StreamProcessor {
  
  /**
   * Set an internal input stream.
   * 
   * @param  is %InputStream% to process
   */
  protected void setInternalInputStream(InputStream is){
    
    super.setInternalStream(is);
    
  }
  
      /**
      *   Mark the current location on the stream.
      *   Specific to InputStream
      */
      protected void mark(int readLimit) {
          // As InputStream defines it, a later reset only returns here if the stream supports mark
          // and no more than readLimit bytes have been read since.
          m_is.mark(readLimit);
      }
      
      /**
      *   Reset the stream to the last marked location.
      *   Specific to InputStream
      *
      *   @throws IOException
      */
      protected void reset() throws IOException {
          m_is.reset();
      }
      
          
       /**
      *   This method skips the number of bytes specified in the parameter.
      *
      *   @param  startPos    number of bytes to skip
      *   @return long        number of bytes actually skipped
      */
      protected long skip(int startPos) throws IOException {
          // Reads byte by byte through read() rather than calling InputStream.skip, so it stops
          // exactly at end of stream and reports the bytes really consumed. For example, skip(10)
          // with 4 bytes left returns 4.
          int i = 0 ;
          for (; i < startPos ; i ++ ){
              if (read() != -1 ) { // not end of stream
              } else{ // end of stream reached, don't jump any further
                  break ; // loop
              }
          }
          return i ;
      }
      
      /**
       * Return the number of remaining bytes in the input stream
       * 
       * @return  int    number of bytes remaining in stream
       * @throws IOException
       */
      protected int available() throws IOException {
           // Per InputStream this is an estimate of bytes readable without blocking, not
           // necessarily all that remain.
           return m_is.available();
      }
      
      /**
       * Read the next byte from the input stream
       *
       * @return int _char_ read from the input stream
       * @throws <b>%IOException%</b> on error
       */
      protected int read() throws IOException {
           return m_is.read();
      }
      
      
}
