/*
 * Validates an XML response body against a DTD using a validating Xerces SAX parser. run delegates
 * to validateXML2, which configures the parser and registers an InputResolver built from this
 * handler's XmlValidationDefinition and the request. It then parses the response stream. The
 * resolver calls back through parentPathOf to turn relative DTD locations into absolute URLs. A
 * completed parse yields true, and any exception from parsing is rethrown as an
 * XmlValidationException. main, testFile and testURL drive the same path from local files or a
 * URL.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.loginproxy.xml.XmlValidationErrorHandler;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.XmlValidationDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.XmlValidationException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class XmlValidationContentHandler extends CRSContentHandler {

   /**
    * creates a new XmlValidationContentHandler
    */
   public XmlValidationContentHandler() {
      super();
   }

   /**
    * creates a new XmlValidationContentHandler given an XmlValidationDefinition
    * @param def the XmlValidationDefinition to use when creating the XmlValidationContentHandler
    */
   public XmlValidationContentHandler(XmlValidationDefinition def) {
      super(def);
   }

   /**
    * validates the XML of the response against the DTD given by the XmlValidationDefinition.
    * @param request the ProxyRequest whose URL is used to resolve relative DTD locations
    * @param response the ProxyRequest holding the XML to validate
    * @throws CRSException if the XML cannot be parsed or is not valid
    * @return true if the XML is valid
    */
   public boolean run(ProxyRequest request, ProxyRequest response) throws CRSException {
      DebugError statusLogError = new DebugError();
      statusLogError.setErrorLevel(2);
      statusLogError.setClassText(getClass().getName());
      statusLogError.setFunctionText("run");
      if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
         CRSDebug.getDebug().logMessage(statusLogError, "Start-Handler.\n");
      boolean retVal = false;
      // validateXML2 only ever returns true, so false here is just the starting value; invalid
      // input reaches the caller as an exception instead.
      retVal = validateXML2(request, response);
      if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
         CRSDebug.getDebug().logMessage(statusLogError, "Stop-Handler.\n");
      return retVal;
   }

   private boolean validateXML2(ProxyRequest request, ProxyRequest response) throws CRSException {
      DebugError statusLogError = new DebugError();
      statusLogError.setErrorLevel(2);
      statusLogError.setClassText(getClass().getName());
      statusLogError.setFunctionText("validateXML");
      DebugError minorLogError = new DebugError();
      minorLogError.setErrorLevel(8);
      minorLogError.setClassText(getClass().getName());
      minorLogError.setFunctionText("validateXML");
      if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
         CRSDebug.getDebug().logMessage(statusLogError, "Entering validateXML().\n");
      // Nothing sets this to false; a failed validation leaves through the exception in the parse
      // block.
      boolean validXml = true;
      if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
         CRSDebug.getDebug().logMessage(statusLogError, "Creating the SAXParser.\n");
      SAXParser parser = null;
      try {
         parser = new SAXParser();
         // Turns on DTD validation plus XML Schema validation with full schema checking; problems
         // are reported to an XmlValidationErrorHandler.
         parser.setFeature("http://xml.org/sax/features/validation", true);
         parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
         parser.setFeature("http://apache.org/xml/features/validation/schema", true);
         parser.setErrorHandler(new XmlValidationErrorHandler());

         // The cast assumes this handler was constructed with an XmlValidationDefinition.
         XmlValidationDefinition xmlValidationDef = (XmlValidationDefinition) getDefinition();
         //to handle relative pathing
         parser.setEntityResolver(new XmlValidationContentHandler$InputResolver(this, xmlValidationDef, request, response));
         // Turns off loading of external general and parameter entities. A
         // SAXNotRecognizedException or SAXNotSupportedException in this block is only logged, and
         // parsing goes ahead with whatever features were already set.
         parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
         parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      }
      catch (SAXNotRecognizedException snre) {
         if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            minorLogError.setException((Exception) snre);
            CRSDebug.getDebug().logMessage(minorLogError, "Exception thrown durring creation of SAXParser.\n");
         }
      }
      catch (SAXNotSupportedException sape) {
         if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            minorLogError.setException((Exception) sape);
            CRSDebug.getDebug().logMessage(minorLogError, "Exception thrown durring creation of SAXParser.\n");
         }
      }
      try {
         if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
            CRSDebug.getDebug().logMessage(statusLogError, "Parsing the input from the response object.\n");
         response.getStringBuffer();
         InputStream is = response.getInputStream();
         // Marks the stream with a read limit equal to the bytes available now, and resets it
         // after a successful parse so a mark-supporting stream can be read again; a failed parse
         // skips the reset.
         int pos = is.available();
         is.mark(pos);
         parser.parse(new InputSource(response.getInputStream()));
         is.reset();
      }
      catch (Exception e) {
         int i = 0;
         if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            minorLogError.setException(e);
            CRSDebug.getDebug().logMessage(minorLogError, "Exception thrown durring parse process.\n");
         }
         // Every exception from the parse block is wrapped together with the response and rethrown
         // as an XmlValidationException.
         throw (new XmlValidationException(response, e, "proxyData"));

      }
      return validXml;

   }

   /**
    * gives the InputResolver access to parentPath
    */
   static String parentPathOf(XmlValidationContentHandler handler, String currentPath) {
      return handler.parentPath(currentPath);
   }

   /**
    * returns the given path without its last segment
    */
   private String parentPath(String currentPath) {
      String retStr = "";
      StringTokenizer pStok = new StringTokenizer(currentPath, "/");
      int currCount = 0;
      int cntDown = pStok.countTokens() - 1;
      while (pStok.hasMoreTokens() && currCount++ < cntDown) {
         retStr = retStr + "/" + pStok.nextToken();
      }
      return retStr;
   }
   /**
    * Validates an XML file against a DTD: arguments DTD file and XML file (else the files of the
    * development machine).
    */
   public static void main(String [] args){
      XmlValidationContentHandler handler = new XmlValidationContentHandler();
      if (args.length > 1)
         handler.testFile(args[0], args[1]);
      else
         handler.testFile("E:/EdgeCM/programs/eportal/deploy/root/xmlroot/server/crs/crsdefinition.dtd",
            "E:/EdgeCM/programs/eportal/deploy/root/xmlroot/server/crs/crs.xml");
   }

   public void testFile(String dtdFile, String xmlFile){
         // FILE input type with a named DTD makes the resolver hand that DTD to the parser for
         // every entity, so the request needs no URL and stays empty.
         XmlValidationDefinition def = new XmlValidationDefinition();
		 def.setDtdFileName(dtdFile);
         def.setXmlInputType("FILE");

         ProxyRequest request = new ProxyRequest();

         ProxyRequest data = new ProxyRequest();
		 try{
			 // If the XML file cannot be opened, the error is printed and run is still called.
			 data.setInputStream(new FileInputStream(xmlFile));
         }catch (Exception e){
              e.printStackTrace();
         }

         XmlValidationContentHandler xmlHandler = new XmlValidationContentHandler(def);
         // Validation failures arrive as exceptions and are printed; the boolean result is
         // discarded.
         try{
            xmlHandler.run(request,data);
         }catch(Exception e){
            e.printStackTrace();
         }
   }

   public void testURL(){
           // URL input type with no DTD name makes the resolver build the DTD location from the
           // document's systemId and the request URL, which here is the same address the XML is
           // read from.
           XmlValidationDefinition def = new XmlValidationDefinition();
           def.setXmlInputType("URL");

           ProxyRequest request = new ProxyRequest();
           request.setUrlString("http://localhost/test1/xmltest/crs.xml");

           ProxyRequest data = new ProxyRequest();
        try{
           data.setInputStream(new URL("http://localhost/test1/xmltest/crs.xml").openStream());
        }catch (Exception e){
             e.printStackTrace();
        }

           XmlValidationContentHandler xmlHandler = new XmlValidationContentHandler(def);
           try{
              xmlHandler.run(request,data);
           }catch(Exception e){
              e.printStackTrace();
           }
     }

}
