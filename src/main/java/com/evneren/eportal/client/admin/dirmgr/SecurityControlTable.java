package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.swing.tree.TreeUtilities;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

/**
 * The table of one node's security controls: one row per control in evaluation order, with its
 * grant or deny type, its role, its domain and user, and a toggle per action. The role and
 * domain/user cells open a tree of roles or people to choose from. (No anonymous classes here:
 * the names SecurityControlTable$1 and $2 are taken.)
 */
public class SecurityControlTable extends JTable
{
    private static final ActorExpression c_rootRoleExpression = new ActorExpression((Role) null, true, (Domain) null, (User) null);
    private static final ActorExpression c_rootPeopleExpression = new ActorExpression((Role) null, true, (Domain) null, (User) null);

    IAdminManager m_adminMgr;
    TreeSelectionPanel m_roleTreeSelectionPanel;
    TreeSelectionPanel m_peopleTreeSelectionPanel;
    private SecurityControlActionsTableModel m_model;
    private TableCellEditor m_roleEditor;
    private TableCellEditor m_userEditor;

    public ISecurityControlTableModel getSecurityControlModel()
    {
        return m_model;
    }

    /**
     * Shows the node's own controls (targetIsSelf) or the controls a folder sets on its contents.
     */
    public void setData(ISDSContextNode node, boolean targetIsSelf)
    {
        if (isEditing())
            getCellEditor().cancelCellEditing();
        m_model.setDataParent(node, targetIsSelf);
    }

    /**
     * The role and domain/user columns both hold actor expressions; each has its own editor.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
        int modelColumn = convertColumnIndexToModel(column);
        if (modelColumn == SecurityControlTableModel.ROLE_COLUMN)
            return m_roleEditor;
        if (modelColumn == SecurityControlTableModel.PEOPLE_COLUMN)
            return m_userEditor;
        return super.getCellEditor(row, column);
    }

    static TreeSelectionPanel getRoleSelectionPanel(SecurityControlTable table)
    {
        return table.m_roleTreeSelectionPanel;
    }

    static void setRoleSelectionPanel(SecurityControlTable table, TreeSelectionPanel panel)
    {
        table.m_roleTreeSelectionPanel = panel;
    }

    static TreeSelectionPanel getPeopleSelectionPanel(SecurityControlTable table)
    {
        return table.m_peopleTreeSelectionPanel;
    }

    static void setPeopleSelectionPanel(SecurityControlTable table, TreeSelectionPanel panel)
    {
        table.m_peopleTreeSelectionPanel = panel;
    }

    /**
     * The admin manager, whose role and people models the selection trees show.
     */
    static IAdminManager getTreeModelSource(SecurityControlTable table)
    {
        return table.m_adminMgr;
    }

    /**
     * The expression for a path of the people tree: the domain or the user it ends at, any role.
     * Any other path (the root) gives the expression of all domains and users.
     */
    static ActorExpression actorExpressionForPath(SecurityControlTable table, TreePath path)
    {
        Object o = TreeUtilities.extractUserObject(path);
        if (o instanceof User)
            return new ActorExpression((Role) null, true, (User) o);
        if (o instanceof Domain)
            return new ActorExpression((Role) null, true, (Domain) o);
        return getRootPeopleExpression();
    }

    static ActorExpression getRootPeopleExpression()
    {
        return c_rootPeopleExpression;
    }

    static ActorExpression getRootRoleExpression()
    {
        return c_rootRoleExpression;
    }

    public SecurityControlTable(IAdminManager adminMgr)
    {
        super();
        m_adminMgr = adminMgr;
        m_model = new SecurityControlActionsTableModel(adminMgr.getOwner());
        setModel(m_model);
        setRowHeight(22);
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setDefaultRenderer(new CenteredLabelTableCellRenderer(CenteredLabelTableCellRenderer.HEADER_CELL));

        setDefaultRenderer(Integer.class, new CenteredLabelTableCellRenderer(CenteredLabelTableCellRenderer.DATA_CELL));
        setDefaultRenderer(String.class, new CenteredLabelTableCellRenderer(CenteredLabelTableCellRenderer.DATA_CELL));
        setDefaultRenderer(ActorExpression.class, new ActorExpressionTableRenderer());
        setDefaultRenderer(Troolean.class, new SecurityActionTypeTableCellRenderer());

        setDefaultEditor(String.class, new DefaultCellEditor(new JComboBox(new String[] {
            SecurityControlTableModel.GRANT, SecurityControlTableModel.DENY })));
        setDefaultEditor(Troolean.class, new SecurityControlTable$ToggleButtonCellEditor(this, new JToggleButton()));

        JButton roleButton = new JButton();
        SecurityControlTable$RoleAndDomainCellEditor roleEditor = new SecurityControlTable$RoleAndDomainCellEditor(this, roleButton);
        roleButton.addActionListener(new RoleActionListener(this, roleEditor));
        m_roleEditor = roleEditor;

        JButton userButton = new JButton();
        SecurityControlTable$RoleAndDomainCellEditor userEditor = new SecurityControlTable$RoleAndDomainCellEditor(this, userButton);
        userButton.addActionListener(new UserActionListener(this, userEditor));
        m_userEditor = userEditor;
    }
}
