/*
 * Keeps variables per component rather than per session by using the parent's keyed storage under
 * a key built from the ENPORTAL_COMPONENT value in the substitution data held in m_data. That data
 * must be present before getVariableData or setVariableData is called, because both build the key
 * from it.
 */
package com.evneren.eportal.redirection.util.variableoperators;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;

public class ChannelVariableDataOperator extends SessionVariableDataOperator {
    public static final String SCOPE = "channel";

    public Object clone() {
        return (ChannelVariableDataOperator) super.clone();
    }


    /**
     * Appends _VarStore to the component value, so component "abc" gives "abc_VarStore"; a null
     * value gives "null_VarStore" through string concatenation.
     */
    private String getStoreKey(SubstituterData aData) {
        Object component = aData.getValue("ENPORTAL_COMPONENT");
        return component + "_VarStore";
    }

    public void setVariableData(VariableData aData) {
        String key = getStoreKey(m_data);
        _setVariableDataForKey(aData, key);
    }

    public VariableData getVariableData() {
        String key = getStoreKey(m_data);
        return _getVariableDataForKey(key);
    }

    public ChannelVariableDataOperator(SubstituterData aData) {
        super(aData);
    }

    public ChannelVariableDataOperator() {
        super();
    }

}
