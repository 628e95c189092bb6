/*
 * Converts XML into objects and objects into XML, using converters from an XMLConverterFactory. To
 * read, the caller supplies input with setDocumentFile or setInputStream, and fromXML parses it
 * with a validating parser. readResults then walks the elements depth first: each element gets a
 * converter chosen by its name, which collects child results, non-blank text and attributes before
 * toObject builds the result. To write, toXML picks a converter by the object's class, builds a
 * DOM and serializes it into memory. initialize creates the parser and factory, so it must run
 * before either direction is used.
 */
package com.evneren.eportal.loginproxy.xml;

import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.xml.DOMParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLConverterEngine implements IXMLConverter
{
	XMLConverterFactory m_converterFactory = null;
	Document m_readDocument;
	DOMParser m_parser;
	InputSource m_inputSource;
	String m_cwd;
	String m_xmlFilename;
	/**
	 * Counts converters created over the engine's lifetime and is never reset, so source tags keep
	 * rising across documents, e.g. "a.xml:0", "a.xml:1".
	 */
	private int nodeCount = 0;
	private static final String STRING_VALUE = "stringValue";

	protected Object readResults()
	{
		return readResults(m_readDocument);
	}

	/**
	 * Returns the result of the last element child only; comments and processing instructions at
	 * document level are skipped.
	 */
	protected Object readResults(Document m_readDocument2)
	{
		NodeList nl = m_readDocument2.getChildNodes();

		Object ret = null;

		for (int i = 0; i < nl.getLength(); i++)
		{
			short theNodeType = nl.item(i).getNodeType();
			String theNodeName = nl.item(i).getNodeName();
			if (theNodeType == Node.ELEMENT_NODE)
			{
				ret = readResults(nl.item(i));
			}

		}
		return ret;
	}

	protected Object readResults(Node n)
	{
		short type = n.getNodeType();
		String theNodeName = n.getNodeName();
		String theValue = n.getNodeValue();

		// The factory falls back to a StringConverter for an element name that has no registered
		// converter.
		XMLConverterNode theConverter = getFactory().produceObject(theNodeName);
		// Tags the converter with file name and running count, e.g. "conf.xml:3"; setSource also
		// shortens configured root paths.
		theConverter.setSource(m_xmlFilename + ":" + nodeCount++);

		if (theConverter != null)
		{
			if (type == Node.ELEMENT_NODE)
			{
				NodeList nl = n.getChildNodes();
				NamedNodeMap attributes = n.getAttributes();
				// Children are handled before attributes, so nested results and text enter the bag
				// first.
				if (n.hasChildNodes())
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						short subType = nl.item(i).getNodeType();
						String subNodeName = nl.item(i).getNodeName();
						String subNodeValue = nl.item(i).getNodeValue();
						if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
						{
							// Each child converter finishes building its object before the parent
							// adds it under the child's element name; null results are dropped.
							Object objectForSubNode = readResults(nl.item(i));
							if (objectForSubNode != null){
								theConverter.add(nl.item(i).getNodeName(),objectForSubNode);
							}
						} else if (
							(nl.item(i).getNodeType() == Node.TEXT_NODE)
								|| (nl.item(i).getNodeType() == Node.CDATA_SECTION_NODE))
						{
							// Whitespace-only text is skipped, but kept text is added untrimmed;
							// text split over several nodes, such as text then CDATA, adds several
							// stringValue entries.
							if (nl.item(i).getNodeValue() != null){
								String val = nl.item(i).getNodeValue().trim();
								if (nl.item(i).getNodeValue().trim().length() != 0){
									theConverter.add(STRING_VALUE,nl.item(i).getNodeValue());
								} 
							} 

						}

					}
				}
				if (attributes != null)
				{
					for (int i = 0; i < attributes.getLength(); i++)
					{
						short subType = attributes.item(i).getNodeType();
						String subNodeName = attributes.item(i).getNodeName();
						String subNodeValue = attributes.item(i).getNodeValue();
						if (subType == Node.ATTRIBUTE_NODE)
						{
							theConverter.add(subNodeName,subNodeValue);
						}

					}
					theConverter.toString();
				}
				try
				{
					// Wrapping ConversionException in CRSRuntimeException lets this method and its
					// recursive callers declare no checked exception.
					return theConverter.toObject();
				} catch (ConversionException e) {
					throw new CRSRuntimeException("Conversion Exception Cast to runtime",e);
					
				}
			} 
		}
		return null;
	}
	/**
	 * Parses whatever input source was set last; parser errors and the validation handler's
	 * exceptions propagate.
	 */
	private void parseInput() throws Exception
	{

		Document readDocument = m_parser.parse(getInputSource());

		m_readDocument = readDocument;
	}

	/**
	 * Returns null when a DocumentBuilder cannot be configured.
	 */
	public InputStream toXML(Object givenObject)
	{

		try
		{
			Document theXML = buildDocument(givenObject);
			return serializeDocument(theXML);

		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private Document buildDocument(Object inObject)
		throws ParserConfigurationException
	{	
	
		// Chosen by the object's class name; an unregistered class gets a DefaultConverter, whose
		// inherited toXML returns an error comment node.
		XMLConverterNode theConverter =
			getFactory().produceObjectForXML(inObject);

		DocumentBuilderFactory factory =
			DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		Document newDoc = builder.newDocument();
		// When the converter returns null, the document is returned with no root.
		Node n = theConverter.toXML(newDoc,inObject,this);
		//if not null append
		if (n != null)
		{
			newDoc.appendChild(n);
		}
		return newDoc;
	}

	private InputStream serializeDocument(Document inDoc){
		
		// Starts at 10000 bytes and grows as needed.
		ByteArrayOutputStream theByteStream =
			new ByteArrayOutputStream(10000);
		XMLSerializer theSerializer = new XMLSerializer();
  		
		try
		{
		  	theSerializer.setOutputByteStream(theByteStream);
		  	theSerializer.serialize(inDoc);
		} catch (IOException e)
		{
			System.out.println("In memory stream should not produce IOException");
			e.printStackTrace();
		}

		// The new stream is positioned at the start of the serialized bytes.
		return new ByteArrayInputStream(theByteStream.toByteArray());
	}
	/**
	 * Replaces the stored document and converts it without parsing or validation.
	 */
	public Object fromXML(Document aDocument)
	{
		Object ret = null;
		m_readDocument = aDocument;
		ret = readResults();
		return ret;
	}
	public Object fromXML() throws Exception
	{
		Object ret = null;
		parseInput();
		ret = readResults();
		return ret;
	}

	public void outputFileContents()
	{
		File theFile;
		FileInputStream iStream = null;
		try
		{
			theFile = new File(m_xmlFilename);
			iStream = new FileInputStream(theFile);
			byte b[] = new byte[255];
			int cnt = -2;
			while (cnt != -1)
			{
				cnt = iStream.read(b);
				if (cnt != -1)
				{
					System.out.print(new String(b, 0, cnt));
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (iStream != null)
			{
				try
				{
					iStream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void setInputStream(InputStream anInputStream)
	{
		setInputSource(anInputStream);
	}
	/**
	 * A name of "" is stored and returns without setting input. A missing file has length 0, so it
	 * raises EmptyFileException rather than FileNotFoundException.
	 */
	public void setDocumentFile(String fileName) throws EmptyFileException, FileNotFoundException
	{

		m_xmlFilename = fileName;
		if (fileName.length() <= 0)
		{
			return;
		}

		File theFile = new File(fileName);
		if (theFile.length() == 0)
		{
			throw new EmptyFileException("Error - file " +fileName +" is empty ");
		}

		FileInputStream fis = new FileInputStream(theFile);
		// Set before setInputSource so the absolute path of the file becomes the input's system
		// id, against which relative references resolve.
		setCurrentDirectory(theFile.getAbsolutePath());
		setInputSource(fis);
	}
	public InputSource getInputSource()
	{
		return m_inputSource;
	}

	public void setInputSource(InputStream anInputStream)
	{
		// The reader decodes bytes with the platform default charset, so the parser receives
		// characters.
		BufferedReader br = new BufferedReader(new InputStreamReader(anInputStream));
		m_inputSource = new InputSource(br);
		
		
		// Without a known current directory, the system id stays unset; setInputStream alone sets
		// none unless a directory was set earlier.
		if (m_cwd == null){
			return; 
		}
		m_inputSource.setSystemId(m_cwd);
		
	}

	public String getCurrentDirectory()
	{
		return m_cwd;
	}

	/**
	 * @param m_cwd
	 */
	public void setCurrentDirectory(String m_cwd)
	{
		this.m_cwd = m_cwd;
	}
	/**
	 * An empty or missing file is caught, leaving an initialized engine with no input source.
	 */
	public XMLConverterEngine(String filename) throws FileNotFoundException
	{
		super();
		try
		{
			setDocumentFile(filename);

			initialize();
		} catch (EmptyFileException eFnf)
		{
			initialize();
		}
	}

	/**
	 * With "", setDocumentFile returns at once, so initialize always runs here.
	 */
	public XMLConverterEngine()
	{
		super();
		try
		{
			setDocumentFile("");
			initialize();
		} catch (FileNotFoundException eFnf)
		{
			;
		} catch (EmptyFileException e)
		{
		}
	}

	public XMLConverterFactory getFactory()
	{
		return m_converterFactory;
	}

	/**
	 * @param m_converterFactory
	 */
	public void setFactory(XMLConverterFactory m_converterFactory)
	{
		this.m_converterFactory = m_converterFactory;
	}

	/**
	 * Creates a validating parser and an empty converter factory.
	 */
	public void initialize()
	{
		m_parser = new DOMParser();

		try
		{
			// Enables DTD and schema validation with full schema checking; if a feature is
			// refused, the trace is printed and the parser is still used.
			this.m_parser.setFeature(
				"http://xml.org/sax/features/validation",
				true);
			this.m_parser.setFeature(
				"http://apache.org/xml/features/validation/schema-full-checking",
				true);
			this.m_parser.setFeature(
				"http://apache.org/xml/features/validation/schema",
				true);
			
			this.m_parser.setEntityResolver();
			
		} catch (SAXException saxe)
		{

			saxe.printStackTrace();
		}
		// At its default level of 1, the handler throws on warnings, errors and fatal errors
		// alike, since 1 is at or below every threshold.
		m_parser.setErrorHandler(new XmlValidationErrorHandler());
		// A fresh, empty factory; register converters after initialize, as a later call discards
		// earlier mappings.
		setFactory(new XMLConverterFactory());

	}

}
