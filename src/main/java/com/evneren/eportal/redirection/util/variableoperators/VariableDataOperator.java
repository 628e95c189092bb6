package com.evneren.eportal.redirection.util.variableoperators;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.util.Copyable;

/**
 * Binds variable containers to a scope; implementations are registered in
 * VariableDataOperatorFactory and bound to data per request.
 */
public interface VariableDataOperator extends Copyable {
    /**
     * This purpose of this method is to set the container of
     * the variables.
     * @param v
     */
    public void setVariableData(VariableData v);

    /**
     * This purpose of this method is to retrieve the container of
     * the variables for the given scope.
     */
    public VariableData getVariableData();

    /**
     * Supplies the substitution data an operator uses to locate its scope's store.
     */
    public void setOperatorData(SubstituterData  c);
}
