/*
 * Runs further work from inside a handler chain. It can run a handler class named by classToRun, a
 * sub-request made of the processes collected through addProcess, or both, in that order.
 * runChildHandler loads and instantiates the named class and runs it against the shared
 * substituter. runSubRequest runs the collected processes through an HTTPContentProcessor and, for
 * that time only, swaps the substituter's input and output ProxyData for ones chosen by the
 * request mode. The mode defaults to new, and any value other than pass, clone or new behaves like
 * pass.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.control.ContentProcessor;
import com.evneren.eportal.redirection.control.MemoryProcessorContainer;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyDataContainer;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.HTTPContentProcessor;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;

import java.io.ByteArrayOutputStream;

/**
 * Executes another handler 
 */
public class RunHandlerHandler extends GenericHandler {
    /* cached Handler class, loaded on first use */
    static Class handlerClass;
    public static final String XML_TAG = "RunHandler";
    /**
     * Request-mode values: pass shares the caller's ProxyData objects, clone hands the sub-request
     * copies, and new wraps them in fresh ProxyRequest objects.
     */
    public static final String PASS_REQUEST = "pass";
    public static final String CLONE_REQUEST = "clone";
    public static final String NEW_REQUEST = "new";
    
    private String m_requestMode;
    private String classToRun;
    /**
     * Created lazily by addProcess; while it is null or empty, run skips the sub-request.
     */
    private MemoryProcessorContainer m_container = null;

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
                return Class.forName(className);
        } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
        }
}

    public boolean run(ProxyData input, ProxyData output)
        throws CRSException {

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "run",
                "Start-Handler");
        }

        // When both a class and processes are configured, both run and the sub-request's result
        // replaces the child handler's; with neither configured the result is false.
        boolean rVal = false;

        // Run a class
        if (classToRun != null && classToRun.trim().length() > 0)
            rVal = runChildHandler(input, output);

        // Run a sub request
        if (m_container != null && m_container.getProcesses().size() > 0)
            rVal = runSubRequest(input, output);

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "run",
                "Stop-Handler");
        }

        return rVal;
    }
    
    private boolean runSubRequest(ProxyData input, ProxyData output) throws CRSException {
        boolean rVal = true;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "doGet",
                "SubRequest - Start");

        ProxyDataContainer inputContainer =
            new ProxyDataContainer(null, null, null, null);
        DispatchUtilities.getPortalRequestContext().setProxyDataContainer(inputContainer);

        ContentProcessor cp = new HTTPContentProcessor(
            m_container,
            getSubstituter().getContext());
        // The processor shares this handler's substituter, so the data-source swap below is seen
        // by the sub-request and has to be undone afterwards.
        cp.setSubstituter(getSubstituter());

        SubstituterProcessor subsPro = cp.getSubstituter();

        // The caller's input and output are saved here and restored after cp.run, so later
        // handlers in the outer chain see their own data again.
        ProxyData oldInput = subsPro.getDataSource().getVarInput();
        ProxyData oldOutput = subsPro.getDataSource().getVarOutput();

        ProxyData newInput = createInputData(input);
        ProxyData newOutput = createOutputData(output);

        subsPro.getDataSource().setVarInput(newInput);
        subsPro.getDataSource().setVarOutput(newOutput);

        cp.run();

        subsPro.getDataSource().setVarInput(oldInput);
        subsPro.getDataSource().setVarOutput(oldOutput);

        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
            CRSDebug.getDebug().logMessage(
                2,
                this.getClass().getName(),
                "doGet",
                "SubRequest - Stop");
        // Always true; the sub-request's own outcome does not affect the return value.
        return rVal;
    }

    private ProxyData createOutputData(ProxyData input) {
        ProxyData pd = null;
        if (m_requestMode.equals(PASS_REQUEST))
            pd = input;
        else if (m_requestMode.equals(NEW_REQUEST)) {
            // In new mode the output is a ProxyRequest built from the caller's output with a fresh
            // ByteArrayOutputStream, so content written by the sub-request collects in a new
            // in-memory buffer.
            ProxyRequest request = new ProxyRequest(input);
            request.setOutputStream(new ByteArrayOutputStream());
            pd = request;
        }
        else if (m_requestMode.equals(CLONE_REQUEST)) {
            pd = (ProxyData) input.clone();
        }
        else
            pd = input;

        return pd;
    }

    private ProxyData createInputData(ProxyData input) {
        ProxyData pd = null;
        if (m_requestMode.equals(PASS_REQUEST))
            pd = input;
        else if (m_requestMode.equals(NEW_REQUEST)) {
            // New and cloned inputs are given the original's connection parameters explicitly, so
            // the sub-request carries the same connection settings as the outer request.
            pd = new ProxyRequest(input);
            pd.setConnectionParameters(input.getConnectionParameters());
        }
        else if (m_requestMode.equals(CLONE_REQUEST)) {
            pd = (ProxyData) input.clone();
            pd.setConnectionParameters(input.getConnectionParameters());
        }
        else
            pd = input;

        return pd;
    }

    private boolean runChildHandler(ProxyData input, ProxyData output)
        throws CRSException {
        boolean result = true;
        try {
            
            // The class is resolved through csg3ReflImpl and needs an accessible no-argument
            // constructor; lookup or instantiation failures are printed and rethrown as
            // GenericErrorException.
            Class tmpClass = csg3ReflImpl.forName(classToRun);
            Object tmpObj = tmpClass.newInstance();
            Handler h = null;
            try {
                if(CRSDebug.getDebug().willLog()){
                    CRSDebug.getDebug().logMessage(
                		2,
                		this.getClass().getName(),
                		"run",
                		"Attempting to run child handler: " + classToRun
                		);
                }
                h = (Handler) tmpObj;
                // The child handler receives the shared substituter rather than input and output,
                // and its Boolean result becomes this method's result.
                result = ((Boolean)h.run(subs)).booleanValue();
            }
            catch(ClassCastException ex){
                // not a Handler: report it and give up without failing
                if(CRSDebug.getDebug().willLog(DebugError.MINOR)){
                    // The Handler class named in this message is loaded on the first such failure
                    // and cached in handlerClass.
                    CRSDebug.getDebug().logMessage(
                        8,
                        this.getClass().getName(),
                        "run",
                        "Is not Assignable: " + classToRun + " must be an extension of "
                            + (handlerClass == null
                                ? (handlerClass = loadClass("com.evneren.eportal.redirection.handlers.Handler")).getName()
                                : handlerClass.getName())
                        );
                }
                // A class that is not a Handler yields false rather than an exception.
                result = false;
            }
        }
        catch(ClassCastException ex){
			ex.printStackTrace();
			throw new GenericErrorException(ex);
        }
        catch(InstantiationException ex){
        	ex.printStackTrace();
        	throw new GenericErrorException(ex);
        }
        catch(ClassNotFoundException ex){
        	ex.printStackTrace();
        	throw new GenericErrorException(ex);
        }
        catch(IllegalAccessException ex){
        	ex.printStackTrace();
        	throw new GenericErrorException(ex);
        }
        return result;
    }

    //
    //  Get Methods
    //

    public String getRequestMode() {
        return m_requestMode;
    }

    //
    //  Set Methods
    //

    public void setRequestMode(String requestMode) {
        this.m_requestMode = requestMode;
    }

    public String getXMLTag() {
        return XML_TAG;
    }

    /**
     * Each added process makes run perform a sub-request; the container is created on the first
     * call.
     */
    public void addProcess(Object mp) {
		if (m_container == null) {
            m_container = new MemoryProcessorContainer();
        }
        m_container.addProcess(mp);
    }

    public void setClassToRun(String classToRun) {
        this.classToRun = classToRun;
    }
    
    public String getClassToRun() {
        return classToRun;
    }


    public RunHandlerHandler() {
        super();
        // Defaults to no class to run and new request mode, so a handler configured only with
        // processes runs them against fresh ProxyRequest wrappers.
        this.classToRun = "";
        this.m_requestMode = NEW_REQUEST;
    }

}
