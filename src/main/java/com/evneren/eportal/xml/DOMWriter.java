package com.evneren.eportal.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * Writes a DOM document as XML text, indented unless canonical, with its DOCTYPE naming the
 * DTD of its type ("<Type>.dtd" when the document gives none), as DOMParserWrapper reads them.
 */
public class DOMWriter
{
	private boolean m_canonical;
	private String m_root;
	private String m_path;

	public DOMWriter(boolean canonical)
	{
		m_canonical = canonical;
	}

	/**
	 * The folder the documents are written under and the file written next, for the message
	 * of a failed write.
	 */
	public void setPath(String root, String path)
	{
		m_root = root;
		m_path = path;
	}

	public void write(Writer out, Document doc) throws IOException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, m_canonical ? "no" : "yes");
			DocumentType type = doc.getDoctype();
			if (type != null)
			{
				String systemId = type.getSystemId();
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
					(systemId != null) ? systemId : type.getName() + ".dtd");
			}
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			out.flush();
		}
		catch (TransformerException e)
		{
			throw new IOException("Unable to write " + m_path + " (under " + m_root + "): " + e.getMessage());
		}
	}
}
