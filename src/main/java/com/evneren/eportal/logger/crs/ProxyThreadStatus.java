/*
 * Tracks where one request processor is in a nested run of request, process, rule and substituter,
 * with a start time and a counter at each level. Each start call at one level raises that level's
 * counter and zeroes the counter one level down, so the calls go from outer to inner:
 * startRequest, then startProcess, then startRule, then startSubstituter. Stop calls clear the
 * in-progress flag and the cached values but keep counters and start times. Getters box the
 * counters and read process details lazily, caching the results until the matching stop call.
 */
package com.evneren.eportal.logger.crs;

import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;

/**
 * This class holds the status information of a Request Processor.
 */
public class ProxyThreadStatus {

   private String m_subType;

   private String m_ruleOrder;
   private String m_ruleType;

   /**
    * Caches filled on first use from m_process by the getProc getters and cleared by stopProcess.
    */
   private transient String m_procOrder;
   private transient String m_procName;
   private transient String m_procType;
   private CRSProcess m_process;

   private ProxyRequest m_req;
   private String m_reqMethod, m_reqOrigQS;
   private String m_sessionID;

   /**
    * Double.NaN means the level has not started yet; stop calls do not reset these, so after a
    * stop the value still belongs to the last finished run.
    */
   private double m_subStart, m_ruleStart, m_procStart, m_reqStart;

   /**
    * Boxed copies of the counters, built by the getters; a stop call clears one so the next read
    * boxes the current count.
    */
   private transient Integer m_subIDObject, m_ruleIDObject, m_procIDObject;
   /**
    * Zero means nothing has started at this level since its parent level last started.
    */
   private int m_subID, m_ruleID, m_procID;
   private String m_reqID;

   private boolean m_inSub, m_inRule, m_inProcess;

   private ProxyRequest m_proxyRequest;
   private ProxyRequest m_proxyAppRequest;
   private ProxyRequest m_proxyResponse;

   private ProxyRequest m_proxyAppResponse;

   // Makes sure everything starts off as null
   public ProxyThreadStatus(ProxyRequest reproxyRequest, ProxyRequest ajaxRequest,
                            ProxyRequest proxyAppResponse, ProxyRequest proxyRequest) {
      // These are the defaults.
      m_proxyRequest = null;
      m_proxyAppRequest = null;
      m_proxyResponse = null;
      m_proxyAppResponse = null;
      m_inProcess = false; m_inRule = false; m_inSub = false;

      m_reqID = null;
      m_procID = 0; m_ruleID = 0; m_subID = 0;
      m_procIDObject = null; m_ruleIDObject = null; m_subIDObject = null;

      m_reqStart = Double.NaN;
      m_procStart = Double.NaN;
      m_ruleStart = Double.NaN;
      m_subStart = Double.NaN;

      m_sessionID = null;

      m_reqOrigQS = null;
      m_reqMethod = null;
      m_req = null;

      m_process = null;

      m_procType = null;
      m_procName = null;
      m_procOrder = null;

      m_ruleType = null;
      m_ruleOrder = null;

      m_subType = null;

      // Each setProxyRequest call writes the same field, so after these calls m_proxyAppRequest
      // holds proxyRequest.
      setProxyRequest(reproxyRequest);
      setProxyRequest(ajaxRequest);
      setProxyAppResponse(proxyAppResponse);
      setProxyRequest(proxyRequest);
   } // end ProxyThreadStatus

   /**
    * Each argument is cast to ProxyRequest, so each must be null or a ProxyRequest, otherwise a
    * ClassCastException is thrown.
    */
   public ProxyThreadStatus(ProxyData reproxyRequest, ProxyData ajaxRequest,
                            ProxyData proxyAppResponse, ProxyData proxyRequest) {
     this((ProxyRequest)reproxyRequest,
          (ProxyRequest)ajaxRequest,(ProxyRequest)proxyAppResponse,
          (ProxyRequest)proxyRequest);
   } // end ProxyThreadStatus


   /**
    * Following the four-argument constructor, m_proxyAppRequest ends as proxyRequest and
    * m_proxyAppResponse as null.
    */
   public ProxyThreadStatus(ProxyRequest appReqResponse, ProxyRequest proxyRequest) {
      this(appReqResponse,null,null,proxyRequest);
   }

   public ProxyThreadStatus() {
      this(null,null,null,null);
   }

   /**
    * Reads the same field as getProxyAppResponse, and setProxyResponse writes it, so both pairs of
    * accessors see one value.
    */
   public ProxyRequest getProxyResponse() {
      return m_proxyAppResponse;
   }

   public void setProxyResponse(ProxyRequest proxyRequest) {
      m_proxyAppResponse = proxyRequest;
   }

   /**
    * Returns the same field as getProxyAppRequest.
    */
   public ProxyRequest getProxyRequest() {
      return m_proxyAppRequest;
   }

   public void setProxyRequest(ProxyRequest proxyRequest) {
      m_proxyAppRequest = proxyRequest;
   }

   public ProxyRequest getProxyAppResponse() {
      return m_proxyAppResponse;
   }


