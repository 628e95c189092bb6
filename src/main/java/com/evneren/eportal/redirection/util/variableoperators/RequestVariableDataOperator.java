/*
 * Keeps request-scoped variables in the operator's own single field, so the variable container and
 * the operator data are the same object.
 */
package com.evneren.eportal.redirection.util.variableoperators;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;

public class RequestVariableDataOperator implements VariableDataOperator {
    public static final String SCOPE = "request";
    /**
     * Shared by setVariableData and setOperatorData, so each call replaces what the other stored.
     */
    private SubstituterData m_data;

    public Object clone() {
        try {
            return (RequestVariableDataOperator) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Returns a shallow copy sharing m_data, or null when Object.clone refuses to copy.
            return null;
        }
    }

    public void setVariableData(VariableData v) {
        m_data = v;
    }

    /**
     * The cast holds for data given by the factory, which passes a VariableData to
     * setOperatorData.
     */
    public VariableData getVariableData() {
        return (VariableData) m_data;
    }

    public void setOperatorData(SubstituterData c) {
        m_data = c;
    }

    public RequestVariableDataOperator(SubstituterData c) {
        super();
        m_data = c;
    }

    public RequestVariableDataOperator() {

    }

}
