/*
 * Renders table cells holding an ActorExpression as a two-part label. Column 2 shows the role
 * expression with a role icon, and column 3 shows the domain and user expressions side by side
 * with their icons. Colours, borders and icons are read once in the constructor and reused for
 * every cell.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.swing.DoubleJLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class ActorExpressionTableRenderer extends DoubleJLabel implements TableCellRenderer {
  
  
  private Border m_border;
  private Border m_focusBorder;
  private Icon userIcon;
  private Icon domainIcon; 
  private Icon roleIcon;
  
  private Color fgColor,bgColor, selFgColor, selBgColor;

  public ActorExpressionTableRenderer() {
     setOpaque(true);
     bgColor = UIManager.getColor("Table.textBackground");
     fgColor = UIManager.getColor("Table.textForeground");
     selBgColor = UIManager.getColor("Table.selectionBackground");
     selFgColor = UIManager.getColor("Table.selectionForeground");
     // The selection border colour is needed only to build the focus border below.
     Color selRed = UIManager.getColor("Table.selectionBorderColor");
     
     roleIcon = IconCache.getIcon("roles.gif");
     domainIcon = IconCache.getIcon("domain.gif");
     userIcon = IconCache.getIcon("user.gif");
				                
     m_border = UIManager.getBorder("Table.cellBorder");

  
      // The focus border is a 1-pixel line plus 2 pixels of padding left and right, so a focused
      // cell gets 3 pixels of horizontal inset.
      m_focusBorder = BorderFactory.createCompoundBorder(
			new LineBorder(selRed, 1),
			new EmptyBorder(0, 2, 0, 2) 
       							);
     }                                    
	 
 
  public Component getTableCellRendererComponent(JTable table, Object value, 
		boolean isSelected, boolean hasFocus, int row, int column) {
				    
	// A non-null value that is not an ActorExpression makes this cast throw ClassCastException.
	ActorExpression actorExpr = (ActorExpression)value;
	if(actorExpr != null){
		// The same label is returned for every cell, so columns other than 2 and 3 keep whatever
		// text and icons the last rendered cell left on it.
		if(column == 2){
			setLeftText(actorExpr.getRoleExpression());
			 setLeftIcon(roleIcon);
			setRightText("");	
			 setRightIcon(null);	
		}else if(column == 3){
			setLeftText(actorExpr.getDomainExpression());
			 setLeftIcon(domainIcon);
			setRightText(actorExpr.getUserExpression());
	 		setRightIcon(userIcon);
		}
	}else{
	 	// A null value clears both texts but keeps the column's icons, so empty cells still show
	 	// which kind of expression belongs there.
	 	if(column == 2){
			setLeftText("");
			 setLeftIcon(roleIcon);
			setRightText("");	
			 setRightIcon(null);	
		}else if(column == 3){
			setLeftText("");
			 setLeftIcon(domainIcon);
			setRightText("");
	 		setRightIcon(userIcon);
		}	
	}
	if (!isSelected) {
	  setForeground(fgColor);
	  setBackground(bgColor);
	} else {
	  setForeground(selFgColor);
	  setBackground(selBgColor);
     	 }
     	     
        // The font follows the table's current font on each call rather than being fixed at
        // construction.
        setFont(table.getFont());     	
   	setBorder((!hasFocus) ? m_border : m_focusBorder );

	return this;

}
}
