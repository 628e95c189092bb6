package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends each formatted record as a line to a file. A relative file name is taken from the
 * manager's log path; updatePath() is called when that path changes.
 */
public class FileHandler extends AbstractHandler
{
	public static final String FILE_NAME_KEY = "fileName";
	private static final String[] PARAM_NAMES = { "File Name" };

	private String m_fileName;
	private File m_file;
	private PrintWriter m_writer;

	public FileHandler()
	{
	}

	public FileHandler(String fileName)
	{
		setFileName(fileName);
	}

	/**
	 * The first param is the file name.
	 */
	public FileHandler(String[] params)
	{
		this((params != null && params.length > 0) ? params[0] : null);
	}

	public void setFileName(String fileName)
	{
		m_fileName = fileName;
		setParams(new String[] { fileName });
		updatePath();
	}

	public int getParamCount()
	{
		return 1;
	}

	public String[] getParamNames()
	{
		return PARAM_NAMES;
	}

	public void setManager(LogManager manager)
	{
		super.setManager(manager);
		updatePath();
	}

	/**
	 * Works out the file again from the file name and the manager's log path; a changed file
	 * is opened with the next record.
	 */
	public synchronized void updatePath()
	{
		File file = null;
		if (m_fileName != null)
		{
			file = new File(m_fileName);
			if (!file.isAbsolute())
			{
				LogManager manager = (m_manager != null) ? m_manager : LogManager.getDefaultManager();
				String root = manager.getLogFilePath();
				if (root != null)
				{
					file = new File(root, m_fileName);
				}
			}
		}
		if (file == null ? m_file != null : !file.equals(m_file))
		{
			close();
			m_file = file;
		}
	}

	private void close()
	{
		if (m_writer != null)
		{
			m_writer.close();
			m_writer = null;
		}
	}

	protected synchronized void _handleRecord(LogRecord record, Formatter formatter)
	{
		if (formatter == null || m_file == null)
		{
			return;
		}
		try
		{
			if (m_writer == null)
			{
				File parent = m_file.getAbsoluteFile().getParentFile();
				if (parent != null)
				{
					parent.mkdirs();
				}
				m_writer = new PrintWriter(new FileWriter(m_file, true));
			}
			m_writer.println(formatter.stringFormat(record));
			m_writer.flush();
		}
		catch (IOException e)
		{
			// A write failure is printed and the record is dropped, as WriterHandler does.
			System.out.println(e.getMessage());
		}
	}

	public void loadConfig(IConfigNode config)
	{
		super.loadConfig(config);
		String fileName = config.getProperty(FILE_NAME_KEY);
		if (fileName != null)
		{
			setFileName(fileName);
		}
	}

	public void saveConfig(IConfigNode config)
	{
		super.saveConfig(config);
		config.setProperty(FILE_NAME_KEY, m_fileName);
	}
}
