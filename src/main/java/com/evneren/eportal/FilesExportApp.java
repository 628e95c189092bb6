/*
 * Command-line tool that reads export sets from properties files and then either writes the files
 * they name into a zip archive or lists the sets and their entries. The constructor that takes
 * args runs parseArguments and then loadPropertiesFiles, which resolves relative property file
 * paths against the portal home and so must come after argument parsing. main then calls
 * exportFiles or list, depending on the chosen operation. An export set is a property under the
 * export key, and getExportRules splits its value into ExportRule objects. exportRuleRecursive
 * walks each rule's path under the portal home, and every set shares one list of written entry
 * names, so a path reached twice is stored once.
 */
package com.evneren.eportal;

import com.evneren.eportal.activation.BadArgumentsException;
import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.ConfigurationAggregator;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Class that exports files into a jar file.
 */
public class FilesExportApp
{
    /**
     * Names of every zip entry written so far in this run, across all export sets; addZipEntry
     * checks it to skip duplicates, using a linear contains search.
     */
    private List m_exportedFilesList;
    /**
     * Base directory against which rule paths and relative properties file names are resolved; it
     * starts from the portal.home config property and is replaced only by -home.
     */
    private String m_portalHome;
    private ConfigurationAggregator m_exportConfiguration;
    /**
     * Export set names from the command line, in the order given; for -jar with no names,
     * parseArguments adds DEFAULT_EXPORT_SET.
     */
    private List m_exportSetList;
    /**
     * Properties file names from the -file options; DEFAULT_PROPERTIES_FILE is added only when
     * none were given.
     */
    private List m_exportPropertiesFilenameList;
    private File m_outputJar;
    /**
     * Stays OP_NONE until -jar or -list is parsed; parseArguments rejects a command line that
     * leaves it at OP_NONE.
     */
    private int m_operation;
    /**
     * Skip and not-found messages are printed only when this reaches LOG_LEVEL_VERBOSE, which only
     * -verbose sets.
     */
    private int m_logLevel = LOG_LEVEL_QUIET;

    /**
     * A single 64 KB copy buffer, reused for every file copied into the archive.
     */
    private final byte m_buf[] = new byte[65536];

    private static final int LOG_LEVEL_VERBOSE = 2;
    private static final int LOG_LEVEL_QUIET = 1;
    private static final int LOG_LEVEL_SILENT = 0;

    private static final int OP_LIST = 2;
    private static final int OP_EXPORT = 1;
    private static final int OP_NONE = 0;

    /** The default export set to be exported from the portal when -jar <JAR_FILE> is specified */
    public static final String DEFAULT_EXPORT_SET     = "custom.all";

    /** Default properties file containing the definition of all export sets */
    public static final String DEFAULT_PROPERTIES_FILE = "config/export.properties";

    /** Configuration key under which the export sets are defined */
    public static final String EXPORT_KEY = "export";

    public static void displayUsage()
    {
        System.out.println("Syntax: portal FilesExport [Options]");
        System.out.println("  Options:");
        System.out.println("  -jar JAR_FILE [EXPORT_SET ...]  export files in the specified export set(s) to");
        System.out.println("                                  JAR_FILE");
        System.out.println("                                  (default export set: " + DEFAULT_EXPORT_SET + ")");
        System.out.println("  -list [EXPORT_SET ...]          list the available export sets or, if at ");
        System.out.println("                                  least one export set is specified, list files ");
        System.out.println("                                  in the specified export set(s)");
        System.out.println("  -file PROP_FILE                 load export set knowledge from this properties file");
        System.out.println("                                  (default file: " + DEFAULT_PROPERTIES_FILE + ")");
        System.out.println("  -home PORTAL_HOME               export/list files from PORTAL_HOME; properties");
        System.out.println("                                  files are relative to PORTAL_HOME");
        // Fills ${portal.home} with the configured value, so the help text shows the real default
        // home.
        System.out.println(Config.getConfig().resolveEmbeddedProperties("                                  (default PORTAL_HOME: ${portal.home})"));
        System.out.println("");
        System.out.println("  Notes:");
        System.out.println("  -jar or -list (but not both) may be specified.");
        System.out.println("  -file may be repeated on a command line to load multiple files.");
        System.out.println("  If at least one export set is specified with the -jar option, the default");
        System.out.println("    export set is not used.");
        System.out.println("  If -file is specified, the default properties file is not used.");
    }

