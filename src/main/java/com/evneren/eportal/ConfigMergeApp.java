/*
 * Merges property values from one or more source files into a destination properties file, and
 * writes the result either back over the destination or to a separate output file. The public
 * constructor parses the arguments into resolved File fields, so a built instance is ready to
 * merge. mergeConfigFiles then loads each source into a Configuration, stacks the sources under
 * one aggregator node, and hands that node and the destination's text to a FileEditorGenerator,
 * which writes the edited copy. Argument errors print the message and the usage; I/O failures are
 * rethrown as RuntimeExceptions that name the file.
 */
package com.evneren.eportal;

import com.evneren.eportal.activation.BadArgumentsException;
import com.evneren.eportal.activation.FileEditorGenerator;
import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.ConfigurationAggregator;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * COMMAND LINE TOOL for merging property files.
 * 
 * Loads values for properties from one or more source files
 * and replaces the values in a destination file with
 * them.  Preserves the contents of the destination file
 * (including comments), modifying only the values in place.
 * 
 * 
 * 
 */
 
public class ConfigMergeApp
{
    /**
     * Starts true in the private constructor and is cleared only by -d; it is passed unchanged as
     * the third argument of FileEditorGenerator.
     */
    private boolean m_generateUnfoundProperties;
    /**
     * Field initializers run before the constructor body, so this configured home is already in
     * place when parseArguments replaces it with a -home value.
     */
    private String m_portalHome = Config.getConfig()
								.getProperty( "portal.home" );
    
    private File m_fileOfPreservedText;
    private File m_fileToChange;
    /**
     * Filled in the order the -src options appear, and mergeConfigFiles hands them to the
     * aggregator in that same order.
     */
    private List m_filesWithValues = new ArrayList(); // Files of type File
    
    public ConfigMergeApp(String[] argv) 
				throws BadArgumentsException 
	{
		// Sets the defaults first, because parsing must be able to override them (-d clears the
		// generate flag).
		this();
		parseArguments(argv);
	}
	
    private ConfigMergeApp()
	{
		m_generateUnfoundProperties = true;
	}

    public static void main(String[] argv)
	{
		try
		{
			// Only BadArgumentsException is caught here; a RuntimeException from a failed load,
			// read or write leaves main uncaught.
			new ConfigMergeApp(argv).mergeConfigFiles();
			
		}
		catch (BadArgumentsException e)
		{
			
			System.out.println( e.getMessage() );
			System.out.println( "" );
			displayUsage();
		}
		
    }
 
    private void mergeConfigFiles()
	{
       ConfigurationAggregator ag = new ConfigurationAggregator();
       ConfigAggregatorNode agNode = ag.getRootNodeAsConfigAggregatorNode();
       
       Iterator itor = m_filesWithValues.iterator();
       File srcFile; // Files of type File
       while (itor.hasNext())
       {
			srcFile = (File) itor.next();
			Configuration srcConfig = new Configuration();
			try
			{
				// Every source is loaded before the destination is opened, so a bad source stops
				// the run with the destination file untouched.
				Properties.load( srcConfig, 
									srcFile.getAbsolutePath() );
			}
			catch (IOException ex)
			{
				throw new RuntimeException( ex.getClass().getName()
						+ " (" + ex.getMessage() + ") while "
						+ "attempting to load properties file "
						+ srcFile.getAbsolutePath() );
			}
			
			agNode.addConfigNodeWithLowestAuthority(srcConfig);
       }
       
       
       FileEditorGenerator fileEditor;
       try
       {
       		// The destination is read completely before the output is opened. This matters when
       		// -out is omitted, because the output is then the same file, and opening a
       		// FileOutputStream truncates it.
       		InputStream is = new FileInputStream( m_fileOfPreservedText );
       		try
       		{
       		fileEditor = new FileEditorGenerator(
								   				is,
								   				agNode,
								   				m_generateUnfoundProperties );
       		}
       		finally
       		{
			// The input is closed as soon as the generator is built, and also when its constructor
			// throws, so the generator must have taken all it needs from the stream by then.
			is.close();
       		}
       }
       catch (IOException ex) 
       {
			throw new RuntimeException( ex.getClass().getName()
						+ " (" + ex.getMessage() + ") while "
						+ "attempting to read file "
						+ m_fileOfPreservedText.getAbsolutePath() );
		}
       
       try
       {
			// Creates or truncates the output file; a failure during generate can therefore leave
			// it partly written.
			OutputStream os = new FileOutputStream( m_fileToChange );
			try
			{
			fileEditor.generate ( os );
			}
			finally
			{
			os.close();
			}
       }
       catch ( IOException ex ) 
       {
			throw new RuntimeException( ex.getClass().getName()
						+ " (" + ex.getMessage() + ") while "
						+ "attempting to modify file "
						+ m_fileToChange.getAbsolutePath() );
       }
    }
    
