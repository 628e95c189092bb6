/*
 * Draws each cell of a security-action table as a centred icon, chosen from the cell's Troolean
 * value and from whether the row's security control grants or denies. The constructor sets up one
 * label with look-and-feel colours, borders and cached icons. Each render call then resets that
 * label's icon, colours and border and returns it.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.logger.PortalDebugger;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class SecurityActionTypeTableCellRenderer
	extends JLabel
	implements TableCellRenderer
{
	// Borders
	private Border m_focusBorder;
	private Border m_border;
	// Icons
	private Icon impliedGrantIcon;
	private Icon impliedDenyIcon;
	private Icon grantIcon;
	private Icon denyIcon;
	private Icon noPermissionsIcon;
	// Colors
	private Color selFgColor; // selectedForeground
	private Color selBgColor; // selectedBackground
	private Color cutFgColor;
	private Color fgColor; // foreground
	private Color bgColor; // background

	/**
	 * Renders the cell as an icon showing whether the action is
	 * unset, granted, denied or implied.
	 *
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean cellHasFocus, int row, int column)
	{
		if (value == Troolean.UNSET)
		{
			setIcon(noPermissionsIcon);
		}
		else
		{
			// The row's control is fetched with column index -1, which the table hands on to its
			// model. The model must return an SDSSecurityControl there, or the cast throws.
			SDSSecurityControl control =
				(SDSSecurityControl)(table.getValueAt(row, -1));
			if (control.isADenyControl())
			{
				// Any value other than SET or IMPLIED keeps the icon this shared label last
				// showed.
				if (value == Troolean.SET) setIcon(denyIcon);
				else if (value == Troolean.IMPLIED)
					setIcon(impliedDenyIcon);
			}
			else if (control.isAGrantControl())
			{
				if (value == Troolean.SET) setIcon(grantIcon);
				else if (value == Troolean.IMPLIED)
					setIcon(impliedGrantIcon);
			}
			else
			{
				// Controls that are neither grant nor deny are logged and drawn as unset.
				PortalDebugger.logDebug(1L,
										"AdminUI.DirectoryServices",
										getClass().toString(),
										"getTableCellRendererComponent", "",
	"ERROR: this must be either a grant or deny control");
				setIcon(noPermissionsIcon);
			}
		}
		setForeground(isSelected ? selFgColor : fgColor);
		setBackground(isSelected ? selBgColor : bgColor);

		setBorder(cellHasFocus ? m_focusBorder : m_border);

		return this;
	}

	public SecurityActionTypeTableCellRenderer()
	{
		super();
		// A JLabel is transparent by default, so without this the per-cell background colours
		// would not be painted.
		setOpaque(true);
		setHorizontalAlignment(CENTER);

		bgColor = UIManager.getColor("Table.textBackground");
		fgColor = UIManager.getColor("Table.textForeground");
		selBgColor = UIManager.getColor("Table.selectionBackground");
		selFgColor = UIManager.getColor("Table.selectionForeground");
		Color selectedBorderColor
			= UIManager.getColor("Table.selectionBorderColor");

		noPermissionsIcon = IconCache.getIcon("checkbox-blank.gif");
		denyIcon = IconCache.getIcon("denyaction.gif");
		grantIcon = IconCache.getIcon("grantaction.gif");
		impliedDenyIcon = IconCache.getIcon("implieddenyaction.gif");
		impliedGrantIcon = IconCache.getIcon("impliedgrantaction.gif");
		m_border = new EmptyBorder(0, 3, 0, 3);
		// A 1-pixel line plus 2 pixels of padding gives 3 pixels at each side, matching the
		// unfocused border, so the icon does not shift sideways when focus moves.
		m_focusBorder = BorderFactory.createCompoundBorder(
				new LineBorder(selectedBorderColor, 1),
				new EmptyBorder(0, 2, 0, 2));
	}
}
