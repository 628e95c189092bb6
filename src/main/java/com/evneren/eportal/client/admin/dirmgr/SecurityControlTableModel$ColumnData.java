/*
 * Holds the fixed description of one base column of SecurityControlTableModel: an id, a display
 * name, the class of its values, and whether its cells can be edited. The values are set in the
 * constructor and read through plain getters.
 */
package com.evneren.eportal.client.admin.dirmgr;

class SecurityControlTableModel$ColumnData
{
    private final SecurityControlTableModel this$0;
    int m_id;
    String m_name;
    Class m_class;
    boolean m_isEditable;
    
    public SecurityControlTableModel$ColumnData( SecurityControlTableModel e, int id, String name, Class cls, boolean isEditable )
    {
        this.this$0 = e;
        m_id = id;
        m_name = name;
        m_class = cls;
        m_isEditable = isEditable;
    }
    
    public int getId()
    {
        return m_id;
    }

    public String getName()
    {   
        return m_name;
    }
    
    public Class getClassType()
    {
        return m_class;
    }
    
    public boolean getIsEditable()
    {
        return m_isEditable;
    }
}
