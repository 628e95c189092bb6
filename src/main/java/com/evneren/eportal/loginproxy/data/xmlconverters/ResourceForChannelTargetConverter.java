package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.loginproxy.ResourceValidForChannelTarget;
import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

 /**
  * A XMLConverterNode for the ResourceValidForChannelTarget  class.
  */
 public class ResourceForChannelTargetConverter  extends XMLConverterNode {
     // ATTRIBUTES
     private static final String ATT_TARGET_NAME    = "targetName";
     private static final String ATT_PACKAGE_NAME   = "packageName";


	private static final String TYPE_NAME = "com.evneren.eportal.loginproxy.ResourceValidForChannelTarget";


     public ResourceForChannelTargetConverter () {
         super();
     }


     // This converter will be used in loading or parsing XML document data
     public void setAttribute( String attributeName, Object attrValue, ResourceValidForChannelTarget resource) {

         // Names match case-insensitively; values are stored as given and any other attribute is
         // ignored.
         if (attributeName.equalsIgnoreCase(ATT_PACKAGE_NAME)) {
             resource.setPackageName( (String)attrValue);
         } else
         if (attributeName.equalsIgnoreCase(ATT_TARGET_NAME)) {
             resource.setTargetName( (String)attrValue);
         }

     } // End of setAttribute( String, Object, ResourceValidForChannelTarget)


     public void setAttribute( String attributeName, Object attrValue, Object objToFill) {
         // objToFill must be a ResourceValidForChannelTarget, or the cast throws
         // ClassCastException.
         this.setAttribute( attributeName, attrValue, (ResourceValidForChannelTarget)objToFill);
     }


     public Object toObject() throws ConversionException {
         // Fills a fresh ResourceValidForChannelTarget on every call.
         return (ResourceValidForChannelTarget)toObject( new ResourceValidForChannelTarget());
     }


	/** Returns the fully-qualified class name of the object type this converter allows.
	 */
	public String producesType() {
		return TYPE_NAME;
	}
}
