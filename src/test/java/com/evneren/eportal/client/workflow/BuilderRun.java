package com.evneren.eportal.client.workflow;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a scenario of BuilderProgram in a new JVM on the X display of the tests (xvfb-run), as
 * the user starts the builder on a portal home, and gives back its RESULT lines. Screenshots go
 * to target/workflow-shots.
 */
public class BuilderRun
{
	public static List<String> run(File home, String scenario, String... args) throws Exception
	{
		List<String> command = PortalHome.java(home);
		command.addAll(Arrays.asList(
			"-Dshots=" + new File("target/workflow-shots").getAbsolutePath(),
			"-cp", System.getProperty("java.class.path"),
			BuilderProgram.class.getName(), scenario));
		command.addAll(Arrays.asList(args));
		File out = new File(home, "logs/builder-" + scenario + ".out");
		out.getParentFile().mkdirs();
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(180, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertEquals(output, 0, p.exitValue());
		List<String> results = new ArrayList<String>();
		for (String line : output.split("\n"))
			if (line.startsWith("RESULT "))
				results.add(line.substring(7).trim());
		return results;
	}
}
