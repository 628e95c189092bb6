package com.evneren.swing;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
* <P>A table that stretches to the height of its viewport when the viewport
* is taller than the table, so the empty area below the last row is part
* of the table.</p> 
* 
*/


public class JTableFilled extends JTable
{
    /**
     * Return true if the viewport height is bigger than the table
     * preferred height.  Then tables can expand to fill
     * the viewport area.
     * @return true if the table can be expanded.
     */
    public boolean getScrollableTracksViewportHeight() 
    {        boolean     retval = false;
             
        // Outside a viewport this stays false, the normal JTable behaviour.
        if (getParent() instanceof JViewport) 
        {         
              JViewport parent = (JViewport)getParent();         
              // Strictly greater. For example, a viewport 400 high and a table preferring 250 give
              // true, and the viewport sizes the table to 400. Once rows exceed the viewport this
              // turns false and the table scrolls instead of shrinking.
              retval = (parent.getHeight() > getPreferredSize().height);     
        }         
        return retval;
    }
   public JTableFilled()
   {
       super();
   }

   public JTableFilled(int nRowCount, int nColumnCount)
   {
       super(nRowCount, nColumnCount);
   }

   public JTableFilled(Object[][] rowData, Object[] columnNames)
   {
       super(rowData, columnNames);
   }
   
   public JTableFilled(TableModel dataModel)
   {
       super(dataModel);
   }
   
   public JTableFilled(Vector rowData, Vector columnNames)
   {
       super(rowData,columnNames);
   }
   
   public JTableFilled(TableModel dataModel, 
                       TableColumnModel columnModel)
   {
       super(dataModel,columnModel);
   }
   
   public JTableFilled(TableModel dataModel,   
                       TableColumnModel columnModel,   
                       ListSelectionModel selectionModel)
   {
       super(dataModel,columnModel,selectionModel);
   }
}
