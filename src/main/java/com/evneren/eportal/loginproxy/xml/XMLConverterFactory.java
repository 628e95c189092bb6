package com.evneren.eportal.loginproxy.xml;

import com.evneren.eportal.activation.ActivationReflImpl;
import com.evneren.eportal.loginproxy.data.xmlconverters.StringConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Two lookups: element name to converter class name for reading, and produced type name to
 * converter class name for writing.
 */
public class XMLConverterFactory
{
	private Map m_productionList = new HashMap(25);
	private Map m_classMap = new HashMap(25);

	/**
	*  Pass in a recognized key which will be matched to a class that will 
	*  be instantiated and returned.  The objects of this class will put
	*  their values in the bagOfAttributes.  After the completion of the
	*  xmlDOM tree traversal the bagOfAttributes will be converted into
	*  instances of the objectProduced Type by the toObject() Method defined
	*  for each converter Node
	*
	*  @param the key for a class that will convert the node to one of
	*  its kind
	*  @ return a converter Node
	*/
	public XMLConverterNode produceObject(String key)
	{
		XMLConverterNode ret = null;
		if (key != null)
		{
			ret = createConverter((String) m_productionList.get(key));
			if (ret == null){
				ret = new StringConverter(); 
			}
		}
		return ret;
	}

	public XMLConverterNode produceObjectForXML(Object inObject)
	{
		return produceObjectForXML(inObject.getClass());
	}
	
	public XMLConverterNode produceObjectForXML(Class inClazz)
	{
		return produceObjectForXML(inClazz.getName());
	}
	
	/**
	 * With no mapping or a failed load, this falls back to DefaultConverter, whose toXML yields an
	 * error comment node.
	 */
	public XMLConverterNode produceObjectForXML(String className)
	{
		XMLConverterNode ret = null;
		if (className != null)
		{
			ret = createConverter((String) m_classMap.get(className));
			if (ret == null){
				ret = new DefaultConverter(); 
			}
		}
		return ret;		
	}
	
	/**
	 * Returns null on any failure. A missing class is silent; other failures are printed.
	 */
	private XMLConverterNode createConverter(String nodeProducers){
		XMLConverterNode ret = null;
		if (nodeProducers != null)
		{
			try
			{
				ret = (XMLConverterNode) ActivationReflImpl.forName(nodeProducers).newInstance();
			} catch (ClassNotFoundException e)
			{
				ret = null;
			} catch (Exception e)
			{
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;		
	}
	
	/**
	* Creates a factory and associates it with a class name
	* @param key the element name that is mapped to the converter class
	* @param theClass is the name of the class
	*/
	public void addFactory(String key, String theClass)
	{
		try
		{
			// instantiate the converter to learn which type it produces
			XMLConverterNode aConv =
				(XMLConverterNode) ActivationReflImpl
					.forName(theClass)
					.newInstance();

			this.m_classMap.put(aConv.producesType(),theClass);
			this.m_productionList.put(key, theClass);
			
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (ClassCastException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (java.lang.InstantiationException e)
		{
			e.printStackTrace();
		}
	}
}
