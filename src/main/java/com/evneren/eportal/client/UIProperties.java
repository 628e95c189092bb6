/*
 * Customizes the global Swing defaults table for the client. It borrows the tree expand and
 * collapse icons from the Windows look and feel, optionally swaps the family of every ".font"
 * entry, and applies one selection colour scheme and a teal accent to many component keys. The
 * static colour getters supply these values and can also be called directly by other code.
 */
package com.evneren.eportal.client;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class UIProperties {
    private static boolean m_initialized = false;

    public static void setUIDefaults(String fontName) {
        if (m_initialized) {
        }
        m_initialized = true;
        // The table is fetched before the temporary look-and-feel switch, and all later puts go
        // into this captured object.
        UIDefaults uiDefaults = UIManager.getDefaults();
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        // The Windows look and feel is activated only long enough to read its tree icons, and the
        // previous one is then restored. If that look and feel cannot be loaded, the exception is
        // swallowed and the tree icons stay unchanged.
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            Icon collapsedIcon = (Icon) UIManager.getDefaults().get("Tree.collapsedIcon");
            Icon expandedIcon = (Icon) UIManager.getDefaults().get("Tree.expandedIcon");
            UIManager.setLookAndFeel(lookAndFeel);
            uiDefaults.put("Tree.collapsedIcon", collapsedIcon);
            uiDefaults.put("Tree.expandedIcon", expandedIcon);
        } catch (Exception e) {
        }
        if (fontName != null && fontName.length() > 0) {
            // 12 is the size. This font is only used to compare names.
            Font font = new Font(fontName, Font.PLAIN, 12);
            if (font.getName().equalsIgnoreCase(fontName)) {
                System.out.println("Using font: " + fontName);
                // Each matching key keeps its style and size and changes only its family, so a
                // bold 12-point "Label.font" becomes fontName bold 12.
                Enumeration keys = uiDefaults.keys();
                while (keys.hasMoreElements()) {
                    Object element = keys.nextElement();
                    if ((element instanceof String) && ((String) element).endsWith(".font")) {
                        String key = (String) element;
                        Font currentFont = uiDefaults.getFont(key);
                        uiDefaults.put(key, new Font(fontName, currentFont.getStyle(), currentFont.getSize()));
                    }
                }
            }
        }
        // The same background and foreground pair is used for the selection keys of every listed
        // component, and also for tooltips and the scroll bar thumb.
        Color selectionBackground = getSelectionBackground();
        Color selectionForeground = getSelectionForeground();
        uiDefaults.put("CheckBoxMenuItem.selectionBackground", selectionBackground);
        uiDefaults.put("CheckBoxMenuItem.selectionForeground", selectionForeground);
        uiDefaults.put("ComboBox.selectionBackground", selectionBackground);
        uiDefaults.put("ComboBox.selectionForeground", selectionForeground);
        uiDefaults.put("EditorPane.selectionBackground", selectionBackground);
        uiDefaults.put("EditorPane.selectionForeground", selectionForeground);
        // This teal is also used for titled border captions below.
        uiDefaults.put("Label.foreground", new Color(0, 125, 125));
        uiDefaults.put("List.selectionBackground", selectionBackground);
        uiDefaults.put("List.selectionForeground", selectionForeground);
        uiDefaults.put("Menu.selectionBackground", selectionBackground);
        uiDefaults.put("Menu.selectionForeground", selectionForeground);
        uiDefaults.put("MenuItem.selectionBackground", selectionBackground);
        uiDefaults.put("MenuItem.selectionForeground", selectionForeground);
        uiDefaults.put("PasswordField.selectionBackground", selectionBackground);
        uiDefaults.put("PasswordField.selectionForeground", selectionForeground);
        uiDefaults.put("ProgressBar.selectionBackground", selectionBackground);
        uiDefaults.put("ProgressBar.selectionForeground", selectionForeground);
        uiDefaults.put("RadioButtonMenuItem.selectionBackground", selectionBackground);
        uiDefaults.put("RadioButtonMenuItem.selectionForeground", selectionForeground);
        uiDefaults.put("Table.selectionBackground", selectionBackground);
        uiDefaults.put("Table.selectionForeground", selectionForeground);
        uiDefaults.put("TextArea.selectionBackground", selectionBackground);
        uiDefaults.put("TextArea.selectionForeground", selectionForeground);
        uiDefaults.put("TextField.selectionBackground", selectionBackground);
        uiDefaults.put("TextField.selectionForeground", selectionForeground);
        uiDefaults.put("TextPane.selectionBackground", selectionBackground);
        uiDefaults.put("TextPane.selectionForeground", selectionForeground);
        uiDefaults.put("TitledBorder.titleColor", new Color(0, 125, 125));
        uiDefaults.put("Tree.selectionBackground", selectionBackground);
        uiDefaults.put("Tree.selectionForeground", selectionForeground);
        uiDefaults.put("ToolTip.background", selectionBackground);
        uiDefaults.put("ToolTip.foreground", selectionForeground);
        Color focusBorderColor = getFocusBorderColor();
        uiDefaults.put("Table.selectionBorderColor", focusBorderColor);
        uiDefaults.put("Tree.selectionBorderColor", focusBorderColor);
        // Plain cells get 3 pixels of padding on the left and right. The focused cell gets a
        // 1-pixel line plus 2 pixels of padding, which also totals 3, so text does not shift when
        // focus moves.
        uiDefaults.put("Table.cellBorder", new EmptyBorder(0, 3, 0, 3));
        uiDefaults.put("Table.focusCellHighlightBorder", BorderFactory.createCompoundBorder(new LineBorder(focusBorderColor, 1), new EmptyBorder(0, 2, 0, 2)));
        uiDefaults.put("ScrollBar.thumb", selectionBackground);
    }

    /**
     * Passing null skips the font replacement step and applies only the icons and colours.
     */
    public static void setUIDefaults() {
        setUIDefaults(null);
    }

    /**
     * Color.darker scales each channel by 0.7 and truncates, so (170, 193, 196) becomes (119, 135,
     * 137).
     */
    public static Color getFocusBorderColor() {
        return getSelectionBackground().darker();
    }

    /**
     * Both cut colours are gray, separate from the normal selection foreground.
     */
    public static Color getCutSelectionForeground() {
        return Color.gray;
    }

    public static Color getCutForeground() {
        return Color.gray;
    }

    public static Color getSelectionForeground() {
        return Color.black;
    }

    /**
     * A new Color instance is returned on each call.
     */
    public static Color getSelectionBackground() {
        return new Color(170, 193, 196);
    }

    public static Color getTextForeground() {
        return Color.black;
    }

    public static Color getTextBackground() {
        return Color.white;
    }
}
