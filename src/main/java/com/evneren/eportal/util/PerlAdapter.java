package com.evneren.eportal.util;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PerlAdapter
{
	public static final String[] ENV_KEYS_TO_SEND = new String[]
	{
		"SystemRoot",
	};

	public static final String KEY_HDR_COMPID = "hdr.compid";

	public static final String KEY_HDR_ACTOR = "hdr.actor";

	public static final String KEY_SCRIPT_REF = "perl.script";


	private File getPerlLibDir() throws FileNotFoundException
	{
		File perlLib = new File(Config.getConfig().getPropertyWithReplacements("perl.lib"));
		if (!perlLib.exists() || !perlLib.isDirectory() || !perlLib.isAbsolute() || !perlLib.canRead())
		{
			throw new FileNotFoundException("invalid perl lib folder-'" + perlLib + "' : check configuration of property: " + "perl.lib");
		}
		return perlLib;
	}

	/**
	 * Resolves the script either as an absolute path or relative to the
	 * configured perl bin folder.
	 */
	private File resolvePerlScript(String perlScriptName) throws FileNotFoundException
	{
		File perlScriptRef = new File(perlScriptName);
		File scriptPath = null;

		if (perlScriptRef.isAbsolute())
        {
            // we need to validate the file name.
            if (perlScriptRef.isFile() && perlScriptRef.canRead())
            {
                // if it exists we do nothing, "they know what they are doing"
                scriptPath = perlScriptRef;
            }
            else
            {
                throw new FileNotFoundException("perl script: '" + perlScriptRef + "'");
            }
        }
        else
        {
            // then we also need to look up the config
            File perlbin = new File(Config.getConfig().getPropertyWithReplacements("perl.bin"));
            if (!perlbin.exists() || !perlbin.isDirectory() || !perlbin.canRead())
            {
                throw new FileNotFoundException("invalid perl bin folder'" + perlbin + "' : check configuration of property: " + "perl.bin");
            }
            File perlbinFile = new File(perlbin, perlScriptName);
            if (perlbinFile.exists() && perlbinFile.isFile() && perlbinFile.canRead())
            {
                scriptPath = perlbinFile;
            }
            else
            {
                throw new FileNotFoundException("perl script: '" + perlbinFile + "'");
            }
        } // use configured directory for perl bin
		return scriptPath;
	}

	/**
	 *
	 * this will look up the perl executable from the configuration file.
	 */
	private File getPerlExecutable() throws FileNotFoundException
	{
		File result = null;
		String execName = Config.getConfig().getPropertyWithReplacements("perl.exec");
		if (execName == null)
		{// if the key is not in the configuration we need to tell them so.
			throw new FileNotFoundException("'perl.exec' not found in configuration.  Perl exec failure.");
		}
		File file = new File(execName);
		if (!file.exists() || !file.isFile() || !file.canRead())
		{// it must exist, be a file, and we need to be able to read it.
			throw new FileNotFoundException("'perl.exec' is set to '" + execName + "' in configuration.  Perl exec failure--invalid file.");
		}
		result = file;
		return result;
	}

	/**
	 *
	 * convert each key/value pair into a key=value string. TODO we should
	 * escape stuff, maybe?
	 */
	private String[] toEnvStrings(Map env)
	{
		String[] envs = new String[env.size()];
		int ndx = 0;
		for (Iterator it = env.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entity = (Map.Entry) it.next();
			StringBuffer sb = new StringBuffer();
			sb.append("") // the null string, iow
					.append(StringUtil.toString(entity.getKey())) // the key
					.append("=") // separator
					.append(StringUtil.toString(entity.getValue())); // the value
			envs[ndx++] = sb.toString();
		}
		return envs;
	}

	/**
	 * Builds the process environment from selected system properties, the
	 * request, the servlet context and the given extra entries.
	 */
	private Map buildEnvironment(HttpServletRequest request, ServletContext ctx, Map env)
	{
		// first, lets get all the environment variables we can
		Map environment = new TreeMap();
		Properties systemProps = System.getProperties();
		for (int index = 0; index < ENV_KEYS_TO_SEND.length; ++index)
		{
			String key = ENV_KEYS_TO_SEND[index];
			String value = systemProps.getProperty(key);
			if (value != null)
			{
				environment.put(key, value);
			}
		}
		if (request != null)
		{ // add cgi request variables
			environment.put("REMOTE_ADDR", request.getRemoteAddr());
			environment.put("REMOTE_HOST", request.getRemoteHost());
			environment.put("SERVER_NAME", request.getServerName());
			environment.put("SERVER_PORT", String.valueOf(request.getServerPort()));
			environment.put("SERVER_PROTOCOL", request.getProtocol());
		}
		if (ctx != null)
		{ // add the cgi server variables
			environment.put("SERVER_SOFTWARE", ctx.getServerInfo());
			environment.put("DOCUMENT_ROOT", ctx.getRealPath("/"));
		}
		if (env != null)
		{ // finally add the arbitrary stuff requested
			for (Iterator it = env.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entity = (Map.Entry) it.next();
				environment.put(StringUtil.toString(entity.getKey()), entity.getValue());
			}
		}
		return environment;
	}

	private Process runPerl(String perlScriptName,
	                        HttpServletRequest request,
	                        ServletContext ctx,
	                        Map params,
	                        Map env) throws IOException, FileNotFoundException
	{
		File perlExec = getPerlExecutable();
		File perlLib = getPerlLibDir();
		File perlScript = resolvePerlScript(perlScriptName);

		// build the argument list
		int argc = 3 + params.size();
		String[] argv = new String[argc];
		// code: 0=exec, 1=lib, 2=script. rest is arbitrary params if any.
		argv[0] = perlExec.getAbsolutePath();
		argv[1] = "-I" + perlLib.getAbsolutePath();
		argv[2] = perlScript.getAbsolutePath();
		int offset = 3;
		for (Iterator it = params.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry param = (Map.Entry) it.next();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append("") // start with null string
					.append(StringUtil.toString(param.getKey())) // variable name
					.append("=") // equal sign =
					.append(StringUtil.toString(param.getValue())); // param value
			argv[offset++] = paramBuf.toString();
		}

		String[] envs = toEnvStrings(buildEnvironment(request, ctx, env));
		return Runtime.getRuntime().exec(argv, envs);
	}

	public Process execPerl(String perlScriptName,
	                        HttpServletRequest request,
	                        ServletContext ctx,
	                        Map params) throws IOException, FileNotFoundException
	{
		return runPerl(perlScriptName, request, ctx, params, null);
	}

	public Process execPerl(String perlScriptName,
	                        HttpServletRequest request,
	                        ServletContext ctx,
	                        Map params,
	                        Map env) throws IOException, FileNotFoundException
	{
		return runPerl(perlScriptName, request, ctx, params, env);
	}

	private static Writer discardingWriter()
	{
		return new Writer()
		{
			public void write(char[] cbuf, int off, int len)
			{
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
	}

	/**
	 * Runs the script, pumps the given streams to and from the process and
	 * waits for it to finish.
	 */
	public Process execPerl(String perlScriptName,
	                        HttpServletRequest request,
	                        ServletContext ctx,
	                        Map params,
	                        Map env,
	                        Reader stdin,
	                        Writer stdout,
	                        Writer stderr) throws IOException, FileNotFoundException
	{
		Process proc = runPerl(perlScriptName, request, ctx, params, env);
		stdout = (stdout != null) ? stdout : discardingWriter();
		stderr = (stderr != null) ? stderr : discardingWriter();
		StreamPump procin = null;
		StreamPump procout = null;
		StreamPump procerr = null;
		if (stdin != null)
		{
			procin = new StreamPump(this, stdin, new OutputStreamWriter(proc.getOutputStream()));
			procin.start();
		}
		if (stdout != null)
		{
			procout = new StreamPump(this, new InputStreamReader(proc.getInputStream()), stdout);
			procout.start();
		}
		if (stderr != null)
		{
			procerr = new StreamPump(this, new InputStreamReader(proc.getErrorStream()), stderr);
			procerr.start();
		}

		try
		{
			proc.waitFor();
			if (procin != null)
			{
				procin.join();
			}
			if (procout != null)
			{
				procout.join();
			}
			if (procerr != null)
			{
				procerr.join();
			}
		}
		catch (InterruptedException ie)
		{
			Thread.currentThread().interrupt();
			proc.destroy();
			throw new InterruptedIOException("interrupted while waiting for perl script: '" + perlScriptName + "'");
		}
		proc.destroy();
		return proc;
	}

	public Process execPerl(PWTComponent component,
	                        HttpServletRequest request,
	                        ServletContext ctx,
	                        Map env,
	                        Reader stdin,
	                        Writer stdout,
	                        Writer stderr) throws IOException, FileNotFoundException
	{
		// the params are the component user defined fields
		Map params = new TreeMap();
		params.put(KEY_HDR_COMPID, component.getReference().getRefID());
		String actorName = null;
		try
		{
			actorName = PWTRequestContext.getRequestContextFrom(request).getActor().toString();
		}
		catch (Exception x)
		{;
		}
		params.put(KEY_HDR_ACTOR, actorName);
		// put all of the component's user defined fields as key=value params
		Collection usr = component.getUserDefinedFields();
		for (Iterator it = usr.iterator(); it.hasNext();)
		{
			IOCMField usrdef = (IOCMField) it.next();
			try
			{
				String usrname = usrdef.getKey();
				PortalValueHolder property = component.getProperty(usrname);
				String usrval = null;
				if (property != null)
				{
					usrval = StringUtil.toString(property.getValue());
				}
				params.put(usrname, usrval);
			}
			catch (PWTFieldNotDefinedException ex)
			{;
			} // ignore fields that are not defined
		}

		// get the path for the perl script from the component
		String perlScriptRef = null;
		try
		{
			PortalValueHolder property = component.getProperty(KEY_SCRIPT_REF);
			if (property != null)
			{
				perlScriptRef = StringUtil.toString(property.getValue());
			}
		}
		catch (PWTFieldNotDefinedException ex)
		{;
		} // script reference stays null if not defined
		if (perlScriptRef == null)
		{
			throw new FileNotFoundException("perl script not defined: check component property: " + KEY_SCRIPT_REF);
		}
		return execPerl(perlScriptRef, request, ctx, params, env, stdin, stdout, stderr);
	}
}
