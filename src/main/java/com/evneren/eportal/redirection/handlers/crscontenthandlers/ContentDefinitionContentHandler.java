package com.evneren.eportal.redirection.handlers.crscontenthandlers;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.data.ContentDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * This replacement handler is invoked during the content replacement stage
 * and performs String replacement upon the content's StringBuffer object.
 * The actual replacement is performed by a Comparison object.
 */
public class ContentDefinitionContentHandler extends CRSContentHandler {
    public boolean run(ProxyRequest request, ProxyRequest response) throws
            CRSException {

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Start-Handler");
        }

        // Stays false unless at least one match occurs; in that case it takes the Comparison's
        // replace flag. The handler's definition must be a ContentDefinition, or the cast below
        // throws.
        boolean replacePerformed = false;

        /*
         * Get at the required ContentDefinition for this handler
         */
        ContentDefinition def = (ContentDefinition) getDefinition();

        /*
         * Retrieve the various elements of information required to perform a
         * content replacement
         */
        String findToken = def.getFindValue();
        String replaceToken = def.getReplaceValue();

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Content Definition Handler running, content should not be binary\n"
                                           + " ft=" + findToken + "rp=" +
                                           replaceToken);
        }

        /*
         * Create a Comparison object and inject various information into it
         */
        Comparison comp = Comparison.getInstance(findToken, replaceToken);
        comp.setSecondaryProcessor(def.getSubstituter());
        comp.setSubstituteFlag(def.getSubstituteFlag());
        comp.setMatchCase(myDef.getMatchCase());

        StringBuffer output = response.getStringBuffer();

        // A response without a buffer still gets a Comparison run, against an empty buffer rather
        // than a null one.
        if (output == null) {
            /*
             * The output StringBuffer hasn't been defined, so create an empty
             * one for the Comparison's use
             */

            output = new StringBuffer();

        }

        /*
         * Invoke the comparison's processor to perform replacement
         */
        comp.doReplacements(output);

        // The buffer is written back only when something matched, so a response that started with
        // no buffer keeps none when nothing matched.
        if (comp.getMatchCount() != 0) {
            /*
             * One or more replacements occurred, so push the updated
             * StringBuffer into the response
             */
            response.setStringBuffer(output);

            /*
             * Set return value to indicate replacement flag from comparison object.
             */
            replacePerformed = comp.getReplaceFlag();
        }

        /*
         * Release the comparison and output objects for GC
         */
        comp = null;
        output = null;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                                           this.getClass().getName(),
                                           "run",
                                           "Stop-Handler");
        }

        return replacePerformed;
    }

    /**
     * Creates a ContentDefinitionContentHandler using the specified
     * ContentDefinition
     *
     * @param myDef the ContentDefinition to use
     */
    public ContentDefinitionContentHandler(ContentDefinition myDef) {
        // The exact ContentDefinition parameter lets CRSHandlerFactory pass the definition on its
        // first attempt when the runtime class is ContentDefinition. For a subclass of it, neither
        // typed lookup matches and the no-argument constructor is used instead.
        super(myDef);
    }

    /**
     * Create a new uninitialized ContentDefinitionContentHandler
     */
    public ContentDefinitionContentHandler() {
        // run depends on getDefinition() returning a ContentDefinition, which this constructor
        // does not supply.
        super();
    }

}
