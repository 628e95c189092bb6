/*
 * Interactive setup that asks for the locations of external dependencies and writes them into
 * config/local.properties. run first runs the preprocessor and parses "activation.extraargs",
 * which accepts only -silent and -skipjavahome. Answers are collected in a fresh config node that
 * is layered over the global configuration while the questions run. That layer lets later lookups,
 * including the checks for expected files, see the values just entered. The node is then applied
 * to local.properties through FileEditorGenerator, which reads the file fully before the same file
 * is rewritten.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SetupActivator extends AbstractActivator
{

    /**
     * Silent mode takes every default without prompting and skips variables that have no default.
     */
    boolean m_bSilent;
    /**
     * When set, java.home is copied from "java.home.passthru" rather than asked for.
     */
    boolean m_bSkipJavaHome;

    public SetupActivator()
    {
        m_bSilent = false;
        m_bSkipJavaHome = false;
    }

    public void run(ActivationEnvironment environment)
        throws java.io.IOException
    {
        runPreprocessor();
        try
        {
            // Both flags are reset before parsing, so values from an earlier run on the same
            // instance do not persist.
            CommandLineConcatenationPropertyAlterer cacpa = new CommandLineConcatenationPropertyAlterer();
            String args[] = cacpa.getArgsArray(Config.getConfig().getConfigNode("activation.extraargs"));
            m_bSilent = false;
            m_bSkipJavaHome = false;
            for(int i = 0; i < args.length; i++)
            {
                if(args[i].equalsIgnoreCase("-silent"))
                {
                    m_bSilent = true;
                    continue;
                }
                if(args[i].equalsIgnoreCase("-skipjavahome"))
                {
                    m_bSkipJavaHome = true;
                } else
                {
                    throw new BadArgumentsException("Bad argument: " + args[i]);
                }
            }

        }
        catch(BadArgumentsException e)
        {
            System.err.println(e.getMessage());
            System.err.println("Syntax: portal Setup [-silent]");
            System.err.println("  if -silent is specified, Setup does not ask for most values");
            return;
        }
        IConfigNode configNodeWrittenTo = (new Configuration()).getRootNode();
        // With highest authority, Config lookups made inside setVariable resolve against the
        // answers entered so far.
        Config.getConfig().getRootNode().addConfigNodeWithHighestAuthority(configNodeWrittenTo);
        try
        {
            queryForDependenciesInfo(configNodeWrittenTo);
        }
        finally
        {
            // Removed in finally, but the node itself is kept and still used below as the source
            // of the edits.
            Config.getConfig().getRootNode().removeConfigNode(configNodeWrittenTo);
        }
        File localPropFile = new File(Config.getConfig().getProperty("portal.home"), "config/local.properties");
        java.io.InputStream localInput = new FileInputStream(localPropFile);
        Generator editor;
        try
        {
            // The constructor reads the whole file, so the input can be closed here and the same
            // file reopened for writing.
            editor = new FileEditorGenerator(localInput, configNodeWrittenTo);
        }
        finally
        {
            localInput.close();
        }
        // Opening for output truncates local.properties; its content now exists only in the
        // editor's memory.
        java.io.OutputStream localOutput = new FileOutputStream(localPropFile);
        try
        {
            editor.generate(localOutput);
        }
        finally
        {
            localOutput.close();
        }
    }

    /**
     * The order matters: java.home is set before the Apache and Perl questions, and each answer is
     * visible to the check properties of later questions through the layered node. The start menu
     * path is asked only when OSContext reports general OS code 1. Otherwise it is stored as an
     * empty string.
     */
    protected void queryForDependenciesInfo(IConfigNode configNodeWrittenTo)
        throws java.io.IOException
    {
        BufferedReader userInput = new BufferedReader(new InputStreamReader(System.in));
        if(m_bSkipJavaHome)
        {
            configNodeWrittenTo.setProperty("java.home", Config.getConfig().getProperty("java.home.passthru"));
        } else
        {
            setVariable("java.home", "java.runtime", "Java Development Kit", "(JDK)", configNodeWrittenTo, userInput);
        }
        setVariable("httpd.executive.root", "httpd.executive.magic", "Apache web server", "(portal specific version)", configNodeWrittenTo, userInput);
        setVariable("perl.exec", "perl.exec", "Perl executive", "", configNodeWrittenTo, userInput, true);
        int generalOSCode = (new OSContext()).getGeneralOS();
        if(generalOSCode == 1)
        {
            setVariable("startmenu.path", null, "Start menu links path", null, configNodeWrittenTo, userInput);
        } else
        {
            configNodeWrittenTo.setProperty("startmenu.path", "");
        }
    }

    /**
     * Asks for one value, offering the current configured value as the default. An empty reply
     * takes the default, and backslashes are turned into forward slashes. If
     * varToCheckForInstDirectory is given, that property is resolved after the answer is stored
     * and must name an existing path; otherwise the question repeats. Optional variables accept an
     * empty answer, and they skip the check when the check property is empty. In silent mode the
     * loop runs once. A failed check is only reported there and the value is kept.
     */
    protected void setVariable(String varName, String varToCheckForInstDirectory, String variableDescription, String variableDescriptionSuffix, IConfigNode configNodeWrittenTo, BufferedReader userInput, boolean nonmandatory)
    {
        try
        {
            String queryText = "";
            String user_input = "";
            String defaultAnswer;
            try
            {
                defaultAnswer = Config.getConfig().getProperty(varName);
                if(defaultAnswer == null)
                {
                    defaultAnswer = "";
                }
            }
            catch(Exception ignored)
            {
                defaultAnswer = "";
            }
            File expectedDirectory;
            do
            {
                // Silent mode with no default has nothing to store, so the variable is left unset.
                if(defaultAnswer.equals("") && m_bSilent)
                {
                    return;
                }
                if(nonmandatory)
                {
                    queryText = " (optional)";
                }
                String concatenate = " ";
                if(variableDescriptionSuffix == null || variableDescriptionSuffix.length() == 0)
                {
                    concatenate = "";
                    variableDescriptionSuffix = "";
                }
                if(m_bSilent)
                {
                    user_input = "";
                } else
                {
                    System.out.print("Location of " + variableDescription + concatenate + variableDescriptionSuffix + queryText + ": [" + defaultAnswer + "]: ");
                    user_input = userInput.readLine();
                    user_input = user_input.replace('\\', '/');
                }
                if(user_input.equals(""))
                {
                    user_input = defaultAnswer;
                }
                // A mandatory variable with an empty answer and no default stores nothing and asks
                // again, or ends after one pass in silent mode.
                if(!user_input.equals("") || nonmandatory)
                {
                    configNodeWrittenTo.setProperty(varName, user_input);
                    if(varToCheckForInstDirectory == null)
                        break;
                    String expectedHome = Config.getConfig().getProperty(varToCheckForInstDirectory);
                    if(nonmandatory && (expectedHome == null || expectedHome.equals("")))
                        break;
                    // The check property is resolved only after the answer was stored, so it can
                    // derive from it; canonicalising resolves "." and ".." before the existence
                    // test.
                    expectedDirectory = new File(expectedHome);
                    expectedDirectory = expectedDirectory.getCanonicalFile();
                    if(expectedDirectory.exists())
                    {
                        break;
                    }
                    System.out.println("Invalid " + variableDescription + " location: Could not find expected file " + expectedDirectory.getPath() + "");
                }
            } while(!m_bSilent);
            // An answer equal to the default is stored as null, so the editor's lookup returns
            // null and leaves that line of local.properties as it was.
            if(user_input.equals(defaultAnswer))
            {
                configNodeWrittenTo.setProperty(varName, null);
            }
            return;
        }
        catch(IOException e)
        {
            throw new RuntimeException("IOException while querying and checking file system dependencies: " + e.getClass().getName() + ": " + e.getMessage());
        }
    }

    protected void setVariable(String varName, String varToCheckForInstDirectory, String variableDescription, String variableDescriptionSuffix, IConfigNode configNodeWrittenTo, BufferedReader userInput)
    {
        setVariable(varName, varToCheckForInstDirectory, variableDescription, variableDescriptionSuffix, configNodeWrittenTo, userInput, false);
    }
}
