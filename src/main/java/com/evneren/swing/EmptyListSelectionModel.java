/*
 * Drops every selection change made through the overridden methods below, so a list using this
 * model keeps the empty selection it started with and shows nothing as selected.
 */
package com.evneren.swing;

import javax.swing.DefaultListSelectionModel;

/** An empty list selection model */
public class EmptyListSelectionModel extends DefaultListSelectionModel
{
    /**
     * With this empty, the adjusting flag is never set here and stays false.
     */
    public void setValueIsAdjusting( boolean a_adjust ) {}
    public void removeIndexInterval( int a_index0, int a_index1 ) {}
    public void insertIndexInterval( int a_index, int a_length, boolean a_adjust ) {}
    public void setLeadSelectionIndex( int a_index ) {}
    public void setAnchorSelectionIndex( int a_index ) {}
    public void removeSelectionInterval( int a_index0, int a_index1 ) {}
    public void addSelectionInterval( int a_index0, int a_index1 ) {}
    public void setSelectionInterval( int a_indx0, int a_index1 ) {}
}
