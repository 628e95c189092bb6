/*
 * Renders a table cell as a centred label, styled as either a data cell or a header cell according
 * to the constructor argument. The constructor fixes colours, borders and font from the UIManager.
 * Each render call then sets the icon or text from the value and picks the selected or unselected
 * colours and the focused or normal border.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class CenteredLabelTableCellRenderer extends JLabel implements TableCellRenderer {

  private Border m_border;
  private Border m_focusBorder;
  private Font m_font;
  private Color fgColor,bgColor, selFgColor, selBgColor;
  
   public static final int HEADER_CELL = 1;
   public static final int DATA_CELL = 0;
  
  public CenteredLabelTableCellRenderer(int cellType) {
    super();
    // Any other cellType falls back to DATA_CELL: for example, 5 becomes 0, so unknown values
    // always take the data-cell branch below.
    if(cellType != HEADER_CELL && cellType != DATA_CELL) cellType = 0;
    
    setOpaque(true);
    
    setHorizontalAlignment(CENTER);
    
    if(cellType == DATA_CELL){
    	bgColor = UIManager.getColor("Table.textBackground");
    	fgColor = UIManager.getColor("Table.textForeground");
    	selBgColor = UIManager.getColor("Table.selectionBackground");
    	selFgColor = UIManager.getColor("Table.selectionForeground");
    	
    	Color selRed = UIManager.getColor("Table.selectionBorderColor");
        
        // Three pixels of empty space on each side matches the focus border's 1-pixel line plus 2
        // pixels of padding, so the text does not shift when focus moves onto or off the cell.
        m_border = new EmptyBorder(0, 3, 0, 3);
        m_focusBorder = BorderFactory.createCompoundBorder(
			new LineBorder(selRed, 1),
			new EmptyBorder(0, 2, 0, 2) 
       							);
        
        m_font = UIManager.getFont("Table.font");
    }else if(cellType == HEADER_CELL){
    	bgColor = UIManager.getColor("TableHeader.background");
    	fgColor = UIManager.getColor("TableHeader.foreground");
    	// Header cells use the same colours and border whether selected or focused, so neither
    	// state changes their look.
    	selBgColor = bgColor;
    	selFgColor = fgColor;
        
        
        m_border = UIManager.getBorder("TableHeader.cellBorder");
        m_focusBorder = m_border;
        
        m_font = UIManager.getFont("TableHeader.font");
    }
  }

  public Component getTableCellRendererComponent(JTable table, Object value
, boolean isSelected,
 boolean hasFocus, int row, int column) {

    // An Icon value shows only the icon. Strings and other objects show only the text, and null
    // shows as empty text.
    if(value instanceof Icon){
       setIcon((Icon)value);
       setText("");
    }else if(value instanceof String){
       setIcon(null);
       setText((String)value);
    }else{
       setIcon(null);
       setText( (value==null) ? "" : value.toString() );
    }
    
     if (!isSelected) {
         setForeground(fgColor);
         setBackground(bgColor);
     } 
     else{ 
         setForeground(selFgColor);
         setBackground(selBgColor);
     }
     
     // This uses the font fixed at construction, not the table's own font, so changing the table
     // font does not affect these cells.
     setFont(m_font);
     
     setBorder((!hasFocus) ? m_border : m_focusBorder );
    return this;
  }
}
