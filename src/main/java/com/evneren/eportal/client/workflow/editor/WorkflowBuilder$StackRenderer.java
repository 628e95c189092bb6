/*
 * Renders list cells for the workflow builder's stack. For a StackEntry it shows an icon indented
 * by the entry's depth in its parent chain, and its name. When the entry has a node, the node's
 * absolute names path is added in parentheses. Entries marked modified are drawn in an italic
 * version of the list font. The plain and italic fonts are cached and rebuilt only when the list
 * font matches neither.
 */
package com.evneren.eportal.client.workflow.editor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class WorkflowBuilder$StackRenderer extends DefaultListCellRenderer {
    private final WorkflowBuilder builder;
    /**
     * One icon instance is reused for every cell, and each render call overwrites its level and
     * base icon.
     */
    private WorkflowBuilder$IndentIcon indentIcon;
    private Font normalFont;
    private Font italicFont;
    private static final String OPEN = " (";
    private static final String CLOSE = ")";
    
    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Font font = list.getFont();
        // Rebuilds the font pair only for a new list font. For example, a plain bold list font
        // gives normalFont bold and italicFont bold-italic.
        if (font != null && 
            !font.equals(normalFont) && 
            !font.equals(italicFont)) {
            if (font.isItalic()) {
                // Only the ITALIC bit is cleared, so a BOLD|ITALIC list font gives a BOLD
                // normalFont.
                int style = font.getStyle() & ~Font.ITALIC;
                normalFont = new Font(font.getName(), style, font.getSize());
                italicFont = font;
            }
            else {
                int style = font.getStyle() | Font.ITALIC;
                normalFont = font;
                italicFont = new Font(font.getName(), style, font.getSize());
            }
        }

        // Any value that is not a StackEntry keeps the text, font and icon set by the superclass
        // call.
        if (value instanceof StackEntry) {
            StackEntry entry = (StackEntry) value;

            if (entry.isModified()) {
                this.setFont(italicFont);
            }
            else {
                this.setFont(normalFont);
            }

            // The indent grows with the number of ancestors of the entry.
            int level = 0;
            // Counts ancestors by walking getParent. A root entry gets level 0, and an entry whose
            // parent is a root gets level 1.
            for(StackEntry parent = entry; parent.getParent() != null;) {
                parent = parent.getParent();
                level++;
            }
            indentIcon.setIndentLevel(level);
            indentIcon.setBaseIcon(entry.getIcon());
            this.setIcon(indentIcon);
            String name = entry.getName();
            if (entry.getNode() != null) {
                String path = entry.getNode().getAbsoluteLocation().toNamesPathString();
                this.setText(name + OPEN + path + CLOSE);
            }
            else {
                this.setText(name);
            }
        }

        return this;
    }

    public WorkflowBuilder$StackRenderer(WorkflowBuilder builder) {
        this.builder = builder;
        indentIcon = new WorkflowBuilder$IndentIcon();
    }

}
