/*
 * Records the nesting of proxied requests, their processes, their rules (handlers or matches) and
 * their substituters as timed log records. Each start method reads one shared timer, opens that
 * level on the per-request ProxyThreadStatus taken from the portal request context, and writes a
 * record if the level's bit is enabled. Each stop method writes first and closes the level
 * afterwards, so the stop record still carries that level's ID and duration. logRequestStart has
 * to open each request, because it sets the session, request ID and concurrency count that the
 * later records read. The record, request and concurrency counters are shared by all threads and
 * are changed only while holding the logger's lock.
 */
package com.evneren.eportal.logger.crs;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.redirection.control.CRSProcess;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.timer.highres.Timer;
import com.evneren.util.timer.highres.TimerFactory;

public class CRSLogger extends BaseLogger
{

	/**
	 * Incremented once per written record by getUniqueID, so the first record gets 1.
	 */
	private int m_recordID;
	/**
	 * Incremented once per request in logRequestStart; request IDs run "1", "2", and so on for
	 * this logger instance.
	 */
	private int m_requestID;

	/*
	 * m_remoteCalls is an integer representing how many concurrent requests
	 * are currently running.
	 */
	private int m_remoteCalls = 0;
	
	/*
	 * We keep an Integer object representing m_remoteCalls since it is 
	 * written with each record, and would require object creation anyway.
	 */
	private transient Integer m_remoteCallsObject = null;

	/**
	 * Started from 0 in the constructor; every duration is the difference between two getMS
	 * readings of this timer.
	 */
	private Timer m_timer;

	/**
	 * Column layout handed to BaseLogger; writeRecord fills a 25-slot array in exactly this order,
	 * so adding or moving a column means changing the array size and the indexes there too.
	 */
	private static final LogParam[] PARAMS =
	{
		new LogParam("UniqueID", Integer.class),
		new LogParam("SessionID", String.class),
		new LogParam("RequestID", String.class),
		new LogParam("ProcessID", Integer.class),
		new LogParam("RuleID", Integer.class),
		new LogParam("SubID", Integer.class),
		new LogParam("RequestDuration", Float.class),
		new LogParam("ProcessDuration", Float.class),
		new LogParam("RuleDuration", Float.class),
		new LogParam("SubDuration", Float.class),
		new LogParam("Concurrent", Integer.class),
		new LogParam("OrigRequest", String.class),
		new LogParam("AppRequestMethod", String.class),
		new LogParam("AppRequestURL", String.class),
		new LogParam("ProcessType", String.class),
		new LogParam("ProcessName", String.class),
		new LogParam("ProcessOrder", String.class),
		new LogParam("RuleType", String.class),
		new LogParam("RuleOrder", String.class),
		new LogParam("SubType", String.class),
		new LogParam("Action", String.class),
		new LogParam("ActionDetail", String.class),
		new LogParam("Target", String.class),
		new LogParam("TargetDetail", String.class),
		new LogParam("Message", String.class),
	};
	
	/**
	 * The process-type strings are compared with ==, so a type string built at run time with the
	 * same text will not match and falls into the unknown-type branch.
	 */
	public static final String OUTPUT = "OUTPUT";
	public static final String CONTENT = "CONTENT";
	public static final String REQUEST = "REQUEST";

	/**
	 * Used as the target of a match stop record, whose target detail is then "true" or "false".
	 */
	private static final String RESULT = "RESULT";
	public static final String REPLACE = "REPLACE";
	public static final String SUB = "SUB";
	public static final String HANDLER = "HANDLER";
	public static final String MATCH = "MATCH";
	public static final String RULE = "RULE";
	public static final String PROCESS = "PROCESS";
	public static final String INFO = "INFO";
	public static final String STOP = "STOP";
	public static final String START = "START";

	/**
	 * Each level uses one hex digit: 1 is start, 2 is stop and 4 is status.
	 */
	public static final long LEVEL_SUB_STATUS = 0x4000000;
	public static final long LEVEL_SUB_STOP = 0x2000000;
	public static final long LEVEL_SUB_START = 0x1000000;

	/**
	 * Each rule mask is the handler bit OR the match bit, for example 0x440000 = 0x400000 |
	 * 0x40000, so it covers both kinds of rule.
	 */
	public static final long LEVEL_RULE_STATUS = 0x440000;
	public static final long LEVEL_RULE_STOP = 0x220000;
	public static final long LEVEL_RULE_START = 0x110000;

	public static final long LEVEL_RULE_HANDLER_STATUS = 0x400000;
	public static final long LEVEL_RULE_HANDLER_STOP = 0x200000;
	public static final long LEVEL_RULE_HANDLER_START = 0x100000;

