/*
 * Deletes a directory tree depth-first when run, turning failures into RuntimeExceptions so the
 * task can run as a plain Runnable.
 */
package com.evneren.eportal.activation;

import java.io.File;
import java.io.IOException;

public class DirectoryDeletingRunnable implements Runnable
{
	File m_dir = null;

	public void run()
	{
		try
		{
			deleteRecursively(m_dir);
		}
		catch (IOException e)
		{
			throw new RuntimeException("IOException while deleting directory " + m_dir + ": " + e.getClass().getName() + ": " + e.getMessage());
		}
	}

	private void deleteRecursively(File dir) throws IOException
	{
		File[] files = null;

		files = dir.listFiles();

		// listFiles returns null when the path is not a readable directory, and that is reported
		// instead of failing later.
		if (files == null)
		{
			throw new RuntimeException("Error while deleting directory " + dir + ": " + "the directory does not represent a valid path");
		}
		for (int i = 0; i < files.length; ++i)
		{
			// Delete results are not checked, so a file that cannot be removed also leaves its
			// parent directories in place.
			if (files[i].isFile())
			{
				files[i].delete();
			}
			else if (files[i].isDirectory())
			{
				deleteRecursively(files[i]);
			}
		}
		// The directory is removed last, after its contents, because a non-empty directory cannot
		// be deleted.
		dir.delete();
	}

	public DirectoryDeletingRunnable(File dir)
	{
		m_dir = dir;
	}
}
