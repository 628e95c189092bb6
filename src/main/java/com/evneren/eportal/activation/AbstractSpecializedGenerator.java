package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.hostconfiggui.HostConfig;
import com.evneren.eportal.util.hostconfiggui.Server;
import com.evneren.util.config.Configuration;

import java.io.OutputStream;
import java.io.PrintStream;

/**
<p>Reserves some protected methods for use by generators
that create specalized (non-flat, non-XML, and non-HTML)
file types, such as non-embedded JavaScript, config data/class,
and other generators of that sort.  This is a utility class
for such sub-classes of Generator.</p>
*/
public abstract class AbstractSpecializedGenerator implements Generator {
	/**
	<p>The current system's line separator, for hand written output that
	should cater to the user's platform.</p>
	*/
	public static String NEWLINE_SEPARATOR = System.getProperty("line.separator");



	/**
	<p>Writes the block lines once per non-null server. Before each line is written,
	the given property is set to the server's index in the array, and embedded
	property references in the line are resolved through Config.getConfig().</p>
	<p>A blank line follows each block.</p>
	@param out a PrintStream to write output to.
	@param blockLines an array of strings that represent each line of the block. None of these
	lines should end in a newline.
	@param servers an array of Server objects; a block is written for each non-null item.
	@param serverPropertyName the property that is set to the index of the current server.
	*/
	protected void writeBlockPerJSPServer(PrintStream out, String[] blockLines, Server[] servers, String serverPropertyName) {
		Configuration config;

		config = new Configuration();
		// Added with highest authority so the per-server index set below overrides any other value
		// of that property while lines are resolved.
		Config.getConfig().getRootNode().addConfigNodeWithHighestAuthority(config.getRootNode());

		for (int s = 0; s < servers.length; s++) {
			if (servers[s] != null) {
				for (int l = 0; l < blockLines.length; l++) {
					// The index is the server's position in the array, not a count of non-null
					// servers, so a null entry leaves a gap in the numbering.
					config.setProperty(serverPropertyName, String.valueOf(s));

					out.println(Config.getConfig().resolveEmbeddedProperties(blockLines[l]));
				}

				out.println("");
			}
		}

		// remove the node, so that it doesn't repeat every time
		Config.getConfig().getRootNode().removeConfigNode(config.getRootNode());
	}

	/**
	 * Writes the resolved template once per non-null server, separated by the delimiter. For
	 * servers [A, null, B] and "," the output is the template for index 0, a comma, then the
	 * template for index 2.
	 */
	protected void writeDelimitedTextPerJSPServer(PrintStream out, String template, Server[] servers, String delimiter, String serverPropertyName) {
		Configuration config = null;

		config = new Configuration();
		Config.getConfig().getRootNode().addConfigNodeWithHighestAuthority(config.getRootNode());

		// Starts empty so no delimiter comes before the first written entry; skipped null servers
		// add no delimiter.
		String delim = "";

		for (int s = 0; s < servers.length; s++) {
			if (servers[s] != null) {
				config.setProperty(serverPropertyName, String.valueOf(s));

				out.print(delim+Config.getConfig().resolveEmbeddedProperties(template));

				delim = delimiter;
			}
		}

		// remove the node, so that it doesn't repeat every time
		Config.getConfig().getRootNode().removeConfigNode(config.getRootNode());
	}


	/**
	<p>Writes comment lines that describe the form of the blocks in the file,
	one "# " prefixed line per entry, followed by a blank line.</p>
	*/
	protected void writeCommentAboutBlock(PrintStream out, String[] comment) {
		out.println("# This file contains blocks with the following form:");
		out.println("#");

		for (int d = 0; d < comment.length; d++) {
			out.println("# "+comment[d]);
		}

		out.println("#");

		out.println("");
	}



	/**
	<p>Writes a header noting where the include reference to this file exists.</p>
	@return a stream on which the generator can do a series of print calls
	*/
	protected static PrintStream writeHeader(PrintStream out, String dirPath) {
		out.println("# An \"include\" reference to this file exists in "+dirPath);
		out.println("#");
		out.println("");

		return out;
	}
	/**
	 * Wraps the stream in a new PrintStream and returns it, so the caller can keep printing after
	 * the header.
	 */
	protected static PrintStream writeHeader(OutputStream out, String dirPath) {
		return writeHeader(new PrintStream(out), dirPath);
	}


	// Messy obvious conveniences
  protected static HostConfig getHostConfig() {
  	return new HostConfig(1, Config.getConfig().getConfigNode("hosts"));
  }

  protected AbstractSpecializedGenerator() {
    super();
	}
}