	public static final long LEVEL_RULE_MATCH_STATUS = 0x40000;
	public static final long LEVEL_RULE_MATCH_STOP = 0x20000;
	public static final long LEVEL_RULE_MATCH_START = 0x10000;

	/**
	 * Each combined process mask joins the output, content and request process bits, for example
	 * 0x4440 = 0x4000 | 0x400 | 0x40.
	 */
	public static final long LEVEL_PROC_ALL_STATUS = 0x4440;
	public static final long LEVEL_PROC_ALL_STOP = 0x2220;
	public static final long LEVEL_PROC_ALL_START = 0x1110;

	public static final long LEVEL_PROC_OUT_STATUS = 0x4000;
	public static final long LEVEL_PROC_OUT_STOP = 0x2000;
	public static final long LEVEL_PROC_OUT_START = 0x1000;

	public static final long LEVEL_PROC_CONT_STATUS = 0x400;
	/**
	 * Stop is status shifted right by one bit: 0x400 >> 1 = 0x200.
	 */
	public static final long LEVEL_PROC_CONT_STOP = (LEVEL_PROC_CONT_STATUS >> 1);
	public static final long LEVEL_PROC_CONT_START = 0x100;

	public static final long LEVEL_PROC_REQ_STATUS = 0x40;
	public static final long LEVEL_PROC_REQ_STOP = (LEVEL_PROC_REQ_STATUS >> 1);
	public static final long LEVEL_PROC_REQ_START = 0x10;

	public static final long LEVEL_REQ_STATUS = 0x4;
	public static final long LEVEL_REQ_STOP = (LEVEL_REQ_STATUS >> 1);
	public static final long LEVEL_REQ_START = 0x1;

