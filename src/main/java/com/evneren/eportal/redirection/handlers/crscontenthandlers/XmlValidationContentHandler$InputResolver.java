/*
 * Supplies DTD input to the XML parser while an XML response is being validated. When the
 * validation definition names a DTD, resolveEntity opens that DTD and ignores the IDs the parser
 * passes. Otherwise it opens the systemId itself. A relative URL systemId is first rebuilt against
 * the request URL with help from the enclosing handler's parentPathOf. The definition's input
 * type, matched without case against URL or FILE, chooses between opening a URL and opening a
 * file. Any failure to open is logged and gives a null result.
 */
package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.XmlValidationDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class XmlValidationContentHandler$InputResolver
	implements EntityResolver
{
	/**
	 * Enclosing handler, used only to reach its parent-path helper when a relative systemId is
	 * made absolute.
	 */
	private final XmlValidationContentHandler outerHandler;
	/**
	 * Log descriptor for progress messages; each method overwrites its function text on entry, so
	 * it names the method that ran last.
	 */
	private DebugError statusLogDebug;
	/**
	 * Separate log descriptor, with its own error level, used only for failures to open a DTD
	 * source.
	 */
	private DebugError minorLogDebug;
	private XmlValidationDefinition m_validDef;
	private ProxyRequest m_request;
	private ProxyRequest m_response;

	/**
	 * Resolves the DTD either from the definition's DTD location or,
	 * when none is set, from the systemId relative to the request.
	 */
	public InputSource resolveEntity(String publicId, String systemId)
	{
		this.statusLogDebug.setFunctionText("resolveEntity");
		this.minorLogDebug.setFunctionText("resolveEntity");
		// Stays null unless a stream opens. An EntityResolver that returns null leaves the parser
		// to resolve the entity itself, which also happens when the input type is neither URL nor
		// FILE.
		InputSource retSource = null;

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(this.statusLogDebug,
										   "Entering resolveEntity().\n");
		}

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(this.statusLogDebug,
										   "Input type = {" + this.m_validDef.getXmlInputType()
										   + "}.\n");
		}

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(this.statusLogDebug,
										   "Location = {" + this.m_validDef.getDtdFileName() + "}.\n");
		}

		// A configured DTD takes priority: publicId and systemId are ignored, and the same DTD is
		// opened for each entity the parser asks for.
		if (this.m_validDef.getDtdFileName() != null)
		{
			if (this.m_validDef.getXmlInputType().equalsIgnoreCase("URL"))
			{
				try
				{
					retSource = new InputSource((new URL(this.m_validDef.getDtdFileName())).openStream());
				}
				catch (Exception x)
				{
					if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
					{
						CRSDebug.getDebug().logMessage(this.minorLogDebug,
													   "Exception creating InputSource to URL {"
													   + this.m_validDef.getDtdFileName() + "}.\n");
					}
				}
			}
			else if (this.m_validDef.getXmlInputType().equalsIgnoreCase("FILE"))
			{
				try
				{
					retSource =
						new InputSource(new FileInputStream(this.m_validDef.getDtdFileName()));
				}
				catch (Exception x)
				{
					if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
					{
						CRSDebug.getDebug().logMessage(this.minorLogDebug,
													   "Error creating InputSource for file {"
													   + this.m_validDef.getDtdFileName() + "}.\n");
					}
				}
			}
		}
		else if (this.m_validDef.getXmlInputType().equalsIgnoreCase("URL"))
		{
			if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage(this.statusLogDebug,
											   "systemId is of type URL.\n");
			}

			// With no DTD configured, a systemId starting with http is used as it is; any other
			// systemId is joined to the request's URL.
			String path = "";
			String urlName = "";

			if (systemId.startsWith("http"))
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "systemId is absolute.\n");
				}

				urlName = systemId;
			}
			else
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "systemId is not absolute.\n");
				}

				// A leading slash marks a host-relative path. The substring then starts at the
				// first slash, which is index 0, so path equals systemId in both branches.
				if (systemId.startsWith("/"))
				{
					path = systemId.substring(systemId.indexOf("/"), systemId.length());
				}
				else
				{
					path = systemId;
				}

				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "Obtaining requestURL from m_request.\n");
				}

				URL u = null;

				try
				{
					u = new URL(this.m_request.getUrlString());
				}
				catch (Exception x)
				{
					x.printStackTrace();

					if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
					{
						CRSDebug.getDebug().logMessage(this.minorLogDebug,
													   "Exception creating URL object for parsing, URL = {"
													   + this.m_request.getUrlString() + "}.\n");
					}
				}

				// A URL with no port reports -1. That case is filled in as 443 for https and 80
				// otherwise, so the rebuilt URL always states a port.
				int port;

				if ((u.getPort() == -1)
					&& u.getProtocol().equalsIgnoreCase("https"))
				{
					port = 443;
				}
				else if (u.getPort() == -1)
				{
					port = 80;
				}
				else
				{
					port = u.getPort();
				}

				String pPath = u.getFile();
				pPath = XmlValidationContentHandler.parentPathOf(this.outerHandler, pPath);
				urlName = u.getProtocol() + "://" + u.getHost() + ":" + port
						  + (systemId.startsWith("/") ? path : pPath + "/" + path);
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "Constructed URL {" + urlName + "}.\n");
				}
			}

			if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage(this.statusLogDebug,
											   "Creating InputSource to URL {" + urlName + "}.\n");
			}

			try
			{
				URL url = new URL(urlName);

				retSource = new InputSource(url.openStream());
			}
			catch (Exception e)
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.minorLogDebug,
												   "Exception creating InputSource to URL {" + urlName
												   + "}.\n");
				}
			}
		}
		else if (this.m_validDef.getXmlInputType().equalsIgnoreCase("FILE"))
		{
			if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
			{
				CRSDebug.getDebug().logMessage(this.statusLogDebug,
											   "systemId is of type File.\n");
			}

			String pathFile;

			// The absolute check only changes the log text: both branches pass systemId unchanged
			// to FileInputStream, which resolves a relative path against the process working
			// directory.
			if (isAbsolutePath(systemId))
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "systemId is absolute.\n");
				}

				pathFile = systemId;
			}
			else
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "systemId is not absolute.\n");
				}

				pathFile = systemId;

				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "Setting the dtdFileName to {"
												   + pathFile + "}.\n");
				}
			}

			try
			{
				retSource = new InputSource(new FileInputStream(pathFile));

				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.statusLogDebug,
												   "Creating InputSource for file {" + pathFile
												   + "}.\n");
				}
			}
			catch (Exception x)
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(this.minorLogDebug,
												   "Error creating InputSource for file {" + pathFile
												   + "}.\n");
				}
			}
		}

		return retSource;
	}

	/**
	 * Delegates to File.isAbsolute, so the answer follows the platform's path rules, such as a
	 * drive letter on Windows or a leading slash on Unix.
	 */
	private boolean isAbsolutePath(String path)
	{
		this.statusLogDebug.setFunctionText("isAbsolute");

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(this.statusLogDebug,
										   "Entering isAbsolute().\n");
		}

		File f = new File(path);

		return f.isAbsolute();
	}

	/**
	 * Sets up both log descriptors before the first log call, then keeps the definition and
	 * request for the resolveEntity calls made during one parse.
	 */
	public XmlValidationContentHandler$InputResolver(final XmlValidationContentHandler outerHandler, XmlValidationDefinition validDef, ProxyRequest request, ProxyRequest response)
	{
		this.outerHandler = outerHandler;
		this.statusLogDebug = new DebugError();
		this.statusLogDebug.setErrorLevel(2);
		this.statusLogDebug.setClassText(getClass().getName());
		this.minorLogDebug = new DebugError();
		this.minorLogDebug.setErrorLevel(8);
		this.minorLogDebug.setClassText(getClass().getName());
		this.statusLogDebug.setFunctionText("InputResolver");

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
		{
			CRSDebug.getDebug().logMessage(this.statusLogDebug,
										   "Creating InputResolver.\n");
		}

		this.m_validDef = validDef;
		this.m_request = request;
		this.m_response = response;
	}
}
