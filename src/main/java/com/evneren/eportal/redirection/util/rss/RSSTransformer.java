/*
 * Runs an XSLT stylesheet over an RSS document and returns the whole result as an in-memory
 * stream. Every constructor first runs the protected no-argument one, which reads the configured
 * stylesheet file and directory and tries to open that default stylesheet. The public constructors
 * then set the RSS input and may replace the stylesheet. Streams opened here from paths are marked
 * owned and closed by doTransform, while caller-supplied streams are left for the caller to close.
 */
package com.evneren.eportal.redirection.util.rss;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.util.exception.XslTransformException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.XMLReader;

public class RSSTransformer {

	private static final String DEFAULT_XSLT_FILE = "default.xslt";
	/**
	 * A null directory means relative paths are used as given, relative to the working directory.
	 */
	private static final String DEFAULT_XSLT_DIRECTORY = null;
	private static final String DEFAULT_XSLT_FILE_KEY = "rss.xslt.file";
	private static final String DEFAULT_XSLT_DIRECTORY_KEY = "rss.xslt.directory";
	private InputStream m_rssStream;
	private InputStream m_xsltStream;
	private String m_rootDirectory = "";
	/**
	 * These flags are true only for streams this object opened from a path and must close itself.
	 */
	private boolean m_rssOwned;
	private boolean m_xsltOwned;

