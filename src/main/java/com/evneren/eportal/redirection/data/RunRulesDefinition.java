package com.evneren.eportal.redirection.data;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A definition object for the RunRules object in the data file.
 * <P>
 * The file attribute is a comma delimited list of files. File names must be relative:
 * ".." (two periods) is not allowed as part of the file name and absolute file names are rejected.
 * This is a rule to prevent abuse of the server, effecting directory traversals to arbitrary directories on the file system.
 * <P>
 * The request mode selects whether the rules run on the current request ("current", the default),
 * on a copy ("copy") or on a new one ("new").
 */
public class RunRulesDefinition  extends ReplacementObjectDefinition
{
  private String  m_fileName;
  private String  m_requestMode;
  public static final String USE_COPY = "copy";
  public static final String USE_NEW = "new";
  public static final String USE_CURRENT = "current";
  private static final String CRSRUNTIMEDIRCUSTOM   = "crs.runtime.root-custom";
  private static final String CRSRUNTIMEDIR   = "crs.runtime.root";

  /**
   * Returns the request mode used when running the rules.
   *
   * @return the request mode, after substitution
   */
  public String getRequestMode()
  {
    return substitute(m_requestMode);
  }

  /** Setter for the rquest mode for the object */
  public void setRequestMode(String new_requestMode)
  {
      this.m_requestMode = new_requestMode;
  }

  /**
   * The returns the string containing the file to run (either for the request, or with a copy of the rules)
   *
   * @return the string representing the path\filename
   */
  public String getFileName()
    {
        return adjustFileName(m_fileName);
    }

    /**
     * requestedFile must be non-null. Returns "" when the name is absolute, contains "..", is
     * blank, or exists under neither runtime root. For example, "rules/a.xml" becomes
     * <crs.runtime.root>/rules/a.xml if that exists, otherwise
     * <crs.runtime.root-custom>/rules/a.xml if that exists.
     */
    protected String adjustFileName(String requestedFile)
    {

        // Trimming first lets list entries such as "a.xml, b.xml" resolve without the leading
        // space.
        String defaultFile = substitute(requestedFile.trim());
        File tempFile = new File(defaultFile);

            if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
            {
                CRSDebug.getDebug().logMessage(DebugError.DEBUG,this.getClass().getName(),"getFileName","Current file: " + defaultFile);
            }

        // The checks run after substitution, so substituted values are held to the same rules.
        // ".." is matched as a substring, so "a..b.xml" is rejected too.
        if ((tempFile.isAbsolute()) || (defaultFile.indexOf("..") != -1) || ((defaultFile.trim()).length() <= 0))
        {

           if (CRSDebug.getDebug().willLog(DebugError.MINOR))
           {
                CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"getFileName","Error: absolute and relative filenames containing '..' are not allowed." + requestedFile);
           }

           defaultFile = "";
        }
        else
        {

          String myRoot= Config.getConfig().getPropertyWithReplacements(RunRulesDefinition.CRSRUNTIMEDIR );
          File histFile = new File(myRoot,defaultFile);

          // The standard root wins; the custom root is consulted only when the file is absent from
          // the standard one.
          if (!histFile.exists()) {
              myRoot= Config.getConfig().getPropertyWithReplacements(RunRulesDefinition.CRSRUNTIMEDIRCUSTOM );
              histFile = new File(myRoot,defaultFile);
          }

          defaultFile = histFile.toString();
          if (!histFile.exists()) {
              if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
                CRSDebug.getDebug().logMessage(DebugError.MINOR,this.getClass().getName(),"getFileName","Error: File " + requestedFile + " Does not exist in either " + Config.getConfig().getPropertyWithReplacements(RunRulesDefinition.CRSRUNTIMEDIR) + " or  " + Config.getConfig().getPropertyWithReplacements(RunRulesDefinition.CRSRUNTIMEDIRCUSTOM));
              }
              defaultFile = "";
          }
          else {
              if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
                CRSDebug.getDebug().logMessage(DebugError.DEBUG,this.getClass().getName(),"getFileName","Creating absolute filename " + myRoot + " & " + defaultFile);
              }
          }
        }

            if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
            {
                CRSDebug.getDebug().logMessage(DebugError.DEBUG,this.getClass().getName(),"getFileName","File is " + defaultFile);
            }


        return defaultFile;
    }

    /**
     * StringTokenizer skips empty tokens, so "a,,b" gives two entries. Rejected or missing files
     * stay in the list as "", keeping their position.
     */
    public List parseFileList(String fileList)
    {

        String defaultFile = fileList;
        List retval = new ArrayList();

        StringTokenizer mytokens = new StringTokenizer(defaultFile,",");
        while (mytokens.hasMoreTokens()) {
          retval.add(adjustFileName(mytokens.nextToken()));
        }
        return retval;
      }


    public List parseFileList()
    {

      return parseFileList(this.m_fileName);
    }




    /**
     * Sets the string containing the file to run (either for the request, or with a copy of the rules)
     *
     * @param s the string representing the path\filename
     */
    public void setFileName(String s)
    {
        m_fileName = s;
    }


  /** The default constructor */
  public RunRulesDefinition()
  {
      this.m_fileName = "";
      this.m_requestMode = "";

      this.setFileName("");
      // Rules run on the current request unless another mode is set.
      this.setRequestMode(RunRulesDefinition.USE_CURRENT);


  }
}
