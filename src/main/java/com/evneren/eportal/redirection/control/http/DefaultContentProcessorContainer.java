/*
 * Builds one shared container that scans two configured directory trees for .xml files and turns
 * each file into process objects. An XMLConverterEngine does the conversion, using tag-to-class
 * mappings read from numbered config properties. Each object is then sorted into a request,
 * content or output list. The constructor must run initFactoryConfig before reset, because every
 * file read uses m_factory. Getters hand out copies of the lists, and getFilesRead reports one
 * status line per directory and per file. A file that is missing or cannot be parsed clears the
 * shared instance and throws XMLLoadRuntimeException, so the next getContainer call rebuilds
 * everything.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.loginproxy.xml.EmptyFileException;
import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.CRSProcessComparator;
import com.evneren.eportal.redirection.control.ContentProcessorContainer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.XMLLoadRuntimeException;
import com.evneren.eportal.redirection.util.exception.XmlValidationException;
import com.evneren.util.collections.CollectionsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * <p>Title: DefaultContentProcessorContainer.java</p>
 * <p>Description: The default implementation of the ContentProcessorContainer interface that reads
 * the .xml files found under crs.default.root and crs.default.root-custom</p>
 * @see com.evneren.eportal.redirection.control.ContentProcessorContainer
 */

public class DefaultContentProcessorContainer implements ContentProcessorContainer {
	XMLConverterFactory m_factory = null;
	protected List m_outputProcessList;
	protected List m_requestProcessList;
	protected List m_contentProcessList;
	/**
	 * Holds "Dir: ..." entries and per-file status lines in the order read; initialize replaces it
	 * on every reset.
	 */
	private List m_fileList=null;

	private static DefaultContentProcessorContainer m_currentContainer=null;
	private static OutputProcess m_testOutput;
	private static RequestProcess m_testRequest;
	/**
	 * These three instances serve only as samples for the class checks in addProcess.
	 */
	private static ContentProcess m_testContent= new ContentProcess();


	static {
		m_testRequest =new RequestProcess();
		m_testOutput = new OutputProcess();
	}
    /**
     * gets a list of processes for the request phase
     * @return a list of CRSProcesses
     */
	public List getRequestProcesses() {
		return copyList(m_requestProcessList);
	}
	/**
	 * gets a list of processes for the output phase
	 * @return a list of CRSProcesses
	 */
	public List getOutputProcesses() {
		return copyList(m_outputProcessList);
	}
	/**
	 * gets a list of processes for the Content Phase
	 * @return a list of CRSProcesses
	 */
	public List getContentProcesses() {
		return copyList(m_contentProcessList);
	}
	/**
	 * gets a list of all CRSProcesses
	 * @return a list of CRSProcesses
	 */
	public List getProcesses() {
		// Each getter returns a copy, so appending the other phases never changes the container's
		// own lists; the result is ordered request, content, output.
		List list=getRequestProcesses();
		list.addAll(getContentProcesses());
		list.addAll(getOutputProcesses());
		return list;
	}

	private List copyList(List list) {
		return (List) CollectionsUtil.cloneCollection(list);
	}

	private void addOutputProcess(OutputProcess process) {
		((CRSProcess)process).sortActions();
		m_outputProcessList.add(process);
	}

	private void addRequestProcess(RequestProcess process) {
		((CRSProcess)process).sortActions();
		m_requestProcessList.add(process);
	}
	private void addContentProcess(ContentProcess process) {
		((CRSProcess)process).sortActions();
		m_contentProcessList.add(process);
	}

