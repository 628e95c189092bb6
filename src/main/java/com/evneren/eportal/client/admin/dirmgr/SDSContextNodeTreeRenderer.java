/*
 * Draws each node of the directory tree with one reused label. getTreeCellRendererComponent sets
 * the text, font, colors, icon and border for the row, then returns this same component for Swing
 * to paint. The parentless root shows a fixed bold label, and every other node shows its name. The
 * constructor reads look-and-feel colors, loads the icons and fills two maps from implementation
 * class names to icons. The edit buffer is read on every paint, so nodes it holds in cut mode are
 * drawn with faded colors and faded folder icons.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.config.Config;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreeCellRenderer;

public class SDSContextNodeTreeRenderer extends JLabel implements TreeCellRenderer {
    private static final String ROOT_LABEL = "System Contents";
    private Border m_focusBorder;
    private Border m_border;
    /**
     * The buffer is read on each render, so changes to it appear on the next repaint without
     * notifying the renderer.
     */
    EditBuffer m_buffer;
    /**
     * Both fonts are taken from the tree on the first render and cached, so a later font change on
     * the tree is not picked up.
     */
    private Font treeFontBold;
    private Font treeFont;
    private final String BASE = "com.evneren.eportal.component.impl.";
    /**
     * Keys are node types as returned by getType, here fully qualified implementation class names
     * built from BASE; values are the icons to show.
     */
    private Map regularIcons;
    private Map permissionLockIcons;
    
    private static Icon folderCutLockedIcon; 
    private static Icon folderCutIcon;
    private static Icon folderOpenCutLockedIcon;  
    private static Icon folderOpenCutIcon;      
 	private static Icon folderLockedIcon; 
    private static Icon folderOpenLockedIcon;
    private static Icon folderIcon;
    private static Icon folderOpenIcon; 
    private static Icon openAppIcon;
    private static Icon permissionViewIcon;
    private static Icon permissionChannelIcon;    
    private static Icon channelIcon;
    private static Icon viewIcon;
    private static Icon appletChannelIcon;
    private static Icon htmlChannelIcon;
    private static Icon permissionItemIcon;
    private static Icon itemIcon;
    
    private Color treeBorderSelectionColor;
    private Color treeSelectionBackground;
    private Color treeSelectionForeground;
    private Color treeBackground;
    private Color treeCutSelectionForeground;
    private Color treeCutForeground;
    private Color treeForeground;
    
    /**
     * A node with a type is looked up in the locked or regular map, depending on whether it has
     * security controls, and falls back to the generic item icons when its type has no entry. A
     * node with a null type is drawn as a folder. Expanded and cut state only affect folders.
     */
    private Icon getNodeIcon(SDSContextNodeWrapper node, boolean expanded, boolean isCutNode) {
        boolean hasPermissions = node.hasSecurityControls(); 
        Object type = node.getType(); 
        Icon nodeIcon = null;
        if (type != null) {
            if (!hasPermissions) {
           		nodeIcon = (Icon)this.regularIcons.get(type); 
	            if (nodeIcon == null) {
           			nodeIcon = itemIcon;
           		}	
           	} else {
            	nodeIcon = (Icon)this.permissionLockIcons.get(type); 
	            if (nodeIcon == null) {
            		nodeIcon = permissionItemIcon;
            	}
   			}         			
		} else {    
    		// Each folder icon is picked from the three flags cut, locked and expanded. For
    		// example, a folder that is not cut, has security controls and is collapsed gets
    		// folderLockedIcon.
    		if (!isCutNode && !hasPermissions  && !expanded) {
            	nodeIcon = folderIcon;
            } else if (!isCutNode && !hasPermissions  && expanded) {
            	nodeIcon = folderOpenIcon;
            } else if (!isCutNode && hasPermissions  && !expanded) {
            	nodeIcon = folderLockedIcon;
            } else if (!isCutNode && hasPermissions  && expanded) {
            	nodeIcon = folderOpenLockedIcon;
            } else if (isCutNode && !hasPermissions  && !expanded) {
            	nodeIcon = folderCutIcon;
            } else if (isCutNode && !hasPermissions  && expanded) {
            	nodeIcon = folderOpenCutIcon;
            } else if (isCutNode && hasPermissions  && !expanded) {        
            	nodeIcon = folderCutLockedIcon;
            } else {
            	nodeIcon = folderOpenCutLockedIcon;
    		} 
    	}
    			
     	return nodeIcon;    
    }
    
    /**
     * Adds 3 pixels to the width and leaves the height as is, so an 80x16 label becomes 83x16.
     */
    public Dimension getPreferredSize() {
    	Dimension dim = super.getPreferredSize();
    	if (dim != null) {
    		dim = new Dimension(dim.width + 3, dim.height);
    	}
   		return dim;
    }
    
    
    
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
    	boolean isRoot = false;
    	// The cast assumes every tree value is a SDSContextNodeWrapper; any other value throws
    	// ClassCastException.
    	SDSContextNodeWrapper n = (SDSContextNodeWrapper)value;                         
    	String stringValue;
    	// Only the node without a parent counts as the root and gets ROOT_LABEL in a bold version
    	// of the tree font.
    	if (n.getParent() != null) {
	    	stringValue = n.getName();
    	} else {
    		isRoot = true;
    		stringValue = ROOT_LABEL;
    	}           
        
        setText(stringValue);
        this.setToolTipText(stringValue);
        Font mFont;
        if (!isRoot) {
        	if (treeFont == null) {
        		treeFont = tree.getFont();
        	}
        	mFont = treeFont;
        } else {
        	if (treeFontBold == null) {
	        	Font font = tree.getFont();
	        	treeFontBold = new Font(font.getName(), Font.BOLD, font.getSize());
	        }
	        mFont = treeFontBold;
        }
        setFont(mFont);
        
        // Cut styling applies only while the buffer is in cut mode, so a node held in the buffer
        // for any other operation draws normally.
        boolean isCutNode = m_buffer.getBufferType() == EditBuffer.CUT_TYPE ? m_buffer.contains(n) : false;
        // Cut nodes use their own foreground colors both when selected and when not, so they stay
        // visible as cut after selection.
        if (!sel) {
            setBackground(treeBackground);
            setForeground(isCutNode ? this.treeCutForeground :  treeForeground);
        } else {
            setBackground(treeSelectionBackground);
            setForeground(isCutNode ? this.treeCutSelectionForeground :  treeSelectionForeground);
        }

        // Get the icon for the tree node
        setIcon(getNodeIcon(n, expanded, isCutNode));
        // Both borders keep the same 2-pixel right inset, so the text does not shift when focus
        // moves onto or off a row.
        setBorder((hasFocus) ? m_focusBorder : m_border);

        // The same instance serves every row, so each property must be set on every call, or
        // values from the previously painted row would carry over.
        return this;
    }	
    
    public SDSContextNodeTreeRenderer(EditBuffer buffer) {
    	m_buffer = buffer;
    	this.permissionLockIcons = new HashMap(6);
    	this.regularIcons = new HashMap(6);
    	// JLabel is not opaque by default, and without this its background color would never be
    	// painted.
    	setOpaque(true);
        treeBackground = UIManager.getColor("Tree.textBackground");
        treeForeground = UIManager.getColor("Tree.textForeground");
        treeCutForeground = UIProperties.getCutForeground();
        this.treeCutSelectionForeground = UIProperties.getCutSelectionForeground();
        treeSelectionBackground = UIManager.getColor("Tree.selectionBackground");
        treeSelectionForeground = UIManager.getColor("Tree.selectionForeground");
        treeBorderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
        
        folderOpenIcon = IconCache.getIcon("folder-open.gif");
        folderIcon = IconCache.getIcon("folder.gif");        
        folderOpenLockedIcon = IconCache.getIcon("folder-open-locked.gif");        
        folderLockedIcon = IconCache.getIcon("folder-locked.gif");        
        folderOpenCutIcon = IconCache.getIcon("folder-open-faded.gif");        
        folderOpenCutLockedIcon = IconCache.getIcon("folder-open-faded-locked.gif");        
        folderCutIcon = IconCache.getIcon("folder-faded.gif");        
        folderCutLockedIcon = IconCache.getIcon("folder-faded-locked.gif");        
        
        itemIcon = IconCache.getIcon("item.gif");
        permissionItemIcon = IconCache.getIcon("item-locked.gif");
        htmlChannelIcon = IconCache.getIcon("channel.gif");
        appletChannelIcon = IconCache.getIcon("channel.gif");
        channelIcon = IconCache.getIcon("channel.gif");        
        permissionChannelIcon = IconCache.getIcon("channel-locked.gif");
        viewIcon = IconCache.getIcon("view.gif");
        permissionViewIcon = IconCache.getIcon("view-locked.gif");
        // The vendor.name setting picks the open-app icon. A case-insensitive full match or a
        // case-sensitive substring match takes the first image; null or anything else takes the
        // second.
        String vendor = Config.getConfig().getProperty("vendor.name");
        if (vendor != null && (vendor.equalsIgnoreCase("Examplevendor") || vendor.indexOf("xamplevendor")>= 0)) {
        	openAppIcon = IconCache.getIcon("micromuse_openapp.gif");
        } else {
        	openAppIcon = IconCache.getIcon("enportal_openapp.gif");
        }
        
        // All channel implementations share one locked channel icon. Types missing from this map
        // fall back to permissionItemIcon.
        permissionLockIcons.put(BASE + "PWTViewImpl", permissionViewIcon);
        permissionLockIcons.put(BASE + "PWTChannelImpl", permissionChannelIcon);
        permissionLockIcons.put(BASE + "PWTChannelFrameImpl", permissionChannelIcon);
        permissionLockIcons.put(BASE + "PWTHTMLChannelImpl", permissionChannelIcon);
        permissionLockIcons.put(BASE + "PWTInternalHTTPChannelImpl", permissionChannelIcon);                
        permissionLockIcons.put(BASE + "PWTHTTPChannelImpl", permissionChannelIcon);                
        permissionLockIcons.put(BASE + "PWTHTTPProxyChannelImpl", permissionChannelIcon);                
        permissionLockIcons.put(BASE + "PWTAppletChannelImpl", permissionChannelIcon);                
        permissionLockIcons.put(BASE + "PWTChannelComponentImpl", permissionChannelIcon);                
        
        // The HTML and applet entries use their own fields, but those fields load the same image
        // file as channelIcon.
        regularIcons.put(BASE + "PWTViewImpl", viewIcon);
        regularIcons.put(BASE + "PWTChannelFrameImpl", channelIcon);
        regularIcons.put(BASE + "PWTChannelImpl", channelIcon);
        regularIcons.put(BASE + "PWTHTMLChannelImpl", htmlChannelIcon);
        regularIcons.put(BASE + "PWTInternalHTTPChannelImpl", channelIcon);                
        regularIcons.put(BASE + "PWTHTTPChannelImpl", channelIcon);                
        regularIcons.put(BASE + "PWTHTTPProxyChannelImpl", channelIcon);                
        regularIcons.put(BASE + "PWTAppletChannelImpl", appletChannelIcon);                
        regularIcons.put(BASE + "PWTChannelComponentImpl", channelIcon);                
        
        
        // The 2-pixel right inset matches the width that the focus border also reserves.
        m_border = new EmptyBorder(0,0,0,2);
        m_focusBorder = BorderFactory.createCompoundBorder(new LineBorder(treeBorderSelectionColor, 1), new EmptyBorder(0,0,0,2));       
    	
    }
}
