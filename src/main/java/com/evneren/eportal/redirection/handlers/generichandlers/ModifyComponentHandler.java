/*
 * Rewrites the URL component held in a ProxyData with a find/replace driven by a
 * ModifyComponentDefinition, then passes on to the ComponentValidatorHandler checks. run picks
 * which side to read from the handler target. modifyComponent builds a Comparison from the
 * definition's find text, replace text, substituter, substitute flag and match-case setting. The
 * result is written back to one or both sides, and the superclass validation runs only when the
 * replacement actually changed the component.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ModifyComponentDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.handlers.CRSHandler;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Modifies any component of the url
 * 
 */
public class ModifyComponentHandler extends ComponentValidatorHandler {

    /**
     * Constructor for ModifyComponentHandler.
     * 
     * @param myDef
     */
    public ModifyComponentHandler(ReplacementObjectDefinition myDef) {
        super(myDef);

    }
    public ModifyComponentHandler() {
        super();
    }

    public boolean run(
            ProxyData input,
            ProxyData output)
            throws CRSException {
        boolean rVal = false;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Start");
        }

        String component = "";
        String modifiedComponent = "";

        // With TARGET_BOTH the output's component is the source, so the input is overwritten with
        // a value derived from the output rather than from its own component.
        if (getTarget() == CRSHandler.TARGET_BOTH
                || getTarget() == CRSHandler.TARGET_OUTPUT)
            component = output.getComponent();
        else
            component = input.getComponent();

        modifiedComponent = modifyComponent(component);

        // Both write-backs happen even when the find/replace changed nothing.
        if (getTarget() == CRSHandler.TARGET_BOTH
                || getTarget() == CRSHandler.TARGET_OUTPUT)
            output.setComponent(modifiedComponent);

        if (getTarget() == CRSHandler.TARGET_BOTH
                || getTarget() == CRSHandler.TARGET_INPUT)
            input.setComponent(modifiedComponent);

        // An unchanged component, compared with equals, makes the handler return false without
        // running the superclass checks, so only a real change is validated.
        if (component.equals(modifiedComponent))
            rVal = false;
        else
            rVal = super.run(input, output);

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }
        return rVal;
    }

    /**
     * @param component
     * @return the component after the find/replace of the definition
     */
    private String modifyComponent(String component) {

        String returnVal = component;

        String findValue =
                ((ModifyComponentDefinition) getDefinition()).getFindText();

        String replaceValue =
                ((ModifyComponentDefinition) getDefinition()).getReplaceText();

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "runAction",
                    "ModifyComponentHandler checking component:"
                            + returnVal
                            + " findText: "
                            + findValue
                            + " replaceText: "
                            + replaceValue);
        }

        Comparison strCompare = Comparison.getInstance(findValue, replaceValue);
        // The substituter, substitute flag and match-case setting must be set before
        // doReplacements, since that call performs the whole replacement.
        strCompare.setSecondaryProcessor(
                getModifyDefinition().getSubstituter());
        strCompare.setSubstituteFlag(
                getModifyDefinition().getSubstituteFlag());
        strCompare.setMatchCase(getModifyDefinition().getMatchCase());

        returnVal = strCompare.doReplacements(returnVal);
        strCompare = null;

        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "runAction",
                    "Result of component modify is: " + returnVal);
        }

        return returnVal;

    }

    /**
     * Casts the stored definition, so a handler built with a definition of another type throws
     * ClassCastException here.
     */
    private ModifyComponentDefinition getModifyDefinition() {
        return (ModifyComponentDefinition) getDefinition();
    }
}
