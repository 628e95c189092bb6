/*
 * Holds the fixed description of one table column: its numeric id, display name, value class and
 * whether its cells may be edited. The constructor sets all of these once, and the getters read
 * them.
 */
package com.evneren.eportal.client.admin.dirmgr;

//describes one column of a SecurityControlTableModel
class ColumnData {
  String m_name; 
  Class m_class; 
  boolean m_isEditable; 
  int m_id;
  final SecurityControlTableModel owner;
  
  public boolean getIsEditable(){
    return m_isEditable;
   }
   
  public Class getClassType(){
    return m_class;
  }
  public String getName(){
    return m_name;
  }
  
  public int getId(){
    return m_id;
  }
  
  public ColumnData(SecurityControlTableModel owner, int id, String name, Class valueClass, boolean isEditable    ) {
    this.owner = owner;
    m_id = id;
    m_name = name; 
    m_class = valueClass;
    m_isEditable = isEditable;
  }
}
