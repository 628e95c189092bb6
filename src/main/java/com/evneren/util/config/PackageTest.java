/*
 * Command-line demo. It builds a Configuration, replaced by one loaded from test.prop when -input
 * is given, and fills it through runDemo. It then prints every node name and property name with
 * its value, and writes the tree back to test.prop when -output is given.
 */
package com.evneren.util.config;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PackageTest
{
	private static boolean output = false;
	private static boolean input = false;

	/**
	 * Flags match only as exact whole arguments, in any position; an absent flag resets its field
	 * to false.
	 */
	private static void parseArgs(String[] args)
	{
		List arglist = Arrays.asList(args);

		if (arglist.contains("-input"))
			input = true;
		else
			input = false;

		if (arglist.contains("-output"))
			output = true;
		else
			output = false;
	}

	private static void runDemo(Configuration config)
	{
		// The node returned for test is kept so the subtest value can be read back both relative
		// to it and by full dotted path from the root.
		IConfigNode node = config.setProperty("test", "test value", "test comment");

		config.setProperty("test.subtest", "subtest value");
		config.setProperty("another.test", "another test value",
				"another comment\ntwo lines");

		IConfigNode root = config.getRootNode();
		root.addChild("root child");
  	node.addChild("testchild", "testchildvalue");

		System.out.println("subtest value = " + node.getProperty("subtest"));
  	System.out.println("also = " + root.getProperty("test.subtest"));
	}

	public static void main(String[] args)
	{
    String value;
		Configuration config = new Configuration();

		parseArgs(args);

		if (input == true)
		{
			try
			{
				config = Properties.load("test.prop");
			}
			catch(IOException e)
			{
				System.out.println("Error loading file");
			}

		}

		runDemo(config);

		System.out.println("\nEnumerating nodes:");
		Iterator nodes = config.getNodeNames();
		while (nodes.hasNext())
		{
			String name = (String)nodes.next();
			value = config.getProperty(name);
			System.out.println("Name:" + name + "|Value:" + value);
  	}

		System.out.println("\nEnumerating properties:");
		nodes = config.getPropertyNames();
		while (nodes.hasNext())
		{
			String name = (String)nodes.next();
			value = config.getProperty(name);
			System.out.println("Name:" + name + "|Value:" + value);
		}

		if (output == true)
		{
			try
			{
				Properties.store(config, "test.prop");
			}
			catch(IOException e)
			{
				System.out.println("Error storing file");
			}
		}
	}
}