   public void setProxyAppResponse(ProxyRequest brequest) {
      m_proxyAppResponse = brequest;
   }

   public ProxyRequest getProxyAppRequest() {
      return m_proxyAppRequest;
   }


   public void setProxyAppRequest(ProxyRequest brequest) {
      m_proxyAppRequest = brequest;
   }

   public String getSessionID() {
      return m_sessionID;
   }

   public void setSessionID(String sessionID) {
      m_sessionID = sessionID;
   }

   public String getSubType() {
      return m_subType;
   }

   public String getRuleOrder() {
      return m_ruleOrder;
   }

   public String getRuleType() {
      return m_ruleType;
   }


   /**
    * The first call needs a non-null process set by startProcess, since it reads m_process; the
    * value is then reused until stopProcess.
    */
   public String getProcOrder() {
      if (m_procOrder == null) {
         m_procOrder = m_process.getOrder();
      }
      return m_procOrder;
   }


   public String getProcName() {
      if (m_procName == null) {
         m_procName = m_process.getId();
      }
      return m_procName;
   }


   public String getProcType() {
      if (m_procType == null) {
         m_procType = m_process.getProcessType();
      }
      return m_procType;
   }


   /**
    * Returns null when no request is held, for example before startRequest or after stopRequest.
    */
   public String getRequestURL() {
      ProxyRequest proxyRequest = getProxyRequest();
      if (proxyRequest != null) {
         return proxyRequest.toUrl();
      }
      return null;
   }


   public String getRequestMethod() {
      return m_reqMethod;
   }

   public String getRequestQS() {
      return m_reqOrigQS;
   }

   public double getSubStart() {
      return m_subStart;
   }

   public double getRuleStart() {
      return m_ruleStart;
   }

   public double getProcStart() {
      return m_procStart;
   }

   public double getReqStart() {
      return m_reqStart;
   }

   /**
    * Returns null while the count is 0, for example right after startRule zeroed it; otherwise it
    * boxes m_subID once and reuses that object.
    */
   public Integer getSubID() {
      if ((m_subIDObject == null) && (m_subID != 0)) {
         m_subIDObject = new Integer(m_subID);
      }
      return m_subIDObject;
   }

   public Integer getRuleID() {
      if ((m_ruleIDObject == null) && (m_ruleID != 0)) {
         m_ruleIDObject = new Integer(m_ruleID);
      }
      return m_ruleIDObject;
   }


   public Integer getProcID() {
      if ((m_procIDObject == null) && (m_procID != 0)) {
         m_procIDObject = new Integer(m_procID);
      }
      return m_procIDObject;
   } // end getProcID

   public String getReqID() {
      return m_reqID;
   }


   public void stopSubstituter() {
      m_inSub = false;
      m_subIDObject = null;
      m_subType = null;
   }


   /**
    * Numbers substituters within the current rule: after startRule, two calls give IDs 1 and then
    * 2.
    */
   public void startSubstituter(String type, double now) {
      m_inSub = true;
      m_subID++;
      m_subStart = now;
      m_subType = type;
   }


   public void stopRule() {
      m_inRule = false;
      m_ruleIDObject = null;
      m_ruleType = null;
      m_ruleOrder = null;
   }


   /**
    * Zeroes the substituter counter, so numbering restarts per rule: after three substituters, the
    * next rule's first substituter gets ID 1 again.
    */
   public void startRule(String type, String order, double now) {
      m_inRule = true;
      m_ruleID++;
      m_subID = 0;
      m_ruleStart = now;
      m_ruleType = type;
      m_ruleOrder = order;
   }


   public void stopProcess() {
      m_inProcess = false;
      m_procIDObject = null;
      m_process = null;
      m_procType = null;
      m_procName = null;
      m_procOrder = null;
   }


   /**
    * Zeroes the rule counter, so rules are numbered per process, while processes keep counting
    * across the whole request.
    */
   public void startProcess(CRSProcess process, double now) {
      m_inProcess = true;
      m_procID++;
      m_ruleID=0;
      m_procStart = now;
      m_process = process;
   }


   /**
    * Clears the request fields and all four request and response references, but keeps the
    * counters, flags and start times.
    */
   public void stopRequest() {
      m_reqID = null;
      m_reqOrigQS = null;
      m_reqMethod = null;
      m_req = null;

      m_proxyRequest = null;
      m_proxyAppRequest = null;
      m_proxyResponse = null;
      m_proxyAppResponse = null;
   }

   public void setRequestDetails(String method) {
      m_reqMethod = method;

   }


   /**
    * Zeroes only the process counter; the method comes separately through setRequestDetails, and
    * the request is stored through setProxyRequest.
    */
   public void startRequest(String id, ProxyRequest proxyRequest,
                            String origQS, double now) {
      m_reqID = id;
      m_procID = 0;
      m_reqOrigQS = origQS;
      m_reqStart = now;
      setProxyRequest(proxyRequest);
   }


   public boolean isInSub() {
      return m_inSub;
   }

   public boolean isInRule() {
      return m_inRule;
   }


   public boolean isInProcess() {
      return m_inProcess;
   }

} // end ProxyThreadStatus