	public static void runFileTest() {
		try {
			RSSTransformer t = new RSSTransformer("rsssample.xml", "rss.xsl");
			InputStream resultStream = t.doTransform();
			// -2 is only a start value, so the copy loop runs until read returns -1.
			int bytesRead = -2;
			byte[] buffer = new byte[1024];
			File resultFile = new File("resultFileTest.html");
			FileOutputStream fileOut = new FileOutputStream(resultFile);
			// The result file begins with the current time in milliseconds, written before the
			// transformed bytes.
			fileOut.write(String.valueOf(new Date().getTime()).getBytes());
			while (bytesRead != -1) {
				bytesRead = resultStream.read(buffer);
				if (bytesRead != -1) {
					fileOut.write(buffer, 0, bytesRead);
				}
			}
			fileOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void runURLTest(String url) {
		try {
			URL rssURL =
				new URL(url);
			File xsltFile = new File("rss.xsl");
			InputStream rssIn = rssURL.openStream();
			FileInputStream xsltIn = new FileInputStream(xsltFile);
			RSSTransformer t = new RSSTransformer(rssIn, xsltIn);
			InputStream resultStream = t.doTransform();
			int bytesRead = -2;
			byte[] buffer = new byte[1024];
			File resultFile = new File("resultURLTest.html");
			FileOutputStream fileOut = new FileOutputStream(resultFile);
			fileOut.write(String.valueOf(new Date().getTime()).getBytes());
			while (bytesRead != -1) {
				bytesRead = resultStream.read(buffer);
				if (bytesRead != -1) {
					fileOut.write(buffer, 0, bytesRead);
				}
			}
			// These streams were passed in, so they are not owned and doTransform leaves them
			// open.
			fileOut.close();
			rssIn.close();
			xsltIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Transforms rsssample.xml, then the feed of the URL the argument names (else an internet
	 * feed), with rss.xsl; all files are in the working directory.
	 */
	public static void main(String[] args) {
		runFileTest();
		runURLTest((args.length > 0) ? args[0] : "http://www.brighthand.com/feeds/rss_PPC.php");
	}

	public InputStream doTransform() throws XslTransformException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Both sources wrap the stored streams and consume them. Owned streams are closed below,
		// so a second doTransform needs new streams set first.
		StreamSource xslSource = this.toXsltSource(this.getXSLTStream());
		SAXSource rssSource =
			this.toRssSaxSource(this.toRssSource(this.getRSSStream()));
		StreamResult output = new StreamResult(baos);
		// A new factory and transformer are built on each call. Stylesheet compile errors and
		// transform errors are both wrapped in XslTransformException.
		TransformerFactory transformerFactory =
			TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer(xslSource);
		} catch (TransformerConfigurationException e) {
			throw new XslTransformException("error", e);
		}
		try {
			transformer.transform(rssSource, output);
		} catch (Exception e) {
			throw new XslTransformException("error", e);
		} finally {
			// Owned streams are closed whether transform succeeds or throws.
			if (m_rssOwned) {
				closeQuietly(m_rssStream);
			}
			if (m_xsltOwned) {
				closeQuietly(m_xsltStream);
			}
		}
		// The whole output is buffered in memory before it is returned.
		return new java.io.ByteArrayInputStream(baos.toByteArray());
	}

	private StreamSource toXsltSource(InputStream is) {
		return new StreamSource(is);
	}
	private StreamSource toRssSource(InputStream is) {
		return new StreamSource(is);
	}
	private void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
	private SAXSource toRssSaxSource(StreamSource source)
		throws XslTransformException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Only the RSS is parsed through this reader, with external general and parameter
			// entities and external DTD loading switched off. The stylesheet goes through a plain
			// StreamSource. A parser that rejects one of these features makes setFeature throw,
			// which surfaces as XslTransformException.
			factory.setNamespaceAware(true);
			factory.setFeature(
				"http://xml.org/sax/features/external-general-entities",
				false);
			factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities",
				false);
			factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			return new SAXSource(reader, SAXSource.sourceToInputSource(source));
		} catch (Exception e) {
			throw new XslTransformException("error", e);
		}
	}

	public String getRootDirectory() {
		return m_rootDirectory;
	}

	public void setRootDirectory(String rootDirectory) {
		m_rootDirectory = rootDirectory;
	}

	public void setXSLTLocation(String xslt) throws FileNotFoundException {
		File xsltFile = new File(xslt);
		// A relative path is resolved against the root directory when one is set, otherwise
		// against the working directory. An absolute path is used as is.
		if (!xsltFile.isAbsolute()) {
			if (getRootDirectory() != null) {
				xsltFile = new File(getRootDirectory(), xslt);
			} else {
				xsltFile = new File(xslt);
			}
		}
		FileInputStream fileIn = new FileInputStream(xsltFile);
		// setXSLTStream closes any previously owned stylesheet and clears the flag, so the flag
		// must be set after the call.
		setXSLTStream(fileIn);
		m_xsltOwned = true;
	}
	public void setRSSLocation(String rss) throws FileNotFoundException {
		File rssFile = new File(rss);
		if (!rssFile.isAbsolute()) {
			if (getRootDirectory() != null) {
				rssFile = new File(getRootDirectory(), rss);
			} else {
				rssFile = new File(rss);
			}
		}
		FileInputStream fileIn = new FileInputStream(rssFile);
		setRSSStream(fileIn);
		m_rssOwned = true;
	}

	public RSSTransformer(String rss, String xslt)
		throws FileNotFoundException {
		this();
		setRSSLocation(rss);
		setXSLTLocation(xslt);
	}

	public RSSTransformer(String rss) throws FileNotFoundException {
		this();
		setRSSLocation(rss);
	}

	public void setXSLTStream(InputStream in) {
		if (m_xsltOwned) {
			closeQuietly(m_xsltStream);
		}
		m_xsltStream = in;
		m_xsltOwned = false;
	}

	public void setRSSStream(InputStream in) {
		// The new stream is marked not owned, and setRSSLocation sets the flag back after calling
		// this.
		m_rssStream = in;
		m_rssOwned = false;
	}

	public InputStream getXSLTStream() {
		return m_xsltStream;
	}

	public InputStream getRSSStream() {
		return m_rssStream;
	}
	
	public RSSTransformer(InputStream rss, InputStream xslt) {
		this();
		setRSSStream(rss);
		// The default stylesheet opened by the no-argument constructor is owned, so setXSLTStream
		// closes it before taking the caller's stream.
		setXSLTStream(xslt);
	}

	public RSSTransformer(InputStream rss) {
		this();
		setRSSStream(rss);
	}

	protected RSSTransformer() {
		m_xsltStream = null;
		m_rssStream = null;
		String xslFile =
			Config.getConfig().getProperty(DEFAULT_XSLT_FILE_KEY);
		String xslDir =
			Config.getConfig().getProperty(DEFAULT_XSLT_DIRECTORY_KEY);
		// Missing properties fall back to default.xslt and a null directory.
		if (xslFile == null) {
			xslFile = DEFAULT_XSLT_FILE;
		}
		if (xslDir == null) {
			xslDir = DEFAULT_XSLT_DIRECTORY;
		}
		setRootDirectory(xslDir);
		//try and set the default XSLT
		try {
			setXSLTLocation(xslFile);
		} catch (Exception e) {
		}
	}

}
