package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.activation.ActivationReflImpl;
import com.evneren.eportal.logger.crs.CRSLogger;
import com.evneren.eportal.redirection.replacement.shim.EscapingStringTokenizer;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.Traceable;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.ExceptionTraceData;
import com.evneren.eportal.redirection.util.trace.types.SubstituterStart;
import com.evneren.eportal.redirection.util.trace.types.SubstituterStop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used to handle variable substitution and template processing.
 * <p>
 * Every ${...} token in the text is handed to the first registered
 * Substituter that can process it, and the token is replaced by the value it
 * returns. A token may carry ";onnull=..." and ";onerror=..." handlers which
 * are used when no value is found or an exception occurs.
 * 
 * @see Substituter
 */
public class SubstituterProcessor implements Traceable {
    /** The context which this processor in operating under. */
    SubstitutionContext m_context;

    /** The null handler name. */
    private static final String NULLHANDLER = "null";

    /** The exception handler name. */
    private static final String ERRORHANDLER = "error";

    /** The default substituter value success handler name. */
    private static final String VALUEHANDLER = "value";

    /** The default substituter handler name. */
    private static final String DEFAULTHANDLER = "default";

    /** The identity handler handler name. */
    private static final String IDENTITYHANDLER = "identity";

    /** Null or exception handling data tokens. */
    private static final String ONNULL = "onnull", ONERROR = "onerror";

    /**
     * Objects queued to populate this processor, keyed by their class.
     */
    private Map m_populateMap;

    /**
     * The data source registered under the global name.
     */
    SubstituterData m_globalData;

    /**
     * The logger instance where mesages will be written out during the execution
     * of the processor.
     */
    private CRSLogger m_logger;
    /** The handlers to run in the case a null value or an exception is seen. */
    protected Substituter m_onNull, m_onError;

    /**
     * the HashMap which holds the SubstituterData, keyed by name, which are used
     * to process the variables/codes if found in the string. to get the string
     * with the variables replaced.
     */
    protected Map dataSource;

    /**
     * the Collection which holds a collection of Substituter which will be used
     * to process the variables/codes if found in the string. to get the string
     * with the variables replaced.
     */
    protected Collection subsList = null;

    /** The end of a substitution cycle */
    public static final String STOPTOKEN = "}";

    /** The start of a substitution cycle */
    public static final String STARTTOKEN = "${";

    /** The name under which the global data source is kept */
    public static final String GLOBALDATANAME = "global";

    /** Unified private trace data collection logic */
    public void addTrace(SubstitutionContext context, TraceData data) {
        TraceableUtility.getUtility().addTrace(context, data);
    }

    /** Unified private trace data collection logic */
    public void addTrace(SubstitutionContext context) {
        addTrace(context, new TextTraceData(getClass().getName() + " event"));
    }

    /** Extract the SubstitutionContext */
    public SubstitutionContext getContext() {
        // Objects queued with updatePopulateQueue are applied before the context is returned. So
        // every call here, including one per token in doSubstitution, may trigger population.
        updateSelf();
        return m_context;
    }

    /** Set our associated subsititution context */
    public void setContext(SubstitutionContext context) {
        m_context = context;
        // Every data source already added gets the new context. Sources added later receive it in
        // addDataSource.
        propagateContext(m_context);
    }

    /** Propagate a substitution context to is subordinates */
    private void propagateContext(SubstitutionContext context) {
        Iterator iter = dataSource.values().iterator();
        while (iter.hasNext()) {
            SubstituterData subData = (SubstituterData) iter.next();
            subData.setContext(context);
        }
    }

    /**
     * Write out a description of the data source set on this substituter. The
     * format for the returned data is<br>
     * <code>   1:global=...<br>
     *    2:local=...<br>
     * </code>
     * 
     * @return The formated list of data sources
     */
    private String describeDataSource() {
        // Make a copy and then call the format function on the copy
        Map dataSrc = new HashMap(dataSource);
        return formatDataSource(dataSrc);
    }

