package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer that shows a node's name together with an icon chosen by the
 * node's type, its security controls and whether it is in the cut buffer.
 */
public class SDSContextNodeNameRenderer
    extends JLabel
    implements TableCellRenderer {

    // A map of types to their respecitive icons that are not locked
    private Map regularIcons;
    // A map of types to their respecitive icons that are locked
    private Map permissionLockIcons;

    // The default icon type for folder
    private Icon folderIcon;
    // The default icon type of folder that has permission controls
    private Icon lockedFolderIcon;
    // The default icon type of cut folder
    private Icon cutFolderIcon;
    // The default icon type of cut folder that has permission controls
    private Icon cutLockedFolderIcon;
    // The default icon type of item
    private Icon itemIcon;
    // The default icon type of item that has permission controls
    private Icon itemLockedIcon;

    // Some convenient references to stuff
    private Color bgColor;
    private Color fgColor;
    private Color cutFgColor;
    private Color selBgColor;
    private Color selFgColor;
    
    private Border m_border;
    private Border m_focusBorder;

    private EditBuffer m_buffer;
    
    /**
     * A null type means a folder. Only folders get the cut variants. A typed node is looked up by
     * type, falls back to the plain or locked item icon, and looks the same whether cut or not.
     */
    private Icon getIconFor(SDSContextNodeWrapper wrp, boolean isCut) {
        if (wrp == null)
            return null;
        Icon ret = null;
        Object type = wrp.getType();
        boolean hasSecurity = wrp.hasSecurityControls();
        if (type != null) {
            if (hasSecurity) {
                ret = (Icon)permissionLockIcons.get(type);
                // can't find an icon, use this as a default
                if (ret == null)
                    ret = itemLockedIcon;
            }
            // not secure
            else { 
                ret = (Icon)regularIcons.get(type);
                // can't find an icon, use this as a default
                if (ret == null)
                    ret = itemIcon;
            }
        }
        // folder
        else {
            if (isCut) {
                ret = (hasSecurity == true) ? cutLockedFolderIcon : cutFolderIcon;
            }
            else {
                ret = (hasSecurity == true) ? lockedFolderIcon : folderIcon;
            }
        }
        return ret;
    }
        
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, 
                                                   boolean cellHasFocus, int row, 
                                                   int col) {

        SDSContextNodeWrapper wrp = null;
        try {
            wrp = (SDSContextNodeWrapper)value;
        } catch (ClassCastException ex) {
            System.out.println("ClassCastEx: " + value.getClass().getName());
        }
        setText(wrp.getName());
        boolean isCut = ((m_buffer.getBufferType() == EditBuffer.CUT_TYPE) && (m_buffer.contains(wrp)));
        setIcon(getIconFor(wrp, isCut));
        if (isSelected) {
            // A cut node keeps the cut foreground even when selected; only the background changes.
            setForeground((isCut) ? cutFgColor : selFgColor);
            setBackground(selBgColor);
        }
        else {
            setForeground((isCut) ? cutFgColor : fgColor);
            setBackground(bgColor);
        }
        setFont(table.getFont());
        // The focus border is a 1 pixel line in the selection border color, padded 2 pixels on the
        // left and right.
        setBorder((cellHasFocus) ? m_focusBorder : m_border);
        // One label serves every cell. Each call must set text, icon, colors, font and border, or
        // values carry over from the previous cell.
        return this;
    }
    
    /**
     * Map keys are BASE plus a simple name, for example BASE + "PWTView" gives
     * "com.evneren.eportal.component.PWTView". A node's type must equal such a key to get its own
     * icon.
     */
    private final String BASE = "com.evneren.eportal.component.";

    public SDSContextNodeNameRenderer(EditBuffer buff) {
        super();
        m_buffer = buff;
        // A JLabel is not opaque by default, and without this the background colors would not
        // paint.
        setOpaque(true);
        permissionLockIcons = new HashMap();
        regularIcons = new HashMap();
        // Colors are read once here. A later look and feel change is not picked up by this
        // renderer.
        bgColor = UIManager.getColor("Table.textBackground");
        fgColor = UIManager.getColor("Table.textForeground");
        cutFgColor = UIProperties.getCutForeground();
        selBgColor = UIManager.getColor("Table.selectionBackground");
        selFgColor = UIManager.getColor("Table.selectionForeground");
        Color focusColor = UIManager.getColor("Table.selectionBorderColor");

        itemIcon = IconCache.getIcon("item.gif");
        itemLockedIcon = IconCache.getIcon("item-locked.gif");
        folderIcon = IconCache.getIcon("folder.gif");
        lockedFolderIcon = IconCache.getIcon("folder-locked.gif");
        cutFolderIcon = IconCache.getIcon("folder-faded.gif");
        cutLockedFolderIcon = IconCache.getIcon("folder-faded-locked.gif");
        
        Icon viewLock = IconCache.getIcon("view-locked.gif");
        Icon chnLock = IconCache.getIcon("channel-locked.gif");

        Icon viewIcon = IconCache.getIcon("view.gif");        
        // The three channel icons load the same image file.
        Icon chnHtmlIcon = IconCache.getIcon("channel.gif");
        Icon chnHttpIcon = IconCache.getIcon("channel.gif");
        Icon chnAppIcon = IconCache.getIcon("channel.gif");
            
        permissionLockIcons.put(BASE + "PWTView",
                                viewLock);

        permissionLockIcons.put(BASE + "PWTHTMLChannel",
                                chnLock);

        permissionLockIcons.put(BASE + "PWTInternalHTTPChannel",
                                chnLock);

        permissionLockIcons.put(BASE + "PWTHTTPChannel",
                                chnLock);

        permissionLockIcons.put(BASE + "PWTAppletChannel",
                                chnLock);

        permissionLockIcons.put(BASE + "PWTChannel",
                                chnLock);

            
        regularIcons.put(BASE + "PWTView",
                         viewIcon);

        regularIcons.put(BASE + "PWTHTMLChannel",
                         chnHtmlIcon);

        regularIcons.put(BASE + "PWTInternalHTTPChannel",
                         chnHttpIcon);

        regularIcons.put(BASE + "PWTHTTPChannel",
                         chnHttpIcon);

        regularIcons.put(BASE + "PWTAppletChannel",
                         chnAppIcon);

        regularIcons.put(BASE + "PWTChannel",
                         chnHttpIcon);

        m_border = UIManager.getBorder("Table.cellBorder");
        m_focusBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(focusColor, 1), BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }
    
}
