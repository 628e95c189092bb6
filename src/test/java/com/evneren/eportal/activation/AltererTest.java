/*
 * A throwaway command "try" is defined entirely by -D arguments to activation.Main. A
 * GenericActivator echoes the command line, and a FileSystemPreprocessor generates try.out from a
 * template that holds the same text. The test checks that every ${value$[operation]class}
 * expression is replaced in both the script's echo line and the generated file. It also checks
 * that an unknown operation stops the command before any script is written.
 */
package com.evneren.eportal.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * The $[...] property alterers and TemplateGenerator, through a command defined on the
 * command line and run by activation.Main.
 */
public class AltererTest
{
	private static final String P = "com.evneren.eportal.activation.";

	@Rule
	public final PortalHome m_home = new PortalHome();

	/**
	 * The template's "${kept}" has no alterer, and the expected output keeps it as written;
	 * arguments in extra follow the command name and become its extra arguments.
	 */
	private String run(String commandLine, String... extra) throws Exception
	{
		File template = m_home.file("try.template");
		Files.write(template.toPath(), ("# ${kept}\n  line=" + commandLine + "\n").getBytes());
		String[] args = new String[5 + extra.length];
		args[0] = "-Dactivator.try.class=" + P + "GenericActivator";
		args[1] = "-Dactivation.commandline.try=echo " + commandLine;
		args[2] = "-Dactivation.preprocessor.try=" + P + "FileSystemPreprocessor";
		args[3] = "-Dactivation.preprocessor.args.try=-generateFromTemplate " + template + " "
			+ m_home.file("try.out");
		args[4] = "try";
		System.arraycopy(extra, 0, args, 5, extra.length);
		return m_home.run(args);
	}

	@Test
	public void everyAltererResolvesInPlaceInACommandLineAndATemplate() throws Exception
	{
		// Creating lib/a.jar gives the classpath glob exactly one match; mkdirs makes the lib
		// folder first.
		new File(m_home.file("lib"), "a.jar").getParentFile().mkdirs();
		new File(m_home.file("lib"), "a.jar").createNewFile();
		// Worked values: 7 and 2 added give 9, and divided give 3, so division truncates.
		run("sum=${7,2$[additionUsing]" + P + "ArithmeticPropertyAlterer}"
			+ " quot=${7,2$[divisionUsing]" + P + "ArithmeticPropertyAlterer}"
			+ " first=${${portal.home}/version$[using]" + P + "CatFilePropertyAlterer}"
			+ " hash=${C:\\Dir$[using]" + P + "StringHashPropertyAlterer}"
			+ " sys=${java.version$[using]" + P + "GetSystemPropertyAlterer}"
			+ " cp=${${portal.home}/lib/*.jar$[using]" + P + "ClasspathPropertyAlterer}"
			+ " args=${activation.extraargs$[using]" + P + "CommandLineConcatenationPropertyAlterer}.",
			"a b", "it\"s");
		// The hash is computed here for "c:/dir" while the command passes C:\Dir, so the test
		// requires the same hash for both spellings.
		String hash = new StringHashPropertyAlterer().getAlteredValue("using", "c:/dir");
		String expected = "echo sum=9 quot=3 first=version=1.0 hash=" + hash + " sys="
			+ System.getProperty("java.version") + " cp=" + m_home.file("lib/a.jar")
			+ " args=\"a b\" \"it\\\"s\".";
		// The echo line is the script's second line.
		assertEquals(expected, m_home.scriptText().split("\n")[1]);
		String out = new String(Files.readAllBytes(m_home.file("try.out").toPath()));
		// substring(5) drops the five characters of "echo "; the template's two leading spaces are
		// gone from the generated line.
		assertEquals("# ${kept}\nline=" + expected.substring(5) + "\n", out);

		String error = run("${2,3$[powerUsing]" + P + "ArithmeticPropertyAlterer}");
		assertTrue(error, error.contains("Unrecognized command string powerUsing"));
		// run deletes the old script first, so the missing script shows the failed command wrote
		// none.
		assertFalse(m_home.script().exists());
	}
}
