/*
 * Maps scope names to operator instances and hands them out with fresh substitution data attached.
 * The default constructor registers request, session and channel operators, while the two-argument
 * one registers only the operator it is given. The context and component overloads put
 * ENPORTAL_COMPONENT and ENPORTAL_SESSION_OBJECT into a container, the default one if set, and
 * pass it to the lookup by type.
 */
package com.evneren.eportal.redirection.util.variableoperators;

import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.session.SessionContext;

import java.util.HashMap;

public class VariableDataOperatorFactory {
    private VariableData m_default = null;
    /**
     * Holds one operator per scope name, cast on lookup; addFactory with a name already present
     * replaces the earlier operator.
     */
    private HashMap m_operators = new HashMap(10);

    /**
     * A null component passes a null id on as the ENPORTAL_COMPONENT value.
     */
    public VariableDataOperator produceObject(String type, SessionContext context, ReferencableComponent component) {
        String cid = null;

        if (component != null) {
            cid = component.getReference().getRefID();
        }

        return produceObject(type, context, cid);
    }

    public VariableDataOperator produceObject(String type, SessionContext context, String cid) {
        // When a default is set, the entries are added to that same object, so each call changes
        // the container later calls reuse.
        VariableData tmp = m_default;

        if (tmp == null) {
            tmp = new VariableData();
        }

        // consider the following default variables for substitution
        tmp.add("ENPORTAL_COMPONENT", cid);
        tmp.add("ENPORTAL_SESSION_OBJECT", context);
        return produceObject(type, tmp);
    }

    public boolean hasDefault() {
        return! ((m_default == null));
    }

    public void setDefaultData(VariableData d) {
        m_default = d;
    }

    /**
     * Returns the registered instance itself, so two calls for one type get the same object and
     * the second container replaces the first; a null or unregistered type gives null.
     */
    public VariableDataOperator produceObject(String type, VariableData container) {
        VariableDataOperator ret = null;

        if (type != null) {
            ret = (VariableDataOperator) m_operators.get(type);

            if (ret != null) {
                ret.setOperatorData(container);
            }
        }

        return ret;
    }

    public void addFactory(String type, VariableDataOperator d) {
        m_operators.put(type, d);
    }

    private void registerDefaultOperators() {
        this.addFactory(RequestVariableDataOperator.SCOPE, new RequestVariableDataOperator());
        this.addFactory("session", new SessionVariableDataOperator());
        this.addFactory(ChannelVariableDataOperator.SCOPE, new ChannelVariableDataOperator());
    }

    public VariableDataOperatorFactory(String type, VariableDataOperator d) {
        addFactory(type, d);
    }

    public VariableDataOperatorFactory() {
        registerDefaultOperators();
    }

}
