package com.evneren.eportal.redirection.control;

import com.evneren.eportal.logger.crs.CRSLogger;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.SubstitutingDefinitionComparator;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.handlers.CRSHandlerComparator;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.CRSProcessStart;
import com.evneren.eportal.redirection.util.trace.types.CRSProcessStop;
import com.evneren.eportal.redirection.util.trace.types.HandlerGroupStart;
import com.evneren.eportal.redirection.util.trace.types.HandlerGroupStop;
import com.evneren.eportal.redirection.util.trace.types.MatchGroupStart;
import com.evneren.eportal.redirection.util.trace.types.MatchGroupStop;
import com.evneren.eportal.redirection.util.trace.types.MatchStart;
import com.evneren.eportal.redirection.util.trace.types.MatchStop;
import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <code>CRSProcess</code> - This is the base class for all classes
 * which implement processing in the CRS. It also 
 * implements IProcess.
 */
public abstract class CRSProcess implements IProcess {
	/**
	 * The source of the process
	 */
	private String m_source;
	private CRSLogger m_logger;

	public String getSource() {
		return m_source;
	}

	public void setSource(String source) {
		m_source = source;
	}

	/**
	 * The id of the process
	 */
	private String m_id;
	/**
	 * The substiter used to run the process
	 */
	SubstituterProcessor m_mySubs;

	/**
	 * Flag if this process' handler and matches list are sorted 
	 */
	private boolean m_sorted = false;

	/**
	 * The actions for the process
	 */
	protected List m_actionList;

	/**
	 * Constructs a new CRS process object
	 */
	public CRSProcess() {
		// The id starts empty rather than null, so getId gives a String until setId is given null.
		m_id = "";
		initialize();
	}
	/**
	 * Initialisation method for the process
	 */
	private void initialize() {
		// Both lists are created here; the run and match loops assume they are never null.
		m_actionList = new ArrayList(10);
		m_matchList = new ArrayList(10);
		m_logger = CRSLogger.getInstance();
	}

	/**
	 * The order for the process, defaulting to an empty
	 * string
	 */
	private String m_order = "";
	/**
	 * Sets the order for the process
	 * @param order the order value
	 */
	public void setOrder(String order) {
		this.m_order = order;
	}
	/**
	 * Gets the order for the process
	 * @return the order value
	 */
	public String getOrder() {
		return this.m_order;
	}
	/**
	 * Sorts the processes actions and matches
	 */
	public void sortActions() {
		// Sorting happens once only. m_sorted is never cleared, so actions or matches added or set
		// afterwards keep the position they were given.
		if (m_sorted)
			return;
		CRSHandlerComparator comp = new CRSHandlerComparator();
		Collections.sort(m_actionList, comp);
		SubstitutingDefinitionComparator dcom = new SubstitutingDefinitionComparator();
		Collections.sort(m_matchList, dcom);
		m_sorted = true;

	}
	/**
	 * Gets the Id for the process
	 * @return the id value
	 */
	public String getId() {
		return m_id;
	}
	/**
	 * Sets the Id for the process
	 * @param id the id value
	 */
	public void setId(String id) {
		m_id = id;
	}

	/**
	 * The list of matches for this process
	 */
	private List m_matchList;
	
