package com.evneren.eportal.xml;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.Constants;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The portal's DOM parser, on Xerces. setEntityResolver() makes the DTDs a document names
 * come from the DTD folder of the portal home (${loader.xmlroot}/dtd), whatever path the
 * DOCTYPE gives, so the XML files load wherever they are.
 */
public class DOMParserWrapper
{
	public static final String DTD_FOLDER = "dtd";

	private org.apache.xerces.parsers.DOMParser m_parser = new org.apache.xerces.parsers.DOMParser();

	/**
	 * The folder the DTDs are read from.
	 */
	public static File getDTDFolder()
	{
		String root = Config.getConfig().getPropertyWithReplacements(Constants.LOADER_XMLROOT_KEY);
		if (root == null)
			root = Config.getConfig().getHome() + "xmlroot";
		return new File(root, DTD_FOLDER);
	}

	/**
	 * A DTD found in the DTD folder under the last name of its system ID is read from there;
	 * any other entity as the parser would read it.
	 */
	public void setEntityResolver()
	{
		final File folder = getDTDFolder();
		m_parser.setEntityResolver(new EntityResolver()
		{
			public InputSource resolveEntity(String publicId, String systemId)
			{
				if (systemId == null)
					return null;
				String name = systemId.substring(systemId.replace('\\', '/').lastIndexOf('/') + 1);
				File dtd = new File(folder, name);
				if (!dtd.isFile())
					return null;
				InputSource source = new InputSource(dtd.toURI().toString());
				source.setPublicId(publicId);
				return source;
			}
		});
	}

	public void setFeature(String featureId, boolean state) throws SAXNotRecognizedException, SAXNotSupportedException
	{
		m_parser.setFeature(featureId, state);
	}

	public void setErrorHandler(ErrorHandler handler)
	{
		m_parser.setErrorHandler(handler);
	}

	public Document parse(InputSource source) throws SAXException, IOException
	{
		m_parser.parse(source);
		return m_parser.getDocument();
	}
}
