/*
 * Formats dates and times for substitution expressions whose text up to and including the first
 * colon is "time:". canDo checks that prefix, and getValue splits the input at the first colon and
 * hands the part after it to evaluateTimeExpression. That method reads single-quoted segments: one
 * segment is a SimpleDateFormat pattern applied to the current time, and two segments are a date,
 * parsed leniently with the fixed layout "M/dd/yyyy HH:mm:ss", followed by the output pattern. A
 * ParseException is wrapped in GenericErrorException, and unbalanced quotes yield null. The only
 * shared state is the prefix constant.
 */
package com.evneren.eportal.redirection.replacement.time;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeSubstituter
implements Substituter {
    /**
     * Compared exactly and case-sensitively with the text up to and including the first colon, so
     * "time:'HH:mm'" qualifies but "${time:'HH:mm'}" does not, because its prefix is "${time:".
     */
    private static final String TIME_PREFIX = "time:";

    /**
     * Returns this same object; the class keeps no per-call state, so one instance can serve every
     * caller.
     */
    public Substituter getInstance() {
        return this;
    }

    /**
     * Runs sample expressions with a null SubstituterData, which evaluation never reads; the
     * results are discarded and only a wrapped ParseException's stack trace is printed.
     */
    public static void main(String[] argv) {
        TimeSubstituter ts = new TimeSubstituter();
        try {
            ts.getValue("${time:'M/dd/yyyy'}", null);
            ts.getValue("${time:'EEEE MMMM MMM/dd/yyyy HH:MM'}", null);
            ts.getValue("${time:'hh:mm:ss G'}", null);
            ts.getValue("${time:'10/27/1972 10:12:13','EEEE MMMM MMM/dd/yyyy HH:MM'}", null);
            ts.getValue("${time:'10/27/1972','EEEE MMMM MMM/dd/yyyy HH:MM'}", null);
            ts.getValue("${time:10:12:13','EEEE MMMM MMM/dd/yyyy HH:MM'}", null);
        }
        catch (CRSException e) {
            e.printStackTrace();
        }
    }

    public StringBuffer getValue(StringBuffer in, SubstituterData info) throws CRSException {
        Object value = null;
        String prefix_string = this.extractKeyword(in);
        String expr_string = this.extractArguments(in);
        try {
            value = this.evaluateTimeExpression(prefix_string, expr_string, info);
        }
        catch (ParseException pe) {
            throw new GenericErrorException(in + " could not be parsed as Date", pe);
        }
        // value is null when the quotes are missing or unbalanced, and the caller then gets null
        // rather than an empty buffer.
        if (value != null) {
            return new StringBuffer((String)value);
        }
        return null;
    }

    public String getValue(String in, SubstituterData info) throws CRSException {
        Object value = null;
        String prefix_string = this.extractPrefix(in);
        String expr_string = this.extractArguments(in);
        try {
            value = this.evaluateTimeExpression(prefix_string, expr_string, info);
        }
        catch (ParseException pe) {
            throw new GenericErrorException(in + " could not be parsed as Date", pe);
        }
        // The level is checked first so the message string is built only when STATUS logging is
        // on.
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue", "  Request Evaluation of '" + prefix_string + ":" + expr_string + "}' results in '" + (String)value + "'");
        }
        return (String)value;
    }

    /*
     * The expression is either 'pattern' (formats the current time) or
     * 'date','pattern' (parses the date and formats it with the pattern).
     */
    private String evaluateTimeExpression(String prefix, String expression, SubstituterData info) throws ParseException {
        String finaltime = null;
        Date datetime = null;
        String pattern_string = null;
        String t = expression;
        // Worked example: for "'HH:mm'" the first quote is at 0 and the next is at 6, so temp is
        // "HH:mm"; with no third quote it becomes the pattern for the current time. With no quote
        // or only one quote, the method returns null.
        int first_bound = t.indexOf(39);
        if (first_bound != -1) {
            int second_delim = t.indexOf(39, first_bound + 1);
            if (second_delim != -1) {
                String temp = t.substring(first_bound + 1, second_delim);
                // A third quote means the first segment was a date and the second segment, between
                // the third and fourth quotes, is the pattern.
                int firstDelim = t.indexOf(39, second_delim + 1);
                if (firstDelim != -1) {
                    int secondDelim = t.indexOf(39, firstDelim + 1);
                    if (secondDelim != -1) {
                        pattern_string = t.substring(firstDelim + 1, secondDelim);
                        // Date text that does not match this layout makes parse throw
                        // ParseException, which getValue wraps.
                        DateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy HH:mm:ss");
                        dateFormat.setLenient(true);
                        datetime = dateFormat.parse(temp);
                    }
                } else {
                    pattern_string = temp;
                    datetime = new Date();
                }
                // If a third quote exists but no fourth, pattern_string stays null and the result
                // is null.
                if (pattern_string != null) {
                    finaltime = this.formatDate(datetime, pattern_string);
                }
            }
        }
        return finaltime;
    }

    private String formatDate(Date d, String pattern) {
        String finaltime = "";
        // A new formatter is built on each call from the caller's pattern; letters
        // SimpleDateFormat rejects raise IllegalArgumentException, which is not caught here.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        finaltime = sdf.format(d);
        return finaltime;
    }

    public boolean canDo(StringBuffer in) {
        String keyword_string = this.extractKeyword(in);
        return this.isTimePrefix(keyword_string);
    }

    public boolean canDo(String in) {
        String prefix_string = null;
        prefix_string = this.extractPrefix(in);
        return this.isTimePrefix(prefix_string);
    }

    private boolean isTimePrefix(String prefix) {
        boolean can_do = false;
        // prefix is never null, because both extractors return "" when there is no colon.
        if (prefix.equals(TIME_PREFIX)) {
            can_do = true;
        }
        return can_do;
    }

    private String extractArguments(StringBuffer in) {
        int cPos = Buffer.indexOf_sb(in, ":");
        String args = "";
        if (cPos != -1) {
            // Unlike the String overload, this keeps the colon at the front; evaluation only looks
            // for quote characters, so the colon does not change the result.
            args = in.substring(cPos, in.length());
        }
        return args;
    }

    private String extractArguments(String in) {
        int cPos = in.indexOf(":");
        String args = "";
        if (cPos != -1) {
            args = in.substring(cPos + 1, in.length());
        }
        return args;
    }

    private String extractKeyword(StringBuffer in) {
        int cPos = Buffer.indexOf_sb(in, ":");
        String keyword = "";
        if (cPos != -1) {
            keyword = in.substring(0, cPos + 1);
        }
        return keyword;
    }

    private String extractPrefix(String in) {
        int cPos = in.indexOf(":");
        String keyword = "";
        if (cPos != -1) {
            keyword = in.substring(0, cPos + 1);
        }
        return keyword;
    }

    public String getPrefix() {
        return TIME_PREFIX;
    }
}
