/*
 * Turns the raw program arguments into an ordered list of configuration nodes for ActivatorLoader.
 * Leading arguments that start with "-" are options. -D name=value pairs go into a fresh
 * Configuration that is always the list's first node, and -c adds an IConfigNode created from a
 * class name. The first non-option argument is the command: it is lowercased, optionally replaced
 * through activation.redirect, and stored as activation.command. The arguments after it become
 * numbered activation.extraargs entries. Instances come only from parseArgs, which parses before
 * returning.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigException;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class CommandLineOptions
{
	private String[] m_args = null;
	private List m_configNodeList = null;

	public static void displayUsage(PrintStream out)
	{
		OSContext osc = new OSContext();
		// Root-privilege notes are printed only off Windows, and the Start Menu commands only on
		// Windows.
		boolean isWinOS = (osc.getGeneralOS() == OSContext.OS_WINDOWS);

		out.println("");
		out.println("Portal command dispatcher.");
		out.println("usage: portal [options] command [args]");
		out.println("");

		out.println("Valid commands:");
		out.println("--------------");

		out.println("AllStart ............. starts all Portal processes");
		out.println("PortalStart [args].... starts the Portal server");
		out.println("JSPStart [args]....... starts the JSP server");
		out.println("WebStart [args]....... starts the webserver");
		out.println("DBStart .............. starts the embedded Hypersonic database");
		out.println("PortalStop ........... stops the Portal server");
		out.println("JSPStop .............. stops the JSP server");
		out.println("WebStop .............. stops the webserver");
		out.println("DBStop ............... stops the embedded Hypersonic database");
		out.println("AllStop .............. stops all Portal processes");
		out.println("");
		out.println("Setup [args].......... configures this Portal installation");
		out.println("FilesImport [args].... imports user-customized files");
		out.println("FilesExport [args].... exports user-customized files");
		out.print("PortalUninstall ...... uninstall the Portal system");
		if (isWinOS)
			out.println("");
		else
			out.println("  [ root is recommended ]");
		out.print("ServicesAdd .......... start Portal with system bootup");
		if (isWinOS)
			out.println("");
		else
			out.println("  [ requires root ]");
		out.print("ServicesRemove ....... do not start with system bootup");
		if (isWinOS)
			out.println("");
		else
			out.println("  [ requires root ]");

		if (isWinOS)
		{
			out.println("StartMenuAdd ......... add Start Menu links");
			out.println("StartMenuRemove ...... remove Start Menu links");
		}

		out.println("");
		out.println("Admin [args].......... starts the administration graphical interface");
		out.println("PackageInstaller ..... starts the package installer graphical interface");
		out.println("DBSetup [args]........ starts the database setup graphical interface");
		out.println("HostConfig [args] .... starts the host configuration graphical interface");
		out.println("HostStatus [args] .... starts the host status graphical interface");

		out.println("");
		out.println("XMLValidate [args].... validates XML files");
		out.println("XMLImport [args]...... imports XML files");
		out.println("XMLExport [args]...... exports Portal data to XML files");
		out.println("DBFlush .............. flushes the database");
		out.println("KeyCreate............. creates custom key for encryption of passwords");
		out.println("CredentialsUpdate..... re-encrypts all encrypted data with best available key");

		out.println("");
		out.println("LDAPSync [args]....... synchronizes accounts in Portal with the LDAP");
		out.println("                       repository(s) configured within Portal");
		out.println("");
		out.println("ClassExec [class] [args]");
		out.println("...................... executes the specified Java class");
		out.println("");
		out.println("Version .............. prints version info");

		// Options
		out.println("");
		out.println("Valid options:");
		out.println("-------------");
		out.println("-Dname=val ........... set name to val in the config");
		out.println("-c <configNode> ...... load a custom config node");
	}

	private void parseArguments() throws BadArgumentsException
	{
		Configuration systemProperties = new Configuration();
		// This node is added first so it sits at index 0, where ActivatorLoader reads portal.home.
		// The properties set on it below still reach the list, because the list holds the same
		// object.
		m_configNodeList.add(systemProperties.getRootNode());
		int i = 0;

		// Get everything up to the first argument that does not
		// start with '-' first.

		while (i < m_args.length && m_args[i].startsWith("-"))
		{
			// Matched case-insensitively, so -C also works. The class name is the next argument.
			if (m_args[i].equalsIgnoreCase("-c"))
			{
				// Handle -c option
				if (i + 1 >= m_args.length)
				{
					throw new BadArgumentsException("Bad arguments: -c requires class name.");
				}
				try
				{
					// The pre-increment consumes the class-name argument. Any creation or cast
					// failure surfaces as a RuntimeException, not a BadArgumentsException.
					m_configNodeList.add((IConfigNode) (ReflectionHelper.forName(m_args[++i]).newInstance()));
				}
				catch (Exception e)
				{
					throw new RuntimeException("Error creating an IConfigNode from class " + m_args[i]);
				}
			}
			else if (m_args[i].startsWith("-D"))
			{
				// Handle -D option
				String nameValPair;

				// Accepts both "-D name=val" and "-Dname=val". The prefix check is case-sensitive,
				// so "-d" falls through to the unknown-option branch.
				if (m_args[i].equals("-D"))
				{
					if (i + 1 >= m_args.length)
					{
						throw new BadArgumentsException("Bad arguments: -D requires name=val");
					}
					nameValPair = m_args[++i];
				}
				else
				{
					nameValPair = m_args[i].substring(2);
				}

				// The split is at the first "=": -Dportal.home=/opt/p sets portal.home to /opt/p,
				// and -Da=b=c sets a to "b=c". A pair with no "=" is rejected.
				int equalIndex = nameValPair.indexOf("=");
				if (equalIndex != -1)
				{
					systemProperties.setProperty(nameValPair.substring(0, equalIndex), nameValPair.substring(equalIndex + 1));
				}
				else
				{
					throw new BadArgumentsException("Bad arguments: -D requires name=val");
				}
			}
			else if (m_args[i].equalsIgnoreCase("-h") || m_args[i].equalsIgnoreCase("-?"))
			{
				// A help request is signalled as a BadArgumentsException with an empty message.
				throw new BadArgumentsException("");
			}
			else
			{
				// Unknown option
				throw new BadArgumentsException("Bad argument: " + m_args[i]);
			}
			// Moves past the option. The -c and separate -D forms have already advanced once more
			// for their value.
			++i;
		}

		// Only the main command left. Should not be empty.

		if (i >= m_args.length)
		{
			// Only options were given, so there is no command.
			throw new BadArgumentsException("Bad arguments: no command specified.");
		}

		// Lowercased so the typed case doesn't matter: "PortalStart" becomes "portalstart" for
		// both the redirect lookup and activation.command.
		final String command = m_args[i++].toLowerCase();

		// Find out what it's mapped to, if anything

		try
		{
			// The key is activation.redirect, then the Configuration delimiter, then the command,
			// for example activation.redirect<delim>allstart. A configured value replaces the
			// command.
			final String redirectPrefix = "activation.redirect" + new Configuration().getDelimiter();
			final Config config = Config.getConfig();
			final String redirect = config.getProperty(redirectPrefix + command);
			final String realCommand;

			if (redirect != null)
			{
				realCommand = redirect;
			}
			else
			{
				realCommand = command;
			}
			systemProperties.setProperty("activation.command", realCommand);
		}
		catch (ConfigException e)
		{
			// If the redirect lookup throws ConfigException, the typed command is used without
			// redirection.
			systemProperties.setProperty("activation.command", command);
		}

		// Now put anything remaining in as extra arguments to
		// the command.

		for (int extraIndex = 0; i < m_args.length; ++i, ++extraIndex)
		{
			// Numbering restarts at 0 after the command: "portal xmlimport a.xml b.xml" sets
			// extraargs<delim>0 to a.xml and extraargs<delim>1 to b.xml.
			systemProperties.setProperty("activation.extraargs" + new Configuration().getDelimiter() + extraIndex, m_args[i]);
		}
	}

	private CommandLineOptions(String[] args)
	{
		m_args = args;
		m_configNodeList = new LinkedList();
	}

	public List getConfigNodeList()
	{
		return m_configNodeList;
	}

	/**
	 * Parsing runs here, so a returned object always has a filled node list, and bad input reaches
	 * the caller as BadArgumentsException.
	 */
	public static CommandLineOptions parseArgs(String[] args) throws BadArgumentsException
	{
		CommandLineOptions res = new CommandLineOptions(args);
		res.parseArguments();
		return res;
	}
}
