/*
 * Records the start of a process and copies its source, id, order and process type, with the id
 * kept as the process name. The label reads "<order> - <processName> started : <source>", for
 * example "2 - login started : " followed by the source.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.control.CRSProcess;

public class CRSProcessStart extends StartTraceData {
    String m_order = null;
    String m_processName = null;
    String m_type = null;
    /**
     * StringBuffer.append writes "null" for a null String, so any unset field shows as "null".
     */
    public String getLabel()
    {
        StringBuffer label = new StringBuffer();
        label.append(getOrder());
        label.append(" - ");
        label.append(getProcessName());
        label.append(" started : ");
        label.append(getSource());
        return label.toString();
    }

    public void setOrder(String string) {
        m_order = string;
    }

    public String getOrder() {
        return m_order;
    }

    public void setProcessName(String string) {
        m_processName = string;
    }

    public String getProcessName() {
        return m_processName;
    }

    public void setType(String string) {
        m_type = string;
    }

    public String getType() {
        return m_type;
    }
    public CRSProcessStart(CRSProcess process)
    {
        super(process);
        setSource(process.getSource());
        setProcessName(process.getId());
        setOrder(process.getOrder());
        setType(process.getProcessType());
    }
}