	/**
	 * Runs an instance of this process
	 * @param mySubs the substituter to use while running
	 * @return true if the process ran successfully, false if not 
	 * @throws CRSException an error occured whilst running
	 */
	private boolean runProcess(SubstituterProcessor mySubs) throws CRSException {
		long startTime = 0;
		long stopTime = 0;
		startTime = System.currentTimeMillis();
		boolean holdResults;
		SubstitutionContext context = mySubs.getContext();
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(context);

		try {
			if (tracing)
				addTrace(
					context,
					new CRSProcessStart(this));
			boolean retVal = true;
			// CRS_PROCESS holds this id while the process runs; the finally block resets it to "".
			mySubs.getDataSource().addValue("CRS_PROCESS", getId());
			Iterator it;
			m_logger.logProcessStart(this);
		      
			if (CRSDebug.getDebug().willLog(DebugError.STATUS))
				CRSDebug.getDebug().logMessage(
					2,
					this.getClass().getName(),
					"run",
					"  CRSProcess: " + getId() +" Class " +this.getClass().toString()+ " - Start");
			if (CRSDebug.getDebug().willLog(DebugError.PERF))
				CRSDebug.getDebug().logMessage(
					64,
					this.getClass().getName(),
					"run",
					"Process: '"+ getId() + "' Time Start: = " + startTime);
					
			it = m_actionList.iterator();
			holdResults = true;

			// isMatch reads m_mySubs for tracing, the data source and each match, so it must be
			// set before the match step.
			m_mySubs = mySubs;

			ProxyData doc = m_mySubs.getDataSource().getVarInput();
			ProxyData output = m_mySubs.getDataSource().getVarOutput();
			boolean m;

			m = true;
			// An empty match list counts as a match, so the handlers always run.
			if (m_matchList.size() != 0) {
				m = isMatch(doc, output);
			}

			if (m && m_actionList.size() != 0) {
				try {
					if (tracing)
					    addTrace(
						    context,
						    new HandlerGroupStart());

					if (CRSDebug.getDebug().willLog(DebugError.STATUS))
						CRSDebug.getDebug().logMessage(
							2,
							this.getClass().getName(),
							"run",
							"  Match is true: "
								+ m_actionList.size()
								+ "Handlers for "
								+ getId()
								+ " will run");

					while (it.hasNext() && holdResults) {
						Handler h = (Handler) (it.next());

						// A conditional handler chosen for this document replaces the listed one
						// for this pass only.
						if (h.getConditionalHandler(doc) != null) {
							h = h.getConditionalHandler(doc);
						}
						try {
							m_logger.logHandlerStart(h);
							if (CRSDebug.getDebug().willLog(DebugError.STATUS))
								CRSDebug.getDebug().logMessage(
									2,
									this.getClass().getName(),
									"run",
									getId()
									+ " Running Handler: "
										+ h.getClass().toString());
							h.run(m_mySubs);
						} catch (com
							.evneren
							.eportal
							.redirection
							.util
							.exception
							.HandlerInterruptException e) {
							// An interrupt ends the current handler only; the loop goes on with
							// the next one.
							if (CRSDebug.getDebug().willLog(DebugError.MINOR))
								CRSDebug.getDebug().logMessage(
									8,
									this.getClass().getName(),
									"run",
									" EXCEPTION - Output handler interupt caught");
						} catch (com
							.evneren
							.eportal
							.redirection
							.util
							.exception
							.ProcessLoopException e) {
							// A loop exception restarts the handler list from its first entry.
							// Nothing here limits how many times that can happen.
							if (CRSDebug.getDebug().willLog(DebugError.MINOR))
								CRSDebug.getDebug().logMessage(
									8,
									this.getClass().getName(),
									"run",
									" EXCEPTION - Process loop exception caught");
							it = m_actionList.iterator();
						} finally {
							m_logger.logHandlerStop();
						}
					}
				} finally {
					if (tracing)
						addTrace(
							m_mySubs.getContext(),
							new HandlerGroupStop());
				}
			} else {
				if (CRSDebug.getDebug().willLog(DebugError.STATUS))
					CRSDebug.getDebug().logMessage(
						2,
						this.getClass().getName(),
						"run",
						"  Match is false: Handlers for " + getId() + " will NOT run");
			}
			
			if (CRSDebug.getDebug().willLog(DebugError.STATUS))
				CRSDebug.getDebug().logMessage(
					2,
					this.getClass().getName(),
					"run",
					"  CRSProcess: " + getId() +" Class " +this.getClass().toString()+ " - Stop");
			if (CRSDebug.getDebug().willLog(DebugError.PERF)) {
				stopTime = System.currentTimeMillis();		
				CRSDebug.getDebug().logMessage(
					64,
					this.getClass().getName(),
					"run",
					"Process: '"+ getId() + "' Time Stop: = " + stopTime + " ( " + (stopTime - startTime) + ")");
			}

			// retVal is never changed, so a normal return is always true; failures arrive as
			// exceptions.
			return retVal;
		} catch (CRSRuntimeException e) {
			if (CRSDebug.getDebug().willLog(DebugError.PERF)) {
				stopTime = System.currentTimeMillis();		
				CRSDebug.getDebug().logMessage(
					64,
					this.getClass().getName(),
					"run",
					"Process: '"+ getId() + "' Time Stop: = " + stopTime + " ( " + (stopTime - startTime) + ")");
			}
			// Only CRSRuntimeException is wrapped; other exceptions pass through unchanged, and
			// the finally block still runs.
			throw new GenericErrorException("Process " + getId() + " threw an exception", e);
		} finally {
			// This resets CRS_PROCESS so later steps do not see this process's id.
			mySubs.getDataSource().addValue("CRS_PROCESS", "");
			m_logger.logProcessStop(this.getProcessType());

			if (tracing)
				addTrace(context, new CRSProcessStop(this));
		}
	}
	
	protected abstract ProxyData getMatchContext(SubstituterProcessor mySubs);
	/**
	 * This is the method that drives the application of this class to a doc and
	 * output field. It is implementation specific for each subclass. It controls
	 * processing and coordinates required calls to other methods in this class
	 * to return a result found within the doc/output.
	 *
	 *
	 * @param mySubs substituesr to use to run the process
	 * @throws CRSException an error occured whilst running the process
	 * @return an object denoting the result of the run
	 */

	public Object run(SubstituterProcessor mySubs) throws CRSException {
		// The boolean result is boxed to fit the IProcess contract.
		return new Boolean(runProcess(mySubs));
	}

