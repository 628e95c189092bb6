package com.evneren.eportal.component.workflow;

import java.util.Iterator;

/**
 * Runtime instance of a design-time function. It owns its own variable data and a process-wide
 * instance id.
 */
public class WFRTFunction implements IWFRTFunction {
    IWFDTFunction m_dtSpec;
    IWFRTProcedure m_callingProcedure; // calling procedure, may be null
    IWFProcess m_process;

    IWFRTDataDictionary m_variableData;
    int m_id = -1;
    /**
     * Shared by every instance. Ids start at 1 and go up by one per construction.
     */
    static int c_nextFunctionId = 1;

    String m_absoluteDirLocation;



    /**
     * compares two objects, equivalent if they are the same instance, <BR> or by comparing ids<BR>
     */
    public boolean equals(Object rtObj) {
        if (rtObj == null)
            return false;
        else if (this == rtObj)
          return true;

        boolean isEquivalent = false;

        // Equality is by instance id only, so any IWFRTFunction with the same id counts as equal,
        // whatever its class.
        if (rtObj instanceof IWFRTFunction) {
            int rtid2 = ((IWFRTFunction)rtObj).getInstanceId();
            isEquivalent = (this.getInstanceId() == rtid2);
        }

        return  isEquivalent;
    }




    public Iterator getVariableNames() {
        return  m_variableData.getVariableNames();
    }

    public Object getData(String variableName) {
        return  m_variableData.getData(variableName);
    }

    public void setData(String name, Object value) {
        m_variableData.setData(name, value);
    }

    public IWFDTFunction getFunctionSpec() {
            return  m_dtSpec;
    }

    /** unique identifier for this function. */

    public int getInstanceId() {
        return  m_id;
    }

    /**
     * all functions/procedures may have an absolute directory reference which is used to
     * resolve other directory references.  The directory reference is really the path
     * of where they are stored on disk.
     */
    public void setAbsoluteDirectoryLocation(String str) {
        m_absoluteDirLocation = str;
    }


    public String getAbsoluteDirectoryLocation() {
        String result = m_absoluteDirLocation;

        // With no location of its own, the lookup walks up the calling procedures. The result is
        // null only when no level has one.
        if ( (result == null) && (m_callingProcedure != null))
            result = m_callingProcedure.getAbsoluteDirectoryLocation();

        return  result;
    }

    public IWFProcess getProcess() {
        return  m_process;
    }

    public IWFWorkflowManager getWorkflowManager() {
        // getProcess() is never null, because the constructor rejects a null process.
        IWFWorkflowManager wfmgr = getProcess().getWorkflowManager();
        return  wfmgr;
    }


    protected WFRTFunction(IWFDTFunction fs, IWFRTProcedure callingProc, IWFProcess proc,
                           String absoluteDirectoryLocation) {

        if (fs == null) {
            throw new IllegalArgumentException("DesignTime Function may not be null");
        }

        if (proc == null) {
            throw new IllegalArgumentException("Process may not be null");
        }

        // The id is taken only after both null checks pass, so rejected arguments do not use up an
        // id.
        m_id = c_nextFunctionId++;

        m_dtSpec = fs;
        m_callingProcedure = callingProc;
        m_process = proc;

        m_absoluteDirLocation = absoluteDirectoryLocation;

        // Each runtime instance gets a fresh data dictionary from its spec, so variables are not
        // shared between calls of the same function.
        m_variableData = fs.createRTDataDictionaryInstance();
    }
}
