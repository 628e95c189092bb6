/*
 * Runs an ordered list of authentication processes through a SubstituterProcessor and returns the
 * authentication object they share. The resolver registers its LPSAuthentication under the
 * "authdata" data source so every process can reach it, runs either all processes or only those
 * with a matching id, then reads the entry back. When tracing is enabled for the processor's
 * context, start and stop markers bracket both the resolver and the process group. Processes are
 * appended with addProcess and run in the order they were added.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.IProcess;
import com.evneren.eportal.redirection.control.Processor;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.SubstitutionContextLoader;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.Trace;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.ProcessGroupStart;
import com.evneren.eportal.redirection.util.trace.types.ProcessGroupStop;
import com.evneren.eportal.redirection.util.trace.types.ResolverStart;
import com.evneren.eportal.redirection.util.trace.types.ResolverStop;
import com.evneren.util.Copyable;
import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuthResolver extends Processor implements Copyable {
  private String m_source;
  private List m_processList;
  private LPSAuthentication m_auth;
  private RequestGenerator m_reqGenerator;
  private AuthStorer m_storer;
  private String m_urlMatch;
  private String m_userMatch;
  private String m_id;
  private String m_type = "";
  /**
   * Collects, in list order, the ids ending with "ssx-signout"; for ids "a-ssx-signout" and
   * "login" the result is ["a-ssx-signout"]. The suffix test is case-sensitive, unlike the id
   * matching in run.
   */
  public List getSSXMethods(){
    Iterator processes = m_processList.iterator();
    List ssxMethods = new ArrayList();
    while(processes.hasNext()){
      IProcess process = (IProcess)processes.next();
      if(process.getId().endsWith("ssx-signout")){
        ssxMethods.add(process.getId());
      }
    }
    return ssxMethods;
  }
  public String getSource() {
    return m_source;
  }
  public void setSource(String m_source) {
    this.m_source = m_source;
  }
  public void addTrace(SubstitutionContext context, Trace trace) {
    TraceableUtility.getUtility().addTrace(context, trace);
  }
  public void addTrace(SubstitutionContext context, TraceData trace) {
    TraceableUtility.getUtility().addTrace(context, trace);
  }
  /**
   * Records a text trace of the concrete class name followed by " started".
   */
  public void addTrace(SubstitutionContext context) {
    addTrace(context, new TextTraceData(this.getClass().getName()+" started"));
  }
  /**
   * The copy's process list is replaced with CollectionsUtil's clone of this list, and the request
   * generator is set by reference. Every other field, including m_auth, is left as super.clone
   * produced it.
   */
  public Object clone(){
    AuthResolver clone = (AuthResolver)super.clone();
    clone.m_processList = cloneList(m_processList);
    if(m_reqGenerator!= null)
      clone.setRequestGenerator(m_reqGenerator);
    return (Object)clone;
  }
  
  private List cloneList(List list) {
    return (List)CollectionsUtil.cloneCollection(list);
  }
  public static final String AUTHDATASTORETAG = "authdata";
  public static final String DEFAULT = "default";
  public void store(AuthDefinition definition){
  }
  /**
   * A new VariableData is built on each call, so what is returned is whatever sits under
   * AUTHDATASTORETAG after the processes run. That is m_auth unless a process changed that entry
   * through the registered data source.
   */
  public Object run(SubstituterProcessor processor, String processId) throws CRSException {
    boolean tracingEnabled = TraceableUtility.getUtility().isTracingEnabled(processor.getContext());
    try {
      if(tracingEnabled)
        addTrace(processor.getContext(), new ResolverStart(this));
      
      VariableData data = new VariableData();
      //Put the auth data in the substituterProcessor
      data.add(AUTHDATASTORETAG, m_auth);
      // The data source must be registered before any process runs so the processes can resolve
      // the auth data.
      processor.addDataSource(AUTHDATASTORETAG, data);
      
      try{
        if(tracingEnabled)
          addTrace(processor.getContext(), new ProcessGroupStart("Auth"));
        Iterator processes = m_processList.iterator();
        while(processes.hasNext()){
          IProcess p = (IProcess)processes.next();
          // Process the process if we didn't specify one, or if the process id = processId
          boolean process = (processId==null)?true:p.getId().equalsIgnoreCase(processId);
          if(process == true){
            p.run(processor);
          }
        }
      }finally{
        // Stop markers sit in finally blocks, so the trace stays balanced even when a process
        // throws a CRSException.
        if(tracingEnabled)
          addTrace(processor.getContext(), new ProcessGroupStop());
      }
      return data.get(AUTHDATASTORETAG);
    } finally {
      if(tracingEnabled)
        addTrace(processor.getContext(), new ResolverStop(this));
    }
  }
  public Object run(SubstituterProcessor processor) throws CRSException {
    return run(processor, null);
  }
  
  /**
   * Uses the processor returned by getSubstituter instead of one supplied by the caller.
   */
  public Object run(String processId) throws CRSException {
    return run(getSubstituter(), processId);
  }
  public Object run() throws CRSException {
    return run(getSubstituter(), null);
  }
  /**
   * Builds a fresh SubstituterProcessor for the given context through SubstitutionContextLoader.
   */
  protected SubstituterProcessor initializeSubstituter(SubstitutionContext context){
    return new SubstitutionContextLoader().createSubstituterProcessor(context);
  }

  public void setUrlMatch(String urlMatch) {
    m_urlMatch = urlMatch;
  }

  public String getUrlMatch() {
    return m_urlMatch;
  }

  public void setUserMatch(String userMatch) {
    m_userMatch = userMatch;
  }
  
  public String getUserMatch() {
    return m_userMatch;
  }
  public String getType() {
    return m_type;
  }
  public void setType(String type) {
    m_type = type;
  }
  public void setRequestGenerator(String classname){
  }
  public void setTokenStorer(String authStorer){
  }
  public void setRequestGenerator(RequestGenerator reqGen){
    m_reqGenerator = reqGen;
  }
  public void setTokenStorer(AuthStorer authStorer){
    m_storer = authStorer;
  }

  public String getId() {
    return m_id;
  }

  public void setId(String id) {
    m_id = id;
  }

  public void setRequestMode(String mode) {
  }

  /**
   * No check for null or duplicates is made, and insertion order is the order run uses.
   */
  public void addProcess(IProcess process) {
    m_processList.add(process);
  }
  
  /**
   * Only AuthProcess instances are added. Any other type is logged at level MINOR and dropped without
   * an exception.
   */
  public void addProcess(Object process) {
    // A value that is not an AuthProcess is logged with its runtime class at MINOR level when that
    // level is enabled, and is never added.
    try{
      addProcess((AuthProcess)process);
    } catch(ClassCastException e){
      if (CRSDebug.getDebug().willLog(DebugError.MINOR))
        CRSDebug.getDebug().logMessage(DebugError.MINOR, this.getClass().getName(), "addProcess", "Class not supported " + process.getClass());
    }
  }

  public void setPersistenceMode(String mode) {
  }

  /**
   * The definition is wrapped in a new LPSAuthentication, and that object's wrapper becomes the
   * stored authentication.
   */
  public void setAuthDefinition(AuthDefinition definition) {
    setAuthentication(new LPSAuthentication(definition).getLPSAuthenticationWrapper());
  }

  public void setAuthentication(LPSAuthentication auth) {
    m_auth = auth;
  }

  public AuthResolver (LPSAuthentication auth) {
    // The no-argument constructor must run first so the process list exists and the string fields
    // hold their defaults before the authentication is set.
    this();
    setAuthentication(auth);
  }
  /**
   * Starts with empty id and match strings, no authentication, storer or generator, and an empty
   * process list with initial capacity 10.
   */
  public AuthResolver() {
    m_id = "";
    m_userMatch = "";
    m_urlMatch = "";
    m_storer = null;
    m_reqGenerator = null;
    m_auth = null;
    m_processList = null;
    m_processList = new ArrayList(10);
  }
}