	private void addProcess(Object process) {
		Class cls =process.getClass();
		// isInstance is true when the sample belongs to the process's runtime class, that is, when
		// that class is ContentProcess or one of its supertypes; content is tested first, then
		// request, then output.
		if (cls.isInstance(m_testContent)) {
			addContentProcess((ContentProcess)process);
		}
		else if (cls.isInstance(m_testRequest)) {
			addRequestProcess((RequestProcess)process);
		}
		else if (cls.isInstance(m_testOutput)) {
			addOutputProcess((OutputProcess)process);
		}
		else {
			// An object matching no phase is dropped, and it is only logged when logging is on.
			if (CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage(DebugError.MAJOR, getClass().getName(), "addProcess", "Unsupported class:" +cls.getName());
			}
		}
	}
	private void readProcessorDirectories() {
		readProcessorDirectory(Config.getConfig().getPropertyWithReplacements("crs.default.root"));
		readProcessorDirectory(Config.getConfig().getPropertyWithReplacements("crs.default.root-custom"));
	}
	private void readProcessorDirectory(String directoryName) {
		if (CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "readProcessors", "Reading from directory " + directoryName);
		}
		// An unset property yields null; it is skipped after the log line, and no "Dir:" entry is
		// recorded.
		if (directoryName==null) {
			return;
		}
		m_fileList.add("Dir: "+directoryName);
		File dir=new File(directoryName);
		if (dir.exists()) {
			// listFiles returns null on an I/O error, in which case len stays 0 and the directory
			// contributes nothing.
			File[] files = dir.listFiles();
			int len = 0;
			if (files != null) {
				len = files.length;
			}
			for (int i = 0; i < len; i++) {
				if (files[i].isFile()) {
					String fileName = files[i].getName();
					if (fileName != null) {
						if (fileName.endsWith(".xml")) {
							readProcessorsFile(directoryName + File.separator + fileName);
						}
					}
				}
				else if (files[i].isDirectory()) {
					String fileName = files[i].getName();
					if (fileName != null) {
						// Subdirectories are read depth first, and names starting with "." are
						// skipped; plain files not ending in ".xml" are ignored.
						if (!fileName.startsWith(".")) {
							readProcessorDirectory(directoryName + File.separator+fileName);
						}
					}

				}
			}
		}
		else {
			if (CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage(DebugError.MINOR, getClass().getName(), "readProcessors", "Directory: " + directoryName + " Does not exist.");
			}
		}
	}



	private void readProcessorsFile(String fileName) {
		// Status text is appended as the read proceeds, and the finally block records it exactly
		// once, on success, on an empty file or on an error.
		String logLine="file: '"+fileName+"' status:";
		if (CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "readProcessorsFile", "Reading "+
										   fileName);
		}

		try {
			XMLConverterEngine engine=new XMLConverterEngine();
			engine.setFactory(m_factory);
			try {
				engine.setDocumentFile(fileName);
			}
			catch (java.io.FileNotFoundException e) {
				// Clearing the shared instance before throwing makes getContainer build a new one
				// next time; this instance keeps whatever earlier files had added.
				resetCurrentContainer();
				throw new XMLLoadRuntimeException(new XmlValidationException("File "+fileName+" not found.",e,fileName));
			}
			catch (com.evneren.eportal.loginproxy.xml.EmptyFileException ex) {
				// The early return still passes through finally, so the line "status: empty" is
				// recorded.
				logLine=logLine+" empty";
				return;
			}
			ArrayList list=null;
			try {

				// If fromXML does not return an ArrayList, the resulting ClassCastException is
				// caught below and reported as a parse failure.
				list=(ArrayList)engine.fromXML();
			}
			catch (Exception e) {
				resetCurrentContainer();
				throw new XMLLoadRuntimeException(new XmlValidationException("File "+fileName+" could not be parsed.",e,fileName));
			}
			Iterator it=list.iterator();
			int count=0;
			while (it.hasNext()) {
				addProcess(it.next());
				count++;
			}
			if (count >0) {
				logLine=logLine+" success "+count+" handlers read";
			}
			else {
				logLine=logLine+" empty";
			}
			// Sorting after each file keeps all three lists in CRSProcessComparator order as later
			// files add to them.
			sortProcesses();
		}
		catch (XMLLoadRuntimeException e) {
			// Only this exception type is annotated here, and it is rethrown unchanged to the
			// caller.
			logLine=logLine+" error: "+e.getMessage();
			throw e;
		}
		finally {
			m_fileList.add(logLine);
		}
	}

	/**
	 * Reads the pairs tagname.0/classname.0, tagname.1/classname.1 and so on until either key is
	 * missing; with indexes 0, 1 and 3 defined, only 0 and 1 are registered, because the gap at 2
	 * ends the scan.
	 */
	private void initFactoryConfig() {
		String nameHeaderProp="crs.xml.loader.node.tagname.";
		String classHeaderProp="crs.xml.loader.node.classname.";

		String nameProp=nameHeaderProp+String.valueOf(0);
		String classProp=classHeaderProp+String.valueOf(0);
		String newValue="";
		int cnt = 0;

		m_factory=new XMLConverterFactory();
		while ((newValue=Config.getConfig().getProperty(nameProp))!=null) {
			String classval=Config.getConfig().getProperty(classProp);
			if (classval==null) {
				break;
			}
			newValue=newValue.trim();
			classval=classval.trim();
			if (CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage(DebugError.DEBUG, getClass().getName(), "readProcessorsFile", "Reading parameter: '" + nameProp + "' Value: '" + newValue + "'");
				CRSDebug.getDebug().logMessage(DebugError.DEBUG, getClass().getName(), "readProcessorsFile", "Reading parameter: '" + classProp + "' Value: '" + classval + "'");
			}
			m_factory.addFactory(newValue,classval);
			// The pre-increment advances both keys to the same index.
			nameProp=nameHeaderProp+String.valueOf(++cnt);
			classProp=classHeaderProp+String.valueOf(cnt);
		}
	}

	private static synchronized void resetCurrentContainer() {
		m_currentContainer=null;
	}

	/**
	 * Static Singleton factory method
	 * @return a DefaultContentProcessorContainer
	 */
	public static synchronized ContentProcessorContainer getContainer() {
		// Being synchronized means concurrent first calls create a single instance; the
		// constructor reads every file, so the first caller pays that cost and receives any load
		// exception.
		if (m_currentContainer==null) {
			m_currentContainer=new DefaultContentProcessorContainer();
		}
		return m_currentContainer;
	}

	public List getFilesRead() {
		// Returns the live list rather than a copy, unlike the process getters.
		return m_fileList;
	}

	public void reset() {
		// Fresh lists come first so that re-reading does not duplicate entries; the factory
		// mappings are not rebuilt.
		initialize();
		readProcessorDirectories();
	}
	protected void sortProcesses() {
		CRSProcessComparator comparator=new CRSProcessComparator();

		Collections.sort(m_requestProcessList,comparator);
		Collections.sort(m_contentProcessList,comparator);
		Collections.sort(m_outputProcessList,comparator);
	}
	protected void initialize() {
		m_fileList = new ArrayList();
		m_contentProcessList=new ArrayList(10);
		m_requestProcessList=new ArrayList(10);
		m_outputProcessList=new ArrayList(10);
	}
	protected DefaultContentProcessorContainer() {
		// Stays null until reset calls initialize; initFactoryConfig does not touch it.
		m_fileList=null;
		initFactoryConfig();
		reset();
	}

}
