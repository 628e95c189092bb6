package com.evneren.eportal.redirection.data;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.session.SessionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A definition object for the RunRules object in the data file, where the set of rule files
 * comes from a referenced component.
 * <P>
 * The file set is obtained by calling getFullCRSFileSet() on the referenced component and is a comma
 * delimited list of files. File names must be relative: ".." (two periods) is not allowed as part of the
 * file name and absolute file names are rejected. This is a rule to prevent abuse of the server, effecting
 * directory traversals to arbitrary directories on the file system.
 */
public class RunRulesComponentDefinition  extends RunRulesDefinition
{
  String    m_component = "";
  private static final String CRSRUNTIMEATTRIBUTE   = "crs.runtime.attribute";
  
  /**
   * The whole file set from the component goes through the same absolute, "..", and blank checks
   * as adjustFileName. If it passes, it overwrites m_fileName before the base class resolves it.
   */
  public String getFileName()
    {
        SessionContext session = this.getSession();
        PWTComponent compref = null;
        try {
          
          // A failed lookup is only printed; compref stays null, the file set is empty, and "" is
          // returned.
          compref = this.getComponent(session);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String resolvedfileset = resolveFileSet(compref,session);


        // The comma list is checked as one string, so "a.xml,b.xml" counts as relative and is then
        // resolved as a single name.
        if ((new File(resolvedfileset).isAbsolute()) || (resolvedfileset.indexOf("..") != -1) || ((resolvedfileset.trim()).length() <= 0))
       {
           return ("");
        }
        else
       {
           if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
           {
               CRSDebug.getDebug().logMessage(DebugError.DEBUG,this.getClass().getName(),"getFileName","File is " + resolvedfileset);
           }
           this.setFileName(resolvedfileset);
       }
        return (super.getFileName());
    }

    /**
     * Unlike getFileName(), each comma-separated entry here is checked and resolved on its own by
     * adjustFileName.
     */
    public List parseFileList()
    {
        SessionContext session = this.getSession();
        PWTComponent compref = null;
        try {          
          compref = this.getComponent(session);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String resolvedfileset = resolveFileSet(compref,session);
        File tempFile = new File(resolvedfileset);

        List retval = new ArrayList();

        return super.parseFileList(resolvedfileset);
    }

  /** Finds the session object using the substitute mechanism */
  public SessionContext getSession()
  {
    // The session is read from the substitution context under the key "enportalsession". Any other
    // value type fails the cast.
    return (SessionContext)getSubstituter().getContext().getValue("enportalsession");
  }

  private String resolveFileSet(PWTComponent compref, SessionContext session)
  {
    String fileSet = "";

    if (compref != null)
    {
          // The component must be a PWTHTTPProxyChannel, or this cast throws ClassCastException.
          fileSet = ((PWTHTTPProxyChannel)compref).getFullCRSFileSet();
    }
    return substitute(fileSet);
  }



  /** Setter for the component value for this object */
  public void setComponent(String new_component)
  {
      this.m_component = new_component;
  }

  public PWTComponent getComponent(SessionContext sess) throws Exception
  {
    String searchname = this.getComponent();
    return com.evneren.eportal.component.wrapper.ComponentServicesWrapper.getWrapper().getComponent(searchname,sess);
  }

    /** Getter for the component value for this object */
    public String getComponent()
    {
        return substitute(this.m_component);
    }
    public RunRulesComponentDefinition()
    {
      this.setComponent(null);
    }

}
