/*
 * Parses one XML rule file with an XMLConverterEngine, splits the resulting objects into request,
 * content and output lists by class, sorts each list and stores the result in ProcessCache under
 * the file's path together with its modification time. Every getter goes through getFileProcesses,
 * which rereads the file when the cache has no usable entry or the time on disk differs. The
 * current file is per-instance state, so setCurrentFile must be called before the getters, and
 * remove replaces the cached entry with one marked invalid.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.loginproxy.xml.EmptyFileException;
import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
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
 * The processes of one rule file (the current file), read with the converters of the
 * PortalXMLConverterFactory. What a file holds is kept in the shared ProcessCache under the
 * file's path and read again when the file has changed; each getter hands out copies of the
 * cached processes, sorted by their order.
 */
public class CachingProcessContainer implements ContentProcessorContainer
{
	private String m_currentFile = null;

	/**
	 * Sample instances whose classes readFile tests each loaded object against; an object of that
	 * class or a subclass of it matches.
	 */
	private static ContentProcess m_testContent = new ContentProcess();
	private static RequestProcess m_testRequest = new RequestProcess();
	private static OutputProcess m_testOutput = new OutputProcess();

	/**
	 * The processes read from one file, as cached.
	 */
	private static class FileProcesses
	{
		String m_file;
		/**
		 * Modification time of the file at read time; getFileProcesses rereads on any difference,
		 * older or newer.
		 */
		long m_lastModified;
		List m_requestProcesses = new ArrayList(10);
		List m_contentProcesses = new ArrayList(10);
		List m_outputProcesses = new ArrayList(10);
		/**
		 * False only for the marker entries written by remove, whose getEntry then yields null.
		 */
		boolean m_valid = true;

		FileProcesses(String file)
		{
			m_file = file;
		}
	}

	/**
	 * The key under which a file's processes are cached.
	 */
	private static class FileKey implements CacheKey
	{
		private String m_file;

		FileKey(String file)
		{
			m_file = file;
		}

		public Object getKey()
		{
			return m_file;
		}

		public boolean allowsMulti()
		{
			return false;
		}
	}

	public void setCurrentFile(String file)
	{
		m_currentFile = file;
	}

	public List getRequestProcesses()
	{
		FileProcesses processes = getFileProcesses();
		// Null without a current file; otherwise the cached list passed through copyList.
		return processes == null ? null : copyList(processes.m_requestProcesses);
	}

	public List getContentProcesses()
	{
		FileProcesses processes = getFileProcesses();
		return processes == null ? null : copyList(processes.m_contentProcesses);
	}

	public List getOutputProcesses()
	{
		FileProcesses processes = getFileProcesses();
		return processes == null ? null : copyList(processes.m_outputProcesses);
	}

	/**
	 * Unlike the phase getters, this gives an empty list without a current file, with request,
	 * content and output processes in that order.
	 */
	public List getProcesses()
	{
		List list = new ArrayList();
		FileProcesses processes = getFileProcesses();
		if (processes != null)
		{
			list.addAll(copyList(processes.m_requestProcesses));
			list.addAll(copyList(processes.m_contentProcesses));
			list.addAll(copyList(processes.m_outputProcesses));
		}
		return list;
	}

	/**
	 * Drops the current file from the cache, so it is read again when next asked for.
	 */
	public void reset()
	{
		remove();
	}

	public void remove()
	{
		if (m_currentFile != null)
		{
			// A marker entry with empty lists replaces the cached one under the same key, so its
			// processes are no longer handed out.
			FileProcesses stale = new FileProcesses(m_currentFile);
			stale.m_valid = false;
			ProcessCache.getCache().addEntry(new FileEntry(stale));
		}
	}

	/**
	 * Cache entry of the processes of a file, keyed by the file's path.
	 */
	private static class FileEntry implements CacheEntry
	{
		private FileProcesses m_processes;
		private FileKey m_key;