    /**
     * format the datasource in a easy-to-read format
     * 
     * @param dataSource the named data sources to describe, may be null
     * @return one numbered "key=value" line per entry
     */
    private String formatDataSource(Map dataSource) {
        String result = "";
        int count = 1;

        // A null map gives an empty string.
        if (dataSource != null) {
            Iterator iter = dataSource.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    result = result + "   " + count + ":" + key + "=" + value.toString() + "\n";
                } else {
                    result = result + "   " + count + ":" + key + "=null\n";
                }
                count++;
            }
            return result;
        }
        return result;
    }

    /**
     * Write out a description of the Substituters which are used by this
     * SUbstitutionProcesssor The format used is.
     * 
     * <pre>
     *    1:substituter
     * </pre>
     * 
     * @return one numbered line per non-null substituter
     */
    private String describeSubstituters() {
        String result = "";
        int count = 1;

        if (subsList != null) {
            Iterator iter = subsList.iterator();
            while (iter.hasNext()) {
                Object value = iter.next();
                if (value != null) {
                    result = result + "   " + count + ":" + value.toString() + "\n";
                }
                // The count also advances for null entries, so the numbering has gaps: [a, null,
                // b] gives lines 1 and 3.
                count++;
            }
            return result;
        }
        return result;
    }

    /**
     * This does the substitution in the buffer. The difference is how this method
     * handles the positioning of the data being substituted.
     * 
     * @param input
     *            the buffer going through this
     * @param offset
     *            the position from which tokens are searched backwards
     * @return the substituted buffer
     */
    public StringBuffer doSubstitution(StringBuffer input, int offset) {
        // Handlers start from the processor's fields and can be replaced by a token's own
        // ";onerror=" or ";onnull=" part.
        Substituter onError = m_onError, onNull = m_onNull;
        String name, value, found;
        int pos1 = -1, pos2 = -1, i;
        Iterator iter;
        Substituter subs = null;
        boolean doTraces = false;

        // Tokens are resolved from the end of the buffer towards the start, so an inner token is
        // replaced before the one around it. For "${a${b}}" the token "${b}" at index 3 is done
        // first, and if it becomes "x" the next pass sees "${ax}". The loop ends once no "${" lies
        // at or before the offset, or once a "${" has no "}" after it.
        for (i = 0; i != -1; ) {
            name = null;
            found = null;
            // The matching "}" is the first one after the "${" found here, so a token name never
            // contains "}".
            i = Buffer.lastIndexOf_sb(input, STARTTOKEN, offset);
            if (i != -1) {
                pos1 = i;
                i = Buffer.indexOf_sb(input, STOPTOKEN, i);
                if (i != -1) {
                    pos2 = i;

                    name = input.substring(pos1 + STARTTOKEN.length(), pos2);

                    // record the full name in this situation.
                    String fullName = name;

                    // parse out the error/null handling logic
                    EscapingStringTokenizer st = new EscapingStringTokenizer(name, ";");
                    String top = null;


                    // Parts starting with onerror or onnull replace the handlers, and the last
                    // other part becomes the name, so "user;onnull=value('n/a')" looks up "user".
                    // Handlers start again from the processor's fields for each token, so a handler
                    // set here applies only to this token.
                    onError = m_onError;
                    onNull = m_onNull;
                    while (st.hasMoreTokens()) {
                        top = st.nextToken();

                        if (top.trim().startsWith(ONERROR)) {
                            // put the error handler assigment value to the
                            // substituter
                            // even if a set of pases fail to find the txt.
                            onError = parseHandler(top, m_onError);
                        } else if (top.trim().startsWith(ONNULL)) {
                            // put the error handler assigment value to the
                            // substituter
                            // even if a set of pases fail to find the txt.
                            onNull = parseHandler(top, m_onNull);
                        } else {
                            name = top;
                        }
                    }
                    // only the first substituter that can process this is used
                    iter = subsList.iterator();
                    // cache this to avoid doing a method call on every
                    // iteration of the loop
                    doTraces = TraceableUtility.getUtility().isTracingEnabled(getContext());
                    while (iter.hasNext()) {
                        subs = (Substituter) iter.next();
                        // compute subst values
                        if (subs.canDo(name) && name.indexOf(STARTTOKEN) == -1) {
                            value = null;
                            try {
                                if (doTraces) {
                                    addTrace(getContext(), new SubstituterStart(subs, name));
                                }
                                m_logger.logSubstituterStart(subs.getPrefix(), name);

                                // get the value from the sub
                                value = subs.getValue(name, getDataSource());

                            } catch (NullPointerException e) {

                                // if the substitution is not resolved for some
                                // strange reason
                                // have a value, handle it
                                if (doTraces) {
                                    addTrace(getContext(), new ExceptionTraceData(this, e));
                                }

                                try {

                                    SubstituterData data = getDataSource();
                                    data.add("PROCESSOR", this);
                                    data.add("CRS_EXCEPTION", e);
                                    // A NullPointerException from the substituter goes to the null
                                    // handler, not the error handler. It gets the whole token text
                                    // and the global data source with "PROCESSOR" and
                                    // "CRS_EXCEPTION" added.
                                    value = onNull.getValue(fullName, data);
                                } catch (CRSException e1) {
                                    if (doTraces) {
                                        addTrace(getContext(), new ExceptionTraceData(this, e1));
                                    }

                                    // something really bad happened, this
                                    // substitution is not working
                                    m_logger.logSubstituterStop(name, e.getMessage());
                                    // A failing handler ends the whole substitution with an
                                    // unchecked CRSRuntimeException. Tokens already replaced stay
                                    // replaced in the buffer.
                                    throw new CRSRuntimeException(
                                            "SubstituterProcessor error occured evaluating " + name, e1);
                                }
                            } catch (Exception q) {

                                // if the substitution is not resolved for some
                                // strange reason
                                // have a value, handle it
                                if (doTraces) {
                                    addTrace(getContext(), new ExceptionTraceData(this, q));
                                }

                                try {

                                    SubstituterData data = getDataSource();
                                    data.add("PROCESSOR", this);
                                    data.add("CRS_EXCEPTION", q);
                                    // Any other exception goes to the error handler, taken from
                                    // the token's ";onerror=" part or from m_onError.
                                    value = onError.getValue(fullName, data);
                                } catch (CRSException e1) {
                                    if (doTraces) {
                                        addTrace(getContext(), new ExceptionTraceData(this, e1));
                                    }

                                    // something really bad happened, this
                                    // substitution is not working
                                    m_logger.logSubstituterStop(name, q.getMessage());
                                    throw new CRSRuntimeException(
                                            "SubstituterProcessor error occured evaluating " + name, e1);
                                }
                            } finally {
                                // always record the end of this substitution
                                if (doTraces) {
                                    // This runs on every path, so each start trace is paired with
                                    // a stop trace. value is null here when nothing was produced.
                                    addTrace(getContext(), new SubstituterStop(subs, value));
                                }

                            }

                            if (value != null) {
                                // fullName still holds the handler parts, so "${" + fullName + "}"
                                // spans exactly the raw token from pos1 through pos2.
                                found = STARTTOKEN + fullName + STOPTOKEN;
                                // replace this
                                input.replace(pos1, pos1 + found.length(), value);
                            } else {
                                // no value was produced, so let the null handler
                                // try with the processor's own data
                                SubstituterData data = getDataSource();
                                data.add("PROCESSOR", this);

                                try {
                                    // A substituter that returns null gets one more try through
                                    // the null handler, with only "PROCESSOR" added to the data.
                                    // If that also gives null, the token stays in the text
                                    // unchanged.
                                    value = onNull.getValue(fullName, data);
                                    if (value != null) {
                                        found = STARTTOKEN + fullName + STOPTOKEN;
                                        // replace this
                                        input.replace(pos1, pos1 + found.length(), value);
                                    }
                                } catch (CRSException e) {
                                    m_logger.logSubstituterStop(name, e.getMessage());
                                    if (doTraces) {
                                        addTrace(getContext(), new ExceptionTraceData(this, e));
                                    }

                                    throw new CRSRuntimeException(e);
                                }
                            }

                            m_logger.logSubstituterStop(name, value);
                            // This stops after the first accepting substituter whether or not it
                            // found a value. A token that no substituter accepts stays in place.
                            break;
                        }
                    }
                    // continue searching in front of this token
                    i = pos1;
                }
            }
            // When a token was found, i holds pos1, so the next backward search starts at pos1 - 1
            // and only finds tokens that begin before this one. A replaced value is read again
            // only as part of an enclosing token.
            offset = i - 1;
        }

        return (input);
    }

    /**
     * This method will parse the handler
     * 
     * @param value
     *            the value to be parsed and potentially turned into a
     *            substituter.
     * @param defaultEntry
     *            the substituter returned when the value names no known handler
     * @return Substituter the substituter this handler represents
     */
    private Substituter parseHandler(String value, Substituter defaultEntry) {
        Substituter newHandler = defaultEntry;
        value = value.trim();
        // Only the text after the first "=" names the handler, so "onnull=value('x')" is read as
        // "value('x')".
        int j = value.indexOf("=");

        if (j != -1) {
            value = value.substring(j + 1);
        }

        // Names are matched by prefix in this order, so anything starting with "value" is the
        // value handler. An unmatched name returns defaultEntry, which the caller passes as
        // m_onNull or m_onError.
        if (value.startsWith(VALUEHANDLER)) {
            String param = "";
            j = value.indexOf("('");
            if (j != -1) {
                // The argument runs from after "('" up to the last two characters, which assumes
                // the text ends in "')". For example, "value('n/a')" gives "n/a", and without "('"
                // the value handler gets "".
                param = value.substring(j + 2, value.length() - 2);
            }

            newHandler = new DefaultValueSubstituter(param);

        } else if (value.startsWith(ERRORHANDLER)) {
            String param = null;
            j = value.indexOf("('");
            if (j != -1) {
                param = value.substring(j + 2, value.length() - 2);
            }

            Exception e = null;

            if (param != null) {
                try {
                    // The argument names an exception class, created with its no-argument
                    // constructor and passed to ErrorThrowingSubstituter.
                    e = (Exception) ActivationReflImpl.forName(param).newInstance();
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e1) {
                    e = new GenericErrorException("Error: problem with exception generation " + param,
                            new Exception("marker exception"));
                }
            }

            // With no argument, a GenericErrorException naming the argument is used instead, as it
            // is when the class cannot be loaded or created.
            if (e == null) {
                e = new GenericErrorException("Error: unknown exception " + param, new Exception("marker exception"));
            }

            newHandler = new ErrorThrowingSubstituter(e);
        } else if (value.startsWith(NULLHANDLER)) {
            newHandler = new NullSubstituter();
        } else if (value.startsWith(IDENTITYHANDLER)) {
            newHandler = new DollarCurlyIdentitySubstituter();
        }

        return newHandler;
    }

    /**
     * Returns the token which ends a substitution.
     *
     * @return String the substitution end token
     */
    public String getStopToken() {
        return STOPTOKEN;
    }

    /**
     * Returns the token which starts a substitution.
     *
     * @return String the substitution start token
     */
    public String getStartToken() {
        return STARTTOKEN;
    }

    /**
     * This does the substitution in the buffer, starting from its end.
     *
     * @param input
     *            the buffer to substitute in
     * @return the substituted buffer
     */
    public StringBuffer doSubstitution(StringBuffer input) {
        // An empty buffer gives an offset of -1.
        return (doSubstitution(input, input.length() - 1));
    }

    /**
     * This does the substitution in the line. Note the difference between thie
     * method and the one that takes a StringBuffer is the offset. When reading
     * from input this offset value starts at the place where the line started.
     * This value is usually set to the length of the line; however, if this
     * method is called after some of the string have been replace, an interior
     * length must be used.
     * 
     * @param strLine
     *            the line going through this
     * @param offset
     *            the position from which tokens are searched backwards
     * @return the substituted line
     */
    public String doSubstitution(String strLine, int offset) {
        StringBuffer output = new StringBuffer(strLine);
        output = doSubstitution(output, offset);

        return (output.toString());
    }

    /**
     * This does the substitution in the line. This method calls doSubstitution
     * with the offset value set to the end of the string.
     * 
     * @param strLine
     *            the line going through this
     * @return the substituted line, or "null" if the line is null
     */
    public String doSubstitution(String strLine) {
        try {
            // A null line gives the text "null" after the stack trace is printed. So does any
            // NullPointerException that escapes the substitution.
            return (doSubstitution(strLine, strLine.length() - 1));
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "null";
        }
    }

    /**
     * Populates this processor from the given object right away; the key is not
     * used.
     */
    public void updateDataSource(String key, Object obj) {
        VariableDataPopulatorFactory.populateShortcut(obj, this);
    }

    /**
     * This method populates this processor from all queued objects and then
     * empties the queue.
     */
    public void updateSelf() {
        // Returning early skips creating a populator when nothing is queued.
        if (m_populateMap.isEmpty()) {
            return;
        }

        VariableDataPopulatorFactory vp = new VariableDataPopulatorFactory(this);
        Iterator iter = m_populateMap.values().iterator();

        while (iter.hasNext()) {
            vp.populate(iter.next());
        }

        // The queue is cleared only after every queued object was populated, so each one is
        // applied once per queueing.
        m_populateMap.clear();
    }

    /**
     * This method updates the internall cache's populate list.
     */
    public void updatePopulateQueue(Object obj) {
        if (obj != null) {
            // Keyed by class, so a second queued object of the same class replaces the first
            // before it is applied. A null object is ignored.
            m_populateMap.put(obj.getClass(), obj);
        }
    }

    /**
     * Populates this processor from both given objects right away; the key is
     * not used.
     */
    public void updateDataSource(String key, Object objx, Object objy) {
        updateDataSource(key, objx);
        updateDataSource(key, objy);
    }

    /**
     * This method is used to add a substituter in to the list of substituters
     * that will be used process the doSubstitution.
     * 
     * @param sub
     *            is the substituter to be added to the list, uses the
     *            getInstance method to get a new substituter
     */
    public void addSubstituter(Substituter sub) {
        // The list holds what getInstance returns, not sub itself.
        subsList.add(sub.getInstance());
    }

    /**
     * This method adds a new SubstituterData, keyed with GLOBALDATANAME, to the
     * internal collection of SubstituterData. This particular data source is used
     * throught the doSubstitution functions unless otherwise told to do something
     * different(like using another type of dataSource).
     * 
     * @param substituterData
     *            SubstituterData which is added to the collection of
     *            SubstituterData, using GLOBALDATANAME as a key.
     */
    public void addDataSource(SubstituterData substituterData) {

        addDataSource(GLOBALDATANAME, substituterData);
    }

    /**
     * Add a data source with the specific name to the list of sources available
     * to the substitution processor.
     */
    public void addDataSource(String name, SubstituterData substituterData) {
        if (name.equals(GLOBALDATANAME)) {
            // getDataSource answers the global name from this field rather than from the map.
            m_globalData = substituterData;
        }
        // put the context in, or setContext may not work properly
        substituterData.setContext(getContext());
        dataSource.put(name, substituterData);
    }

    /**
     * This method extracts a SubstituterData using the specific dataSource key.
     * 
     * @return the SubstituterData which associated with the key dataSource which
     *         is sent in
     */
    public SubstituterData getDataSource(String dataSrc) {
        // Other names come from the map and give null when absent.
        if (dataSrc == GLOBALDATANAME) {
            return m_globalData;
        } else {
            return (SubstituterData) dataSource.get(dataSrc);
        }
    }

    /**
     * This method gets a list of all of the subtituters fo rthis processor.
     */
    public Collection getSubstituters() {
        return subsList;
    }

    /** This method adds every substituter of the given collection to the current list. */
    public void setSubstituters(Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            addSubstituter(((Substituter) iter.next()).getInstance());
        }
    }

    /**
     * This method extracts a SubstituterData using the GLOBALDATANAME key.
     * 
     * @return the SubstituterData which associated with the global key
     */
    public SubstituterData getDataSource() {
        return getDataSource(GLOBALDATANAME);
    }

    /**
     * the SubstituterProcessor constructor sets up the HashMap that holds a
     * collection of SubstituterData which can be used to process the
     * varaibles/codes if found in the string. to get the string with the
     * variables replaced and an ArrayList which holds a collection of
     * Substituter which can be used to process the varaibles/codes if found in
     * the string. to get the string with the variables replaced.
     * 
     * @param proc
     *            the source SubstituterProcess of data to default this procress
     *            to.
     */
    public SubstituterProcessor(SubstituterProcessor proc) {
        super();
        m_populateMap = new HashMap(20);
        m_context = null;

        // we don't do any type of compare here b/c we expect the user to
        // populate the lists correctly
        dataSource = new HashMap(proc.dataSource);
        m_globalData = proc.m_globalData;
        subsList = new ArrayList(proc.subsList);
        m_logger = CRSLogger.getInstance();
    }

    /**
     * the SubstituterProcessor constructor sets up the HashMap that holds a
     * collection of SubstituterData which can be used to process the
     * varaibles/codes if found in the string. to get the string with the
     * variables replaced and an ArrayList which holds a collection of
     * Substituter which can be used to process the varaibles/codes if found in
     * the string. to get the string with the variables replaced.
     */
    public SubstituterProcessor() {
        super();
        m_populateMap = new HashMap(20);
        m_context = null;
        dataSource = new HashMap(2);
        subsList = new ArrayList(10);
        m_logger = CRSLogger.getInstance();
    }

    /**
     * Return the substituter which is associated with null values
     * 
     * @return the substituter which is associated with null values
     */
    public Substituter getOnNull() {
        return this.m_onNull;
    }

    /**
     * Sets the substituter which is associated with null values.
     * 
     * @param onNull
     *            the substituter which is associated with null values
     */
    public void setOnNull(Substituter onNull) {
        m_onNull = onNull;
    }

    /**
     * Return the substituter which is associated with exceptions
     * 
     * @return the substituter which is associated with exceptions
     */
    public Substituter getOnError() {
        return this.m_onError;
    }

    /**
     * Sets the substituter which is associated with exceptions.
     * 
     * @param onError
     *            the substituter which is associated with exceptions
     */
    public void setOnError(Substituter onError) {
        m_onError = onError;
    }
}
