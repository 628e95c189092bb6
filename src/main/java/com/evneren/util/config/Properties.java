package com.evneren.util.config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Reads and writes "key=value" property files into Configuration trees. The key is the text
 * before the first '=', so "a.b=1" sets child b of node a. Lines starting with '#' are kept
 * as the comment of the key that follows them, and a line ending in '\' is joined with the
 * next one. Backslashes are otherwise kept as they are (Windows paths).
 */
public class Properties
{
	public static Configuration load(String fileName) throws IOException
	{
		Configuration config = new Configuration();
		load(config, fileName);
		return config;
	}

	public static void load(Configuration config, String fileName) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		try
		{
			String comment = null;
			String line;
			while ((line = in.readLine()) != null)
			{
				String trimmed = line.trim();
				if (trimmed.startsWith("#"))
				{
					String text = trimmed.substring(1).trim();
					comment = (comment == null) ? text : comment + "\n" + text;
					continue;
				}
				while (trimmed.endsWith("\\"))
				{
					String next = in.readLine();
					trimmed = trimmed.substring(0, trimmed.length() - 1);
					if (next == null)
						break;
					trimmed = trimmed + next.trim();
				}
				int equals = trimmed.indexOf('=');
				if (equals <= 0)
					continue;
				config.setProperty(trimmed.substring(0, equals).trim(),
					trimmed.substring(equals + 1).trim(), comment);
				comment = null;
			}
		}
		finally
		{
			in.close();
		}
	}

	public static void store(Configuration config, String fileName) throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(fileName));
		try
		{
			for (Iterator names = config.getPropertyNames(); names.hasNext();)
			{
				String name = (String) names.next();
				String comment = config.getAnyChild(name).getComment();
				if (comment != null)
				{
					out.println();
					String[] lines = comment.split("\n");
					for (int i = 0; i < lines.length; i++)
						out.println("# " + lines[i]);
				}
				out.println(name + "=" + config.getProperty(name));
			}
		}
		finally
		{
			out.close();
		}
	}
}
