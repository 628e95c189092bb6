/*
 * Writes a per-run script file lazily. The file's path is fixed at construction from the
 * configured directory, a "run_" prefix, the run id and the configured extension. Nothing touches
 * the disk until the first writeString call, which recreates the file, opens a writer and emits
 * the configured header. finish appends the configured footer and closes the writer, while
 * deleteScript closes it and removes the file. Both of these act only if a writer was opened.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ActivationScript
{
	private static final String SCRIPTNAME_PFX = "run_";

	String m_runId;
	PrintWriter m_writer;
	File m_scriptFile;

	public ActivationScript(String runId)
	{
		m_runId = runId;
		// Only the path is computed here; the file itself is created on the first write.
		m_scriptFile = buildScriptFile();
	}

	/**
	 * When nothing was ever written, m_writer is null and the file on disk is left untouched, even
	 * if one with this run's name already exists.
	 */
	public void deleteScript()
	{
		if (m_writer != null)
		{
			m_writer.close();
			m_scriptFile.delete();
		}
	}

	public void finish()
	{
		if (m_writer == null)
			return;
		// The footer is written only when at least one command, and therefore the header, was
		// written.
		writeFooter();
		m_writer.close();
	}

	public void writeString(String command) throws IOException
	{
		getWriter().println(command);
	}

	private void writeFooter()
	{
		m_writer.println(Config.getConfig().getProperty("activation.script.footer"));
	}

	private void writeHeader()
	{
		m_writer.println(Config.getConfig().getProperty("activation.script.header"));
	}

	private PrintWriter getWriter() throws IOException
	{
		if (m_writer == null)
		{
			// Deletes any file left with the same run id so the script starts empty, and creates
			// the missing parent directories first.
			recreateFile(m_scriptFile);
			FileWriter fileWriter = new FileWriter(m_scriptFile);
			m_writer = new PrintWriter(fileWriter);
			// The header goes out exactly once, because this branch runs only while no writer
			// exists yet.
			writeHeader();
		}
		return m_writer;
	}

	private void recreateFile(File scriptFile) throws IOException
	{
		if (scriptFile.exists())
		{
			scriptFile.delete();
		}

		scriptFile.getParentFile().mkdirs();
		scriptFile.createNewFile();
	}

	public boolean scriptFileExists()
	{
		return m_scriptFile.exists();
	}

	public String getRunId()
	{
		return m_runId;
	}

	private File buildScriptFile()
	{
		String scriptDir = Config.getConfig().getProperty("activation.script.location");
		File baseScriptDir = new File(scriptDir);
		String extension = Config.getConfig().getProperty("activation.script.ext");

		// The extension is appended with no separator, so it must carry its own dot: location
		// "/tmp/s", run id "42" and ext ".sh" give /tmp/s/run_42.sh.
		return new File(baseScriptDir, SCRIPTNAME_PFX + m_runId + extension);
	}

	private String valueOrDefault(String key, String defaultValue)
	{
		String result = Config.getConfig().getProperty(key);
		if (result == null)
		{
			result = defaultValue;
		}
		return result;
	}
}
