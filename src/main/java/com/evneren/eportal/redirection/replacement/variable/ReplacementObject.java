/*
 * Holds one named set of text rewrites: an ordered list of Comparison rules, a substitution map,
 * and optional component and URL regex filters. The performReplacements overloads hand every
 * Comparison the current map and let each rewrite a shared StringBuffer in place. The
 * component/url overloads first call matches, which passes when both filter lists are empty or
 * when any component pattern or any URL pattern matches. Filters are compiled with gnu.regexp on
 * each check, and bad patterns count as no match. Instances are filled through addComparison,
 * addComponentEntry, addUrlEntry and setSubstitutionMap.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReplacementObject {

    private String name;
    /**
     * Variable values given to every Comparison before it runs; setSubstitutionMap replaces it
     * with a copy.
     */
    private HashMap substitutionMap;
    /**
     * Rules applied in insertion order.
     */
    private ArrayList ComparisonList;
    /**
     * Regex patterns tested against the request URL.
     */
    private ArrayList validUrlList;
    /**
     * Regex patterns tested against the component name.
     */
    private ArrayList validComponentList;

    public ArrayList getComparisonList() {
        return this.ComparisonList;
    }

    /**
     * For each comparison in the comparison list, do
     * replacements against the buffer.
     *
     * @param buffer a StringBuffer containing the data to perform
     * search/replaces upon.
     *
     * @return StringBuffer the data with the search and replaces done.
     */
    public StringBuffer performReplacements(StringBuffer buffer)
    {
        // Each comparison edits the same buffer in place, so later comparisons see the output of
        // earlier ones.
        Iterator iterator = ComparisonList.iterator();
        while (iterator.hasNext()) {

            Comparison comparison = (Comparison) iterator.next();
            // The map is pushed into the comparison before every run; a Comparison shared with
            // another ReplacementObject therefore holds whichever map was set last.
            comparison.setSubstitutionMap(substitutionMap);

            comparison.doReplacements(buffer);
        }

        return buffer;
    }

    public StringBuffer performReplacements(String rawString)
    {
        StringBuffer buffer = new StringBuffer(rawString);

        performReplacements(buffer);

        return buffer;
    }

    /**
     * When the filters reject the component and URL, the input text comes back unchanged.
     */
    public String performReplacements(String rawString,
        String component,
        String url)
    {
        StringBuffer buffer = new StringBuffer(rawString);
        boolean matchesurl = matches(component, url);
        if (matchesurl)
            performReplacements(buffer);

        return buffer.toString();
    }

    public StringBuffer performReplacements(StringBuffer buffer,
        String component,
        String url)
    {
        //only replace when the component or url matches
        boolean matchesurl = matches(component, url);
        if (matchesurl)
            performReplacements(buffer);

        return buffer;
    }

    private boolean matches(String component,
        String url)
    {

        boolean retvalcomponent = false;
        boolean retvalurl = false;

        // With no filters at all, every component and URL qualifies.
        if (validUrlList.size() == 0 && validComponentList.size() == 0)
        {
            return (true || true);
        }

        // Both checks run before combining, so both pattern lists are always evaluated and logged.
        retvalcomponent = matchesComponent(component);
        retvalurl = matchesUrl(url);

        return (retvalcomponent || retvalurl);
    }

    /**
     * Compiles the pattern anew on every call. A null pattern yields false, and a pattern that
     * fails to compile is logged, printed and also yields false.
     */
    private boolean canMatchString(String rawString, String pattern)
    {

        try
        {
            if(CRSDebug.getDebug().willLog(DebugError.STATUS))
            {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "canMatchString",
                    "Expression String is <start>" + pattern + "<end>"
                    + " to <start>" + rawString + "<end>");
            }
            boolean retval = false;
            if (pattern != null)
            {

                RE regexp = new RE(pattern);

                retval = regexp.isMatch(rawString);

                if (retval)
                {
                    if(CRSDebug.getDebug().willLog(DebugError.STATUS))
                        CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "canMatchString", "Expression matched");
                }
                else
                {
                    if(CRSDebug.getDebug().willLog(DebugError.STATUS))
                        CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "canMatchString", "Expression NOT matched");
                }
            }
            return retval;
        }
        catch (REException ree)
        {
            if(CRSDebug.getDebug().willLog(DebugError.STATUS))
            {
                CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "canMatchString",
                    "Expression String is <start>" + pattern + "<end>"
                    + " to <start>" + rawString + "<end>");
            }
            ree.printStackTrace();
            return false;
        }
    }

    private boolean matchesUrl(String uristring) {
        boolean returnval = false;
        Iterator iterator = validUrlList.iterator();

        // The loop keeps going after a match, so every pattern is compiled and logged on each
        // call.
        while (iterator.hasNext()) {
            String patternstring = (String) iterator.next();

            if (canMatchString(uristring, patternstring)) {
                returnval = true;
            }
        }

        return returnval;
    }

    private boolean matchesComponent(String component)
    {
        boolean returnval = false;
        Iterator iterator = validComponentList.iterator();

        while (iterator.hasNext()) {
            String patternstring = (String) iterator.next();

            if (canMatchString(component, patternstring)) {
                returnval = true;
            }
        }

        return returnval;
    }

    public void addComponentEntry(String componententry) {
        validComponentList.add(componententry);
    }

    public void addUrlEntry(String entry) {
        validUrlList.add(entry);
    }

    public void addComparison(Comparison comparison) {
        ComparisonList.add(comparison);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubstitutionMap(Map map) {
        // Copies the caller's map, so later changes to that map do not reach this object.
        this.substitutionMap = new HashMap(map);
    }

    /**
     * Starts with an empty name and empty collections, each sized for 10 entries.
     */
    public ReplacementObject() {
        setName("");
        initCollections(10);
    }

    public ReplacementObject(String replacementName) {
        this();
        setName(replacementName);
    }

    private void resetCollections() {
        initCollections(10);
    }

    /**
     * Replaces all four collections with new empty ones, discarding any entries already added.
     */
    private void initCollections(int size) {
        this.validComponentList = new ArrayList(size);
        this.validUrlList = new ArrayList(size);
        this.ComparisonList = new ArrayList(size);
        this.substitutionMap = new HashMap(size);
    }
}
