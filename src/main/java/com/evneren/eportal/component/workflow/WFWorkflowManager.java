package com.evneren.eportal.component.workflow;

import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The runtime workflow manager of one session, in the process its workflows run in (the web
 * tier): it makes, keeps and closes the session's workflow processes, and finds the functions
 * their calls name, among the private functions of the calling procedure or in the directory.
 * There is one manager per session token in a process, so every copy of a session's context
 * finds the same processes; the session service relay lets it go when the session ends.
 */
public class WFWorkflowManager implements IWFWorkflowManager
{
    /** session token -> WFWorkflowManager */
    private static Map c_managers = new HashMap();

    private DirectoryService m_directoryService;

    /** Integer id -> IWFProcess */
    private Map m_processes = new HashMap();

    private int m_lastProcessID = 0;

    /**
     * The manager of the session of the token, made on first use with the session's directory
     * service.
     */
    public static synchronized WFWorkflowManager getManager(Object token, DirectoryService directoryService)
    {
        WFWorkflowManager manager = (WFWorkflowManager) c_managers.get(token);

        if (manager == null)
        {
            manager = new WFWorkflowManager(directoryService);
            c_managers.put(token, manager);
        }

        return manager;
    }

    /**
     * Lets go of the manager of an ended session, with its processes.
     */
    public static synchronized void removeManager(Object token)
    {
        c_managers.remove(token);
    }

    /**
     * A local reference names a private function of the calling procedure (its location is the
     * caller's); any other is a path in the directory, absolute or relative to the caller's
     * folder, and the function's location is the folder holding it. Null when nothing is found
     * there.
     */
    public WFDTDirContextFunction resolveReference(String context, boolean isLocal, IWFRTProcedure rtp)
    {
        if (context == null)
            return null;

        if (isLocal)
        {
            if (rtp == null)
                return null;

            IWFDTFunction function = rtp.getProcedureSpec().getNamedPrivateFunction(context);

            return function == null ? null : new WFDTDirContextFunction(function, null);
        }

        String separator = String.valueOf(SDSPath.getSeparatorChar());
        String path = context;

        if (!path.startsWith(separator) && rtp != null && rtp.getAbsoluteDirectoryLocation() != null)
            path = rtp.getAbsoluteDirectoryLocation() + separator + path;

        try
        {
            Object item = m_directoryService.getItemFilled(path).getItem();

            if (!(item instanceof IWFDTFunction))
                return null;

            int last = path.lastIndexOf(separator);
            String folder = last > 0 ? path.substring(0, last) : separator;

            return new WFDTDirContextFunction((IWFDTFunction) item, folder);
        }
        catch (Exception e)
        {
            WorkflowDebugger.logException("WFWorkflowManager", "resolveReference", e);
            return null;
        }
    }

    public synchronized Collection retrieveProcesses()
    {
        return new ArrayList(m_processes.values());
    }

    public synchronized IWFProcess closeProcess(int processId)
    {
        return (IWFProcess) m_processes.remove(new Integer(processId));
    }

    public synchronized IWFProcess lookupProcess(int processId)
    {
        return (IWFProcess) m_processes.get(new Integer(processId));
    }

    /**
     * A new process of the procedure under the next id; start() runs it.
     */
    public synchronized IWFProcess createProcess(IWFDTProcedure p, String processName, IWFRTDataDictionary data)
    {
        IWFProcess process = new WFProcess(this, ++m_lastProcessID, p, processName, data);

        m_processes.put(new Integer(process.getProcessID()), process);
        return process;
    }

    public WFWorkflowManager(DirectoryService directoryService)
    {
        m_directoryService = directoryService;
    }
}
