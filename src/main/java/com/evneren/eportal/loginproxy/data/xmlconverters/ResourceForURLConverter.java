package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

 /**
  * A XMLConverterNode for the ResourceValidForURL class.
  */
 public class ResourceForURLConverter extends XMLConverterNode {
     // ATTRIBUTES
     private static final String ATT_URI     = "uri";
     private static final String ATT_PORT    = "port";
     private static final String ATT_SERVER  = "server";

	private static final String TYPE_NAME = "com.evneren.eportal.loginproxy.ResourceValidForURL";


     public ResourceForURLConverter() {
         super();
     }


     // This converter will be used in loading XML docs
     public void setAttribute( String attributeName, Object attrValue, ResourceValidForURL resourceFURL) {

         // The server attribute sets the host. Port stays a string here, with no parsing or range
         // check. Other names are ignored.
         if (attributeName.equalsIgnoreCase(ATT_SERVER)) {
             resourceFURL.setHost( (String)attrValue);
         } else
         if (attributeName.equalsIgnoreCase(ATT_PORT)) {
             resourceFURL.setPort( (String)attrValue);
         } else
         if (attributeName.equalsIgnoreCase(ATT_URI)) {
             resourceFURL.setURI( (String)attrValue);
         }
     } // End of setAttribute( String, Object, ResourceValidForURL)


     public void setAttribute( String attributeName, Object attrValue, Object objToFill) {
         // objToFill must be a ResourceValidForURL, or the cast throws ClassCastException.
         this.setAttribute( attributeName, attrValue, (ResourceValidForURL)objToFill);
     }


     public Object toObject() throws ConversionException {
         // Fills a fresh ResourceValidForURL on every call.
         return (ResourceValidForURL)toObject( new ResourceValidForURL());
     }


	/** Returns the fully-qualified class name of the object type this converter allows.
	 */
	public String producesType() {
		return TYPE_NAME;
	}

 } // End of ResourceForURLConverter class.