	/**
	 * Determines if all matches defined for a process have been satisfied
	 * in the current data context.
	 *
	 *
	 * @param ins source object for this match
	 * @param out result object for this match
	 * @return true if input matches the otuput, false if not
	 */
	public boolean isMatch(Object ins, Object out) {
		// Matches are combined left to right with no precedence. The first result is taken as-is;
		// after a match whose logic is "and" the next result is AND-ed, otherwise it is OR-ed. For
		// example, A(and)=true, B(or)=false, C=true gives true&false=false, then false|true=true.
		boolean intermediateResult = true;
		boolean first = true;
		Iterator matchesIterator;
		boolean useAnd = true;
		// This uses m_mySubs, so it depends on a run having set it first.
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(m_mySubs.getContext());
		if (tracing)
			addTrace(m_mySubs.getContext(), new MatchGroupStart());
		matchesIterator = m_matchList.iterator();
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) 
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"isMatch","Performing matches");
		// stop early once the result is false and the next match would be AND-ed
		while (matchesIterator.hasNext() && (intermediateResult || (!useAnd))) {
			Match theMatch = (Match) matchesIterator.next();
			if (tracing)
				theMatch.addTrace(m_mySubs.getContext(), new MatchStart(theMatch));
			m_logger.logMatchStart(theMatch);
			// CRS_HANDLER names the match class while it runs and is reset to "" after the group.
			m_mySubs.getDataSource().addValue("CRS_HANDLER", theMatch.getClass().getName());
			theMatch.setSubstituter(m_mySubs);
			boolean temp = theMatch.isMatch(ins,out);
			

			if (first == false) {
				if (useAnd) {
					intermediateResult = intermediateResult & temp;
				} else {
					intermediateResult = intermediateResult | temp;
				}
			} else {
				first = false;
				intermediateResult = temp;
			}
			useAnd = false;
			if (theMatch.getMatchLogic().equalsIgnoreCase("and")) {
				useAnd = true;
			}
			if (tracing)
				theMatch.addTrace(m_mySubs.getContext(), new MatchStop(theMatch, intermediateResult));
			m_logger.logMatchStop(intermediateResult);
		}

		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"isMatch","   Final Match Result: " + intermediateResult);
		m_mySubs.getDataSource().addValue("CRS_HANDLER", "");
		if (tracing)
			addTrace(m_mySubs.getContext(), new MatchGroupStop(intermediateResult));
		return intermediateResult;
	}

	/**
	 * Determines if all matches defined for a process have been satisfied
	 * in the current data context when no out doc is defined.
	 *
	 * @param ins source object for this match
	 * @return last evaluated match result
	 */
	public boolean isMatch(Object ins) {
		boolean tmpMatch = false;
		// The output passed to each match is null.
		tmpMatch = isMatch(ins, null);
		return tmpMatch;
	}

	/**
	 * Add a action to the actions of a process
	 *
	 * @param action the action to add
	 */
	public void addAction(Handler action) {
		// A null action is ignored.
		if (action != null)
			m_actionList.add(action);
	}

	/**
	 * Add a action object to the process
	 *
	 * @param holder the action to add
	 */
	public abstract void addAction(ReplacementObjectDefinition holder);
	
	/**
	* @return the type of the process
	*/	
	public abstract String getProcessType();

	/**
	 * Add a action to the handlers of a process
	 *
	 * @param action the action to add
	 */
	public void addAction(CRSHandler action) {
		// The cast selects addAction(Handler); without it this call would resolve to itself.
		addAction((Handler) action);
	}
	/**
	 * Add a match to the matches of a process
	 *
	 * @param match the match to add
	 */
	public void addMatch(Match match) {
		// A null match is ignored.
		if (match != null)
			m_matchList.add(match);
	}
	/**
	 * Sets the list of the handlers for the process
	 * @param list the list of handlers
	 */
	protected void setActionList(List list) {
		// The given list is stored as it is, and m_sorted is left unchanged.
		m_actionList = list;
	}
	/**
	 * Sets the list of matches for the process
	 * @param list the list of matches
	 */
	protected void setMatchList(List list) {
		// The given list is stored as it is, and m_sorted is left unchanged.
		m_matchList = list;
	}

	/**
	 * Adds a trace to the trace component held in a document or response 
	 * within the substituter given
	 * @param sub the substitution context to use to get the document given
	 * @param tp the trace data to add to the trace component
	 */
	public void addTrace(
		SubstitutionContext sub,
		TraceData tp) {
			TraceableUtility.getUtility().addTrace(sub, tp);
		}

	/**
	 * Convenience method to add a trace to the substitution 
	 * context given to denote the Class type of this object with a started message
	 * @param sub the substitution context to use
	 */
	public void addTrace(SubstitutionContext sub) {
		TextTraceData ttd =
			new TextTraceData(this.getClass().getName() + " started");
		addTrace(sub, ttd);
	}

	public Object clone()
		{
		Object clone = null;
		try{
			// super.clone is shallow, so m_sorted, the id and m_mySubs are shared as values. Only
			// the two lists are replaced, with the result of CollectionsUtil.cloneCollection.
			clone = super.clone();
			((CRSProcess)clone).setMatchList((List) CollectionsUtil.cloneCollection(m_matchList));
			((CRSProcess)clone).setActionList((List) CollectionsUtil.cloneCollection(m_actionList));
			
			}
		catch(CloneNotSupportedException cnse)
			{clone = null;}
		// This is null when super.clone throws CloneNotSupportedException.
		return clone;
		}	    
	
}
