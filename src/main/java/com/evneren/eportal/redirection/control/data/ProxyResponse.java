package com.evneren.eportal.redirection.control.data;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import javax.servlet.http.HttpServletResponse;

/**
 * Holds a proxied response body in three forms: input stream, byte array and string buffer. The
 * m_refresh* flags record which forms are stale, and each getter rebuilds a stale form from a
 * current one.
 */
public class ProxyResponse extends ProxyData
{
   //-----------------------------------------------------------------------------
   // PUBLIC METHODS
   //-----------------------------------------------------------------------------
   
   //-----------------------------------------------------------------------------
   /**
    * Returns a string representation of this object
    * 
    * @return A string representation of this object
    */
   public String toString()
   {
      // Sections are concatenated with no separator between the response code and the content
      // length.
      String result = "";
      
      result = super.toString();
      
      result += "Response Code: " + getResponseCode();
      
      result += "Content Length: " + getContentLength();
      
      if ( inputStream != null )
      {
         result += "Output:\n";

         // Calling getByteArray can read the whole input stream into memory as a side effect, so
         // logging this object changes its state.
         byte[] output = getByteArray();

         if ( output != null )
         {
            // The logged body is capped by crs.log.global.requestbytes. A missing, empty or
            // non-numeric value gives 1024.
            String maxBytesS = Config.getConfig().getPropertyWithReplacements( 
               "crs.log.global.requestbytes" );

            int maxBytes = 1024;
            
            if ( maxBytesS != null && maxBytesS.length() > 0 )
            {
               try
               {
                  maxBytes = Integer.parseInt( maxBytesS );
               }
               catch ( NumberFormatException exception )
               {
                  // Leave it set to 1024
               }
            }
         
            // With maxBytes of 1024 and a 5000-byte body, only the first 1024 bytes are logged.
            // Bytes are decoded with the platform default charset. A negative configured value
            // makes this constructor throw.
            result += ( new String( output, 0, 
               output.length > maxBytes ? maxBytes : output.length ) );
         }
      }

      return result;
   }

   //-----------------------------------------------------------------------------
   /**
    * Gets the inputStream attribute of the ProxyResponse object
    * 
    * @return   The inputStream value
    */
   public InputStream getInputStream()
   {
      // A stale stream is rebuilt from the byte array or the string buffer, whichever is current.
      // If neither is current, the old reference is returned.
      if ( m_refreshInputStream )
      {
         syncInputStream();
      }

      return inputStream;
   }

   //-----------------------------------------------------------------------------
   /**
    * Sets the inputStream attribute of the ProxyResponse object
    * 
    * @param input   The new inputStream value
    */
   public void setInputStream( InputStream input )
   {
      // The new data is appended to any existing content, so this method does not replace it.
      appendInputStream( input );

      m_refreshStringBuffer = true;
      m_refreshByteArray = true;
      m_refreshInputStream = false;
   }