	/**
	 * The one timer reading serves as both the status start time and the record time, so the start
	 * record's SubDuration is 0.
	 */
	public void logSubstituterStart(String subtype, String ruleType)
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		double  ms = m_timer.getMS();
		threadStatus.startSubstituter(subtype, ms);
		if (isLogging(LEVEL_SUB_START))
		{
			writeRecord(LEVEL_SUB_START, ms, threadStatus, START, SUB, REPLACE, ruleType, null);
		}
	}

	/**
	 * Writes before stopSubstituter so that the record still holds the sub ID, type and duration.
	 */
	public void logSubstituterStop(String ruleType, String subStatus)
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		if (isLogging(LEVEL_SUB_STOP))
		{
			writeRecord(LEVEL_SUB_STOP, m_timer.getMS(), threadStatus, STOP, SUB, REPLACE, ruleType, subStatus);
		}
		threadStatus.stopSubstituter();
	}

	/**
	 * Handlers and matches both go through startRule, so they share the single rule level of the
	 * status and are not nested inside each other.
	 */
	public void logHandlerStart(Handler handler)
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		double  ms = m_timer.getMS();
		threadStatus.startRule(handler.getXMLTag(), handler.getOrder(), ms);
		if (isLogging(LEVEL_RULE_HANDLER_START))
		{
			writeRecord(LEVEL_RULE_HANDLER_START, ms, threadStatus, START, HANDLER, null, null, null);
		}
	}

	public void logHandlerStop()
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		if (isLogging(LEVEL_RULE_HANDLER_STOP))
		{
			writeRecord(LEVEL_RULE_HANDLER_STOP, m_timer.getMS(), threadStatus, STOP, HANDLER, null, null, null);
		}
		threadStatus.stopRule();
	}

	public void logMatchStart(Match match)
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		double  ms = m_timer.getMS();
		threadStatus.startRule(match.getXMLTag(), match.getOrder(), ms);
		if (isLogging(LEVEL_RULE_MATCH_START))
		{
			writeRecord(LEVEL_RULE_MATCH_START, ms, threadStatus, START, MATCH, null, null, null);
		}
	}

	/**
	 * The boolean is logged as text through Boolean.toString.
	 */
	public void logMatchStop(boolean result)
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		if (isLogging(LEVEL_RULE_MATCH_STOP))
		{
			writeRecord(LEVEL_RULE_MATCH_STOP, m_timer.getMS(), threadStatus, STOP, MATCH, RESULT, Boolean.toString(result), null);
		}
		threadStatus.stopRule();
	}

	/**
	 * When the type is unknown the mask stays 0 and a warning is printed, but startProcess still
	 * runs, so the process level stays paired with logProcessStop.
	 */
	public void logProcessStart(CRSProcess crsProcess)
	{
		//determine the type of process we are in
		String crsProcessType = crsProcess.getProcessType();
		ProxyThreadStatus threadStatus= getThreadStatus();
		long mask = 0;
		double  ms = m_timer.getMS();
		if(crsProcessType == OUTPUT){
			mask = LEVEL_PROC_OUT_START;
		}else if(crsProcessType == REQUEST){
			mask = LEVEL_PROC_REQ_START;
		}else if(crsProcessType == CONTENT){
			mask = LEVEL_PROC_CONT_START;
		}else{
			System.err.println("CRSLogger warning.  Unknown process type: " + crsProcessType);
		}
		threadStatus.startProcess(crsProcess, ms);
		if(isLogging(mask) == true){
			writeRecord(mask, ms, threadStatus, START, PROCESS, null, null, null);
		}
	}

	/**
	 * Takes the type string rather than the process; the caller has to pass the same constant that
	 * was used at start to get the matching stop mask.
	 */
	public void logProcessStop(String processType)
	{
		ProxyThreadStatus threadStatus= getThreadStatus();
		long mask = 0;
		if(processType == OUTPUT){
			mask = LEVEL_PROC_OUT_STOP;
		}else if(processType == REQUEST){
			mask = LEVEL_PROC_REQ_STOP;
		}else if(processType == CONTENT){
			mask = LEVEL_PROC_CONT_STOP;
		}else{		
			System.err.println("CRSLogger warning.  Unknown process type: " + processType);
		}
		if(isLogging(mask) == true){
			writeRecord(mask, m_timer.getMS(), threadStatus, STOP, PROCESS, null, null, null);
		}
		threadStatus.stopProcess();
	}

	public void logRequestStart(ProxyRequest request, String session, String request_ID)
	{
		synchronized (this)
		{
			// A new boxed count is cached here so that every record can reuse it rather than
			// boxing one per record.
			m_remoteCallsObject = new Integer(++m_remoteCalls);
		}

		//get a unique ID for each request
		String request_id;
		synchronized (this)
		{
			// Taken in its own synchronized block, so concurrent requests get distinct IDs.
			request_id = Integer.toString(++m_requestID);
		}

		double ms = m_timer.getMS();
		ProxyThreadStatus threadStatus = getThreadStatus();

		//set the session ID.
		//NOTE:  Since there can be multiple requests per session, this
		//		 is the only field that should be logged that can span requests.
		threadStatus.setSessionID(session);
		
		//start the new request.
		threadStatus.startRequest(request_id, request, request.getServletRequest().getQueryString(), ms);
		// Stores the status back into the current context; when there is no current context the
		// store is skipped.
		setThreadStatus(threadStatus);

		if (isLogging(LEVEL_REQ_START))
		{
			writeRecord(LEVEL_REQ_START, ms, threadStatus, START, REQUEST, null, null, null);
		}
	}

	public void logRequestInfo(ProxyRequest request)
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		// Builds the protocol, its version and the method, joined by single spaces.
		StringBuffer apphostVersion = new StringBuffer(16);
		apphostVersion.append(request.getProtocol())
			.append(' ')
			.append(request.getRequestProtocolVersion())
			.append(' ')
			.append(request.getMethod());

		// The URL goes only into this info record as its target; it is not stored on the status.
		String requestURL = request.toUrlString();
		threadStatus.setRequestDetails(apphostVersion.toString());

		if (isLogging(LEVEL_REQ_STATUS))
		{
			writeRecord(LEVEL_REQ_STATUS, m_timer.getMS(), threadStatus, INFO, REQUEST, requestURL, null, null);
		}
	}

	public void logRequestStop()
	{
		ProxyThreadStatus threadStatus = getThreadStatus();
		if (isLogging(LEVEL_REQ_STOP))
		{
			writeRecord(LEVEL_REQ_STOP, m_timer.getMS(), threadStatus, STOP, REQUEST, null, null, null);
		}
		threadStatus.stopRequest();
		synchronized (this)
		{
			// Decremented after the request's last record, so that record still counts this
			// request as running.
			m_remoteCallsObject = new Integer(--m_remoteCalls);
		}
	}

	/**
	 * The duration argument is really the current timer reading; each level's duration is that
	 * reading minus the level's start. For example, a reading of 150.0 for a request started at
	 * 100.0 gives a RequestDuration of 50.0. Fields of levels that are not open stay null.
	 */
	private void writeRecord(long level, double duration,
		ProxyThreadStatus threadStatus,
		String action, String actionDetail,
		String target, String targetDetail,
		String message)
	{
		Integer processID = null;
		Integer ruleID = null;
		Integer subID = null;

		Float requestDuration = null;
		Float processDuration = null;
		Float ruleDuration = null;
		Float subDuration = null;

		String processType = null;
		String processName = null;
		String processOrder = null;

		String ruleType = null;
		String ruleOrder = null;

		String subType = null;

		//request details
		String origRequest = null;
		String appRequestMethod = null;
		String appRequestURL = null;

		String requestID = threadStatus.getReqID();
		// The request fields are filled only while a request ID is set.
		if(requestID != null) {
			requestDuration = new Float(duration - threadStatus.getReqStart());
			origRequest = threadStatus.getRequestQS();
			appRequestMethod = threadStatus.getRequestMethod();
			appRequestURL = threadStatus.getRequestURL();
		}

		//process details
		if(threadStatus.isInProcess()){
			processID = threadStatus.getProcID();
			processDuration = new Float(duration- threadStatus.getProcStart());
      		processType = threadStatus.getProcType(); 
			processName = threadStatus.getProcName();
			processOrder = threadStatus.getProcOrder();
		}

		//rule details
		if(threadStatus.isInRule()){
			ruleID = threadStatus.getRuleID();
			ruleDuration = new Float(duration- threadStatus.getRuleStart());
			ruleType = threadStatus.getRuleType();
			ruleOrder = threadStatus.getRuleOrder();
		}

		//substitution details
		if(threadStatus.isInSub()){
			subID = threadStatus.getSubID();
			subDuration = new Float(duration- threadStatus.getSubStart());
			subType = threadStatus.getSubType();
		}

		//build the record values in the order of PARAMS
		Object [] record = new Object [25];
		record[0]=getUniqueID();
		record[1]=threadStatus.getSessionID();
		record[2]=requestID;
		record[3]=processID;
		record[4]=ruleID;
		record[5]=subID;
		record[6]=requestDuration;
		record[7]=processDuration;
		record[8]=ruleDuration;
		record[9]=subDuration;
		// Carries the count cached by the most recent request start or stop, whichever request
		// caused it.
		record[10]=m_remoteCallsObject;
		record[11]=origRequest;
		record[12]=appRequestMethod;
		record[13]=appRequestURL;
		record[14]=processType;
		record[15]=processName;
		record[16]=processOrder;
		record[17]=ruleType;
		record[18]=ruleOrder;
		record[19]=subType;
		record[20]=action;
		record[21]=actionDetail;
		record[22]=target;
		record[23]=targetDetail;
		record[24]=message;

		// processRecord in BaseLogger takes the finished record from here.
		LogRecord logRecord = new LogRecord(this, level, record);
		processRecord( logRecord );
	}

	//get the thread status from the current portal request context,
	//or from a fresh context if there is none
	public ProxyThreadStatus getThreadStatus()
	{
		PortalRequestContext context =
			DispatchUtilities.getPortalRequestContext();
		// Without a current context the status comes from a new context made here, and that
		// context is not kept.
		if (context == null)
			context = new PortalRequestContext(false);
		return context.getProxyThreadStatus();
	}
	
	//store the thread status in the current portal request context
	public void setThreadStatus(ProxyThreadStatus threadStatus)
	{
		PortalRequestContext context =
			DispatchUtilities.getPortalRequestContext();
		if (context != null)
			context.setProxyThreadStatus(threadStatus);
	}

	//get the timer
	public Timer getTimer()
	{
		return m_timer;
	}

	//get a unique ID
	public Integer getUniqueID()
	{
		synchronized (this)
		{
			// The increment happens under the lock, so concurrent writers never get the same
			// record ID.
			return new Integer(++m_recordID);
		}
	}

	/*
	*	Configuration methods.
	*   There is no additional configuration here we need to worry about.
	*/
	public void saveConfig(IConfigNode configNode)
	{
		saveBaseLoggerConfig(configNode);
	}

	public void loadConfig(IConfigNode configNode)
	{
		loadBaseLoggerConfig(configNode);
	}

	//name under which this logger is registered with the LogService
	public static final String LOGGER_NAME = "crs";

	public static CRSLogger getInstance()
	{
		// When no logger is registered under LOGGER_NAME, each call returns a new unregistered
		// instance with its own counters and timer.
		CRSLogger crsLogger = (CRSLogger)LogService.getInstance().getLogger(LOGGER_NAME);
		if (crsLogger == null) crsLogger = new CRSLogger();
		return crsLogger;
	}

	//construct
	public CRSLogger()
	{
		// Passes the column layout to BaseLogger, then starts the timer at 0, so all readings are
		// relative to construction.
		super(PARAMS);
		m_timer = TimerFactory.newTimer();
		m_timer.startFrom0();
	}
}
