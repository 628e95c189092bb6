package com.evneren.eportal.loginproxy.xml;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.util.collections.MultiMap;

import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Base class of the converters that collect the attributes of an XML
 * element and turn them into an object.
 *  
 */
public abstract class XMLConverterNode
{
	private static final int DEFAULT_SIZE = 10;
	private int m_setSize;
	protected MultiMap m_bagOfAttributes;
	XMLConverterEngine m_myEngine = null;
	private String m_source = "none";

	public String getSource()
	{
		return m_source;
	}
	
	/**
	 * Set the source of the conversion so we can show the where the source is
	 * in the document.
	 *
	 */
	public void setSource(String source_arg)
	{
		Config theConfig = Config.getConfig();	
		String configStr = theConfig.getPropertyWithReplacements("crs.root");
		String customStr = theConfig.getPropertyWithReplacements("crs.root-custom");
		configStr = Comparison.simpleReplaceString(configStr, "\\", "/");
		customStr = Comparison.simpleReplaceString(customStr, "\\", "/");
		String sourceStr = Comparison.simpleReplaceString(source_arg, "\\", "/");
		
		configStr = Comparison.simpleReplaceString(configStr, "//", "/");
		customStr = Comparison.simpleReplaceString(customStr, "//", "/");
		sourceStr = Comparison.simpleReplaceString(sourceStr, "//", "/");
		m_source = Comparison.simpleReplaceString(sourceStr,configStr,"$crs/");
		// crs.root is replaced first. If the custom root lies under it, the custom root no longer
		// matches here.
		m_source = Comparison.simpleReplaceString(m_source,customStr,"$crs-custom/");
	}
	
	/**
	 * Passes every collected non-null attribute value to setAttribute.
	 * @param theToObject the object which will be set
	 */
	protected Object toObject(Object theToObject) throws ConversionException
	{
		Iterator it = this.m_bagOfAttributes.keySet().iterator();

		while (it.hasNext())
		{
			String varName = (String) it.next();
			Collection theValues = this.m_bagOfAttributes.get(varName);
			Iterator iter = theValues.iterator();

			while (iter.hasNext())
			{
				Object value = iter.next();
				if (value != null)
				{
					
					setAttribute(varName,value,theToObject);
				}
			}

		}
		return theToObject;
	}

	public abstract Object toObject() throws ConversionException;

	/**
	 * Sets an attribute value
	 * @param attrName the name of the attribute to set.
	 * @param attrObj the value which will be passed to the setter method
	 * @param objToLoad the object which will be set
	 * @throws ConversionException
	 */
	protected abstract void setAttribute(
		String attrName,
		Object attrObj,
		Object objToLoad)
		throws ConversionException;

	/**
	 * Reset the contents of the converter
	 */
	protected void reset()
	{
		this.empty();
	}

	/**
	 * Returns a comment node reporting that the given object could not be
	 * converted by this class.
	 * @param doc the document that creates the node
	 * @param inObject the object to convert
	 * @param outObject not used here
	 */
	public Node toXML(Document doc, Object inObject, Object outObject)
	{
		String strError =
			"Error - Could not convert "
				+ inObject.toString()
				+ " Using class "
				+ getClass().getName();
		return doc.createComment(strError);
	}

	/**
	 * Returns a comment node reporting that the given object could not be
	 * converted by this class.
	 */
	public Node toXML(Document doc, Object inObject)
	{
		String ret = "Error - Could not convert " + inObject.toString() + " Using class " + getClass().getName();		
		return doc.createComment(ret);
	}

	/**
	 * Emits "name=value:" for each non-null value, for example "id=7:name=x:".
	 */
	public String toString()
	{
		String ret = "";
		Iterator it = this.m_bagOfAttributes.keySet().iterator();

		while (it.hasNext())
		{
			String varName = (String) it.next();			
			Collection theValues = this.m_bagOfAttributes.get(varName);
			Iterator iter = theValues.iterator();
			while (iter.hasNext())
			{
				Object value = iter.next();
				if (value != null)
				{
					ret += varName + "=" + value.toString() + ":";					
				}
			}
		}
		return ret;
	}

	/**
	 * Empties the converter of its contents
	 */
	public void empty()
	{
		initBag();
	}

	/**
	 * 
	 * @param attrName
	 */
	protected Object get(String attrName)
	{
		return this.m_bagOfAttributes.get(attrName);
	}

	/**
	 * Puts an attribute value into the converter so that the converter may use
	 * it later to produce its XML representation
	 * 
	 * @param key The name of the attribute you are adding.
	 * @param value The object which is the value of that attribute
	 * @return always true
	 *  
	 */
	public boolean add(String key, Object value)
	{
		m_bagOfAttributes.put(key,value);
		return true;
	}

	public abstract String producesType();

	/**
	* Constructor
	*/
	public XMLConverterNode(int floatingSetSize)
	{
		this.m_source = "none";
		// Set the set size.
		this.m_setSize = floatingSetSize;
		initBag();
	}

	/**
	* Constructor
	*/
	public XMLConverterNode()
	{
		this.m_source = "none";
		// Set the set size.
		this.m_setSize = DEFAULT_SIZE;
		initBag();
	}

	private void initBag()
	{
		this.m_bagOfAttributes = new MultiMap();
	}

	/**
	 * @param inEngine
	 */
	public void setXMLEngine(XMLConverterEngine inEngine)
	{
		m_myEngine = inEngine;
	}
}
