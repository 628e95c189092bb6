/*
 * Applies an XSL stylesheet to the XML held in a response's input stream and puts the transformed
 * bytes back on that response. run logs start and stop messages and delegates to
 * executeTransform2. That method opens the stylesheet from a file or a URL, depending on the
 * definition's location type, and builds a Transformer from it. It then transforms the response's
 * current input into an in-memory buffer and reassigns that buffer as the response input. If the
 * definition names a content type, both request and response receive it. The stylesheet and the
 * document both go through a SAX reader with external entities and external DTD loading turned
 * off.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.XslTransformDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSFileNotFoundException;
import com.evneren.eportal.redirection.util.exception.XslTransformException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XslTransformContentHandler extends CRSContentHandler
{
	//-------------------------------------------------------------------------------------------------	
	public static void main( String[] args )
	{
		// Runs only the file-based check; testURL is reached only by calling it directly. The
		// arguments name the XSL and XML files (else the files of the development machine).
		XslTransformContentHandler x = new XslTransformContentHandler();
		// A single argument is ignored and the defaults are used; only two or more switch the
		// files, and any argument past the second is unused.
		if ( args.length > 1 )
			x.testFile( args[0], args[1] );
		else
			x.testFile( "C:/Program Files/Apache Group/Apache/htdocs/xslTest/birds.xsl",
				"C:/Program Files/Apache Group/Apache/htdocs/xslTest/birds.xml" );
	}

	//-------------------------------------------------------------------------------------------------	
	public void testFile( String xslFile, String xmlFile )
	{
		//create transformation
		XslTransformDefinition xsltDef = new XslTransformDefinition();
		xsltDef.setXslLocation( xslFile );
		// executeTransform2 compares this type case-insensitively, so "FILE" makes it open the
		// location with a FileInputStream.
		xsltDef.setXslLocationType( "FILE");
		
		// The request only picks up the definition's content type, if one is set; the transform
		// itself reads nothing from it.
		ProxyRequest req = new ProxyRequest();
		
		// The response carries the XML to transform as its input stream and, after run, the
		// transformed bytes.
		ProxyRequest resp = new ProxyRequest();
		
		try
		{
			InputStream input = new FileInputStream( xmlFile );
			resp.setInputStream( input );
		}
		catch ( Exception e )
		{
			// A missing XML file only prints a stack trace; run is still called below.
			e.printStackTrace();
		}
			
		// The definition goes through the constructor because executeTransform2 reads the
		// location, type and content type back via getDefinition().
		XslTransformContentHandler xsltContentHandler = new XslTransformContentHandler( xsltDef );
	
		try
		{
			xsltContentHandler.run( req, resp);
		}
		catch ( Exception e) 
		{
			e.printStackTrace();
		}
		//read in the transformed input
		try
		{
			// run hands the transformed bytes to the response through assignInputStream; this
			// reads the response's input stream back.
			InputStream inputStream = resp.getInputStream();
	
			StringBuffer content = new StringBuffer();			
			int numOfBytes = inputStream.available();
			while ( numOfBytes > 0)
			{
				byte[] data = new byte[1024];
				inputStream.read( data, 0, 1024);
				// Each whole 1024-byte array is appended, so a 1500-byte result gives a second
				// chunk of 476 real bytes plus 548 zero bytes; trim() at print time strips that
				// zero tail.
				content.append( new String( data));
				numOfBytes = inputStream.available();
			}
			System.out.println( content.toString().trim() );
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}	
	}
	//-------------------------------------------------------------------------------------------------	
	public void testURL()
	{
		//create transformation
		XslTransformDefinition xsltDef = new XslTransformDefinition();
		xsltDef.setXslLocation( "http://localhost/xslTest/birds.xsl");
		// Any type other than FILE, in any letter case, takes the URL branch.
		xsltDef.setXslLocationType( "URL");
		
		ProxyRequest req = new ProxyRequest();
		
		ProxyRequest resp = new ProxyRequest();
		
		try
		{
			URL url = new URL("http://localhost/xslTest/birds.xml");
			resp.setInputStream( url.openStream() );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
			
		XslTransformContentHandler xsltContentHandler = new XslTransformContentHandler( xsltDef );
	
		try
		{
			xsltContentHandler.run( req, resp);
		}
		catch ( Exception e) 
		{
			e.printStackTrace();
		}
		//read in the transformed input
		try
		{
			InputStream inputStream = resp.getInputStream();
	
			StringBuffer content = new StringBuffer();			
			int numOfBytes = inputStream.available();
			while ( numOfBytes > 0)
			{
				byte[] data = new byte[1024];
				inputStream.read( data, 0, 1024);
				content.append( new String( data));
				numOfBytes = inputStream.available();
			}
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}	
	}	
	//-------------------------------------------------------------------------------------------------	
	private String parentPath( String path)
	{
		String parentPath = "";
		StringTokenizer stk = new StringTokenizer( path, "/" );
		for ( int intcount=0, intstop = stk.countTokens()-1; 
				stk.hasMoreTokens() && intcount++ < intstop; )
			parentPath = parentPath + "/" + stk.nextToken();
			
		return parentPath;
	}
	//-------------------------------------------------------------------------------------------------
	public boolean run( ProxyRequest request, ProxyRequest response ) throws CRSException
	{
		DebugError err1 = new DebugError();
		// Level 2 tags the start and stop messages; the same DebugError object serves both.
		err1.setErrorLevel( 2 );
		err1.setClassText( this.getClass().getName() );
		err1.setFunctionText( "run" );
		
		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage( err1, "Start-Handler.\n");
		}
  
		// The result is whatever executeTransform2 returns; failures arrive as CRSException rather
		// than false.
		boolean isDone = executeTransform2( request, response );

		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage( err1, "Stop-Handler.\n");
		}
		return isDone;
	}
	//-------------------------------------------------------------------------------------------------	
	private boolean executeTransform2( ProxyRequest request, ProxyRequest response) throws CRSException
	{
		DebugError err1 = new DebugError();
		err1.setErrorLevel( 2 );
		err1.setClassText( this.getClass().getName() );
		err1.setFunctionText( "executeTransform" );
		
		DebugError exceptionErr = new DebugError();
		// Level 8 marks failure messages, and setException attaches the cause before each such log
		// call.
		exceptionErr.setErrorLevel( 8 );
		exceptionErr.setClassText( this.getClass().getName() );
		exceptionErr.setFunctionText( "executeTransform" );

		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage( err1, "Entering executeTransform().\n");
		}
		boolean success = true;
		
		int debugCount=0; //The purpose of this variable is to allow the if use but please doo not use this variable to
						//attach debug code.
		String xslLocation = ((XslTransformDefinition) getDefinition()).getXslLocation();
 
		//--------------------------------------------
		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage( err1,  "xslLocation from the definition = [" + xslLocation + "]\n" );
		}
		InputStream xslInputStream = null;

		// A null location type throws NullPointerException here, before any stream is opened.
		if ( ((XslTransformDefinition) getDefinition()).getXslLocationType().equalsIgnoreCase( "FILE"))
		{
			if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage( err1, "XSL Location is a File.\n");
			}
			try 
			{
				File xslFile = new File( xslLocation );
				xslInputStream = new FileInputStream ( xslFile );
			}
			catch( FileNotFoundException fe )
			{
				if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
				{
					exceptionErr.setException( fe );
					CRSDebug.getDebug().logMessage( exceptionErr, "Could not open file handle to XSL location. {"+xslLocation+ "}" );
				}
				// Logging depends on the DEBUG level, but the throw does not, so a missing file
				// always ends the handler with CRSFileNotFoundException.
				throw (new CRSFileNotFoundException(request, fe));
			}
			catch( Exception e )
			{
				// Other failures are only logged; xslInputStream stays null and the method goes on
				// to build the transformer anyway.
				if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
				{
					exceptionErr.setException( e );
					CRSDebug.getDebug().logMessage( exceptionErr, "Exception durring file input stream creation." );
				}
			}
		}
		//URL
		else
		{
			if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage( err1, "XSL Location is a URL.\n");
			}
			try 
			{
				URL xslURL = new URL( xslLocation );
				// new URL throws MalformedURLException, a subclass of IOException, so a malformed
				// location also ends in CRSFileNotFoundException below.
				xslInputStream = xslURL.openStream();
			}
			catch( IOException ie )
			{
				if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
				{
					exceptionErr.setException( ie );
					CRSDebug.getDebug().logMessage( exceptionErr, "Could not open URL connection to xsl locaion." + "{"+xslLocation+ "}" );
				}
				throw (new CRSFileNotFoundException(request, ie));
			}
			catch( Exception e )
			{
				if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
				{
					exceptionErr.setException( e );
					CRSDebug.getDebug().logMessage( exceptionErr, "Exception durring URL input stream creation." );
				}
			}
		}

		//-------------------------------
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The output is collected in memory so it can be handed back to the response as a fresh
		// input stream.
		StreamResult result = new StreamResult( outputStream );
	
		TransformerFactory tFactory = TransformerFactory.newInstance();

		Transformer transformer = null;
		//----- Create transformation object and perform transform.
		try {
			// The stylesheet is compiled through the restricted SAX reader, and each of its three
			// checked exceptions is wrapped in an XslTransformException carrying the response.
			transformer = tFactory.newTransformer( noExternalEntitySource( xslInputStream ) );
		} catch (TransformerConfigurationException e) {
			throw (new XslTransformException(response, e));
		} catch (ParserConfigurationException e) {
			throw (new XslTransformException(response, e));
		} catch (SAXException e) {
			throw (new XslTransformException(response, e));
		} finally {
			// The transformer is already compiled, so the stylesheet stream is closed here whether
			// or not compilation succeeded; close errors are ignored.
			if ( xslInputStream != null )
			{
				try { xslInputStream.close(); } catch ( IOException ce ) { }
			}
		}
		try
		{
			// This consumes the response's current input stream; any failure, including parser
			// setup errors from noExternalEntitySource, becomes an XslTransformException.
			transformer.transform( noExternalEntitySource( response.getInputStream() ), result );
		}
		catch( Exception e)
		{
			if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage( exceptionErr, "Failure durring xsl transform.\n" );
			}
			throw (new XslTransformException(response, e));
		}
		//-----------------------------
		//assign the content back to the response
		response.assignInputStream( new ByteArrayInputStream( outputStream.toByteArray() ) );
		if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage( err1, "Wrote out the output to the input of the response object.\n" );
		}
		//	change the content type of the response object if set.
		String contentType = ((XslTransformDefinition) getDefinition()).getContentType();
		// A null content type leaves both objects' content types unchanged.
		if (  contentType != null)
		{
			response.setContentType( contentType );
			request.setContentType( contentType );
			if (CRSDebug.getDebug().willLog( DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage( err1, "Changed the content type of the response object to : "+contentType+"\n" );
			}
		}
		// success is never set to false, so this method either returns true or throws.
		return ( success );
	}
	//-------------------------------------------------------------------------------------------------	
	private static SAXSource noExternalEntitySource( InputStream in ) throws ParserConfigurationException, SAXException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness is needed so that the XSLT processor can recognise stylesheet
		// elements by their namespace.
		spf.setNamespaceAware( true );
		// With external general and parameter entities off and external DTDs not loaded, neither
		// the stylesheet nor the document can pull in other files or URLs through a DOCTYPE.
		spf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		spf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		// This is an Apache Xerces feature name; a parser that does not recognise it throws from
		// setFeature, and the callers above turn that into an XslTransformException.
		spf.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		// A new factory and parser are built on every call, so the stylesheet and the document
		// each get their own reader.
		return new SAXSource( spf.newSAXParser().getXMLReader(), new InputSource( in ) );
	}
	//-------------------------------------------------------------------------------------------------	
	public XslTransformContentHandler(XslTransformDefinition anXslTransformDefinition)
	{
		// The superclass keeps the definition; executeTransform2 reads it back through
		// getDefinition().
		super(anXslTransformDefinition);
	}
	//-------------------------------------------------------------------------------------------------
	public XslTransformContentHandler()
	{
		// main uses this handler only to call testFile, which builds its own handler with a
		// definition.
		super();
	}
	//-------------------------------------------------------------------------------------------------	
}
