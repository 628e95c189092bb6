package com.evneren.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/** Two lists side by side, with buttons to move the selected items
    between them and to swap their contents. */
public class JDoubleList extends JPanel
{
    JScrollPane rightSP;
    JScrollPane leftSP;
    JList right;
    JList left;


    /** Sets up the right side of the model. */
    public void setRightData( EditableListModel a_model ) { right.setModel( (ListModel)a_model ); }


    /** Sets up the left side of the model. */
    public void setLeftData( EditableListModel a_model ) { left.setModel( (ListModel)a_model ); }


    /** Retrieves the data in the right list */
    public Vector getRightData()
    {
        ListModel model = getRightModel();
        // Models that can hand over their data directly skip the element-by-element copy below.
        if( model instanceof RetrieveModelData ) return ((RetrieveModelData)model).getData();
        int s = model.getSize();
        Vector v = new Vector( s );
        for( int i = 0; i < s; i++ ) v.add( model.getElementAt( i ) );
        return v;
     }


    /** Retrieves the data in the left list */
    public Vector getLeftData()
    {
        ListModel model = getLeftModel();
        if( model instanceof RetrieveModelData ) return ((RetrieveModelData)model).getData();
        int s = model.getSize();
        Vector v = new Vector( s );
        for( int i = 0; i < s; i++ ) v.add( model.getElementAt( i ) );
        return v;
    }


    /** Retrieves the data model for the right list */
    public ListModel getRightModel() { return right.getModel(); }


    /** Retrieves the data model for the left list*/
    public ListModel getLeftModel() { return left.getModel(); }


    /** Sets the renderer for the right side.
         Passing a null will cause no action to occur. */
    public void setRightRenderer( ListCellRenderer a_renderer )
    {
        if( a_renderer == null ) return;
        right.setCellRenderer( a_renderer );
    }


    /** Sets the renderer for the left side.
         Passing a null will cause no action to occur. */
    public void setLeftRenderer( ListCellRenderer a_renderer )
    {
        if( a_renderer == null ) return;
        left.setCellRenderer( a_renderer );
    }


    /** Sets the column header component on the right.  This component
        should align with the right column */
    public void setRightHeader( Component a_component )
    {
        // A new viewport each call replaces any header set before.
        JViewport port = new JViewport();
        port.setView( a_component );
        rightSP.setColumnHeader( port );
    }


    /** Sets the column header component on the left.  This component
        should align with the left column */
    public void setLeftHeader( Component a_component )
    {
        JViewport port = new JViewport();
        port.setView( a_component );
        leftSP.setColumnHeader( port );
    }


    /**
     * Only the models are swapped. Renderers, headers and selections stay with their lists.
     */
    private class SwapAction implements java.awt.event.ActionListener
    {
       public void actionPerformed( ActionEvent a_evt )
       {
          ListModel leftModel = getLeftModel();
          ListModel rightModel = getRightModel();
          left.setModel( rightModel );
          right.setModel( leftModel );
       }
    }


   /** Moves the selected items from one model to another */
   private class MoveFromTo implements ActionListener
   {
      JList toList;
      JList fromList;
      EditableListModel to;
      EditableListModel from;

      public void actionPerformed( final ActionEvent a_evt )
      {
         // Selected values are taken as a snapshot before any model is changed by the loop.
         Object values[] = fromList.getSelectedValues();
         // Models are read at click time, so a swap or new data since construction is honoured.
         // Both models must implement EditableListModel or this cast throws.
         from = (EditableListModel)fromList.getModel();
         to = (EditableListModel)toList.getModel();
         for( int i = 0, s = values.length; i < s; i++ )
         {
            // Return values are ignored, so an item is added to the target even if its removal
            // reported failure. With duplicates, which entry is removed depends on the model.
            from.removeItem( values[i] );
            to.addItem( values[i] );
         }
         // The moved items are no longer in this list, so the old selection is dropped.
         fromList.clearSelection();
      }


      public MoveFromTo( JList a_fromList, JList a_toList )
      {
         fromList = a_fromList;
         toList = a_toList;
      }
   }


    public JDoubleList( JList  a_fromList, JList  a_toList )
    {
        // The first list starts on the left and the second on the right, until swapped.
        left = a_fromList;
        right = a_toList;
        setLayout(new BorderLayout());
        Dimension d = new Dimension(100, 100);
        leftSP = new JScrollPane(a_fromList);
        leftSP.setPreferredSize(d);
        rightSP = new JScrollPane(a_toList);
        rightSP.setPreferredSize(d);

        JButton jb14 = new JButton(">");
        jb14.setAlignmentX(.5f);
      // ">" moves the left selection to the right list, and "<" the reverse.
      jb14.addActionListener( new MoveFromTo( a_fromList, a_toList ) );
        JButton jb15 = new JButton("<");
      jb15.addActionListener( new MoveFromTo( a_toList, a_fromList ) );
        jb15.setAlignmentX(.5f);
        JButton jb16 = new JButton("<>");
        jb16.setAlignmentX(.5f);
        jb16.setToolTipText("Swap Contents");
      jb16.addActionListener( new SwapAction() );
        Box vBox = Box.createVerticalBox();
        vBox.add(jb14);
        vBox.add(Box.createRigidArea(new Dimension(0,10)));
        vBox.add(jb15);
        vBox.add(Box.createRigidArea(new Dimension(0,20)));
        vBox.add(jb16);

        Dimension lgap = new Dimension(7,0);
        Box hBox = Box.createHorizontalBox();
        hBox.add(leftSP);
        hBox.add(Box.createRigidArea(lgap));
        hBox.add(vBox);
        hBox.add(Box.createRigidArea(lgap));
        hBox.add(rightSP);
        add( hBox, BorderLayout.CENTER );

    }
}