   //-----------------------------------------------------------------------------
   /**
    * Appends data to the existing input stream.
    * 
    * @param newStream The new data to copy to the stream
    */
   public void appendInputStream( InputStream newStream )
   {
      // A null stream leaves the content and the flags untouched.
      if ( newStream == null )
      {
         return;
      }

      int totalBytesWritten = 0;
      
      // This call may rebuild the stream from a current byte array or string buffer before
      // deciding whether content exists.
      if ( getInputStream() == null )
      {
         // With no existing stream, the caller's stream is kept by reference and not read here, so
         // totalBytesWritten stays 0.
         assignInputStream( newStream );
      }
      else
      {
         try
         {
            byte[] buf = new byte[1024];

            // This may read the existing stream to its end, and is the reason the merged stream
            // must be reassigned below.
            byte[] existingBytes = getByteArray();

            // available() is only a sizing hint. The buffer grows if more data arrives.
            ByteArrayOutputStream tmpOutputStream =
               new ByteArrayOutputStream( existingBytes.length
                                          + newStream.available() );

            tmpOutputStream.write( existingBytes, 0, existingBytes.length );

            int retval;

            // Reads until end of stream, so a stream that never ends blocks here.
            while ( ( retval = newStream.read( buf, 0, 1024 ) ) != -1 )
            {
               totalBytesWritten += retval;
               tmpOutputStream.write( buf, 0, retval );
            }

            assignInputStream(
               new ByteArrayInputStream( tmpOutputStream.toByteArray() ) );
         }
         catch ( IOException ioe )
         {
            if ( CRSDebug.getDebug().willLog() )
            {
               CRSDebug
                  .getDebug()
                  .logMessage( DebugError.STATUS,
                               getClass().getName(),
                               "appendInputStream",
                               "IOException caught while reading stream is_",
                               ioe );
            }

            // Keep the existing content as the current stream.
            totalBytesWritten = 0;
            assignInputStream( new ByteArrayInputStream( outputBuffer ) );
         }
      }

      // The total is logged below and becomes the new content length.
      int totalContentLength = totalBytesWritten + getContentLength();
      
      // Debug message.
      if ( CRSDebug.getDebug().willLog() )
      {
         CRSDebug.getDebug().logMessage( DebugError.STATUS, this.getClass().getName(), "appendInputStream",
            "Wrote " + totalBytesWritten + " bytes content is now " + totalContentLength + " bytes.");
      }
      // Adjust to content size.
      setContentLength( totalContentLength );
      m_refreshStringBuffer = true;
      m_refreshByteArray = true;
      m_refreshInputStream = false;
   }

   //--------------------------------------------------------------------------
   /**
    * Sets the inputStream value
    * 
    * @param newStream   The new inputStream value
    */
   public void assignInputStream( InputStream newStream )
   {
      inputStream = newStream;

      m_refreshInputStream = false;
   }

   //--------------------------------------------------------------------------
   /**
    * Gets the connection attribute of the ProxyResponse object
    * Gets the HTTP connection
    * 
    * @return   The connection value
    */
   public URLConnection getConnection()
   {
      return connection;
   }

   //--------------------------------------------------------------------------
   /**
    * Sets the connection attribute of the ProxyResponse object
    *
    * @param newConnection   The new connection value
    */
   public void setConnection( URLConnection newConnection )
   {
      connection = newConnection;
   }

