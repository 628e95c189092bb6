/*
 * Builds the ordered request, content and output process lists for one component and session by
 * merging three sources: an optional shared default container, a container loaded from the
 * component's comma-separated CRS file set, and processes added later through addProcess. The
 * constructor resolves each file name against the custom runtime root and then the standard root,
 * loads the files, and only then calls reset to create the empty lists for added processes. Each
 * getter joins default, file and added entries and sorts the result with the shared comparator.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.CRSProcessComparator;
import com.evneren.eportal.redirection.control.ContentProcessorContainer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSFileNotFoundException;
import com.evneren.eportal.redirection.util.exception.XMLLoadRuntimeException;
import com.evneren.eportal.redirection.util.exception.XmlValidationException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.util.collections.CollectionsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ComponentProcessorContainer implements ContentProcessorContainer {
	private SessionContext m_session = null;
	/**
	 * These three values are read from configuration once, in the static block, when the class is
	 * loaded.
	 */
	private static final String CRSRUNTIMEATTRIBUTE_PROP;
	private static final String CRSRUNTIMEDIRCUSTOM_PROP;
	private static final String CRSRUNTIMEDIR_PROP;
	private static final String CRSRUNTIMEDIRCUSTOM = "crs.runtime.root-custom";
	private static final String CRSRUNTIMEDIR = "crs.runtime.root";
	private static final String CRSRUNTIMEATTRIBUTE = "crs.runtime.attribute";
	private List m_fileList = null;

	static {
		CRSRUNTIMEDIRCUSTOM_PROP = Config.getConfig().getPropertyWithReplacements(CRSRUNTIMEDIRCUSTOM);
		CRSRUNTIMEDIR_PROP = Config.getConfig().getPropertyWithReplacements(CRSRUNTIMEDIR);
		CRSRUNTIMEATTRIBUTE_PROP = Config.getConfig().getPropertyWithReplacements(CRSRUNTIMEATTRIBUTE);
	}

	protected List m_outputProcessList;
	protected List m_requestProcessList;
	protected List m_contentProcessList;

	/**
	 * Holds the processes loaded from the component's CRS files; it is set by loadFileContainer
	 * during construction, and every getter uses it without a null check.
	 */
	private ContentProcessorContainer m_fileContainer = null;
	/**
	 * Stays null when the constructor is given useDefault false, and the getters then start from a
	 * new empty list.
	 */
	private ContentProcessorContainer m_defaultContainer = null;
	CRSProcessComparator m_compare = null;

	public List getRequestProcesses() {
		List l = null;

		// Entries are appended as default, file, then added processes, but the sort with m_compare
		// decides the order the caller sees; the output and content getters follow the same
		// pattern.
		if (m_defaultContainer != null) {
			l = m_defaultContainer.getRequestProcesses();
		} else
			l = new java.util.ArrayList(10);

		l.addAll(m_fileContainer.getRequestProcesses());
		l.addAll(m_requestProcessList);
		sortList(l);

		return l;
	}

	public List getOutputProcesses() {
		List l = null;

		if (m_defaultContainer != null) {
			l = m_defaultContainer.getOutputProcesses();
		} else
			l = new java.util.ArrayList(10);

		l.addAll(m_fileContainer.getOutputProcesses());
		l.addAll(m_outputProcessList);
		sortList(l);

		return l;
	}

	public List getContentProcesses() {
		List l = null;

		if (m_defaultContainer != null) {
			l = m_defaultContainer.getContentProcesses();
		} else
			l = new java.util.ArrayList(10);

		l.addAll(m_fileContainer.getContentProcesses());
		l.addAll(m_contentProcessList);
		sortList(l);
		return l;
	}

	public List getProcesses() {
		// Starts from the request getter's list and appends the other two kinds, so the result
		// holds all three kinds sorted together in one pass.
		List l = getRequestProcesses();
		l.addAll(getContentProcesses());
		l.addAll(getOutputProcesses());
		sortList(l);
		return l;
	}

	private List cloneList(List l) {
		return (List) CollectionsUtil.cloneCollection(l);
	}

	/**
	 * Each process has its actions sorted once, when it is stored.
	 */
	private void addOutputProcess(OutputProcess p) {
		((CRSProcess) p).sortActions();
		m_outputProcessList.add(p);
	}

	private void addRequestProcess(RequestProcess p) {
		((CRSProcess) p).sortActions();
		m_requestProcessList.add(p);
	}

	private void addContentProcess(ContentProcess p) {
		((CRSProcess) p).sortActions();
		m_contentProcessList.add(p);
	}

	static private ContentProcess m_testContent = new ContentProcess();
	static private RequestProcess m_testRequest = new RequestProcess();
	static private OutputProcess m_testOutput = new OutputProcess();

	/**
	 * p is tested against each process type, so a subclass of a type is stored with that type.
	 */
	public void addProcess(Object p) {
		Class processType = p.getClass();

		// The checks return on the first match, in the order content, request, output.
		if (p instanceof ContentProcess) {
			addContentProcess((ContentProcess) p);
			return;
		}

		if (p instanceof RequestProcess) {
			addRequestProcess((RequestProcess) p);
			return;
		}

		if (p instanceof OutputProcess) {
			addOutputProcess((OutputProcess) p);
			return;
		}

		// An object of any other type is not stored; the only trace is this message, and only when
		// debug logging is on.
		if (CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(DebugError.MAJOR, this.getClass().getName(), "addProcess",
					"Unsupported class:" + processType.getName());
		}
	}

	/**
	 * Discards processes added through addProcess but keeps the default and file containers,
	 * because only the added-process lists are recreated.
	 */
	public void reset() {
		initialize();
	}

	protected void sortList(List l) {
		Collections.sort(l, m_compare);
	}

	protected void sortProcesses() {
		sortList(m_requestProcessList);
		sortList(m_contentProcessList);
		sortList(m_outputProcessList);
	}

	/**
	 * Runs from reset at the end of the constructor, so these lists do not exist until
	 * construction completes.
	 */
	protected void initialize() {
		m_fileList = new ArrayList();
		m_contentProcessList = new ArrayList(10);
		m_requestProcessList = new ArrayList(10);
		m_outputProcessList = new ArrayList(10);
	}

	public SessionContext getSession() {
		return this.m_session;
	}

	public void setSession(SessionContext session) {
		m_session = session;
	}

	private PWTComponent m_component = null;

	public PWTComponent getComponent() {
		return m_component;
	}

	public void setComponent(PWTComponent component) {
		m_component = component;
	}

	/**
	 * The file list is resolved from the component each time. Any failure in setFileList is
	 * printed and rethrown as CRSFileNotFoundException, which leaves m_fileContainer unassigned
	 * and ends construction.
	 */
	private void loadFileContainer() throws CRSFileNotFoundException {
		FileListProcessContainer c = new FileListProcessContainer();

		List files = resolveFileList();
		try {
			c.setFileList(files);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CRSFileNotFoundException(e);
		}
		m_fileContainer = c;
	}

	public List getFileList() throws CRSFileNotFoundException {
		// Resolves the list again on each call, so it rereads the component's file set and checks
		// each file on disk again rather than returning what the constructor loaded.
		return resolveFileList();
	}

	protected String adjustFileName(String rawFileName) throws CRSFileNotFoundException {
		// Because the name is trimmed first, " rules/a.xml" is checked and resolved as
		// "rules/a.xml".
		String fileName = rawFileName.trim();
		File current = new File(fileName);
		boolean isRelative = !current.isAbsolute();

		if(CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "getFileName", "Current file: " + fileName);
		}

		// only non-empty relative names without '..' are accepted
		if (!isRelative || fileName.indexOf("..") != -1 || fileName.trim().length() <= 0) {
			if(CRSDebug.getDebug().willLog()) {
				CRSDebug
						.getDebug()
						.logMessage(
								8,
								this.getClass().getName(),
								"getFileName",
								"Error: absolute and relative filenames containing '..' are not allowed."
										+ rawFileName);
			}

			// The rejection is unchecked, so it passes through callers that declare only
			// CRSFileNotFoundException. The '..' test matches any substring, so "a..b.xml" is
			// rejected as well.
			throw new XMLLoadRuntimeException(new XmlValidationException(
					"Absolute references or relative references containing '..' are not allowed: " + fileName,
					fileName));
		}

		// since we know the filename is relative, let's make it absolute
		String dir = CRSRUNTIMEDIRCUSTOM_PROP;

		// The custom root wins: if "rules/a.xml" exists under both roots, the custom path is
		// returned, and the standard root is tried only when the custom file is missing.
		File f = new File(dir, fileName);
		if (!f.exists()) {
			dir = CRSRUNTIMEDIR_PROP;
			f = new File(dir, fileName);
		}

		String fname = f.toString();

		// check to see if file exists
		if (!f.exists()) {
			if(CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage(DebugError.MINOR, this.getClass().getName(),
						"getFileName",
						"Error: File " + rawFileName + " Does not exist in either " + CRSRUNTIMEDIR_PROP 
						+ " or  " + CRSRUNTIMEDIRCUSTOM_PROP);
			}
			// The message reports the path under the standard root, because that is the last one
			// tried.
			throw new CRSFileNotFoundException("CRS file " + fname + " does not exist.");
		}

		if(CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "getFileName",
					"Creating absolute filename " + dir + " & " + fname);
		}

		if(CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(DebugError.DEBUG, this.getClass().getName(), "getFileName", "File is " + fname);
		}

		return fname;
	}

	public List parseFileList(String fileList) throws CRSFileNotFoundException {
		List l = new ArrayList();
		// Works as a seen-set, while the list keeps first-occurrence order: "a.xml,b.xml,a.xml"
		// gives the resolved a.xml and then b.xml.
		Map m = new HashMap();
		
		// StringTokenizer skips empty fields, so "a.xml,,b.xml" yields two names. A blank field
		// such as " " still reaches adjustFileName and is rejected there, and an empty input
		// string yields an empty list.
		StringTokenizer st = new StringTokenizer(fileList, ",");

		while (st.hasMoreTokens()) {
			// fileName syntax checking is done in here, so if it doesn't throw an exception, it is
			// in the right form
			String absoluteFileName = adjustFileName(st.nextToken());
			
			// Duplicates are compared by their resolved paths, so "a.xml" and " a.xml" count as
			// one entry.
			if (m.containsKey(absoluteFileName))
				continue;
			
			m.put(absoluteFileName, null);
			l.add(absoluteFileName);
		}

		return l;
	}

	private List resolveFileList() throws CRSFileNotFoundException {
		SessionContext session = getSession();
		String crsFileSet = fetchCrsFileSet(getComponent(), session);
		return parseFileList(crsFileSet);
	}

	private String fetchCrsFileSet(PWTComponent component, SessionContext session) {
		String crsFileSet = "";
		// Without a component the set is empty and no files are loaded; with one, the component
		// must be a PWTHTTPProxyChannel or the cast fails.
		if (component != null)
			crsFileSet = ((PWTHTTPProxyChannel) component).getFullCRSFileSet();
		return crsFileSet;
	}

	public ComponentProcessorContainer(PWTComponent component, SessionContext session)
			throws CRSFileNotFoundException {
		this(component, session, true);
	}

	/*
	 * constructor allows for specifying whether we want to incorporate the default file list
	 */
	public ComponentProcessorContainer(PWTComponent component, SessionContext session, boolean useDefault)
			throws CRSFileNotFoundException {
		m_session = null;
		m_defaultContainer = null;
		m_fileContainer = null;
		m_compare = null;
		m_fileList = null;
		setComponent(component);
		setSession(session);
		if (useDefault)
			m_defaultContainer = DefaultContentProcessorContainer.getContainer();
		// The comparator must exist before any getter sorts. loadFileContainer runs before reset,
		// so a file that cannot be resolved ends construction before the added-process lists are
		// created.
		m_compare = new CRSProcessComparator();
		loadFileContainer();
		reset();
	}

	public ComponentProcessorContainer() throws CRSFileNotFoundException {
		// With no component and no session, no CRS files are loaded, so only the default container
		// and added processes contribute.
		this(null, null);
	}
}
