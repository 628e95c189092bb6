package com.evneren.eportal.redirection.replacement.script;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.scripting.Script;
import com.evneren.eportal.redirection.scripting.ScriptInvoker;
import com.evneren.eportal.redirection.scripting.ScriptInvokerFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;

public class ScriptSubstituter implements Substituter {

    private static final String JYTHON_LANG = "jython";

    private static final String SCRIPT_PREFIX = "script.";

    private static final String SCRIPT_SHORT = "script:";

    private static final String SCRIPT_TAG = "script";

    private static final String SCRIPT_DELIM = ":";

    public ScriptSubstituter() {
    }

    public Substituter getInstance() {
        return this;
    }

    public StringBuffer getValue(StringBuffer key, SubstituterData vars) throws CRSException {
        // The String form returns a non-null result whenever it returns normally, so a buffer is
        // always built here.
        String result = getValue(key.toString(), vars);
        StringBuffer retValue = null;
        if (result != null) {
            retValue = new StringBuffer(result);
        }
        return retValue;

    }

    public String getValue(String key, SubstituterData vars) throws CRSException {
        String result = null;
        // "script:print 1" gives prefix "script.jython:" and target "print 1". Only the first
        // colon splits, so colons inside the script text are kept.
        String language = extractPrefix(key);
        // target is used to point directly to the script text;
        String target = "";

        int index = key.indexOf(SCRIPT_DELIM);
        if (index != -1) {
            target = key.substring(index + 1, key.length());
        }

        try {
            result = runScript(language, target, vars);
        } catch (CRSException e) {
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new GenericErrorException(e);
        }

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                getClass().getName(),
                "getValue",
                "  Script evaluation of '${" + language + ":" + key + "}' result is:'" + result + "'");
        }

        return result;
    }

    /**
     * Run the associated script based on prefix, script text and data
     * <p>
     * The language is taken from the prefix and the script is handed to the invoker found for it. The returned value
     * is always a blank String.
     * 
     * @param prefix
     *            prefix used to determine which handler will actually run the code
     * @param scriptText
     *            the code to run
     * @param vars
     *            the variable information that will be used for the evaluation of the script
     * @return a blank String
     * @see Substituter
     * @see SubstituterData
     */
    private String runScript(String prefix, String scriptText, SubstituterData vars) throws CRSException {
        // The script's own output is not read; this method returns "" once the invoker finishes.
        String result = "";
      
        String scriptLanguage = getLanguage(prefix);
      
        Script script = new Script();
        script.setLanguage(scriptLanguage);
        script.setScriptText(scriptText);
      

        ScriptInvoker scriptInvoker = ScriptInvokerFactory.getFactory().getInvoker(script);

        // With no invoker for the language, the script is skipped and "" is still returned.
        if (scriptInvoker != null) {
            scriptInvoker.getScript();
            scriptInvoker.run(vars, vars);
            
        }
        return result;
    }

    public boolean canDo(StringBuffer keybuf) {
        String key = null;

        key = keybuf.toString();
        return canDo(key);
    }

    /**
     * Checks whether the key carries a script prefix for which a script invoker exists.
     * 
     * @param key the key string
     * @return true if it is a script, false otherwise
     */
    public boolean canDo(String key) {

        // find the first occurance of a
        // colon since the colon is what separates the prefix from the key/value pair
        String prefix = extractPrefix(key);

        boolean result = false;

        // extractPrefix has already turned a bare "script:" into "script.jython:", so every prefix
        // reaching getLanguage here is at least eight characters.
        if (prefix.startsWith(SCRIPT_TAG)) {
            String language = getLanguage(prefix);

            if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
                CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "canDo", "Checking language " + language);
            }

            ScriptInvoker invoker = ScriptInvokerFactory.getFactory().getInvoker(language);

            if (invoker != null) {
                result = true;
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(
                        2,
                        getClass().getName(),
                        "canDo",
                        "Script Invoker :  " + invoker.getClass().getName() + " found.");
                }
            }

        }
        return result;
    }

    /**
     * This strips "script." and the final delimiter: "script.jython:" gives "jython". A prefix
     * shorter than eight characters makes substring throw StringIndexOutOfBoundsException.
     */
    private String getLanguage(String prefix) {
        int index = SCRIPT_PREFIX.length();
        int end = prefix.length() - 1;
        String language = prefix.substring(index, end);// grab the language
        return language;
    }

    private String extractPrefix(StringBuffer keybuf) {
        return extractPrefix(keybuf.toString());
    }

    private String extractPrefix(String keyString) {
        String prefix = "";

        int firstPos = keyString.indexOf(SCRIPT_DELIM);

        if (firstPos != -1) {
            // The prefix includes the colon. With no colon it stays "", and canDo returns false.
            prefix = keyString.substring(0, firstPos + 1).trim(); // grab the
            // prefix
        }

        // a bare "script:" prefix defaults to jython
        // we trim in case of a space between the prefix and the colon
        if (prefix.equalsIgnoreCase(SCRIPT_SHORT)) {
            prefix = SCRIPT_PREFIX + JYTHON_LANG + SCRIPT_DELIM;

        }

        return prefix;
    }

    /**
     * This is the prefix for the package.
     * 
     * returns "script."
     */
    public String getPrefix() {

        // The returned prefix includes the trailing dot.
        return SCRIPT_PREFIX;
    }

}
