package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigException;

/**
 * The main class for the activation process.
 */
public abstract class Main
{
	/**
	 * @return	true if the activation.debug property has been set to true
	 */
	public static boolean isDebug()
	{
		try
		{
			// An unset property makes getProperty return null, which throws here and lands in the
			// catch, so it counts as false.
			return Config.getConfig().getProperty("activation.debug").equalsIgnoreCase("true");
		}
		catch (Exception e)
		{
			//	Just assume debug is false
			return false;
		}
	}

	/**
	 * Entry point of the Portal activation library.
	 */
	public static void main(String[] args)
	{
		CommandLineOptions clo = null;
		Activator act = null;

		try
		{
			clo = CommandLineOptions.parseArgs(args);
		}
		catch (BadArgumentsException bae)
		{
			System.err.println( bae.getMessage() );
			CommandLineOptions.displayUsage(System.err);
			return;
		}
		catch (Exception e)
		{
			System.err.println("Exception (other than BadArgumentsException) reported while parsing command line.");
			e.printStackTrace(System.err);
		}

		try
		{
			ActivatorLoader al = new ActivatorLoader(clo);
			act = al.getActivator();
		}
		catch (Exception e)
		{
			// The stack trace is shown only in debug mode, but the ConfigException hint is always
			// printed.
			if (isDebug())
			{
				System.err.println("Exception reported while loading the activator:");
				e.printStackTrace(System.err);
			}
			if ( e instanceof ConfigException )
			{
				System.err.println("");
				System.err.println("Did you mistype the Portal command?  Run \"portal\"");
				System.err.println("without parameters for a list of valid commands.");
			}
			return;
		}

		//	The run id defaults to 1 when not set.
		String runId = System.getProperty("activation.runId", "1");

		// finish() runs only when the activator returned normally. Any exception deletes the
		// script instead.
		ActivationScript script = new ActivationScript(runId);
		ActivationEnvironment env = new ActivationEnvironment(script);

		try
		{
			act.run(env);
			script.finish();
		}
		catch (Exception e)
		{
			//	Don't write a script if there's an error.
			script.deleteScript();
			System.err.println("Exception reported while running the activator:");
			e.printStackTrace(System.err);
			return;
		}
	}
}