   //-----------------------------------------------------------------------------
   // PROTECTED AND PRIVATE METHODS
   //-----------------------------------------------------------------------------
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the string buffer representation from the byte array when the
    * given input stream is present.
    * 
    * @param stream The input stream to check
    */
   private void refreshStringBufferFromStream( InputStream stream )
   {
      if ( stream == null )
      {
         return;
      }
      
      // The argument only gates the call. The content always comes from outputBuffer.
      storeStringBuffer( new StringBuffer( new String( outputBuffer ) ) );
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the string buffer representation from the byte array.
    * 
    * @param bytes The byte array to check
    */
   private void refreshStringBufferFromBytes( byte[] bytes )
   {
      if ( bytes == null )
      {
         return;
      }
      
      // The argument only gates the call. The content always comes from outputBuffer.
      storeStringBuffer( new StringBuffer( new String( outputBuffer ) ) );
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the string buffer from a current representation.
    */
   protected void syncStringBuffer()
   {
      // If the byte array is current then update from there.
      if ( !m_refreshByteArray && outputBuffer != null )
      {
         refreshStringBufferFromBytes( outputBuffer );
         m_refreshStringBuffer = false;
      }
      else if ( !m_refreshInputStream )
      {
         try
         {
            // This path reads the stream through getByteArray. A read that fails leaves the text
            // read before the failure.
            rebuildStringBuffer();
            m_refreshStringBuffer = false;
         }
         catch ( IOException ioe )
         {
         }
      }
   }

   //-----------------------------------------------------------------------------
   /**
    * Refreshes the byte array representation from the string buffer.
    * 
    * @param buffer The string buffer to check
    */
   private void refreshByteArrayFromStringBuffer( StringBuffer buffer )
   {
      if ( buffer == null )
      {
         return;
      }
      
      // The content comes from the field, not the argument, and is encoded with the platform
      // default charset.
      storeByteArray( sb_outputBuffer.toString().getBytes() );
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the byte array representation from the string buffer when the
    * given input stream is present.
    * 
    * @param stream The input stream to check
    */
   private void refreshByteArrayFromStream( InputStream stream )
   {
      if ( stream == null )
      {
         return;
      }
      
      // The argument only gates the call. The content comes from the string buffer field.
      storeByteArray( sb_outputBuffer.toString().getBytes() );
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the byte array from a current representation.
    */
   protected void syncByteArray()
   {
      // If the input stream is current then update from there.
      if ( !m_refreshInputStream )
      {
         try
         {
            // Reading the stream consumes it. setByteArray then marks the stream stale so the next
            // getInputStream recreates it from these bytes.
            rebuildByteArray();
         }
         catch ( IOException ioe )
         {
            if ( CRSDebug.getDebug().willLog() )
            {
               CRSDebug
                  .getDebug()
                  .logMessage( DebugError.STATUS,
                               getClass().getName(),
                               "syncByteArray",
                               "IOException caught while reading stream",
                               ioe );
            }
         }
      }
      // If the string buffer is current then use it to update the byte
      // array.
      else if ( !m_refreshStringBuffer )
      {
         // When neither the stream nor the string buffer is current, outputBuffer is returned
         // unchanged.
         refreshByteArrayFromStringBuffer( sb_outputBuffer );
      }
   }

   //-----------------------------------------------------------------------------
   /**
    * Gets the stringBuffer attribute of the ProxyResponse object
    * 
    * @return   The stringBuffer value
    */
   public StringBuffer getStringBuffer()
   {
      // If the dirty bit has been set, then we need to rebuild the string
      // buffer.
      if ( m_refreshStringBuffer )
      {
         syncStringBuffer();
      }

      return sb_outputBuffer;
   }

   //-----------------------------------------------------------------------------
   /**
    * Gets the byteArray attribute of the ProxyResponse object
    * 
    * @return   The byteArray value
    */
   public byte[] getByteArray()
   {
      // If the dirty bit has been set, then we need to rebuild the byte array.
      if ( m_refreshByteArray )
      {
         syncByteArray();
      }

      return outputBuffer;
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Rebuilds the string buffer from the byte array.
    */
   private void rebuildStringBuffer() throws IOException
   {
      // Cleared first so that a read failure leaves no stale text behind.
      sb_outputBuffer = null;
      resetStringBuffer = false;

      // Our local variable for the content currently in the byte array.
      byte[] content = getByteArray();
      
      if ( content == null )
      {
         return;
      }
      
      sb_outputBuffer = new StringBuffer( new String( content ) );      
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Rebuilds the outputBuffer. Reads the data from the inputStream.
    */
   private void rebuildByteArray() throws IOException
   {
      resetByteArray = false;

      // With no stream, any previous outputBuffer is kept.
      if ( inputStream == null )
      {
         return;
      }

      outputBuffer = null;

      int retval = 0;
            
      byte[] buf = new byte[1024];
      
      int bytesAvailable = inputStream.available();
      
      ByteArrayOutputStream tmpOutputStream = new ByteArrayOutputStream( bytesAvailable );
      
      try
      {
         while ( retval != -1 )
         {         
            retval = inputStream.read( buf );
            
            if ( retval != -1 )
            {
               tmpOutputStream.write( buf, 0, retval );
            }
         }
      }
      finally
      {
         // This also sets the content length to the number of bytes read. When a read fails, the
         // bytes read before it are kept.
         setByteArray( tmpOutputStream.toByteArray() );
      }
   }

   //------------------------------------------------------------------------------
   /**
    * Sets a StringBuffer as the outputBuffer.
    * Sets the content length and marks the byte array and input stream as dirty
    * 
    * @param content The new content value
    */
   public void setStringBuffer( StringBuffer content )
   {
      storeStringBuffer( content );
      
      // The length is the byte count in the platform charset, matching the byte array built from
      // this buffer. A null content throws NullPointerException
      // here, after the field has already been replaced.
      setContentLength( content.toString().getBytes().length );
      
      m_refreshInputStream = true;
      m_refreshByteArray = true;
      m_refreshStringBuffer = false;
   }

   //------------------------------------------------------------------------------
   /**
    * Stores the byte array without touching the length or the dirty bits.
    * 
    * @param contentBytes   The new content value
    */
   private void storeByteArray( byte[] contentBytes )
   {
      outputBuffer = contentBytes;
   }

   //------------------------------------------------------------------------------
   /**
    * Stores the string buffer without touching the length or the dirty bits.
    * 
    * @param contentString   The new content value
    */
   private void storeStringBuffer( StringBuffer contentString )
   {
      sb_outputBuffer = contentString;
   }

   //-----------------------------------------------------------------------------
   /**
    * Refreshes the input stream from an array of bytes.
    * 
    * @param bytes The array of bytes to be used to recreate the input stream.
    */
   private void refreshInputStreamFromBytes( byte[] bytes )
   {
      // Null bytes keep the previous stream, but the flag is still cleared.
      if ( bytes != null )
      {
         assignInputStream( new ByteArrayInputStream( bytes ) );
      }
      
      m_refreshInputStream = false;
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the input stream from a string buffer.
    * 
    * @param string The string to be used to recreate the input stream.
    */
   private void refreshInputStreamFromStringBuffer( StringBuffer string )
   {
      if ( string != null )
      {
         refreshInputStreamFromBytes( string.toString().getBytes() );
      }
      
      m_refreshInputStream = false;
   }
   
   //-----------------------------------------------------------------------------
   /**
    * Refreshes the input stream from a current representation.
    */
   protected void syncInputStream()
   {
      // If the byte array is current then rebuild from there.
      if ( !m_refreshByteArray )
      {
         // The byte array takes precedence over the string buffer when both are current.
         refreshInputStreamFromBytes( getByteArray() ); 
      }
      else if ( !m_refreshStringBuffer )
      {
         refreshInputStreamFromStringBuffer( getStringBuffer() );
      }
      
      // The flag is cleared even when no current source exists, so the stream is not rebuilt again
      // until a setter marks it stale.
      m_refreshInputStream = false;

   }
   
   //------------------------------------------------------------------------------
   /**
    * Sets the output buffer as a byte array
    * Sets the content length and marks the input stream and string buffer
    * as dirty
    * 
    * @param contentBytes   The new content value
    */
   public void setByteArray( byte[] contentBytes )
   {
      outputBuffer = contentBytes;
      
      // A null array throws NullPointerException here, after the field has already been replaced.
      setContentLength( outputBuffer.length );

      m_refreshInputStream = true;
      m_refreshByteArray = false;
      m_refreshStringBuffer = true;
   }

   //------------------------------------------------------------------------------
   /**
    * Gets the output stream associated with the servlet.
    * 
    * @return The output stream for streaming data to the response
    */
   public OutputStream getOutputStream()
      throws IOException
   {
      // The stream is obtained lazily from the servlet response. An IOException is passed on to
      // the caller.
      if ( outputStream == null && response != null )
      {
         try
         {
            setOutputStream( response.getOutputStream() );
         }
         catch ( IOException e )
         {
            throw e;
         }
      }

      return outputStream;
   }
   
   //------------------------------------------------------------------------------
   /**
    * Sets the server response output stream.
    * 
    * @param stream The stream to write the response to.
    */
   public void setOutputStream( OutputStream stream )
   {
      outputStream = stream;
   }
   
   //------------------------------------------------------------------------------
   /**
    * Sets the servlet response oject.
    *
    * @param object Servlet resopnse object
    */
   public void setServletResponse( HttpServletResponse object )
   {
      response = object;
   }
   
   //------------------------------------------------------------------------------
   /**
    * Returns the servlet response object.
    *
    * @return The response object
    */
   public HttpServletResponse getServletResponse()
   {
      return response;
   }
   
   //------------------------------------------------------------------------------
   /**
    * Populates this object from the given servlet response.
    *
    * @param response The servlet response object.
    */
   public void populate( HttpServletResponse response )
   {
      setServletResponse( response );
   }
   
   //-----------------------------------------------------------------------------
   // CONSTRUCTORS
   //-----------------------------------------------------------------------------

   
   //------------------------------------------------------------------------------
   /**
    * Constructor for the ProxyResponse object.
    * @param response The servlet response object.
    */
   public ProxyResponse( HttpServletResponse response )
   {
      populate( response );
   }
   
   //------------------------------------------------------------------------------
   /**
    * Constructor for the ProxyResponse object.
    */
   public ProxyResponse()
   {
      
   }

   public String toUrl()
   {
      return getUrlString();
   }

   public String toProxyUrl()
   {
      return toUrl();
   }

   //------------------------------------------------------------------------------
   /**
    * Constructor for the ProxyResponse object.
    */
   public ProxyResponse( ProxyData proxyData )
   {
      super( proxyData );

      try
      {
         // For anything other than a ProxyRequest, the cast fails and only the superclass copy
         // applies.
         ProxyRequest request = (ProxyRequest)proxyData;
         initialize( request );
      }
      catch ( ClassCastException cce )
      {
      }
   }

   //------------------------------------------------------------------------------
   /**
    * Initialize an existing ProxyResponse from another one.
    * 
    * @param target The target object to initialize from
    */
   protected void initialize( ProxyResponse target )
   {
      setResponseCode( target.getResponseCode() );
      setContentLength( target.getContentLength() );
      setServletResponse( target.getServletResponse() );

      // Get the target's data from the stream so the target is marked clean.
      target.syncInputStream();

      // Don't make copies for speed. Just pass a pointer to the stream.
      assignInputStream( target.getInputStream() );
      
      m_refreshByteArray = true;
      m_refreshStringBuffer = true;
      m_refreshInputStream = false;
   }

   //------------------------------------------------------------------------------
   /**
    * Resets the data in this object.
    */
   public void reset()
   {
      super.reset();
      inputStream = null;
      outputBuffer = null;
      sb_outputBuffer = null;
      connection = null;
      resetStringBuffer = false;
      resetByteArray = false;

      // Set the dirty bits.
      m_refreshByteArray = true;
      m_refreshStringBuffer = true;
      m_refreshInputStream = true;
   }

   //------------------------------------------------------------------------------
   /**
    * Constructor for the ProxyResponse object.
    * Initialize an existing ProxyResponse from another one.
    * 
    * @param response The response object.
    */
   public ProxyResponse( ProxyResponse response )
   {
      super( response );

      initialize( response );
   }

   //-----------------------------------------------------------------------------
   // MEMBERS
   //-----------------------------------------------------------------------------

   // Dirty bits: true means the representation must be rebuilt before use.
   private boolean m_refreshInputStream = true;
   private boolean m_refreshStringBuffer = true;
   private boolean m_refreshByteArray = true;
   StringBuffer sb_outputBuffer;
   byte[] outputBuffer;
   private boolean resetByteArray;
   private boolean resetStringBuffer;   
   private URLConnection connection;   
   /** <i>inputStream</i> is the input stream from the remote site. */
   private InputStream inputStream;
   private OutputStream outputStream = null;
   private HttpServletResponse response = null;
}
