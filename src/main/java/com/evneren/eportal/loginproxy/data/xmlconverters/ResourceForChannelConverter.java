package com.evneren.eportal.loginproxy.data.xmlconverters;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.loginproxy.ResourceValidForChannel;
import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * A XMLConverterNode for the ResourceValidForChannel class.
 */
public class ResourceForChannelConverter extends XMLConverterNode {
    // ATTRIBUTES
    private static final String ATT_REFERENCE   = "reference";

	private static final String TYPE_NAME = "com.evneren.eportal.loginproxy.ResourceValidForChannel";


    public ResourceForChannelConverter() {
        super();
    }


    // This converter will be used to load XML doc data in
    public void setAttribute( String attributeName, Object attrValue, ResourceValidForChannel resource) {

        // Only the reference attribute, in any case, is used; its string is wrapped in a
        // ComponentReference and other names are ignored.
        if (attributeName.equalsIgnoreCase(ATT_REFERENCE)) {
            resource.setChannelReference( new ComponentReference( (String)attrValue));
        }
    } // End of setAttribute()


    public void setAttribute( String attributeName, Object attrValue, Object objToFill) {
        // objToFill must be a ResourceValidForChannel, or the cast throws ClassCastException.
        this.setAttribute( attributeName, attrValue, (ResourceValidForChannel)objToFill);
    }


    public Object toObject() throws ConversionException {
        // Fills a fresh ResourceValidForChannel on every call.
        return (ResourceValidForChannel)toObject( new ResourceValidForChannel());
    }


	/** Returns the fully-qualified class name of the object type this converter allows.
	 */
	public String producesType() {
		return TYPE_NAME;
	}
}