    /**
     * Reads options case-insensitively. For example, "-jar out.jar a b -file x.properties" gives
     * jar out.jar, sets [a, b] and properties files [x.properties]. Option values that start with
     * "-" are taken as the next option, so such names can't be used as export sets.
     */
    private void parseArguments(String[] args) throws BadArgumentsException
    {
        String portalHome = null;

        // The loop moves i forward past each option's values, so every branch must leave i on the
        // last argument it used.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-jar")) {
                // OP_EXPORT or OP_LIST already set means -jar repeated or combined with -list, and
                // both are rejected.
                if (m_operation == OP_EXPORT)
                    throw new BadArgumentsException("Error: -jar cannot be repeated");
                else if (m_operation == OP_LIST)
                    throw new BadArgumentsException("Error: combining -jar and -list is not allowed");
                else
                {
                    m_operation = OP_EXPORT;
                    if (i + 1 < args.length) {
                        i += 1;
                        // The jar path is made absolute against the working directory, not the
                        // portal home.
                        m_outputJar = new File(args[i]).getAbsoluteFile();
                        // Collects following arguments as export set names until one begins with
                        // "-" or the arguments run out.
                        while (i + 1 < args.length)
                        {
                            if (!args[i+1].startsWith("-"))
                            {
                                m_exportSetList.add(args[i+1]);
                                i += 1;
                            } else  // next param begins new option
                                break;
                        }
                    }
                    else
                        throw new BadArgumentsException("Error: -jar requires at least one following parameter");
                }
            } else if (args[i].equalsIgnoreCase("-list"))
            {
                // Same exclusivity checks as -jar, with the roles reversed.
                if (m_operation == OP_LIST)
                    throw new BadArgumentsException("Error: -list cannot be repeated");
                else if (m_operation == OP_EXPORT)
                    throw new BadArgumentsException("Error: combining -jar and -list is not allowed");
                else
                {
                    m_operation = OP_LIST;
                    // -list takes no required value; zero names means the sets themselves are
                    // listed instead of their files.
                    while (i + 1 < args.length)
                    {
                        if (!args[i+1].startsWith("-"))
                        {
                            m_exportSetList.add(args[i+1]);
                            i += 1;
                        } else  // next param begins new option
                            break;
                    }
                }
            } else if (args[i].equalsIgnoreCase("-file"))
            {
                // -file may be repeated; each occurrence adds one file name in order.
                if (i + 1 < args.length) {
                    i += 1;
                    m_exportPropertiesFilenameList.add(args[i]);
                }
                else
                    throw new BadArgumentsException("Error: -file requires at least one following parameter");
            } else if (args[i].equalsIgnoreCase("-home")) {
                if (i + 1 < args.length) {
                    i += 1;
                    // portalHome is kept local so a repeated -home can be caught, and it is copied
                    // to m_portalHome only after the loop succeeds.
                    if (portalHome != null)
                        throw new BadArgumentsException("Error: -home cannot be repeated");
                    else
                        portalHome = args[i];
                } else
                    throw new BadArgumentsException("Error: -home requires a following parameter");
            } else if (args[i].equalsIgnoreCase("-verbose"))
                m_logLevel = LOG_LEVEL_VERBOSE;
            else {
                // Any other argument, including a stray value after an option's values, ends
                // parsing with an error.
                throw new BadArgumentsException("Error: unrecognized option " + args[i]);
            }

        }

        // Defaults are applied only after the whole command line is read, so an explicit -file or
        // export set always replaces the default.
        if (m_operation == OP_NONE)
            throw new BadArgumentsException("Error: -jar or -list is required");
        else  // set defaults if needed
        {
            // default properties file
            if (m_exportPropertiesFilenameList.isEmpty())
                m_exportPropertiesFilenameList.add(DEFAULT_PROPERTIES_FILE);
            // if a -jar uses the default we add the default export set
            if (m_exportSetList.isEmpty() && m_operation == OP_EXPORT)
                m_exportSetList.add(DEFAULT_EXPORT_SET);
            // if the user did not specify a portal home, the default is kept
            if (portalHome != null)
                m_portalHome = portalHome;
        }
    }

    /**
     * Returns true and opens the entry only the first time a name is seen; on false nothing is
     * written, so callers must not write data for that entry.
     */
    private boolean addZipEntry(ZipEntry entry, ZipOutputStream stream)
    throws IOException
    {
        // Entry names include the trailing "/" for folders, so a folder and a file with the same
        // base name stay distinct.
        if (!m_exportedFilesList.contains(entry.getName()))
        {
            m_exportedFilesList.add(entry.getName());
            // Opening the next entry closes the previous one, which is why folder entries opened
            // here are never closed explicitly.
            stream.putNextEntry(entry);
            return true;
        }
        return false;
    }

    /**
     * Depth 0 is the rule's own path. There, child files always recurse, and child folders recurse
     * only if their name passes matchesRootFolder. At depth 1 and deeper, every child recurses.
     * For a rule "web" with root pattern "app.*", web/app1/x.jsp is depth 2 and is kept if its
     * file name matches. web/readme.txt is depth 1 and is skipped. web/other/ is reported as a
     * skipped folder.
     */
    private void exportRuleRecursive(ExportRule rule, ZipOutputStream zipOutputStream,
            PrintStream printMessage, int nestDepth) throws IOException
    {
        // Zip entry names use "/" on every platform, so the separator is fixed rather than taken
        // from File.
        String pathSeparator = "/";
        String storedFileName = rule.m_fileName;
        // Rule paths are relative to the portal home, so the zip entry name is the path below it.
        File storedFile = new File(m_portalHome, storedFileName);
        int bytes;

        if (storedFile.exists()) {
            if (storedFile.isDirectory()) {
                storedFileName = storedFileName + pathSeparator;
                // The folder entry is written even if no file below it ends up matching.
                addZipEntry(new ZipEntry(storedFileName), zipOutputStream);
                String[] children = storedFile.list();
                // list() returns null when the folder can't be read; an empty array makes such a
                // folder export as an empty entry.
                if (children == null)
                    children = new String[0];
                for (int i = 0; i < children.length; i++) {
                    String childFileName = children[i];
                    File childFile = new File(storedFile, childFileName);
                    if (nestDepth > 0
                            || childFile.isFile()
                            || rule.matchesRootFolder(childFileName))
                    {
                        // The child gets a fresh rule with the joined path and the same patterns
                        // and negation flags, so the filters hold at every depth.
                        exportRuleRecursive(new ExportRule(this, storedFileName + childFileName,
                                rule.m_rootFolderPattern, rule.m_rootFolderPatternMatchesNegated,
                                rule.m_fileNamePattern, rule.m_fileNamePatternMatchesNegated),
                                zipOutputStream, printMessage, nestDepth+1);
                    } else if (childFile.isDirectory()
                            && m_logLevel >= LOG_LEVEL_VERBOSE)
                        printMessage.println("# folder skipped: " + storedFileName + childFileName);
                }
            } else {
                // With a root folder pattern, a file named directly by the rule (depth 0) or lying
                // directly in its folder (depth 1) is skipped; only files inside matching
                // subfolders are exported.
                if (nestDepth <= 1 && rule.hasRootFolderPattern())   // Skip top level files when a root folder pattern is set
                    return;
                // matchesFileName tests only the last path component, so the file pattern never
                // sees folder names.
                if (rule.matchesFileName(storedFileName))
                {
                    try
                    {
                        FileInputStream fileInputStream = new FileInputStream(storedFile);
                        try
                        {
                            // A file already written by an earlier rule or set is opened and
                            // closed here, but nothing is copied or printed.
                            if (addZipEntry(new ZipEntry(storedFileName), zipOutputStream))
                            {
                                boolean error = false;
                                // A read failure leaves bytes at -1, which ends the loop; the
                                // partly written entry is still closed, and only the failure
                                // message is printed.
                                do
                                {
                                    bytes = -1;
                                    try {
                                        bytes = fileInputStream.read(m_buf);
                                    } catch (IOException e) {
                                        printMessage.println(storedFileName + "   - export failed; " +
                                                e.getMessage());
                                        error = true;
                                    }
                                    if (bytes > -1) {
                                        zipOutputStream.write(m_buf, 0, bytes);
                                    }
                                } while (bytes > -1);
                                zipOutputStream.closeEntry();
                                if (!error)
                                    printMessage.println(storedFileName);
                            }
                        }
                        finally
                        {
                            // The input stream is closed on every path, including when writing to
                            // the zip throws.
                            fileInputStream.close();
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        // Covers a file that vanished or can't be opened between the exists check
                        // and the open; it is reported only in verbose mode, and the export
                        // continues.
                        if (m_logLevel >= LOG_LEVEL_VERBOSE)
                            printMessage.println(storedFileName + "   - not exported; does not exist");
                    }
                } else if (m_logLevel >= LOG_LEVEL_VERBOSE)
                    printMessage.println("#   file skipped: " + storedFileName);
            }
        } else {
            if (m_logLevel >= LOG_LEVEL_VERBOSE)
                printMessage.println(storedFileName + "   - not exported; does not exist");
        }
    }

    /**
     * Starts the walk at depth 0 so the depth rules in exportRuleRecursive apply from the rule's
     * own path.
     */
    private void exportRule(ExportRule rule, ZipOutputStream zipOutputStream,
            PrintStream printMessage) throws IOException
    {
        exportRuleRecursive(rule, zipOutputStream, printMessage, 0);
    }

    /**
     * Splits the set's value on ';' or ':' into rules, each
     * "name,rootPattern,exclude,filePattern,exclude". For "web,app.*,exclude,.*\.jsp" the tokens
     * are web , app.* , exclude , .*\.jsp. The root pattern is negated, the file pattern is
     * .*\.jsp, and the missing last flag keeps false.
     */
    private List getExportRules(String exportSet) throws NoSuchExportSetException
    {
        // get the list of files to be exported
        String exportProperty = m_exportConfiguration.getChild(EXPORT_KEY).getProperty(exportSet);

        // A set name missing from the export configuration is reported to the caller, which prints
        // a message and continues with the next set.
        if (exportProperty == null)
            throw new NoSuchExportSetException(this, exportSet);

        StringTokenizer storedExportList = new StringTokenizer(exportProperty, ";:");
        List exportRuleList = new LinkedList();
        while (storedExportList.hasMoreTokens()) {
            String token = storedExportList.nextToken();
            String delimiters = ",";
            // Delimiters are returned as tokens so an empty field shows up as a bare ",";
            // "web,,,x" gives no root pattern, no root exclusion and file pattern x.
            StringTokenizer defaultTokenizer = new StringTokenizer(token,
                    delimiters, true);
            String storedFileOrFolderName = defaultTokenizer.nextToken();
            String rootFolderPatternString = null;
            boolean rootFolderPatternMatchesNegated = false;
            String fileNamePatternString = null;
            boolean fileNamePatternMatchesNegated = false;

            try
            {
                // Skips the comma after the name. A rule with only a name throws here, and the
                // catch keeps every default.
                defaultTokenizer.nextToken();
                rootFolderPatternString = defaultTokenizer.nextToken();
                // A "," in place of a pattern means the field was empty; the comma already read
                // serves as the separator, so no extra token is skipped.
                if (delimiters.equals(rootFolderPatternString))
                    rootFolderPatternString = null;
                else
                    defaultTokenizer.nextToken();  // ignore delimiter if present
                String rootExcludeString = defaultTokenizer.nextToken();
                // Only the word "exclude", in any case, negates; any other text in this field
                // leaves the root match as is.
                rootFolderPatternMatchesNegated = rootExcludeString.equalsIgnoreCase(ExportRule.c_exclude);
                if (!delimiters.equals(rootExcludeString))
                    defaultTokenizer.nextToken();  // ignore delimiter if present
                fileNamePatternString = defaultTokenizer.nextToken();
                if (delimiters.equals(fileNamePatternString))
                    fileNamePatternString = null;
                else
                    defaultTokenizer.nextToken();  // ignore delimiter if present
                // A trailing comma or missing flag throws NoSuchElementException; values already
                // read before the throw are kept.
                fileNamePatternMatchesNegated = defaultTokenizer.nextToken().equalsIgnoreCase(ExportRule.c_exclude);
            }
            catch (NoSuchElementException e) {
                // optional parts of the rule are missing; keep the defaults
            }

            // Empty or null pattern strings become null patterns in ExportRule, which match
            // everything.
            ExportRule rule = new ExportRule(this, storedFileOrFolderName, rootFolderPatternString,
                    rootFolderPatternMatchesNegated, fileNamePatternString,
                    fileNamePatternMatchesNegated);
            exportRuleList.add(rule);
        }
        return exportRuleList;
    }

    /**
     * Shows only each rule's top path and whether it exists as a file or folder; the patterns are
     * not applied, so the files actually exported may differ.
     */
    private void listExportSet(String exportSet) throws NoSuchExportSetException
    {
        Iterator iterator = getExportRules(exportSet).iterator();

        System.out.println("Files and directories in export set " + exportSet + ":");

        while (iterator.hasNext()) {
            ExportRule rule = (ExportRule) iterator.next();
            String storedExportPath = rule.m_fileName;
            File nextFile = new File(m_portalHome, storedExportPath);
            System.out.print("  " + nextFile.getPath());
            if (nextFile.isDirectory())
                System.out.println(" (directory)");
            else if (nextFile.isFile())
                System.out.println(" (file)");
            else
                System.out.println(" (not found)");
        }
        System.out.println("");
    }

    /**
     * Display the list of export set that can be exported.
     */
    public void list()
    {
        // Without named sets, this prints every property name under the export key, i.e. the
        // available sets.
        if (m_exportSetList.isEmpty())
        {
            Iterator iterator = m_exportConfiguration.getChild(EXPORT_KEY).getPropertyNames();

            System.out.println();
            System.out.println("Available export sets:");
            while (iterator.hasNext())
            {
                String property = (String) iterator.next();
                System.out.println("  " + property);
            }
        } else {
            Iterator iterator = m_exportSetList.iterator();

            System.out.println();
            while (iterator.hasNext()) {
                String exportSet = (String) iterator.next();
                // A missing set prints a hint and listing goes on with the remaining sets.
                try {
                    listExportSet(exportSet);
                } catch (NoSuchExportSetException e) {
                    System.out.println("Export set " + exportSet + " not found.  " +
                    "Use -list to see available exports.");
                }
            }

        }
    }

    /**
     * Export all files from a set.
     *
     * @param exportSet
     *            The identifier of the export set.
     * @param zipOutputStream
     *            The zip stream to write to.
     * @throws NoSuchExportSetException if the export set does not exist
     * @throws IOException if the export fails
     */
    public void exportFilesFromSet(String exportSet, ZipOutputStream zipOutputStream)
    throws NoSuchExportSetException, IOException
    {
        // getExportRules runs before anything is printed, so a missing set produces no header.
        Iterator exportSetIterator = getExportRules(exportSet).iterator();

        System.out.println("Exporting the following files from export set " + exportSet + ":");

        while (exportSetIterator.hasNext())
        {
            ExportRule rule = (ExportRule) exportSetIterator.next();
            // All rules write into the same stream, and the shared entry-name list drops repeated
            // paths.
            exportRule(rule, zipOutputStream, System.out);
        }
        System.out.println();
    }

    /**
     * Export the files from the export sets into a Jar file.
     * @throws IOException if the files can not be exported
     */
    public void exportFiles() throws IOException
    {
        ZipOutputStream zipOutputStream;
        Iterator exportSetIterator;

        // Creating the FileOutputStream creates or truncates the output file before any set is
        // checked.
        zipOutputStream = new ZipOutputStream(new FileOutputStream(
                m_outputJar));
        try
        {
            exportSetIterator = m_exportSetList.iterator();

            System.out.println();
            while (exportSetIterator.hasNext())
            {
                String exportSet = (String) exportSetIterator.next();
                // A missing set is reported and skipped, so the archive still holds the sets that
                // exist.
                try
                {
                    exportFilesFromSet(exportSet, zipOutputStream);
                }
                catch (NoSuchExportSetException e)
                {
                    System.out.println("Export set " + exportSet + " not found.  " +
                            "Use -list to see available exports.");
                }
            }
        }
        finally
        {
            // Closing in finally writes the archive's end and releases the file even when an
            // export throws.
            zipOutputStream.close();
        }
    }

    private int getOperation()
    {
        return m_operation;
    }

    /**
     * Load the properties files.
     */
    public void loadPropertiesFiles()
    {
        // Relative file names are resolved against m_portalHome, so -home must already be applied.
        Iterator iterator = m_exportPropertiesFilenameList.iterator();

        m_exportConfiguration = new ConfigurationAggregator();

        while (iterator.hasNext())
        {
            String propFileName = (String)iterator.next();
            File propFile = new File(propFileName);
            if (!propFile.isAbsolute())
                propFile = new File(m_portalHome, propFileName);

            try
            {
                Configuration propConfig = new Configuration();
                // The empty node is attached to the aggregator before Properties.load fills it;
                // files are added in the order given.
                m_exportConfiguration.getRootNodeAsConfigAggregatorNode()
                .addConfigNodeWithLowestAuthority(propConfig.getRootNode());
                Properties.load(propConfig, propFile
                        .getAbsolutePath());
            }
            catch (IOException e)
            {
                // Load failures become unchecked exceptions that main does not catch, so an
                // unreadable properties file ends the program.
                throw new RuntimeException(e.getClass().getName()
                        + " (" + e.getMessage() + ") while " +
                        "attempting to load properties file " +
                        propFile.getAbsolutePath());
            }
        }
    }

    /**
     * Create a FilesExportApp object.
     */

    public FilesExportApp()
    {
        m_outputJar = null;
        m_exportPropertiesFilenameList = null;
        m_exportSetList = null;
        m_exportConfiguration = null;
        m_portalHome = null;
        m_exportedFilesList = null;
        m_operation = OP_NONE;
        m_outputJar = null;
        m_exportPropertiesFilenameList = new LinkedList();
        m_exportSetList = new LinkedList();
        // The default portal home comes from the portal.home config property; parseArguments may
        // replace it with -home.
        m_portalHome = Config.getConfig().getProperty(
                "portal.home");
        m_exportedFilesList = new ArrayList(50);
    }

    /**
     * Create a FilesExportApp object.
     * @param args the parameters of the command-line
     * @throws BadArgumentsException if the command arguments are wrong
     */
    public FilesExportApp(String[] args) throws BadArgumentsException
    {
        // The order matters: arguments set the home and file list that loadPropertiesFiles reads.
        this();
        parseArguments(args);
        loadPropertiesFiles();
    }

    /**
     * Main.
     * @param args the parameters of the command-line
     */
    public static void main(String[] args)
    {
        FilesExportApp app;
        int operation;

        try
        {
            app = new FilesExportApp(args);
            // parseArguments rejects OP_NONE, so only export or list can be reached here.
            operation = app.getOperation();
            if (operation == OP_EXPORT)
            {
                try
                {
                    app.exportFiles();
                } catch (IOException e)
                {
                    // Export I/O errors are printed to standard output after the archive has been
                    // closed.
                    e.printStackTrace(System.out);
                }
            } else if (operation == OP_LIST)
            {
                app.list();
            }
        } catch (BadArgumentsException e)
        {
            // Argument errors print the message and then the full usage text.
            System.out.println(e.getMessage());
            System.out.println();
            displayUsage();
        }
    }
}
