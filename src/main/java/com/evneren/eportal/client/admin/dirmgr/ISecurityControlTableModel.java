package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.client.ISDSContextNode;

import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table of the ordered security controls of one directory node: the node's own controls, or
 * those a folder sets on its contents.
 */
public interface ISecurityControlTableModel extends TableModel
{
    public void addRow(SDSSecurityControl securityControl);

    public void addRows(Collection securityControls);

    public void removeRow(SDSSecurityControl securityControl);

    public void removeRows(Collection securityControls);

    /**
     * Loads the node's own controls when targetIsSelf is true, else the controls a folder sets
     * on its contents.
     */
    public void setDataParent(ISDSContextNode node, boolean targetIsSelf);

    /**
     * The controls in evaluation order (the table's row order).
     */
    public List getData();

    /**
     * Exchanges two rows, which changes the evaluation order.
     */
    public boolean swap(int row1, int row2);
}
