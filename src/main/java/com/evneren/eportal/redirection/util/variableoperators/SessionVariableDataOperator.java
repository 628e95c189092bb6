package com.evneren.eportal.redirection.util.variableoperators;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.session.SessionContext;

/**
 * Session scope keeps one variable store in the portal session (the ENPORTAL_SESSION_OBJECT of the
 * operator data), as a session attribute. Without a session there is no store and
 * getVariableData gives null; a session without a store yet gives a new, empty one.
 */
public class SessionVariableDataOperator implements VariableDataOperator {
    private static final String STORE_KEY = "_VarStore";
    protected SubstituterData m_data;

    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    private SessionContext getSessionContext() {
        if (m_data == null) {
            return null;
        }
        return (SessionContext) m_data.get("ENPORTAL_SESSION_OBJECT");
    }

    protected void _setVariableDataForKey(VariableData aData, String key) {
        SessionContext session = getSessionContext();
        if (session != null) {
            session.setAttribute(key, aData);
        }
    }

    protected VariableData _getVariableDataForKey(String key) {
        SessionContext session = getSessionContext();
        if (session == null) {
            return null;
        }
        VariableData data = (VariableData) session.getAttribute(key);
        if (data == null) {
            data = new VariableData();
        }
        return data;
    }

    public void setVariableData(VariableData aData) {
        _setVariableDataForKey(aData, STORE_KEY);
    }

    public VariableData getVariableData() {
        return _getVariableDataForKey(STORE_KEY);
    }

    public void setOperatorData(SubstituterData aData) {
        m_data = aData;
    }

    public SessionVariableDataOperator(SubstituterData aData) {
        super();
        m_data = aData;
    }

    public SessionVariableDataOperator() {
    }
}
