/*
 * Conditionally deletes one named variable from a scoped variable store. run delegates to
 * removeVariable and reports true whatever happened. removeVariable reads the variable name, find
 * value, replace value and scope from a RemoveVariableDefinition. It resolves the VariableData for
 * that scope from the substituter's global data source. It removes the entry when its current
 * value matches the find value, or when there is no value at all.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.RemoveVariableDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;

/**
 * Handler used to remove a variable.
 */
public class RemoveVariableHandler extends GenericHandler {

    /**
     *  Constructor for RemoveVariableHandler
     *  @param myDef
     */
    public RemoveVariableHandler(ReplacementObjectDefinition myDef) {
        super(myDef);
    }

    public boolean run(
            ProxyData input,
            ProxyData output)
            throws
                CRSException {
        // Fixed at true: neither a skipped removal nor an absent variable changes the outcome.
        boolean returnVal = true;

        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Start");
        }

        removeVariable(input, output);

        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(
                    2,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }

        return returnVal;
    }

    /*
     * Removes data from the VariableData
     */
    private void removeVariable(ProxyData input, ProxyData output) {

        // myDef is the inherited definition; it must be a RemoveVariableDefinition, or this cast
        // throws ClassCastException.
        RemoveVariableDefinition def = (RemoveVariableDefinition) myDef;

        String vardata = def.getName();
        String findValue = def.getFindValue();
        String replaceValue = def.getReplaceValue();
        String scope = def.getScope();

        // The Comparison is used below only for isMatch; the substituter, match-case and
        // substitute settings are copied from the definition before that test.
        Comparison strCompare = Comparison.getInstance(findValue, replaceValue);
        strCompare.setSecondaryProcessor(myDef.getSubstituter());
        strCompare.setMatchCase(myDef.getMatchCase());
        strCompare.setSubstituteFlag(myDef.getSubstituteFlag());

        VariableDataOperatorFactory v = new VariableDataOperatorFactory();

        // The factory picks the VariableData for the configured scope, given the global
        // VariableData taken from the substituter as its base.
        VariableData vd =
            v
                .produceObject(scope, (VariableData) subs.getDataSource("global"))
                .getVariableData();
        v = null;

        // The stored value is cast to String, so the entry under this name is expected to hold a
        // String, or the cast throws ClassCastException.
        String variableValue = (String) vd.get(vardata);
        if (variableValue != null) {

            // A matching value leads to removal, while a value that does not match leaves the
            // variable in place and only logs why.
            if (strCompare.isMatch(variableValue)) {
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "_removeVariable();",
                            "Removing Variable: "
                                    + vardata
                                    + "' value is '"
                                    + variableValue
                                    + "' Find value is '"
                                    + strCompare.getFindText()
                                    + "'");
                }
                vd.remove(vardata);
            }
            else {
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(
                            2,
                            this.getClass().getName(),
                            "_removeVariable();",
                            "Variable: "
                                    + vardata
                                    + "' Will not be removed! Its value is '"
                                    + variableValue
                                    + "' Find value is '"
                                    + strCompare.getFindText()
                                    + "'");
                }
            }
        }
        else {
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage(
                        2,
                        this.getClass().getName(),
                        "_removeVariable();",
                        "Removing Variable: "
                                + vardata
                                + "' Find value is '"
                                + strCompare.getFindText()
                                + "'");
            }
            // With no value found the remove call still runs, so a missing or null variable is
            // treated like a match.
            vd.remove(vardata);
        }
    }
}
