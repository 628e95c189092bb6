package com.evneren.eportal;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to represent and store rules for the files exported as defined in the properties file.
 */
class ExportRule
{
    
    /**
     * Holds a parsed rule: a portal-home-relative path plus optional root folder and file name
     * patterns, each with an exclude flag.
     */
    private final FilesExportApp app;
    static final String c_exclude = "exclude";
    
    boolean m_fileNamePatternMatchesNegated;
    Pattern m_fileNamePattern;
    boolean m_rootFolderPatternMatchesNegated;
    Pattern m_rootFolderPattern;
    String m_fileName;
    
    /**
     * Tests only the last path component, and the whole name must match. Example: ".*\.jsp"
     * accepts "web/a/index.jsp" through "index.jsp".
     */
    boolean matchesFileName(String fileNameString) {
        boolean result;
        
        if (m_fileNamePattern == null)
            result = true;
        else {
            File tempFile = new File(fileNameString);
            String name = tempFile.getName();
            Matcher matcher = m_fileNamePattern.matcher(name);
            result = matcher.matches();
        }
        
        // The exclude flag inverts the result, so with no pattern and exclude set nothing matches.
        return result ^ m_fileNamePatternMatchesNegated;
    }
    
    /**
     * Receives a bare child folder name, not a path; the exclude flag inverts it as in
     * matchesFileName.
     */
    boolean matchesRootFolder(String name) {
        boolean result;
        
        if (m_rootFolderPattern == null)
            result = true;
        else {
            Matcher matcher = m_rootFolderPattern.matcher(name);
            result = matcher.matches();
        }
        
        return result ^ m_rootFolderPatternMatchesNegated;
    }

    boolean hasFileNamePattern()
    {
        return m_fileNamePattern != null;
    }

    boolean hasRootFolderPattern()
    {
        return m_rootFolderPattern != null;
    }

    /**
     * Create an ExportRule.
     * @param app the FilesExportApp to use
     * @param storedFileOrFolderName the name of the folder or file
     * @param rootFolderPattern the pattern of the root folder
     * @param rootFolderPatternMatchesNegated is the name excluded?
     * @param fileNamePattern the pattern of the file name
     * @param fileNamePatternMatchesNegated is the name excluded?
     */
    public ExportRule(FilesExportApp app, String storedFileOrFolderName, Pattern rootFolderPattern,
            boolean rootFolderPatternMatchesNegated, Pattern fileNamePattern,
            boolean fileNamePatternMatchesNegated)
    {
        this.app = app;
        m_fileName = storedFileOrFolderName;
        m_rootFolderPattern = rootFolderPattern;
        m_rootFolderPatternMatchesNegated = rootFolderPatternMatchesNegated;
        m_fileNamePattern = fileNamePattern;
        m_fileNamePatternMatchesNegated = fileNamePatternMatchesNegated;
    }

    /**
     * Create an ExportRule.
     * @param app the FilesExportApp to use
     * @param storedFileOrFolderName the name of the folder or file
     * @param rootFolderPatternString the pattern of the root folder
     * @param rootFolderPatternMatchesNegated is the name excluded?
     * @param fileNamePatternString the pattern of the file name
     * @param fileNamePatternMatchesNegated is the name excluded?
     */
    public ExportRule(FilesExportApp app, String storedFileOrFolderName, String rootFolderPatternString,
            boolean rootFolderPatternMatchesNegated, String fileNamePatternString,
            boolean fileNamePatternMatchesNegated)
    {
        this.app = app;
        m_fileName = storedFileOrFolderName;
        // A null or empty pattern string means no pattern, which matches every name.
        if (rootFolderPatternString != null && rootFolderPatternString.length() > 0)
            m_rootFolderPattern = Pattern.compile(rootFolderPatternString);
        else
            m_rootFolderPattern = null;
        m_rootFolderPatternMatchesNegated = rootFolderPatternMatchesNegated;
        if (fileNamePatternString != null && fileNamePatternString.length() > 0)
            m_fileNamePattern = Pattern.compile(fileNamePatternString);
        else
            m_fileNamePattern = null;
        m_fileNamePatternMatchesNegated = fileNamePatternMatchesNegated;
    }
}