		FileEntry(FileProcesses processes)
		{
			m_processes = processes;
			m_key = new FileKey(processes.m_file);
		}

		public CacheKey getKey()
		{
			return m_key;
		}

		public Object getEntry()
		{
			return m_processes.m_valid ? m_processes : null;
		}
	}

	protected void sortProcesses(List processes)
	{
		// Collections.sort is stable, so processes the comparator ranks equal keep their file
		// order.
		Collections.sort(processes, CRSProcessComparator.COMPARATOR);
	}

	/**
	 * Nothing is set up here; a file is read lazily on the first getter call.
	 */
	public void initialize()
	{
	}

	private List copyList(List list)
	{
		return (List) CollectionsUtil.cloneCollection(list);
	}

	/**
	 * The current file's processes, read when not cached or changed since; null without a current
	 * file or for an empty file.
	 */
	private synchronized FileProcesses getFileProcesses()
	{
		if (m_currentFile == null)
		{
			return null;
		}
		File file = new File(m_currentFile);
		FileProcesses processes = (FileProcesses) ProcessCache.getCache().getObject(new FileKey(m_currentFile));
		// With a cached time of 1000 and a file now at 2000, the file is read again and the new
		// entry replaces the old one.
		if (processes == null || processes.m_lastModified != file.lastModified())
		{
			processes = readFile(m_currentFile);
			ProcessCache.getCache().addEntry(new FileEntry(processes));
		}
		return processes;
	}

	private FileProcesses readFile(String fileName)
	{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "readFile", "Reading " + fileName);
		}
		FileProcesses processes = new FileProcesses(fileName);
		// The time is taken before parsing, so a change made while parsing still differs on the
		// next call and forces a reread.
		processes.m_lastModified = new File(fileName).lastModified();
		XMLConverterEngine engine = new XMLConverterEngine();
		engine.setFactory(PortalXMLConverterFactory.getInstance());
		try
		{
			engine.setDocumentFile(fileName);
		}
		catch (FileNotFoundException e)
		{
			// A missing file aborts with an unchecked exception, and nothing is cached for it.
			throw new XMLLoadRuntimeException(new XmlValidationException("File " + fileName + " not found.", e, fileName));
		}
		catch (EmptyFileException e)
		{
			// An empty file yields empty lists rather than null, and this result is cached like
			// any other.
			return processes;
		}
		List list = null;
		try
		{
			// The cast sits inside the try, so a result that is not a List is also reported as a
			// parse failure.
			list = (List) engine.fromXML();
		}
		catch (Exception e)
		{
			throw new XMLLoadRuntimeException(new XmlValidationException("File " + fileName + " could not be parsed.", e, fileName));
		}
		Iterator it = list.iterator();
		while (it.hasNext())
		{
			Object process = it.next();
			Class cls = process.getClass();
			// Content is tested first, then request, then output; objects of other classes are
			// dropped and logged only when MAJOR messages are enabled.
			if (m_testContent.getClass().isInstance(process))
			{
				((CRSProcess) process).sortActions();
				processes.m_contentProcesses.add(process);
			}
			else if (m_testRequest.getClass().isInstance(process))
			{
				((CRSProcess) process).sortActions();
				processes.m_requestProcesses.add(process);
			}
			else if (m_testOutput.getClass().isInstance(process))
			{
				((CRSProcess) process).sortActions();
				processes.m_outputProcesses.add(process);
			}
			else if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
			{
				CRSDebug.getDebug().logMessage(DebugError.MAJOR, getClass().getName(), "readFile", "Unsupported class:" + cls.getName());
			}
		}
		// Each list is sorted once, after the whole file has been split.
		sortProcesses(processes.m_requestProcesses);
		sortProcesses(processes.m_contentProcesses);
		sortProcesses(processes.m_outputProcesses);
		return processes;
	}

	public CachingProcessContainer(String file)
	{
		this();
		setCurrentFile(file);
	}

	public CachingProcessContainer()
	{
		super();
	}
}