    /**
     * Option names are matched case-insensitively. -src may repeat, while -out, -dst and -home may
     * each appear once. For example, "-src a.properties -src b.properties -dst conf/x.properties"
     * gives two sources and writes the result back into conf/x.properties.
     */
    private void parseArguments(String[] argv) 
				throws BadArgumentsException
    {
		String outputFileName = null;
		String portalHome = null;
		List sourceFileNames = new ArrayList();
		String inputFileName = null;
       
		for (int p = 0; p < argv.length; ++p)
		{
		    if ( argv[p].equalsIgnoreCase("-src") )
		    {
				// The pre-increment consumes the option's value, so the loop's own increment then
				// moves on to the next option.
				if (++p >= argv.length)
				{
				    throw new BadArgumentsException( "Error: -src requires"+
						" a following parameter" );
				}
				sourceFileNames.add( argv[p] );
			}
			else if ( argv[p].equalsIgnoreCase("-out") )
			{
				if (++p >= argv.length)
				{
					throw new BadArgumentsException( "Error: -out requires"+
					" a following parameter" );
				}
				if (outputFileName != null)
				{
					throw new BadArgumentsException( "Error: -out cannot be"+
					" repeated" );
				}
					outputFileName = argv[p];
			}
			else if ( argv[p].equalsIgnoreCase("-dst") )
			{
				if (++p >= argv.length)
				{
					throw new BadArgumentsException( "Error: -dst requires"+
					" a following parameter" );
				}
				if (inputFileName != null)
				{
					throw new BadArgumentsException( "Error: -dst cannot be"+
					" repeated" );
				}
				inputFileName = argv[p];
			}
			else if ( argv[p].equalsIgnoreCase("-home") )
			{
					if (++p >= argv.length)
					{
						throw new BadArgumentsException( "Error: -home requires"+
						" a following parameter" );
					}
					if (portalHome != null)
					{
						throw new BadArgumentsException( "Error: -home cannot be"+
						" repeated" );
					}
				portalHome = argv[p];
			}

			else if ( argv[p].equalsIgnoreCase("-d")  )
			{
				m_generateUnfoundProperties = false;
			}
			else
			{
				throw new BadArgumentsException( "Error: unrecognized option "+
					argv[p] );
			}
		}
	   
		// The home is applied only after the whole loop, so -home affects every relative path no
		// matter where it appears on the command line.
		if (portalHome != null)
		{
			//set new portal home
			m_portalHome = portalHome;
		}
		
		if (sourceFileNames.size() <= 0)
		{
			throw new BadArgumentsException( "Error: missing option -src" );
		}
	
		if (inputFileName == null)
		{
			throw new BadArgumentsException( "Error: missing option -dst" );
		}
		// Without -out, the destination is both read and overwritten.
		if (outputFileName == null)
		{
			outputFileName = inputFileName;
		}
		
		Iterator itor = sourceFileNames.iterator();
		String fileName;
		while (itor.hasNext())
		{
			fileName = (String) itor.next();
			File file = new File(fileName);	
			// A relative name is resolved against the portal home. For example,
			// "conf/a.properties" with a home of "/opt/portal" becomes
			// /opt/portal/conf/a.properties, while absolute names are kept as given.
			if (!file.isAbsolute())
			{
				file = new File(m_portalHome, fileName);
			}		
			m_filesWithValues.add( file );
		}
			   
		File fileToPreserve = new File(inputFileName);
		if (!fileToPreserve.isAbsolute())
		{
			fileToPreserve = new File(m_portalHome, inputFileName);
		}
		m_fileOfPreservedText = fileToPreserve;
	   
		File fileToChange = new File(outputFileName);
		if (!fileToChange.isAbsolute())
		{
			fileToChange = new File(m_portalHome, outputFileName);
		}
		m_fileToChange = fileToChange;
    }  

    /**
     * 
     * displays the usage for this command.
     *
     */
    public static void displayUsage()
	{
		System.out.println( "Syntax: portal ConfigMerge [Options]" );
		System.out.println( "  Options:" );
		System.out.println( "  -src PROP_FILE                  file whose"+
		" property values will be used to" );
		System.out.println( "                                  override those"+
				" in the dst PROP_FILE" );
		System.out.println( "  -dst PROP_FILE                  file whose"+
						" properties will be changed" );
		System.out.println( "  -out FILE                       [optional]"+
				"destination file for result" );
		System.out.println( "  -d                              disables"+
		" property value merge for properties" );
		System.out.println( "                                  not mentioned"+
				" in the dst PROP_FILE" );
		System.out.println( "" );
		System.out.println( "  Notes:" );
		System.out.println( "  -if out FILE is not specified, the dst PROP_FILE"+
						" itself will be modified." );
		System.out.println( "  -src may be repeated on a command line to merge"+
				" several files at once. " );
		System.out.println( "    Precedence is dictated by the command line"+
						" ordering." );
		System.out.println( "  -relative paths for src and dst PROP_FILEs will"+
				" be resolved relative to" );
		System.out.println( "    PORTAL_HOME." );
    }
    
}
